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

import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Pick Seeds",
        priority = 30000,
        blocking = true
)
public class PickSeedsTask extends Task {
    private static String[] stringTable;
    private static int[] intTable;
    private static boolean isZero(int a) {
        return a == 0;
    }

    static {
        PickSeedsTask.initInts();
        PickSeedsTask.initStrings();
    }
    private static boolean isLess(int a, int b) {
        return a < b;
    }
    // Base64-decodes the text, then XORs it with the repeating key
    private static String xorDecode(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChar = key.toCharArray();
        int j = PickSeedsTask.intTable[1];
        char[] keyChars = str.toCharArray();
        int n = keyChars.length;
        int n2 = PickSeedsTask.intTable[1];
        while (PickSeedsTask.isLess(n2, n)) {
            char strChar = keyChars[n2];
            sb.append((char)(strChar ^ keyChar[j % keyChar.length]));
            j++;
            ++n2;
        }
        return String.valueOf(sb);
    }
    private final SquireChambersConfig config;
    @Inject
    public PickSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }
    private final SquireChambersPlugin plugin;
    protected int countSeeds() {
        return Inventory.getCount(item -> item.getName().startsWith(PickSeedsTask.stringTable[PickSeedsTask.intTable[0]]));
    }
    private static boolean isSame(Object a, Object b) {
        return a == b;
    }
    private static void initStrings() {
        PickSeedsTask.stringTable = new String[PickSeedsTask.intTable[6]];
        PickSeedsTask.stringTable[PickSeedsTask.intTable[1]] = PickSeedsTask.decryptDigestKey("", "");
        PickSeedsTask.stringTable[PickSeedsTask.intTable[0]] = PickSeedsTask.xorDecode("", "");
        PickSeedsTask.stringTable[PickSeedsTask.intTable[5]] = PickSeedsTask.decryptDes("", "");
        PickSeedsTask.stringTable[PickSeedsTask.intTable[4]] = PickSeedsTask.decryptDes("", "");
    }
    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isNonZero(int a) {
        return a != 0;
    }
    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static void initInts() {
        PickSeedsTask.intTable = new int[8];
        PickSeedsTask.intTable[0] = 1;
        PickSeedsTask.intTable[1] = (0x59 ^ 0x27 ^ 0xFC ^ 0xAB) & (0x4F ^ 0x64 ^ 2 ^ -1);
        PickSeedsTask.intTable[2] = -(~0x79CC & 0x7DCF) & (~0x2A10 & 0x7FBF);
        PickSeedsTask.intTable[3] = 0x68 ^ 0x0 ^ (0xE0 ^ 0x8D);
        PickSeedsTask.intTable[4] = 3;
        PickSeedsTask.intTable[5] = 2;
        PickSeedsTask.intTable[6] = 0xAA ^ 0xAE;
        PickSeedsTask.intTable[7] = 24 + 27 - 19 + 126 ^ 45 + 56 - 83 + 132;
    }
    // Decrypts Base64 text with a key derived from the digest of the key string
    private static String decryptDigestKey(String str, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyHash = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyHash, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(PickSeedsTask.intTable[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    // Decrypts Base64 text with DES, keyed by the truncated digest of the key string
    private static String decryptDes(String str, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyHash = md.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] desKey = Arrays.copyOf(keyHash, PickSeedsTask.intTable[7]);
            SecretKeySpec secretKey = new SecretKeySpec(desKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PickSeedsTask.intTable[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    protected int countBonusSeeds() {
        return Inventory.getCount(item -> item.getName().startsWith(PickSeedsTask.stringTable[PickSeedsTask.intTable[5]]));
    }
    public boolean run() {
        if (PickSeedsTask.isGreater(Inventory.getCount(PickSeedsTask.intTable[0] != 0, new int[]{PickSeedsTask.intTable[2]}), PickSeedsTask.intTable[3])) {
            return PickSeedsTask.intTable[1] != 0;
        }
        if (PickSeedsTask.isSame(LocalPlayer.getLevel(), PlayerAction.REACHED_BOTTOM)) {
            return PickSeedsTask.intTable[1] != 0;
        }
        if (PickSeedsTask.isAtLeast(this.countSeeds(), PickSeedsTask.intTable[4])) {
            return PickSeedsTask.intTable[1] != 0;
        }
        if (PickSeedsTask.isNotNull(this.plugin.getCurrentRoom()) && !PickSeedsTask.isZero(this.plugin.getCurrentRoom().contains(Players.getLocal()) ? 1 : 0)) {
            NPC nearbyNpc = NPCs.getNearest(npc -> (PickSeedsTask.isNonZero(npc.hasAction(new String[]{PickSeedsTask.stringTable[PickSeedsTask.intTable[4]]}) ? 1 : 0) && PickSeedsTask.isNonZero(this.plugin.getCurrentRoom().contains(npc) ? 1 : 0) ? PickSeedsTask.intTable[0] : PickSeedsTask.intTable[1]) != 0);
            if (PickSeedsTask.isNotNull(nearbyNpc)) {
                return PickSeedsTask.intTable[1] != 0;
            }
            TileItem seed = TileItems.getNearest(item -> (PickSeedsTask.isEqual(item.getId(), PickSeedsTask.intTable[2]) && PickSeedsTask.isNonZero(Reachable.isInteractable(item) ? 1 : 0) && PickSeedsTask.isNonZero(this.plugin.getCurrentRoom().contains(item) ? 1 : 0) ? PickSeedsTask.intTable[0] : PickSeedsTask.intTable[1]) != 0);
            if (PickSeedsTask.isNull(seed)) {
                return PickSeedsTask.intTable[1] != 0;
            }
            if (PickSeedsTask.isNonZero(Inventory.isFull() ? 1 : 0) && PickSeedsTask.isZero(Inventory.contains(new int[]{PickSeedsTask.intTable[2]}) ? 1 : 0)) {
                this.plugin.freeInventorySlot();
                return PickSeedsTask.intTable[0] != 0;
            }
            seed.interact(PickSeedsTask.stringTable[PickSeedsTask.intTable[1]]);
            return PickSeedsTask.intTable[0] != 0;
        }
        return PickSeedsTask.intTable[1] != 0;
    }
    private static boolean isAtLeast(int a, int b) {
        return a >= b;
    }
    private static boolean isNotNull(Object a) {
        return a != null;
    }
    private static boolean isNull(Object a) {
        return a == null;
    }
}
