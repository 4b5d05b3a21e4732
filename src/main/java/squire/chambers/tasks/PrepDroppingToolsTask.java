/*
 * Drops a fixed list of item IDs from the inventory once both inherited counts reach their limits.
 * The check in canRunTask also does the drop, so a true result means dropAll has already been
 * called.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Prep Dropping Tools",
        priority = 21000,
        blocking = true
)
public class PrepDroppingToolsTask extends PrepTask {
    /**
     * Set once by the static block and shared by every instance; it holds only the item IDs to
     * drop.
     */
    private static int[] itemIds;

    @Override
    public boolean canRunTask() {
        if (countPrefixedB() >= threshold && countPrefixedA() >= remainingAfterThreshold()) {
            // When Inventory.contains reports none of these IDs, nothing is dropped and the task
            // reports false even though both counts passed.
            if (!Inventory.contains(itemIds)) {
                return false;
            }

            Inventory.dropAll(itemIds);
            return true;
        }
        return false;
    }

    @Inject
    protected PrepDroppingToolsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }
    static {
        PrepDroppingToolsTask.itemIds = new int[] { 20909, 20911, 20910, 5341, 952, 5343, 20801, 20800, 20907, 20908 };
    }

}
