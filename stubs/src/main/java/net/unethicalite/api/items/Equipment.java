package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

/** Stand-in for the host's worn-item queries. */
public class Equipment {
    public static Item fromSlot(EquipmentInventorySlot slot) {
        return Static.getClient().getEquipment().get(slot);
    }

    public static boolean contains(int... ids) {
        return contains(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
    }

    public static boolean contains(Predicate<Item> filter) {
        return getAll().stream().anyMatch(filter);
    }

    public static Item getFirst(Predicate<Item> filter) {
        return getAll().stream().filter(filter).findFirst().orElse(null);
    }

    public static List<Item> getAll() {
        return new ArrayList<>(Static.getClient().getEquipment().values());
    }
}
