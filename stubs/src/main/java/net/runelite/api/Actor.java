package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

/**
 * Stand-in for the game's actor: a player or NPC with a name, a tile, a size in tiles, what it
 * attacks and the animation it plays (-1 for none).
 */
@Getter
@Setter
public abstract class Actor implements Locatable {
    private String name;
    private WorldPoint worldLocation;
    private int size = 1;
    private Actor interacting;
    private int graphic = -1;
    private int animation = -1;
    private boolean moving;
    private boolean dead;

    protected Actor(String name, WorldPoint worldLocation) {
        this.name = name;
        this.worldLocation = worldLocation;
    }

    /** The tiles the actor stands on, its location being the south-west one. */
    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation, size, size);
    }
}
