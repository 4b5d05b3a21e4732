/*
 * On every game tick, records the largest value returned by LocalPlayer.getCaveBit. Once
 * LocalPlayer.isStarted reports false, it adds that peak to a running total and counts it as one
 * finished scout. The getters expose the current peak, the total and the count, and reset clears
 * all three.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class RaidScoutTracker {
    @Inject
    Client client;
    @Inject
    SquireChambersConfig config;
    @Inject
    SquireChambersPlugin plugin;
    private int scoutValue = 0;
    private int totalScout = 0;
    private int scoutCount;

    public int getScoutValue() {
        return this.scoutValue;
    }

    @Subscribe
    public void onGameTick(final GameTick tick) {
        // Keep the highest value seen; once the state clears, add it to the total
        final int caveBit = LocalPlayer.getCaveBit();
        if (caveBit > this.scoutValue) {
            this.scoutValue = caveBit;
        }
        // The nonzero check stops idle ticks from adding zero and raising the count; for example,
        // peaks of 3 and then 5 give a total of 8 and a count of 2.
        if (!LocalPlayer.isStarted() && this.scoutValue != 0) {
            this.totalScout += this.scoutValue;
            this.scoutValue = 0;
            this.scoutCount += 1;
        }
    }

    public int getScoutCount() {
        return this.scoutCount;
    }

    public int getTotalScout() {
        return this.totalScout;
    }

    public void reset() {
        this.scoutValue = 0;
        this.totalScout = 0;
        this.scoutCount = 0;
    }

    public RaidScoutTracker() {
        super();
        this.scoutCount = 0;
    }
}
