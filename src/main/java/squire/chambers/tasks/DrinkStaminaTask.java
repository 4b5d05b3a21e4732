/*
 * Drinks a stamina item when run energy is low, unless a named object with a given action stands
 * inside the current route step together with the player. Energy under 30 without an active
 * stamina boost, or under 10 in any case, triggers the drink. The item lookup, object lookup and
 * interaction use strings decoded once into static tables at class load.
 */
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
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drink Stamina", priority = 30000)
public class DrinkStaminaTask extends Task {

    private final SquireChambersPlugin plugin;

    @Inject
    public DrinkStaminaTask(SquireChambersPlugin plugin) {
        paused = false;
        this.plugin = plugin;
    }

    /**
     * Hashes the key string to build the key, then Base64-decodes and decrypts; any exception is
     * printed and null is returned.
     */
    private static String decryptAes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes, then XORs each char with the repeating key, using the key char at ki modulo
     * the key length.
     */
    private static String decodeXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int ki = 0;

        for (char c : input.toCharArray()) {
            sb.append((char) (c ^ keyChars[ki % keyChars.length]));
            ki++;
        }

        return String.valueOf(sb);
    }

    /**
     * Arrays.copyOf trims or zero-pads the hash to intConstants[8], 8 bytes, the DES key size.
     * This reads intConstants, so it works only after decodeConstants has filled the int table.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] stringConstants;

    private static int[] intConstants;

    static {
        decodeConstants();
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isLessThan(int i1, int i2) {
        return i1 < i2;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * The ints come first, since decryptDes reads intConstants[8] and the string table's size is
     * intConstants[7], which is 5.
     */
    private static void decodeConstants() {
        intConstants = new int[9];
        intConstants[0] = 0;
        intConstants[1] = 30;
        intConstants[2] = 10;
        intConstants[3] = 1;
        intConstants[4] = 2;
        intConstants[5] = 3;
        intConstants[6] = 4;
        intConstants[7] = 5;
        intConstants[8] = 8;

        stringConstants = new String[intConstants[7]];

        stringConstants[0] = decryptAes("", "");
        stringConstants[1] = decodeXor("", "");
        stringConstants[2] = decryptDes("", "");
        stringConstants[3] = decryptDes("", "");
        stringConstants[4] = decryptDes("", "");
    }

    boolean paused;
    int counter = intConstants[0];

    @Override
    public boolean run() {
        // A source in the current room blocks drinking entirely, whatever the run energy.
        if (isNonZero(isStaminaSourceNearby()? 1 : 0))
            return false;
        // At energy 25 without a boost it drinks. At 25 with a boost it skips. At 5 it drinks even
        // when boosted.
        if ((isLessThan(Movement.getRunEnergy(), intConstants[1]) && isZero(Movement.isStaminaBoosted() ? 1 : 0))
                || isLessThan(Movement.getRunEnergy(), intConstants[2])) {
            return drinkStaminaPotion();
        }
        return false;
    }

    /**
     * Takes the first item whose name starts with stringConstants[3] and that offers
     * stringConstants[4], uses action stringConstants[0] on it and sleeps intConstants[4], which
     * is 2, before returning true. It returns false when no item matches.
     */
    protected boolean drinkStaminaPotion() {
        Item item = Inventory.getFirst(i -> isNonZero(i.getName().startsWith(stringConstants[3])
                && (i.hasAction(new String[]{stringConstants[4]}))? 1 : 0));
        if (isNull(item))
            return false;
        item.interact(stringConstants[0]);
        sleep(intConstants[4]);
        return true;
    }

    private boolean isStaminaSourceNearby() {
        RouteStep step = plugin.getCurrentRoom();

        // The null check on step short-circuits ahead of step.contains, so a missing room or a
        // player outside it returns false.
        if (isZero(isNotNull(step) && isNonZero(step.contains(Players.getLocal()) ? 1 : 0) ? 1 : 0)) return false;
        // The object's name must equal stringConstants[1] exactly, it must offer
        // stringConstants[2] and it must lie inside the same step.
        return isNotNull(TileObjects.getNearest(t -> isNonZero(t.getName().equals(stringConstants[1]) ? 1 : 0)
                && isNonZero(t.hasAction(new String[]{stringConstants[2]}) ? 1 : 0)
                && isNonZero(step.contains(t) ? 1 : 0)));
    }
}
