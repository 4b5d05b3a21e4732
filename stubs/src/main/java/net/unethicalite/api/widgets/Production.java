package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

/** Stand-in for the host's production menu (make-x): open or not, and the option chosen. */
public class Production {
    public static boolean isOpen() {
        return Static.getClient().isProductionOpen();
    }

    public static void chooseOption(String option) {
        Static.getClient().act("make " + option);
    }
}
