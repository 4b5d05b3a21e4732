package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import lombok.Getter;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** Stand-in for the game's NPC: its type id, its index in the scene and its menu actions. */
@Getter
public class NPC extends Actor {
    private final int id;
    private final int index;
    private final List<String> actions = new ArrayList<>();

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
