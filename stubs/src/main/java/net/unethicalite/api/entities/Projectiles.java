package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** Stand-in for the host's projectile queries; nearest is by landing spot, from the local player. */
public class Projectiles {
    public static List<Projectile> getAll(int... ids) {
        return Static.getClient().getProjectiles().stream()
            .filter(projectile -> Arrays.stream(ids).anyMatch(id -> id == projectile.getId())).collect(Collectors.toList());
    }

    public static Projectile getNearest(Predicate<Projectile> filter) {
        return Static.getClient().getProjectiles().stream().filter(filter).min(Comparator.comparingInt(projectile ->
            WorldPoint.fromLocal(Static.getClient(), projectile.getTarget()).distanceTo(Players.getLocal()))).orElse(null);
    }
}
