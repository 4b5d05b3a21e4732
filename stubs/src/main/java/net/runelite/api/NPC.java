package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * Stand-in for the game's NPC: its type id, its index in the scene, its menu actions, the frame of its
 * animation, its idle pose, which way it faces (0 to 2047) and its health bar
 * (-1 while hidden).
 */
@Getter
@Setter
public class NPC extends Actor {
    private final int id;
    private final int index;
    private final List<String> actions = new ArrayList<>();
    private int animationFrame;
    private int poseAnimation = -1;
    private int orientation;
    private int healthRatio = -1;

    public NPC(int id, int index, String name, WorldPoint worldLocation) {
        super(name, worldLocation);
        this.id = id;
        this.index = index;
    }

    public boolean hasAction(String... choices) {
        return Arrays.stream(choices).anyMatch(choice -> actions.stream().anyMatch(a -> Objects.equals(a, choice)));
    }

    public void interact(String... choices) {
        Static.getClient().act("npc " + id + " " + Arrays.toString(choices));
    }
}
