package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
   name = "Prep Getting Tools",
   priority = 21003,
   blocking = true
)
public class PrepGettingToolsTask extends PrepTask {
   private static String[] messages;
   private static int[] constants;
   private final int primaryId;
   private final int secondaryId;
   private static boolean lessThan(int a, int b){
      return a < b;
   }
   private static boolean isNull(Object o){
      return o == null;
   }
   private static void initMessages(){
      messages = new String[constants[14]];
      messages[constants[2]] = xorDecode("", "");
      messages[constants[3]] = xorDecode("", "");
      messages[constants[8]] = xorDecode("", "");
      messages[constants[10]] = decryptBlankCipher("", "");
      messages[constants[11]] = decryptBlankCipher("", "");
      messages[constants[12]] = decryptDesBase64("", "");
      messages[constants[13]] = decryptBlankCipher("", "");
   }
   private static boolean isNonZero(int value){
      return value != 0;
   }
   private static String xorDecode(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder sb = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = constants[2];
      char[] chars = encoded.toCharArray();
      for (int i = constants[2]; lessThan(i, chars.length); i++) {
         sb.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
         keyIndex++;
      }
      return String.valueOf(sb);
   }
   private static boolean isZero(int value){
      return value == 0;
   }
   private static boolean isAtLeast(int a, int b){
      return a >= b;
   }
   private static String decryptDesBase64(String input, String keyText) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(
                 Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), constants[15]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[8], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      }
      catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
   @Inject
   protected PrepGettingToolsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
      super(plugin, config, client);
      this.primaryId = PrepGettingToolsTask.constants[0];
      this.secondaryId = PrepGettingToolsTask.constants[1];
   }

   @Override
   public boolean canRunTask() {
      if (isAtLeast(this.countPrefixedB(), this.threshold)) {
         return constants[2] != 0;
      }
      // Both tools already carried: nothing to do
      if (isNonZero(Inventory.contains(new int[]{constants[4]}) ? 1 : 0) &&
              isNonZero(Inventory.contains(new int[]{constants[5]}) ? 1 : 0)) {
         return constants[2] != 0;
      }

      TileObject stoneOre = TileObjects.getNearest(new int[]{constants[6]});
      if (isNull(stoneOre)) {
         System.out.println(messages[constants[2]]);
         Movement.setDestination(Locations.PREP_POINT.dx(constants[7]).dy(constants[7]));
         return constants[3] != 0;
      }

      if (isZero(Inventory.contains(new int[]{constants[4]}) ? 1 : 0)) {
         System.out.println(messages[constants[3]]);
         stoneOre.interact(messages[constants[8]]);
         return constants[3] != 0;
      }

      if (isZero(Inventory.contains(new int[]{constants[9]}) ? 1 : 0)) {
         System.out.println(messages[constants[10]]);
         stoneOre.interact(messages[constants[11]]);
         return constants[3] != 0;
      }

      System.out.println(messages[constants[12]]);
      stoneOre.interact(messages[constants[13]]);
      return constants[3] != 0;
   }

   private static void initConstants(){
         constants = new int[16];
         constants[0] = -(~0x4028&0x48f9)&(~0x101&0x7dff);
         constants[1] = -(~0x1994&0x5bdd)&(~0x2000&0x7ffb);
         constants[2] = (0xe4^0xc2)& ~(0x7e^0x58);
         constants[3] = " ".length();
         constants[4] = -(~0x76c6&0x7fc7)&(~0x2000&0x3ddf);
         constants[5] = -(~0x27fa&0x3fff)&(~0x4400&0x5fbc);
         constants[6] = ~0xaa4&0x7eef;
         constants[7] = 124+91-115+49^145+79-142+72;
         constants[8] = "  ".length();
         constants[9] = -(~0x7b14&0x7f55)&(~0x2210&0x77fd);
         constants[10] = "   ".length();
         constants[11] = 0xb6^0xb2;
         constants[12] = 0x2c^0x57^(0xdc^0xa2);
         constants[13] = 0xbd^0xbb;
         constants[14] = 74+129-52+45^138+38-45+64;
         constants[15] = 142+99-164+80^72+57-23+43;
      }

      private static String decryptBlankCipher(String input, String keyText) {
         try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[8], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
         }
         catch (Exception e) {
            e.printStackTrace();
            return null;
         }
   }
   static{
      initConstants();
      initMessages();
   }
}
