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
import net.runelite.api.Item;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(name = "Prep Make Pots", priority = 21001, blocking = true)
public class PrepMakePots extends PrepTask {
    boolean restoring = constants11[0] != 0;

    @Override
    public boolean canRunTask() {
        if (sumCountsA() < remainingSlots())
            return false;
        TileObjects.getNearest(objectId);
        if (!Inventory.isFull() && countItemsC() > sumCountsB() && !Inventory.contains(constants11[2]))
            return false;
        if (Inventory.contains(new int[]{constants11[3]})) {
            int pickupLimit = constants11[4];
            for (Item potion : Inventory.getAll(constants11[3])) {
                if (pickupLimit > 0) {
                    pickupLimit--;
                    potion.interact(strings9[constants11[0]]);
                }
                else
                    return true;
            }
            return true;
        }
        if (Production.isOpen()) {
            if (countPrefixedB() < threshold) {
                restoring = true;
                Production.chooseOption(strings9[constants11[1]]);
                sleep(constants11[5]);
                return true;
            }
            else {
                restoring = false;
                Production.chooseOption(strings9[constants11[5]]);
                sleep(constants11[5]);
                return true;
            }
        }
        Item gunk = Inventory.getFirst(constants11[6]);
        Item ingredient = Inventory.getFirst(constants11[2]);
        if (ingredient != null && gunk != null) {
            System.out.println("CraftRestore: " + restoring + " | count: " + countPrefixedB());
            if (!restoring && player.isAnimating())
                return true;
            if (restoring && player.isAnimating() && countPrefixedB() < threshold)
                return true;
            ingredient.useOn(gunk);
            return true;
        }
        return false;
    }

    @Inject
    protected PrepMakePots(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static String decryptDes16(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants11[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants11[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static String decryptBlowfish(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants11[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initConstants14() {
        constants11 = new int[9];
        constants11[0] = (0x6C ^ 0x21) & ~(0xD1 ^ 0x9C);
        constants11[1] = " ".length();
        constants11[2] = ~0xE01 & 0x5FAD;
        constants11[3] = -(~0x1382 & 0x3FD7) & (~0 & 0x7DFF);
        constants11[4] = (0x2E ^ 0x3F ^ (0xB ^ 0x1F));
        constants11[5] = "  ".length();
        constants11[6] = -(~0x940 & 0x2F4B) & (~0x34 & 0x777F);
        constants11[7] = "   ".length();
        constants11[8] = (0xDD ^ 0xAE ^ (0x70 ^ 0xB));
    }

    private static String[] strings9;
    private static int[] constants11;

    // string table, decoded once when the class loads
    private static void initStrings12() {
        strings9 = new String[constants11[7]];
        strings9[constants11[0]] = decryptBlowfish("", "DneeE");
        strings9[constants11[1]] = decryptDes16("", "");
        strings9[constants11[5]] = decryptBlowfish("", "");
    }

    static {
        initConstants14();
        initStrings12();
    }
}
