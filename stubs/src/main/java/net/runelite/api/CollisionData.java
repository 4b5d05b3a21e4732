package net.runelite.api;

import lombok.Value;

/** Stand-in for a plane's collision map: movement flags per scene tile. */
@Value
public class CollisionData {
    int[][] flags;
}
