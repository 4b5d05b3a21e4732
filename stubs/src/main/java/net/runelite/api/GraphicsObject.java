package net.runelite.api;

import lombok.Value;

import net.runelite.api.coords.LocalPoint;

/** Stand-in for a graphic drawn on a tile. */
@Value
public class GraphicsObject {
    int id;
    LocalPoint location;
}
