package net.unethicalite.api.items;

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
}
