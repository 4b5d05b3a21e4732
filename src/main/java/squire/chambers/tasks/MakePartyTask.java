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
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Making party",
        priority = 2147483547,
        blocking = true
)
public class MakePartyTask extends OutsideRaidTask {
    private final SquireChambersPlugin squirePlugin;
    private final SquireChambersConfig squireConfig;
    private static String[] stringTable;
    private static int[] intConstants;

    static {
        initIntConstants();
        initStringTable();
    }
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public MakePartyTask(SquireChambersPlugin squirePlugin, SquireChambersConfig squireConfig) {
        this.squirePlugin = squirePlugin;
        this.squireConfig = squireConfig;
    }

    private static boolean lessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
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

    private static String decryptHashedKey(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean runStep() {
        if (isTrue(LocalPlayer.isInParty() ? 1 : 0)) {
            return intConstants[0] != 0;
        } else {
            Widget widget = Widgets.get(intConstants[1], (child) -> child.hasAction(new String[]{stringTable[intConstants[7]]}));
            if (isNotNull(widget)) {
                widget.interact(stringTable[intConstants[0]]);
                return intConstants[0] != 0;
            } else {
                // Result is not used
                TileObjects.getNearest(this.startPoint, (object) -> {
                    return isTrue(object.getName().equals(stringTable[intConstants[5]]) ? 1 : 0) && isTrue(object.hasAction(new String[]{stringTable[intConstants[6]]}) ? 1 : 0);
                });
            }

            TileObject partyObject = TileObjects.getNearest(this.startPoint, (object) -> isTrue(object.getName().equals(stringTable[intConstants[3]]) ? 1 : 0) && isTrue(object.hasAction(new String[]{stringTable[intConstants[4]]}) ? 1 : 0));
            if (isNull(partyObject)) {
                return intConstants[0] != 0;
            } else {
                partyObject.interact(stringTable[intConstants[2]]);
                return intConstants[2] != 0;
            }
        }
    }

    private static void initIntConstants() {
        intConstants = new int[10];
        intConstants[0] = ((0x71 ^ 0x40) & ~(0x18 ^ 0x29));
        intConstants[1] = (~0x7608 & 0x77FB);
        intConstants[2] = " ".length();
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
        intConstants[5] = (0x31 ^ 0x35);
        intConstants[6] = (162 + 98 - 169 + 85 ^ 150 + 113 - 212 + 130);
        intConstants[7] = (0x4D ^ 0x4B);
        intConstants[8] = (125 + 94 - 105 + 48 ^ 114 + 153 - 180 + 78);
        intConstants[9] = (0x46 ^ 0x2E ^ (0x2A ^ 0x4A));
    }

    private static boolean isTrue(int value) {
        return value != 0;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static void initStringTable() {
        stringTable = new String[intConstants[8]];
        stringTable[intConstants[0]] = decryptDes("", "");
        stringTable[intConstants[2]] = decryptDes("", "");
        stringTable[intConstants[3]] = decryptHashedKey("", "");
        stringTable[intConstants[4]] = decodeXorBase64("", "");
        stringTable[intConstants[5]] = decodeXorBase64("", "");
        stringTable[intConstants[6]] = decryptHashedKey("", "");
        stringTable[intConstants[7]] = decryptHashedKey("", "");
    }
}
