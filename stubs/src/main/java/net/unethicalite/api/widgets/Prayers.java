package net.unethicalite.api.widgets;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

/** Stand-in for the host's prayer book: a flicked prayer reads as on. */
public class Prayers {
    public static int getPoints() {
        return Static.getClient().getPrayerPoints();
    }

    /** The prayers that boost the worn gear's attack style, as the player has set them up. */
    public static List<Prayer> getOffensive() {
        return Static.getClient().getOffensivePrayers();
    }

    public static boolean anyActive() {
        return !Static.getClient().getActivePrayers().isEmpty();
    }

    public static void flick(List<Prayer> prayers) {
        flick(prayers, false);
    }

    public static void flick(List<Prayer> prayers, boolean fast) {
        Client client = Static.getClient();
        client.getActivePrayers().clear();
        client.getActivePrayers().addAll(prayers);
        client.act("flick " + prayers + (fast ? " fast" : ""));
    }

    public static void disableAll() {
        Static.getClient().getActivePrayers().clear();
        Static.getClient().act("disable prayers");
    }
}
