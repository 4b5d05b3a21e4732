/*
 * Tracks a 25-tick countdown that starts when the watched varbit turns positive, and exposes the
 * varbit's latest value and the ticks left. onVarbitChanged sets endTick and varbitValue from the
 * client tick count, and getTicksRemaining reads them.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class CooldownTracker
{
    @Inject
    SquireChambersConfig config;

    @Inject
    SquireChambersPlugin plugin;

    @Inject
    Client client;

    int varbitValue;
    static {
        initConstants();
    }
    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isZeroOrNegative(int value) {
        return value <= 0;
    }

    public int getVarbitValue() {
        return varbitValue;
    }

    /**
     * Returns -1 when no countdown is set. Otherwise the result keeps falling past zero until the
     * varbit changes again; for example, endTick 125 at tick 130 gives -5.
     */
    public int getTicksRemaining() {
        if (isEqual(endTick, constants[0])) {
            return constants[0];
        }
        return endTick - client.getTickCount();
    }

    int endTick = constants[0];

    public CooldownTracker() {
        varbitValue = constants[0];
    }

    @Subscribe
    public void onVarbitChanged(VarbitChanged event) {
        if (!isEqual(event.getVarbitId(), constants[1])) {
            return;
        }

        int currentTick = client.getTickCount();
        if (isZeroOrNegative(event.getValue())) {
            endTick = constants[0];
            varbitValue = constants[0];
            return;
        }

        // A positive value starts a countdown only when none is running, which includes -1 and an
        // elapsed end. For example, at tick 100 endTick becomes 125, and further positive values
        // before tick 125 leave it unchanged.
        if (isZeroOrNegative(endTick - currentTick)) {
            endTick = currentTick + constants[2];
        }

        varbitValue = event.getValue();
    }

    // [0] = "not running" marker, [1] = watched varbit id, [2] = cooldown length in ticks
    private static int[] constants;
    private static void initConstants() {
        constants = new int[3];
        constants[0] = -1;
        constants[1] = 5418;
        constants[2] = 25;
    }
}
