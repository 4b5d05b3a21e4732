package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Manage Overloads",
        priority = 0x7530,
        blocking = true
)
public class ManageOverloadsTask extends Task {
   private final SquireChambersPlugin plugin;
   private final SquireChambersConfig config;
   private static String[] strings;
   private static   int [] constants;

   protected int countItemsNamed() {
      return Inventory.getCount((item) -> {
         return item.getName().startsWith(strings[constants[2] ]);
      });
   }

   protected int countOtherItemsNamed() {
      return Inventory.getCount((item) -> {
         return item.getName().startsWith(strings[constants[4] ]);
      });
   }

   public boolean run() {
      if( !isAtMost( LocalPlayer.getLevelBit(), constants[0]  ) || isZero( Players.getLocal().getPlane() ) ) {
         return constants[1]  != 0;
      } else if( isNonZero( Inventory.contains( new int [] {  constants[3]  } ) ? 1 : 0 ) ) {
         return constants[1] != 0;
      } else if( isNotNull( NPCs.getNearest(npc -> ( isNonZero( npc.hasAction( new String[] {  strings[constants[5] ] } ) ? 1 : 0 ) && isNonZero( plugin.getCurrentRoom().contains(npc) ? 1 : 0 ) ? constants[2] : constants[1]  ) != 0 ) ) ) {
         return constants[1] != 0;
      } else {
         TileItem item = TileItems.getNearest(tileItem -> {
            return ( equalInts(tileItem.getId(),  constants[3]  ) && isNonZero( Reachable.isInteractable(tileItem) ? 1 : 0 ) && isNonZero( plugin.getCurrentRoom().contains(tileItem) ? 1 : 0 ) ? constants[2] : constants[1]  ) != 0;
         });
         if( isNull(item) ) {
            return constants[1]  != 0;
         } else {
            if( isNonZero( Inventory.isFull() ? 1 : 0 ) ) {
               plugin.freeInventorySlot();
            } else {
               item.interact( strings[constants[1] ] );
            }
            return constants[2] != 0;
         }
      }
   }

   private static void initStrings() {
      ( strings = new String[constants[0]] )[constants[1]] = decryptCipher("", "");
      ManageOverloadsTask.strings[constants[2]] = decryptDes("", "");
      ManageOverloadsTask.strings[constants[4]] = decryptDes("", "");
      ManageOverloadsTask.strings[constants[5]] = decryptCipher("", "");
   }

   private static void initConstants() {
      constants = new int[0x7];
      ManageOverloadsTask.constants[ 0x0 ] = 4;
      ManageOverloadsTask.constants[ 0x2 ] = " ".length();
      ManageOverloadsTask.constants[ 0x1 ] = 0;
      ManageOverloadsTask.constants[ 0x3 ] = ~0x2548 & 0x774C;
      ManageOverloadsTask.constants[ 0x4 ] = "  ".length();
      ManageOverloadsTask.constants[ 0x5 ] = "   ".length();
      ManageOverloadsTask.constants[ 0x6 ] = (0x83 ^ 0x87 ^ (0x69 ^ 0x65));
   }

   private static boolean isNonZero(final int n) {
      return n != 0;
   }

   private static boolean equalInts(final int n, final int n2) {
      return n == n2;
   }

   // Decrypts Base64 text, keyed by the full digest of the key
   private static String decryptCipher(final String s, final String s2) {
      try {
         final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
         final Cipher instance = Cipher.getInstance("");
         instance.init(ManageOverloadsTask.constants[4], secretKeySpec);
         return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      }
      catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   static {
      initConstants();
      initStrings();
   }

   @Inject
   public ManageOverloadsTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
      this.plugin = plugin;
      this.config = config;
   }

   private static boolean isZero(final int n) {
      return n == 0;
   }

   // Decrypts Base64 text with DES, keyed by a truncated digest of the key
   private static String decryptDes(final String s, final String s2) {
      try {
         final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)),  ManageOverloadsTask.constants[6]), "DES");
         final Cipher instance = Cipher.getInstance("DES");
         instance.init(ManageOverloadsTask.constants[4], secretKeySpec);
         return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      }
      catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   private static boolean isNotNull(final Object o) {
      return o != null;
   }

   private static boolean isAtMost(final int n, final int n2) {
      return n <= n2;
   }

   private static boolean isNull(final Object o) {
      return o == null;
   }
}
