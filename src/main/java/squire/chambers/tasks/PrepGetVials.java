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
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Get Vials", priority = 21001, blocking = true)
public class PrepGetVials extends PrepTask {
    @Override
    public boolean canRunTask() {
        if (countItemsB() > remainingSlots()) /* drop vials past the wanted count, a limited number per call */ {
            int overflow = constants10[0];
            List<Item> entries = Inventory.getAll(constants10[3]);
            for (int i = 0; i < entries.size(); i++) {
                if (overflow <= 0)
                    break;
                if (i >= remainingSlots()) {
                    entries.get(i).drop();
                    overflow--;
                }
            }
            return true;
        }

        if (sumCountsA() >= remainingSlots())
            return false;
        if (countItemsB() > 0) {
            TileObject vials = TileObjects.getNearest(obj -> obj.getName().contains(strings8[constants10[8]]) && obj.hasAction(strings8[constants10[9]]));
            if (vials == null) {
                System.out.println(strings8[constants10[2]]);
                return false;
            }
            if (!player.isAnimating() && !player.isMoving()) {
                vials.interact(strings8[constants10[4]]);
                sleep(2);
                return true;
            }
            else {
                System.out.println(strings8[constants10[1]]);
                return true;
            }
        }
        TileObject vials = TileObjects.getNearest(obj -> obj.getName().contains(strings8[constants10[0]]) && obj.hasAction(strings8[constants10[7]]));
        if (vials == null) {
            return false;
        }
        if (player.isAnimating() || player.isMoving()) {
            System.out.println(strings8[constants10[5]]);
            return true;
        }
        else {
            vials.interact(strings8[constants10[6]]);
            return true;
        }
    }

    @Inject
    protected PrepGetVials(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static String decryptDes15(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants10[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants10[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXor5(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int length = constants10[2];
        final char[] charArray2 = encoded.toCharArray();
        final int length2 = charArray2.length;
        int length3 = constants10[2];
        while (isLess10(length3, length2)) {
            final char c = charArray2[length3];
            stringBuilder.append((char)(c ^ charArray[length++ % charArray.length]));
            "".length();
            ++length3;
            "".length();
            if (-(0x1c ^ 0x8 ^ (0xd0 ^ 0xc0)) >= 0) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isLess10(final int n, final int n2) {
        return n < n2;
    }

    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants10[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initConstants13() {
        constants10 = new int[11];
        constants10[0] = (0x1E ^ 0x34 ^ (0x1A ^ 0x35));
        constants10[1] = " ".length();
        constants10[2] = (0xF0 ^ 0xA3 ^ (0xDC ^ 0xB6)) & (0x48 ^ 0x6E ^ (0x58 ^ 0x47) ^ -" ".length());
        constants10[3] = ~0x813 & 0x5953;
        constants10[4] = "  ".length();
        constants10[5] = "   ".length();
        constants10[6] = (0x18 ^ 0x5A ^ (0x78 ^ 0x3E));
        constants10[7] = (0x8B ^ 0x8D);
        constants10[8] = 6 ^ 1;
        constants10[9] = (0xBA ^ 0x9C ^ (0x0 ^ 0x2E));
        constants10[10] = (0x83 ^ 0x8B ^ " ".length());
    }

    private static String[] strings8;
    private static int[] constants10;

    // string table, decoded once when the class loads
    private static void initStrings11() {
        strings8 = new String[constants10[10]];
        strings8[constants10[2]] = decryptDes15("", "");
        strings8[constants10[1]] = decodeXor5("", "");
        strings8[constants10[4]] = decodeXor5("", "");
        strings8[constants10[5]] = decryptCipher("", "");
        strings8[constants10[6]] = decryptCipher("", "");
        strings8[constants10[0]] = decryptDes15("", "");
        strings8[constants10[7]] = decodeXor5("", "");
        strings8[constants10[8]] = decodeXor5("", "");
        strings8[constants10[9]] = decryptDes15("", "");
    }

    static {
        initConstants13();
        initStrings11();
    }
}
