package net.runelite.http.api.item;

import lombok.Value;

/** Stand-in for an item's stats: whether it can be worn, and its equipment bonuses. */
@Value
public class ItemStats {
    boolean equipable;
    ItemEquipmentStats equipment;
}
