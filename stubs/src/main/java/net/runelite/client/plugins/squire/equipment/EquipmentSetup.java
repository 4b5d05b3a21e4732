package net.runelite.client.plugins.squire.equipment;

import java.util.Arrays;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.game.Gear;
import net.unethicalite.client.Static;

/** Stand-in for the host's gear set: an item id per equipment slot index (0 or less is empty). */
public class EquipmentSetup {
    private final int[] ids;

    /** The quantities and names are the host's display data; this world needs only the ids. */
    public EquipmentSetup(int[] ids, int[] quantities, String[] names) {
        this.ids = ids;
    }

    public int[] getIds() {
        return ids;
    }

    public int get(EquipmentInventorySlot slot) {
        return ids[slot.getSlotIdx()];
    }

    /** A copy with one slot's item replaced. */
    public EquipmentSetup derive(EquipmentInventorySlot slot, int id) {
        int[] copy = ids.clone();
        copy[slot.getSlotIdx()] = id;
        return new EquipmentSetup(copy, null, null);
    }

    /** Whether nothing is left to swap: no item of the set waits in the inventory. */
    public boolean isEquipped() {
        Client client = Static.getClient();
        return Arrays.stream(EquipmentInventorySlot.values())
            .filter(slot -> get(slot) > 0 && !isWorn(client, slot))
            .noneMatch(slot -> client.getInventory().stream().anyMatch(item -> item.getId() == get(slot)));
    }

    /** Whether every item of the set is worn in its slot. */
    public boolean isFullyEquipped() {
        Client client = Static.getClient();
        return Arrays.stream(EquipmentInventorySlot.values()).allMatch(slot -> get(slot) <= 0 || isWorn(client, slot));
    }

    public void swap() {
        Gear.swapTo(this);
    }

    private boolean isWorn(Client client, EquipmentInventorySlot slot) {
        Item worn = client.getEquipment().get(slot);
        return worn != null && worn.getId() == get(slot);
    }

    @Override
    public String toString() {
        return Arrays.toString(ids);
    }
}
