package net.runelite.api;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import lombok.Getter;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** Stand-in for the game's scene object: an id, a name, its menu actions and its tile. */
@Getter
public class TileObject implements Locatable {
    private final int id;
    private final String name;
    private final WorldPoint worldLocation;
    private final List<String> actions;

    public TileObject(int id, String name, WorldPoint worldLocation, String... actions) {
        this.id = id;
        this.name = name;
        this.worldLocation = worldLocation;
        this.actions = Arrays.asList(actions);
    }

    /** The one tile the object stands on. */
    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation, 1, 1);
    }

    public boolean hasAction(String... choices) {
        return Arrays.stream(choices).anyMatch(choice -> actions.stream().anyMatch(a -> Objects.equals(a, choice)));
    }

    public void interact(String... choices) {
        Static.getClient().act("object " + id + " " + Arrays.toString(choices));
    }
}
