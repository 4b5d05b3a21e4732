package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

/** Stand-in for the host's side panel: the tab that is open. */
public class Tabs {
    public static boolean isOpen(Tab tab) {
        return Static.getClient().getOpenTab() == tab;
    }

    public static void open(Tab tab) {
        Static.getClient().setOpenTab(tab);
        Static.getClient().act("open " + tab);
    }
}
