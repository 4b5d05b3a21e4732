package net.runelite.api;

import lombok.Getter;

import net.runelite.api.coords.WorldPoint;

/** Stand-in for the game's NPC: its type id and its index in the scene. */
@Getter
public class NPC extends Actor {
    private final int id;
    private final int index;

    public NPC(int id, int index, String name, WorldPoint worldLocation) {
        super(name, worldLocation);
        this.id = id;
        this.index = index;
    }
}
