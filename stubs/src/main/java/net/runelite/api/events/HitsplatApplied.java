package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.Actor;
import net.runelite.api.Hitsplat;

/** Stand-in for the event of an actor being hit. */
@Value
public class HitsplatApplied {
    Actor actor;
    Hitsplat hitsplat;
}
