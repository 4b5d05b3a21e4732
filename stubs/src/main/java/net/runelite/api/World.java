package net.runelite.api;

import lombok.Value;

/** Stand-in for a game world of the world list. */
@Value
public class World {
    int id;
    int location;
    boolean normal;
    boolean members;
    int playerCount;
}
