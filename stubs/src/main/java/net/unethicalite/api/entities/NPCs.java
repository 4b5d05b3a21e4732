package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** Stand-in for the host's NPC queries; nearest is measured from the local player or a given tile. */
public class NPCs {
    public static NPC getNearest(Predicate<NPC> filter) {
        return Static.getClient().getNpcs().stream().filter(filter)
            .min(Comparator.comparingInt(npc -> npc.distanceTo(Players.getLocal()))).orElse(null);
    }

    public static NPC getNearest(WorldPoint to, Predicate<NPC> filter) {
        return Static.getClient().getNpcs().stream().filter(filter)
            .min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceTo(to))).orElse(null);
    }

    public static NPC getNearest(int... ids) {
        return getNearest(npc -> Arrays.stream(ids).anyMatch(id -> id == npc.getId()));
    }

    public static List<NPC> getAll(Predicate<NPC> filter) {
        return Static.getClient().getNpcs().stream().filter(filter).collect(Collectors.toList());
    }

    public static NPC getNearest(String... names) {
        return getNearest(npc -> Arrays.stream(names).anyMatch(name -> Objects.equals(name, npc.getName())));
    }
}
