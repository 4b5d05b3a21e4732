package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * Stand-in for the host's scene object queries; nearest is measured from the local player or a given
 * tile.
 */
public class TileObjects {
    public static TileObject getNearest(Predicate<TileObject> filter) {
        return Static.getClient().getTileObjects().stream().filter(filter)
            .min(Comparator.comparingInt(o -> o.distanceTo(Players.getLocal()))).orElse(null);
    }

    public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter) {
        return Static.getClient().getTileObjects().stream().filter(filter)
            .min(Comparator.comparingInt(o -> o.getWorldLocation().distanceTo(to))).orElse(null);
    }

    public static TileObject getNearest(int... ids) {
        return getNearest(o -> Arrays.stream(ids).anyMatch(id -> id == o.getId()));
    }

    public static TileObject getNearest(String... names) {
        return getNearest(o -> Arrays.stream(names).anyMatch(name -> Objects.equals(name, o.getName())));
    }

    public static List<TileObject> getAll(int... ids) {
        return Static.getClient().getTileObjects().stream()
            .filter(o -> Arrays.stream(ids).anyMatch(id -> id == o.getId())).collect(Collectors.toList());
    }
}
