package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import net.unethicalite.client.Static;

/** Stand-in for an item in the inventory or worn: id, name, quantity, slot and menu actions. */
@Getter
@Setter
public class Item {
    private final int id;
    private final String name;
    private int quantity = 1;
    private int widgetId;
    /** Its slot in the container that holds it. */
    private int slot;
    private List<String> actions = new ArrayList<>();

    public Item(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public boolean hasAction(String... choices) {
        return Arrays.stream(choices).anyMatch(choice -> actions.stream().anyMatch(a -> Objects.equals(a, choice)));
    }

    public void interact(String... choices) {
        Static.getClient().act("item " + id + " " + Arrays.toString(choices));
    }

    public void useOn(TileObject object) {
        Static.getClient().act("use " + id + " on object " + object.getId());
    }

    public void useOn(Item item) {
        Static.getClient().act("use " + id + " on item " + item.getId());
    }

    /**
     * Unlike the game, where a drop only sends a click and the item leaves later, this stub
     * removes it at once and logs the action.
     */
    public void drop() {
        Static.getClient().getInventory().remove(this);
        Static.getClient().act("drop " + id);
    }
}
