package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

/** Stand-in for the host's inventory queries: 28 slots. */
public class Inventory {
    public static List<Item> getAll() {
        return new ArrayList<>(Static.getClient().getInventory());
    }

    public static List<Item> getAll(int... ids) {
        return Static.getClient().getInventory().stream()
            .filter(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId())).collect(Collectors.toList());
    }

    public static boolean isFull() {
        return Static.getClient().getInventory().size() >= 28;
    }

    public static int getCount(Predicate<Item> filter) {
        return (int) Static.getClient().getInventory().stream().filter(filter).count();
    }

    public static int getCount(int... ids) {
        return getAll(ids).size();
    }

    /** With stacks, the quantities summed; else the slots counted. */
    public static int getCount(boolean stacks, int... ids) {
        return stacks ? getAll(ids).stream().mapToInt(Item::getQuantity).sum() : getCount(ids);
    }

    public static boolean contains(int... ids) {
        return getFirst(ids) != null;
    }

    public static Item getFirst(int... ids) {
        return getAll(ids).stream().findFirst().orElse(null);
    }

    /** Whether an item has one of the names. */
    public static boolean contains(String... names) {
        return contains(item -> Arrays.stream(names).anyMatch(name -> Objects.equals(name, item.getName())));
    }

    public static Item getFirst(Predicate<Item> filter) {
        return Static.getClient().getInventory().stream().filter(filter).findFirst().orElse(null);
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static void dropAll(int... ids) {
        getAll(ids).forEach(Item::drop);
    }
}
