package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Restoring prayer",
        priority = 30000
)
public class RestorePrayerTask extends Task {

    int attempts = RestorePrayerTask.intTable[0];
    boolean pending = (RestorePrayerTask.intTable[0] != 0);
    private static String[] stringTable;
    private static int[] intTable;


    private final int varbitId;
    private final SquireChambersPlugin plugin;
    private static boolean isPositive(int a) {
        return a > 0;
    }

    private static boolean isZero(int a) {
        return a == 0;
    }
    private static boolean isSame(Object a, Object b) {
        return a == b;
    }
    static {
        RestorePrayerTask.initInts();
        RestorePrayerTask.initStrings();
    }
    // Decrypts Base64 text with DES, keyed by the truncated digest of the key string
    private static String decryptDes(String str, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyHash = md.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] desKey = Arrays.copyOf(keyHash, RestorePrayerTask.intTable[7]);
            SecretKeySpec secretKey = new SecretKeySpec(desKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(RestorePrayerTask.intTable[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static boolean isNull(Object a) {
        return a == null;
    }
    private static boolean isLess(int a, int b) {
        return a < b;
    }
    // Decrypts Base64 text with a key derived from the digest of the key string
    private static String decryptDigestKey(String str, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyHash = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyHash, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(RestorePrayerTask.intTable[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static boolean isNonZero(int a) {
        return a != 0;
    }
    private static boolean isGreater(int a, int b) {
        return a > b;
    }
    private static void initInts() {
        RestorePrayerTask.intTable = new int[8];
        RestorePrayerTask.intTable[0] = (0x54 ^ 0x5C) & ~(0xA2 ^ 0xAA);
        RestorePrayerTask.intTable[1] = ~0x4280 & 0x57A9;
        RestorePrayerTask.intTable[2] = 0x91 ^ 0x87 ^ (0x7A ^ 0x69);
        RestorePrayerTask.intTable[3] = 3;
        RestorePrayerTask.intTable[4] = 1;
        RestorePrayerTask.intTable[5] = 2;
        RestorePrayerTask.intTable[6] = 0xC6 ^ 0xB1 ^ (0x45 ^ 0x36);
        RestorePrayerTask.intTable[7] = 0x57 ^ 0x27 ^ (0xF3 ^ 0x8B);
    }
    private static void initStrings() {
        RestorePrayerTask.stringTable = new String[RestorePrayerTask.intTable[6]];
        RestorePrayerTask.stringTable[RestorePrayerTask.intTable[0]] = decryptDes("", "");
        RestorePrayerTask.stringTable[RestorePrayerTask.intTable[4]] = xorDecode("", "");
        RestorePrayerTask.stringTable[RestorePrayerTask.intTable[5]] = decryptDigestKey("", "");
        RestorePrayerTask.stringTable[RestorePrayerTask.intTable[3]] = xorDecode("", "");
    }
    @Inject
    public RestorePrayerTask(SquireChambersPlugin plugin) {
        this.varbitId = RestorePrayerTask.intTable[1];
        this.plugin = plugin;
    }
    // Base64-decodes the text, then XORs it with the repeating key
    private static String xorDecode(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChar = key.toCharArray();
        int j = RestorePrayerTask.intTable[0];
        char[] keyChars = str.toCharArray();
        int n = keyChars.length;
        int n2 = RestorePrayerTask.intTable[0];
        while (RestorePrayerTask.isLess(n2, n)) {
            char strChar = keyChars[n2];
            sb.append((char)(strChar ^ keyChar[j % keyChar.length]));
            j++;
            ++n2;
        }
        return String.valueOf(sb);
    }

    public boolean run() {
        if (RestorePrayerTask.isZero(this.plugin.isInRaid() ? 1 : 0)) {
            return RestorePrayerTask.intTable[0] != 0;
        }
        if (RestorePrayerTask.isGreater(Prayers.getPoints(), RestorePrayerTask.intTable[2])) {
            return RestorePrayerTask.intTable[0] != 0;
        }
        if (RestorePrayerTask.isNonZero(this.plugin.getCurrentRoom().contains(Players.getLocal()) ? 1 : 0) && RestorePrayerTask.isPositive(Static.getClient().getVarbitValue(RestorePrayerTask.intTable[1])) && RestorePrayerTask.isSame(this.plugin.getCurrentRoom().getType(), RoomType.VESPULA)) {
            return RestorePrayerTask.intTable[0] != 0;
        }
        Item potion = Inventory.getFirst(item -> (RestorePrayerTask.isZero(item.getName().startsWith(RestorePrayerTask.stringTable[RestorePrayerTask.intTable[4]]) ? 1 : 0) && RestorePrayerTask.isZero(item.getName().startsWith(RestorePrayerTask.stringTable[RestorePrayerTask.intTable[5]]) ? 1 : 0) && !RestorePrayerTask.isNonZero(item.getName().startsWith(RestorePrayerTask.stringTable[RestorePrayerTask.intTable[3]]) ? 1 : 0) ? RestorePrayerTask.intTable[0] : RestorePrayerTask.intTable[4]) != 0);
        if (RestorePrayerTask.isNull(potion)) {
            return RestorePrayerTask.intTable[0] != 0;
        }
        potion.interact(RestorePrayerTask.stringTable[RestorePrayerTask.intTable[0]]);
        this.sleep(RestorePrayerTask.intTable[3]);
        return RestorePrayerTask.intTable[4] != 0;
    }
}
