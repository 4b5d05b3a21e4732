package net.runelite.api;

import lombok.Value;

/** Stand-in for the game's two-dimensional point. */
@Value
public class Point {
    int x;
    int y;
}
