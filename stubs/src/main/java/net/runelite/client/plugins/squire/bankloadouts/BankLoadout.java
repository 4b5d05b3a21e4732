package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Arrays;

import lombok.Getter;

import net.unethicalite.client.Static;

/** Stand-in for a bank loadout of the host: the ids of the items to take from the bank. */
@Getter
public class BankLoadout {
    private final int[] ids;

    public BankLoadout(int... ids) {
        this.ids = ids;
    }

    /** Whether an item of the loadout is not in the inventory. */
    public boolean needsToBank() {
        return Arrays.stream(ids).anyMatch(id -> Static.getClient().getInventory().stream().noneMatch(item -> item.getId() == id));
    }
}
