package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;

/** Stand-in for the game's actor: a player or NPC with a name, a tile and what it attacks. */
@Getter
@Setter
public abstract class Actor implements Locatable {
    private String name;
    private WorldPoint worldLocation;
    private Actor interacting;
    private int graphic = -1;
    private boolean moving;

    protected Actor(String name, WorldPoint worldLocation) {
        this.name = name;
        this.worldLocation = worldLocation;
    }
}
