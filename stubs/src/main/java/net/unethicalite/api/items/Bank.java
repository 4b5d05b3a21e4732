package net.unethicalite.api.items;

import java.util.List;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

/** Stand-in for the host's bank window. */
public class Bank {
    public static boolean isOpen() {
        return Static.getClient().isBankOpen();
    }

    public static boolean isPinWindowOpen() {
        return Static.getClient().isPinWindowOpen();
    }

    public static void close() {
        Static.getClient().setBankOpen(false);
        Static.getClient().act("close bank");
    }

    /** The inventory as the bank window shows it. */
    public static class Inventory {
        public static List<Item> getAll() {
            return net.unethicalite.api.items.Inventory.getAll();
        }
    }
}
