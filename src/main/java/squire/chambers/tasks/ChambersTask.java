/*
 * Base for task steps that stop early when the config is paused or the plugin is inactive and
 * otherwise defer to checkConditions. It holds two fixed world points built from a static
 * coordinate table. It also reports whether the local player waits in an instanced region for the
 * leader to start.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;

public abstract class ChambersTask extends Task {
    @Inject
    protected Client client;
    @Inject
    protected SquireChambersConfig config;
    @Inject
    protected SquireChambersPlugin plugin;

    protected BankLoadout getBankLoadout() {
        return config.bankLoadout().selected(BankLoadout.class);
    }

    /**
     * Both points share constants[2] as plane 0: spawnPoint is (1254, 3571) and targetPoint is
     * (1246, 3562).
     */
    protected WorldPoint spawnPoint = (new WorldPoint(constants[0],
            constants[1],
            constants[2]));
    protected WorldPoint targetPoint = new WorldPoint(constants[3],
            constants[4],
            constants[2]);

    public boolean run() {
        if (isNonZero(this.config.pause() ? 1 : 0)) {
            // constants[2] is 0, so this and the inactive check both return false.
            return (constants[2] != 0);
        }
        if (isFalseFlag(this.plugin.isActive() ? 1 : 0)) {
            return (constants[2] != 0);
        }
        return checkConditions();
    }

    // True when the local player is in the raid instance and the raid waits for its leader to start
    protected boolean isWaitingForLeader() {
        // With no local player it returns false before the instance check.
        if (isNull(Players.getLocal())) {
            return (constants[2] != 0);
        }
        return isNonZero(this.client.isInInstancedRegion() ? 1 : 0)
                && isSameRef(LocalPlayer.getLevel(), PlayerAction.WAITING_FOR_LEADER_TO_START);
    }

    /**
     * Runs from the static block before any instance is built, which the point field initializers
     * rely on.
     */
    private static void initPoints() {
        constants = new int[6];
        constants[0] = 1254;
        constants[1] = 3571;
        constants[2] = 0;
        constants[3] = 1246;
        constants[4] = 3562;
        constants[5] = 1;
    }

    private static boolean isFalseFlag(int value) {
        return value == 0;
    }

    private static boolean isSameRef(Object first, Object second) {
        return first == second;
    }

    protected abstract boolean checkConditions();

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static int[] constants;

    static {
        initPoints();
        // Always false, since constants[2] is 0.
        ready = (constants[2] != 0);
    }

    protected static boolean ready;

}
