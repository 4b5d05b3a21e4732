package net.runelite.api.coords;

import lombok.Value;

/** Stand-in for the game's scene-local coordinate, 128 units a tile. */
@Value
public class LocalPoint {
    int x;
    int y;
}
