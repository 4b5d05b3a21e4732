package net.runelite.api.widgets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import net.unethicalite.client.Static;

/**
 * Stand-in for an interface component: its packed id, text, name, the item it shows, menu actions, children
 * and whether it shows.
 */
@Getter
@Setter
public class Widget {
    private int id;
    private String text = "";
    private String name = "";
    /** The item the widget shows, or -1, and how many. */
    private int itemId = -1;
    private int itemQuantity;
    private boolean visible = true;
    private List<String> actions = new ArrayList<>();
    private List<Widget> children = new ArrayList<>();

    public boolean hasAction(String... choices) {
        return Arrays.stream(choices).anyMatch(choice -> actions.stream().anyMatch(a -> Objects.equals(a, choice)));
    }

    public void interact(String... choices) {
        Static.getClient().act("widget " + id + " " + Arrays.toString(choices));
    }

    /** A click sent as its raw menu entry. */
    public void interact(int identifier, int opcode, int param0, int param1) {
        Static.getClient().act("widget " + id + " menu " + identifier + "," + opcode + "," + param0 + "," + param1);
    }
}
