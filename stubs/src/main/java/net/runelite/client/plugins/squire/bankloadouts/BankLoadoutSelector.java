package net.runelite.client.plugins.squire.bankloadouts;

/** Stand-in for the host's bank loadout config option: the loadout chosen, if any. */
public class BankLoadoutSelector {
    private final Object selected;

    public BankLoadoutSelector(Object selected) {
        this.selected = selected;
    }

    /** The chosen loadout, or null when none of that type is chosen. */
    public <T> T selected(Class<T> type) {
        return type.isInstance(selected) ? type.cast(selected) : null;
    }
}
