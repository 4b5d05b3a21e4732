package net.unethicalite.api.widgets;

import java.util.Arrays;
import java.util.Objects;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

/** Stand-in for the host's dialog: its options, or the prompt to continue. */
public class Dialog {
    public static boolean canContinue() {
        return Static.getClient().isDialogContinue();
    }

    public static void continueSpace() {
        Static.getClient().setDialogContinue(false);
        Static.getClient().act("continue dialog");
    }

    public static String getName() {
        return Static.getClient().getDialogName();
    }

    public static boolean isViewingOptions() {
        return !Static.getClient().getDialogOptions().isEmpty();
    }

    public static boolean hasOption(String option) {
        return Static.getClient().getDialogOptions().stream().anyMatch(o -> Objects.equals(o, option));
    }

    /**
     * This clears the options whatever names are given, while the real client picks only an option
     * that matches.
     */
    public static void chooseOption(String... options) {
        Client client = Static.getClient();
        client.getDialogOptions().clear();
        client.act("choose " + Arrays.toString(options));
    }
}
