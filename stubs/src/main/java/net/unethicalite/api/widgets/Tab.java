package net.unethicalite.api.widgets;

/** Stand-in for the side panel's tabs. */
public enum Tab {
    INVENTORY
}
