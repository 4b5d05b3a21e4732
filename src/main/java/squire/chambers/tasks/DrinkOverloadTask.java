/*
 * Decides each time the task runs whether to drink the first inventory item whose name starts with
 * a stored prefix. One of two triggers must hold first: a matching object is found on plane 0 with
 * the player's world Y past it, or a special route step lies ahead of the current room on another
 * plane. Drinking is then also blocked by a positive varbit value, a missing item or health of 50
 * or less. All names, actions and numbers come from static tables filled once when the class
 * loads.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Drink Overload", priority = 30000)
public class DrinkOverloadTask extends Task {
    private final SquireChambersConfig config;
    private final SquireChambersPlugin plugin;

    @Inject
    public DrinkOverloadTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    /**
     * Builds the key by hashing the key string with MessageDigest, then Base64-decodes and
     * decrypts the input; on any exception it prints the trace and returns null, so a table entry
     * can end up null.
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
     * Base64-decodes the input, then XORs each char with the key char at ki modulo the key length,
     * so the key repeats: with a 3-char key, the fourth input char uses key char 0 again.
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
     * Used by index: 0 is the item action, 1 an object name fragment, 2 an object action, 3 the
     * item name prefix.
     */
    private static String[] stringConstants;

    /**
     * Holds the varbit id (index 1), the health limit (2), the prefix index (6) and the string
     * table size (4).
     */
    private static int[] intConstants;

    static {
        // Runs once at class load, so both tables are filled before any instance calls run().
        decodeConstants();
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    private static boolean isLessThan(int i1, int i2) {
        return i1 < i2;
    }

    private static boolean isLessOrEqual(int i1, int i2) {
        return i1 <= i2;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isSame(Object o1, Object o2) {
        return o1 == o2;
    }

    /**
     * The ints must be set first, because the string table is sized from intConstants[4], which is
     * 4.
     */
    private static void decodeConstants() {
        intConstants = new int[7];

        intConstants[0] = 0;
        intConstants[1] = 5418;
        intConstants[2] = 50;
        intConstants[3] = 1;
        intConstants[4] = 4;
        intConstants[5] = 2;
        intConstants[6] = 3;

        stringConstants = new String[intConstants[4]];

        stringConstants[0] = decodeXor("", "");
        stringConstants[1] = decryptAes("", "");
        stringConstants[2] = decryptAes("", "");
        stringConstants[3] = decryptAes("", "");
    }

    @Override
    public boolean run() {
        // Returns false unless at least one trigger holds; the item and game-state checks below
        // run only after that.
        if (isZero(hasNearbyTarget() ? 1 : 0) && isZero(hasSpecialRoomAhead() ? 1 : 0))
            return false;
        // intConstants[6] is 3, so the item name is matched against the prefix in
        // stringConstants[3].
        Item drink = Inventory.getFirst(item -> item.getName().startsWith(stringConstants[intConstants[6]]));
        if (isNull(drink))
            return false;
        // Any value above zero in varbit 5418 stops the drink; zero or a negative value lets it
        // through.
        if (isPositive(Static.getClient().getVarbitValue(intConstants[1])))
            return false;
        // Health must be strictly above 50: at exactly 50 this returns false.
        if (isLessOrEqual(Combat.getCurrentHealth(), intConstants[2]))
            return false;

        // This is the only path that returns true, and it does so right after the interaction is
        // issued.
        drink.interact(stringConstants[0]);
        return true;
    }

    /**
     * Returns false when LocalPlayer is not started, its level bit is below 4 or the player is off
     * plane 0. Otherwise it takes the nearest object whose name contains stringConstants[1] and
     * that offers stringConstants[2]. The result is true only when the player's world Y is
     * strictly greater: Y 100 against an object at Y 100 gives false.
     */
    private boolean hasNearbyTarget() {
        if (isZero(LocalPlayer.isStarted() ? 1 : 0)) return false;
        Player player = Players.getLocal();

        if (isLessThan(LocalPlayer.getLevelBit(), 4) || isNonZero(player.getPlane())) return false;

        TileObject tile = TileObjects.getNearest(t -> isNonZero(t.getName().contains(stringConstants[1]) ? 1 : 0)
                && isNonZero(t.hasAction(new String[]{stringConstants[2]}) ? 1 : 0));

        if (isNull(tile)) return false;
        if (isLessOrEqual(player.getWorldY(), tile.getWorldY())) return false;

        return true;
    }

    /**
     * Works only off plane 0 and needs a current room. It walks the ordered route, skips null
     * entries and the listed room types, and returns true at the first special step found after
     * the current room's type.
     */
    private boolean hasSpecialRoomAhead() {
        if (isZero(Players.getLocal().getPlane())) return false;

        RouteStep step = plugin.getCurrentRoom();
        if (isNull(step)) return false;

        List<RoomType> rooms = plugin.getRouteTracker().getOrderedSteps();

        // set once the current step's room has been passed in the list
        boolean reachedCurrent = false;

        for (int i = 0; isLessThan(i, rooms.size()); i++) {
            RoomType type = rooms.get(i);

            if (isNull(type)
                    || isSame(type, RoomType.SCAVENGERS)
                    || isSame(type, RoomType.CRABS)
                    || isSame(type, RoomType.END)
                    || isSame(type, RoomType.START)
                    || isSame(type, RoomType.FARMING))
                continue;
            if (isSame(type, RoomType.THIEVING))
                continue;

            // This test comes before the flag is set, so the current room's own type is never
            // counted as a special step ahead.
            if (reachedCurrent && isNonZero((plugin.getRouteTracker().isSpecialStep(type)) ? 1 : 0))
                return true;

            // Matching is by type, so the first entry sharing the current room's type sets the
            // flag, even if it is an earlier room.
            if (isSame(type, step.getType())) reachedCurrent = true;
        }

        return false;
    }
}
