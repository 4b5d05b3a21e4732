package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

/** Stand-in for the host's ground item queries; nearest is measured from the local player. */
public class TileItems {
    public static TileItem getNearest(Predicate<TileItem> filter) {
        return Static.getClient().getTileItems().stream().filter(filter)
            .min(Comparator.comparingInt(i -> i.distanceTo(Players.getLocal()))).orElse(null);
    }
}
