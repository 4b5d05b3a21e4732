package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;

/** Stand-in for the game's game object: a scene object drawn by a model or an animation. */
@Getter
@Setter
public class GameObject extends TileObject {
    private Renderable renderable;

    public GameObject(int id, String name, WorldPoint worldLocation, String... actions) {
        super(id, name, worldLocation, actions);
    }
}
