package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
   name = "Prep Get Seeds",
   priority = 21020,
   blocking = true
)
public class PrepGetSeedsTask extends PrepTask {
   private static String[] lookupStrings;
   RouteStep entryNode;
   private static int[] constants;
   RouteStep exitNode;

   private TileObject findNearestTarget() {
      return TileObjects.getNearest((tile) -> {
         boolean result;
         decided: {
            matched: {
               if (isNonZero(tile.getName().equals(lookupStrings[constants[7]]) ? 1 : 0)) {
                  String[] actions = new String[constants[1]];
                  String action = lookupStrings[constants[8]];
                  actions[constants[0]] = action;
                  if (isNonZero(tile.hasAction(actions) ? 1 : 0) && isNonZero(this.currentRoom.contains(tile) ? 1 : 0)) {
                     break matched;
                  }
               }

               result = constants[0] != 0;
               break decided;
            }

            result = constants[1] != 0;
         }

         return result;
      });
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   @Override
   public boolean canRunTask() {
      if (isSame(LocalPlayer.getLevel(), PlayerAction.REACHED_BOTTOM)) {
         return constants[0] != 0;
      } else {
         int countStacks = constants[1];
         int[] ids = new int[constants[1]];
         ids[constants[0]] = constants[2];
         if (isGreater(Inventory.getCount(countStacks != 0, ids), constants[3])) {
            if (isSame(this.currentRoom.type, RoomType.FARMING)) {
               ids = new int[constants[1]];
               ids[constants[0]] = constants[4];
               if (isNonZero(Inventory.contains(ids) ? 1 : 0)) {
                  ids = new int[constants[1]];
                  ids[constants[0]] = constants[4];
                  Inventory.dropAll(ids);
               }

               return constants[0] != 0;
            } else if (isNonZero(Reachable.isWalkable(this.entryNode.to) ? 1 : 0)) {
               Movement.setDestination(this.entryNode.start.dx(constants[5]).dy(constants[5]));
               return constants[1] != 0;
            } else {
               TileObject target = this.findNearestTarget();
               if (isNull(target)) {
                  Movement.setDestination(this.exitNode.from);
                  return constants[1] != 0;
               } else if (isZero(this.player.isMoving() ? 1 : 0) && !isNonZero(this.player.isAnimating() ? 1 : 0)) {
                  target.interact(lookupStrings[constants[0]]);
                  return constants[1] != 0;
               } else {
                  return constants[1] != 0;
               }
            }
         } else if (isSame(this.currentRoom.type, RoomType.FARMING)) {
            Movement.setDestination(this.nextRoom.from);
            return constants[1] != 0;
         } else {
            TileObject nearest = TileObjects.getNearest((tile) -> {
               boolean result;
               decided: {
                  matched: {
                     if (isNonZero(tile.getName().contains(lookupStrings[constants[3]]) ? 1 : 0)) {
                        String[] actions = new String[constants[1]];
                        String action = lookupStrings[constants[9]];
                        actions[constants[0]] = action;
                        if (isNonZero(tile.hasAction(actions) ? 1 : 0)) {
                           break matched;
                        }
                     }

                     result = constants[0] != 0;
                     break decided;
                  }

                  result = constants[1] != 0;
               }

               return result;
            });
            if (isNotNull(nearest) && !isZero(Reachable.isInteractable(nearest) ? 1 : 0)) {
               if (isZero(this.player.isMoving() ? 1 : 0) && !isNonZero(this.player.isAnimating() ? 1 : 0)) {
                  nearest.interact(lookupStrings[constants[6]]);
                  return constants[1] != 0;
               } else {
                  return constants[1] != 0;
               }
            } else {
               TileObject target = this.findNearestTarget();
               if (isNull(target)) {
                  Movement.setDestination(this.exitNode.from);
                  return constants[1] != 0;
               } else if (isZero(this.player.isMoving() ? 1 : 0) && !isNonZero(this.player.isAnimating() ? 1 : 0)) {
                  target.interact(lookupStrings[constants[1]]);
                  return constants[1] != 0;
               } else {
                  return constants[1] != 0;
               }
            }
         }
      }
   }

   private static boolean isGreater(int first, int second) {
      return first > second;
   }

   private static boolean isNotSame(Object first, Object second) {
      return first != second;
   }

   private static String decryptDes(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[6], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptDesHashed(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[6], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isSame(Object first, Object second) {
      return first == second;
   }

   private static boolean isLess(int first, int second) {
      return first < second;
   }

   private RouteStep resolveExitNode() {
      List<RouteStep> steps = plugin.getRouteSteps();
      return steps.get(steps.size() - constants[1]);
   }

   private static boolean isNotEqual(int first, int second) {
      return first != second;
   }

   private RouteStep resolveEntryNode() {
      List<RouteStep> steps = plugin.getRouteSteps();
      return steps.get(steps.size() - constants[6]);
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static void initStrings() {
      lookupStrings = new String[constants[10]];
      lookupStrings[constants[0]] = decryptDesHashed("", "");
      lookupStrings[constants[1]] = decryptDes("", "");
      lookupStrings[constants[6]] = decryptDesHashed("", "");
      lookupStrings[constants[7]] = xorDecode("", "");
      lookupStrings[constants[8]] = decryptDes("", "");
      lookupStrings[constants[3]] = xorDecode("", "");
      lookupStrings[constants[9]] = xorDecode("", "");
   }

   @Inject
   protected PrepGetSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
      super(plugin, config, client);
   }

   @Override
   public boolean shouldRun() {
      if (isNotEqual(this.player.getPlane(), constants[6])) {
         return constants[0] != 0;
      } else {
         int[] ids = new int[constants[1]];
         ids[constants[0]] = constants[4];
         if (isZero(Inventory.contains(ids) ? 1 : 0)) {
            return constants[0] != 0;
         } else {
            this.currentRoom = plugin.getCurrentRoom();
            this.roomIndex = plugin.getRoomIndex();
            this.nextRoom = plugin.getNextRoom();
            this.entryNode = this.resolveEntryNode();
            this.exitNode = this.resolveExitNode();
            boolean result;
            if (isNotSame(this.currentRoom.type, RoomType.FARMING) && !isSame(this.currentRoom.type, RoomType.END)) {
               result = constants[0] != 0;
            } else {
               result = constants[1] != 0;
            }

            return result;
         }
      }
   }

   private static String xorDecode(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = constants[0];
      char[] chars;
      int length = (chars = encoded.toCharArray()).length;

      for(int i = constants[0]; isLess(i, length); ++i) {
         char c = chars[i];
         char decoded = (char)(c ^ keyChars[keyIndex % keyChars.length]);
         builder.append(decoded);
         ++keyIndex;
      }

      return String.valueOf(builder);
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   private static void initConstants() {
      constants = new int[12];
      constants[0] = 0;
      constants[1] = 1;
      constants[2] = 20909;
      constants[3] = 5;
      constants[4] = 5341;
      constants[5] = 15;
      constants[6] = 2;
      constants[7] = 3;
      constants[8] = 4;
      constants[9] = 6;
      constants[10] = 7;
      constants[11] = 8;
   }

   static {
      initConstants();
      initStrings();
   }
}
