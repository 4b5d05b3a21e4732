package gg.squire.cox;

import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelector;

/**
 * The plugin's options. The host binds one instance; each option answers its default unless that
 * instance overrides it.
 */
public interface SquireChambersConfig {
    /** Pauses every raid task. */
    default boolean pause() {
        return false;
    }

    /** Rescout raids holding a room whose option is off. */
    default boolean enableCrabs() {
        return true;
    }

    default boolean enableIceDemon() {
        return true;
    }

    default boolean enableThieving() {
        return true;
    }

    default boolean enableTightrope() {
        return true;
    }

    /** Combat rooms that a raid may hold. */
    default boolean enableVespula() {
        return true;
    }

    default boolean enableVasa() {
        return true;
    }

    default boolean enableTekton() {
        return true;
    }

    default boolean enableMuttadiles() {
        return true;
    }

    default boolean enableGuardians() {
        return true;
    }

    /** Hop worlds after a raid. */
    default boolean enableHopping() {
        return false;
    }

    /** The worlds to hop to; empty for any suitable world. */
    default String worldsHopping() {
        return "";
    }

    /** Extra lines on the overlay. */
    default boolean extraInfo() {
        return false;
    }

    default boolean flinchTekton() {
        return false;
    }

    default int meleeThreshold() {
        return 200;
    }

    default int mageThreshold() {
        return 200;
    }

    default boolean pickupBrews() {
        return true;
    }

    default boolean tightropeBody() {
        return false;
    }

    default boolean vasaToggle() {
        return false;
    }

    /** The bank loadout to withdraw before a raid. */
    default BankLoadoutSelector bankLoadout() {
        return new BankLoadoutSelector(null);
    }
}
