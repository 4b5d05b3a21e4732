package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;

/** Stand-in for the game's player: whether it is busy with an animation. */
@Getter
@Setter
public class Player extends Actor {
    private boolean animating;

    public Player(String name, WorldPoint worldLocation) {
        super(name, worldLocation);
    }
}
