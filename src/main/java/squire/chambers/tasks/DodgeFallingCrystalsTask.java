/*
 * Moves the player off tiles near certain graphics objects during the Olm fight. executeTask acts
 * only when shouldLeaveRoom() returns true. It gathers hazard tiles from the client's current
 * graphics objects, and if the player stands on one, it sets a walk destination to the closest
 * reachable tile nearby that is not a hazard. getPrayers draws on the shared hintTracker, and no
 * equipment setup is supplied.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
    name = "Dodging Fallig Crystals",
    priority = 21000
)
public class DodgeFallingCrystalsTask extends OlmTask {
    @Inject
    protected DodgeFallingCrystalsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        // The list starts with the protection prayer hintTracker reports, or PROTECT_FROM_MAGIC
        // when it reports none, followed by every prayer Prayers.getOffensive() returns.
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
    public boolean executeTask() {
        if (!shouldLeaveRoom()) {
            return false;
        }

        List<WorldPoint> hazardousPoints = new ArrayList<>();
        for (GraphicsObject graphicsObject : client.getGraphicsObjects()) {
            // Each graphics object with id 0x549 adds every tile of createWorldArea(1) around its
            // location; overlapping areas only add duplicates, which is harmless because the list
            // is only queried with contains.
            if (graphicsObject.getId() == 0x549) {
                hazardousPoints.addAll(WorldPoint.fromLocal(client, graphicsObject.getLocation()).createWorldArea(1).toWorldPointList());
            }
        }

        // If standing under falling crystals, walk to the nearest tile outside their area
        if (!hazardousPoints.isEmpty() && hazardousPoints.contains(localPlayer.getWorldLocation())) {
            // Candidates come from createWorldArea(4) around the player; a tile must be walkable
            // and not hazardous, and the one with the smallest distanceTo the player wins.
            WorldPoint dest = localPlayer.getWorldLocation().createWorldArea(4).toWorldPointList().stream()
                    .filter(p -> Reachable.isWalkable(p) && !hazardousPoints.contains(p)) // is walkable & not dangerous
                    .min(Comparator.comparingInt(p -> p.distanceTo(localPlayer)))
                    .orElse(null);
            Movement.setDestination(dest);
            return true;
        }

        return false;
    }
}
