package net.runelite.api;

import java.util.Arrays;

import lombok.Value;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** Stand-in for an item lying on the ground: its id, name and tile. */
@Value
public class TileItem implements Locatable {
    int id;
    String name;
    WorldPoint worldLocation;

    public void interact(String... choices) {
        Static.getClient().act("ground item " + id + " " + Arrays.toString(choices));
    }
}
