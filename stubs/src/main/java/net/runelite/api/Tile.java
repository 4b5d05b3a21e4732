package net.runelite.api;

import lombok.Value;

/** Stand-in for a scene tile: its plane and its place in the scene. */
@Value
public class Tile {
    int plane;
    Point sceneLocation;
}
