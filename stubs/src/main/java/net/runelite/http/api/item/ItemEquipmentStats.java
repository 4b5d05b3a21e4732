package net.runelite.http.api.item;

import lombok.Builder;
import lombok.Value;

/** Stand-in for an item's equipment bonuses: its slot index, attack speed in ticks and bonuses. */
@Value
@Builder
public class ItemEquipmentStats {
    int slot;
    boolean twoHanded;
    int aspeed;
    int astab;
    int aslash;
    int acrush;
    int amagic;
    int arange;
    int str;
    int rstr;
    int mdmg;
}
