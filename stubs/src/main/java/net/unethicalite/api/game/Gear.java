package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.client.Static;

/** Stand-in for the host's gear swap: wears the setup's items from the inventory. */
public class Gear {
    public static void swapTo(EquipmentSetup setup) {
        Client client = Static.getClient();
        client.act("swap to " + setup);
        for (EquipmentInventorySlot slot : EquipmentInventorySlot.values()) {
            int id = setup.get(slot);
            Item worn = client.getEquipment().get(slot);
            if (id <= 0 || worn != null && worn.getId() == id) {
                continue;
            }
            client.getInventory().stream().filter(item -> item.getId() == id).findFirst().ifPresent(item -> {
                client.getInventory().remove(item);
                if (worn != null) {
                    client.getInventory().add(worn);
                }
                client.getEquipment().put(slot, item);
            });
        }
    }
}
