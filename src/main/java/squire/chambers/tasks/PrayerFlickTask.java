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
        name = "Prayer Flicking",
        blocking = true,
        priority = 21000
)
public class PrayerFlickTask extends OlmTask {
   @Override
   public EquipmentSetup getEquipmentSetup() {
      return null;
   }

   @Inject
   protected PrayerFlickTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
      super(plugin, config, client);
   }

   @Override
   public boolean executeTask() {
      if (!this.shouldLeaveRoom()) {
         if (Prayers.anyActive()) {
            Prayers.disableAll();
            return true;
         } else {
            return false;
         }
      } else if (this.hintTracker.getBurnActive()) {
         return false;
      } else {
         List<WorldPoint> orbTiles = new ArrayList<>();

         // tiles around the graphics objects with id 1447 or 1358
         for (GraphicsObject obj : this.client.getGraphicsObjects()) {
            if (obj.getId() == 1447
               || obj.getId() == 1358) {
               orbTiles.addAll(
                  WorldPoint.fromLocal(this.client, obj.getLocation())
                     .createWorldArea(1)
                     .toWorldPointList()
               );
            }
         }

         if (orbTiles.isEmpty()) {
            if (this.hintTracker.getHintObject() == null) {
               if (this.localPlayer.getWorldLocation().equals(this.getTargetTile())) {
                  return false;
               } else {
                  Movement.setDestination(this.getTargetTile());
                  return true;
               }
            } else {
               return false;
            }
         } else if (!orbTiles.contains(this.localPlayer.getWorldLocation())
            && !this.hintTracker.getObjectLocations().contains(this.localPlayer.getWorldLocation())) {
            return false;
         } else {
            List<WorldPoint> nearbyTiles = this.localPlayer
               .getWorldLocation()
               .createWorldArea(2)
               .toWorldPointList();
            WorldPoint optimalTile = this.getTargetTile();
            Movement.setDestination(
               nearbyTiles.stream()
                  .filter(
                     point -> Reachable.isWalkable(point)
                           && !orbTiles.contains(point)
                           && !this.hintTracker.getObjectLocations().contains(point)
                  )
                  .min(
                     Comparator.comparingInt(o -> ((WorldPoint)o).distanceTo(this.localPlayer))
                        .thenComparingDouble(o -> ((WorldPoint)o).distanceTo2DHypotenuse(optimalTile))
                  )
                  .orElse(null)
            );
            return true;
         }
      }
   }

   @Override
   public List<Prayer> getPrayers() {
      List<Prayer> prayers = new ArrayList<>();
      Prayer effective = this.hintTracker.getActivePrayer();
      if (effective == null) {
         effective = Prayer.PROTECT_FROM_MAGIC;
      }

      List<Prayer> offense = Prayers.getOffensive();
      prayers.add(effective);
      prayers.addAll(offense);
      return prayers;
   }

   private WorldPoint getTargetTile() {
      switch (this.hintTracker.getPathSide()) {
         case 0:
            return this.getNorthPoint();
         case 1:
            return this.getSouthEastPoint();
         default:
            return this.getNearestTargetObject()
               .getWorldLocation()
               .dy(10);
      }
   }
}
