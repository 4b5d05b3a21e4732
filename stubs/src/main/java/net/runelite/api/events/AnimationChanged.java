package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.Actor;

/** Stand-in for the event of an actor's animation changing. */
@Value
public class AnimationChanged {
    Actor actor;
}
