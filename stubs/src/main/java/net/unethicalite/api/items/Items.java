package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

/**
 * Stand-in for the host's item container view: the items of one container that pass its filter.
 * The world holds one container, the inventory.
 */
public abstract class Items {
    private final InventoryID container;
    private final Predicate<Item> filter;

    protected Items(InventoryID container, Predicate<Item> filter) {
        this.container = container;
        this.filter = filter;
    }

    public List<Item> all(Predicate<Item> test) {
        return Static.getClient().getInventory().stream().filter(filter).filter(test).collect(Collectors.toList());
    }

    public List<Item> all(int... ids) {
        return all(byIds(ids));
    }

    public Item first(Predicate<Item> test) {
        return all(test).stream().findFirst().orElse(null);
    }

    public Item first(int... ids) {
        return first(byIds(ids));
    }

    public Item first(String... names) {
        return first(i -> Arrays.stream(names).anyMatch(name -> Objects.equals(name, i.getName())));
    }

    /** Items that pass, or with stack, their summed quantity. */
    public int count(boolean stack, Predicate<Item> test) {
        return all(test).stream().mapToInt(i -> stack ? i.getQuantity() : 1).sum();
    }

    public int count(boolean stack, int... ids) {
        return count(stack, byIds(ids));
    }

    /** Items by name; exact compares whole names, otherwise a name containing the given one passes. */
    public int count(boolean exact, String... names) {
        return count(false, i -> Arrays.stream(names)
            .anyMatch(name -> exact ? Objects.equals(name, i.getName()) : name != null && i.getName().contains(name)));
    }

    public boolean exists(int id) {
        return first(id) != null;
    }

    private static Predicate<Item> byIds(int... ids) {
        return i -> Arrays.stream(ids).anyMatch(id -> id == i.getId());
    }
}
