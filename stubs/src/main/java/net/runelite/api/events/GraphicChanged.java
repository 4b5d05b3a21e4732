package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.Actor;

/** Stand-in for the event of an actor's graphic changing. */
@Value
public class GraphicChanged {
    Actor actor;
}
