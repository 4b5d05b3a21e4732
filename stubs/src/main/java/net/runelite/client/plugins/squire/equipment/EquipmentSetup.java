package net.runelite.client.plugins.squire.equipment;

import java.util.Arrays;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

/** Stand-in for the host's gear set: an item id per equipment slot index (0 or less is empty). */
public class EquipmentSetup {
    private final int[] ids;

    /** The quantities and names are the host's display data; this world needs only the ids. */
    public EquipmentSetup(int[] ids, int[] quantities, String[] names) {
        this.ids = ids;
    }

    public int get(EquipmentInventorySlot slot) {
        return ids[slot.getSlotIdx()];
    }

    /** Whether every item of the set is worn in its slot. */
    public boolean isEquipped() {
        for (EquipmentInventorySlot slot : EquipmentInventorySlot.values()) {
            Item worn = Static.getClient().getEquipment().get(slot);
            if (get(slot) > 0 && (worn == null || worn.getId() != get(slot))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return Arrays.toString(ids);
    }
}
