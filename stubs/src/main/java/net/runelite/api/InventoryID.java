package net.runelite.api;

/** Stand-in for the game's item containers. */
public enum InventoryID {
    INVENTORY
}
