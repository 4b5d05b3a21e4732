package net.runelite.client.plugins.squire;

import java.util.Arrays;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.client.Static;

/** Stand-in for the host's loadout withdrawal: opens the bank and takes the missing items out of it. */
public class BankLoadouts {
    /** Whether the inventory holds the whole loadout afterwards; this bank needs no second try. */
    public static boolean withdrawWithRetries(BankLoadout loadout, int retries) {
        Client client = Static.getClient();
        client.setBankOpen(true);
        client.act("withdraw " + Arrays.toString(loadout.getIds()));
        for (int id : loadout.getIds()) {
            if (client.getInventory().stream().noneMatch(item -> item.getId() == id)) {
                client.getBank().stream().filter(item -> item.getId() == id).findFirst().ifPresent(item -> {
                    client.getBank().remove(item);
                    client.getInventory().add(item);
                });
            }
        }
        return !loadout.needsToBank();
    }
}
