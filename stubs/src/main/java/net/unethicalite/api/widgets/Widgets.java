package net.unethicalite.api.widgets;

import java.util.function.Predicate;

import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

/** Stand-in for the host's widget lookups, by group and child; null when a widget is not shown. */
public class Widgets {
    public static Widget get(int group, int child) {
        return Static.getClient().getWidget(group << 16 | child);
    }

    public static Widget get(int group, int child, int grandchild) {
        Widget parent = get(group, child);
        return parent == null || grandchild >= parent.getChildren().size() ? null : parent.getChildren().get(grandchild);
    }

    /** The first widget of the group that passes. */
    public static Widget get(int group, Predicate<Widget> filter) {
        return Static.getClient().getWidgets().values().stream()
            .filter(widget -> widget.getId() >>> 16 == group).filter(filter).findFirst().orElse(null);
    }
}
