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

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
        name = "Leave Raid",
        priority = 2147483545,
        blocking = true
)
public class LeaveRaidTask extends ChambersTask {
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;
    private static String[] stringTable;
    private static int[] intConstants;

    static {
        initIntConstants();
        initStringTable();
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXorBase64(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = encoded.toCharArray();
        for (int length = chars.length, i = intConstants[0]; lessThan(i, length); i++) {
            char c = chars[i];
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(sb);
    }

    private static void initStringTable() {
        stringTable = new String[intConstants[6]];
        stringTable[intConstants[0]] = decodeXorBase64("", "");
        stringTable[intConstants[1]] = decryptDes("", "");
        stringTable[intConstants[2]] = decryptDes("", "");
        stringTable[intConstants[3]] = decryptDes("", "");
        stringTable[intConstants[4]] = decryptDes("", "");
        stringTable[intConstants[5]] = decryptHashedKey("", "");
    }

    @Override
    public boolean run() {
        return notSame(LocalPlayer.getLevel(), PlayerAction.GET_OUT) ? (intConstants[0] != 0) : this.checkConditions();
    }

    private static boolean isTrue(int value) {
        return value != 0;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    @Override
    public boolean checkConditions() {
        if (isZero(this.plugin.isLooted() ? 1 : 0)) {
            return intConstants[0] != 0;
        } else if (isTrue(Dialog.isViewingOptions() ? 1 : 0) && isTrue(Dialog.hasOption(stringTable[intConstants[0]]) ? 1 : 0)) {
            Dialog.chooseOption(new String[]{stringTable[intConstants[1]]});
            return intConstants[1] != 0;
        } else {
            TileObject exitObject = TileObjects.getNearest((object) -> {
                return isTrue(object.getName().equals(stringTable[intConstants[4]]) ? 1 : 0) && isTrue(object.hasAction(new String[]{stringTable[intConstants[5]]}) ? 1 : 0) ? intConstants[1] != 0 : intConstants[0] != 0;
            });
            if (isNull(exitObject)) {
                System.out.println(stringTable[intConstants[2]]);
                return intConstants[0] != 0;
            } else {
                exitObject.interact(stringTable[intConstants[3]]);
                return intConstants[1] != 0;
            }
        }
    }

    private static String decryptHashedKey(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean notSame(Object first, Object second) {
        return first != second;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public LeaveRaidTask(final SquireChambersPlugin plugin, final SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static boolean lessThan(int n, int n2) {
        return n < n2;
    }

    private static void initIntConstants() {
        intConstants = new int[8];
        intConstants[0] = ((117 + 81 - 117 + 53 ^ 148 + 15 - 93 + 95) & (37 + 123 - -3 + 10 ^ 63 + 88 - 16 + 7 ^ -" ".length()));
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = (0x68 ^ 0x77 ^ (0x38 ^ 0x23));
        intConstants[5] = (145 + 30 - 67 + 77 ^ 66 + 50 - -43 + 29);
        intConstants[6] = (0x2A ^ 0x50 ^ (0xBF ^ 0xC3));
        intConstants[7] = ((0xEF ^ 0xA2) & ~(0x37 ^ 0x7A) ^ (0x6C ^ 0x64));
    }
}
