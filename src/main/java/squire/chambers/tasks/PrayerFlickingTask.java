/*
 * Keeps prayers flicked during the Olm fight. When shouldLeaveRoom() is true, each executeTask
 * call passes getPrayers() to Prayers.flick and returns true; otherwise it switches off any active
 * prayers.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
	name = "Prayer Flicking",
	priority = 30000
)
public class PrayerFlickingTask extends OlmTask {
	@Inject
	protected PrayerFlickingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public List<Prayer> getPrayers() {
		// The protection prayer from hintTracker, falling back to PROTECT_FROM_MAGIC, goes first,
		// ahead of the offensive prayers.
		List<Prayer> result = new ArrayList<>();
		Prayer protect = hintTracker.getActivePrayer();
		if (protect == null) {
			protect = Prayer.PROTECT_FROM_MAGIC;
		}
		List<Prayer> offensive = Prayers.getOffensive();
		result.add(protect);
		result.addAll(offensive);
		return result;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	@Override
	public boolean executeTask() {
		// Disabling counts as an action and returns true; once no prayer is active, the task
		// returns false.
		if (!shouldLeaveRoom()) {
			if (Prayers.anyActive()) {
				Prayers.disableAll();
				return true;
			}
			return false;
		}

		Prayers.flick(getPrayers());
		return true;
	}
}
