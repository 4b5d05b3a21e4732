package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.api.combat.CombatOptions;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Olm Melee Spec",
        blocking = true,
        priority = 20001
)
public class OlmMeleeSpecTask extends OlmTask {
   private static final String WARNING_MESSAGE = decryptBlowfish(
         "vANgb8iaAZmBOlN3ZDQ/owjK44yWIuw8HNvFXnMhggjlGqCvv/9o59i+p6ww+zLKXX914qtWkfmgegWpGXTylWRfZyQkvF2P",
         "Fswfz"
   );
   private static final String EXPECTED_STATUS = decryptDes10("bkDASlF7b+4=", "aHqmR");

   @Override
   public EquipmentSetup getEquipmentSetup() {
      return this.plugin.getAmmoSetup();
   }

   @Inject
   protected OlmMeleeSpecTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
      super(plugin, config, client);
   }

   @Override
   public boolean executeTask() {
      if (!shouldFightNpc()) {
         return false;
      } else if (this.hintTracker.getFirstHint() < 500 && this.hintTracker.getFirstHint() != -1) {
         return false;
      } else if (GearSetupFinder.findAmmoItem() == null) {
         return false;
      } else {
         EquipmentSetup gearSetup = this.plugin.getAmmoSetup();
         int weapon = gearSetup.get(EquipmentInventorySlot.WEAPON);
         // the setup's weapon has to be one of the keys of game enum 906
         if (!Arrays.stream(
               Static.getClient()
                  .getEnum(906)
                  .getKeys()
            )
               .anyMatch(val -> val == weapon)) {
            Log.warn(WARNING_MESSAGE);
            return false;
         } else if (!this.shouldLeaveRoom()) {
            return false;
         } else if (!this.shouldUseSpecial()) {
            return false;
         } else {
            if (!gearSetup.isEquipped()) {
               gearSetup.swap();
            }

            if (!CombatOptions.isSpecialAttackActivated()) {
               Combat.toggleSpec();
            }

            if (!this.getOppositeArea().contains(this.localPlayer)) {
               Movement.setDestination(this.getSecondaryPoint());
               return true;
            } else {
               this.interactWithNpc();
               return true;
            }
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

   private boolean moveToSafeSpot() {
      List<WorldPoint> tileList = new ArrayList<>();
      int phase = this.hintTracker.getPhase();
      if (phase == 4) {
         tileList = this.getAllowedPoints();
      }

      if (phase == 2) {
         Movement.setDestination(this.getBasePoint());
         return true;
      } else if (phase == 1) {
         if (this.hintTracker.getStepCounter() == 3) {
            Movement.setDestination(this.getTargetPoint());
            return true;
         } else {
            Movement.setDestination(this.getBasePoint());
            return true;
         }
      } else {
         if (phase == 3) {
            tileList = this.getOuterArea().toWorldPointList();
         }

         String areaName = this.getAreaName(true);
         if (this.isInsideSafeArea() && areaName.equals(EXPECTED_STATUS)) {
            return this.interactWithNpc();
         } else {
            if (tileList.size() == 0) {
               tileList = this.getAllowedPoints();
            }

            if (!tileList.contains(this.localPlayer.getWorldLocation())) {
               Movement.setDestination(
                  tileList.stream()
                     .filter(Reachable::isWalkable)
                     .min(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(this.localPlayer.getWorldLocation())))
                     .orElse(null)
               );
               return true;
            }

            return true;
         }
      }
   }

   private static String decryptBlowfish(String data, String key) {
      try {
         byte[] digest = MessageDigest.getInstance("MD5")
            .digest(
               key.getBytes(
                  StandardCharsets.UTF_8
               )
            );
         SecretKeySpec blowfishKey = new SecretKeySpec(
            digest,
            "Blowfish"
         );
         Cipher cipher = Cipher.getInstance("Blowfish");
         cipher.init(Cipher.DECRYPT_MODE, blowfishKey);
         return new String(
            cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
            StandardCharsets.UTF_8
         );
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptDes10(String data, String key) {
      try {
         byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
         SecretKeySpec keySpec = new SecretKeySpec(
            Arrays.copyOf(
               digest,
               8
            ),
            "DES"
         );
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(Cipher.DECRYPT_MODE, keySpec);
         return new String(
            cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
            StandardCharsets.UTF_8
         );
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
