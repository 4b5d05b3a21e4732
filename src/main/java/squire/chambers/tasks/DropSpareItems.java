/*
 * Runs as a task that drops one group of surplus inventory items per call once the raid is under
 * way and the local player stands inside the plugin's current room. run() checks items in a fixed
 * order, and the first match is dropped and ends the call. Some groups are kept in particular room
 * types or until a kindling and woodcutting threshold is met. The static block fills intConstants
 * first, because initStringConstants reads it for the array size and indices. The helper
 * predicates wrap plain comparisons so that every check goes through a method call.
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
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

/**
 * The name and priority passed here are read by the task framework, which is not shown.
 */
@TaskDesc(name = "Dropping spare items", priority = 30000)
public class DropSpareItems extends Task {
    int dropCount;
    private final SquireChambersPlugin plugin;

    boolean dropped;

    @Inject
    public DropSpareItems(SquireChambersPlugin plugin) {
        super();
        this.plugin = plugin;
        this.dropped = false;
        this.dropCount = 0;
    }

    /**
     * Finds the first inventory item whose name starts with stringConstants[1] and that offers
     * action stringConstants[2]. It fires action stringConstants[0] on that item and sleeps for 2.
     * It returns true only when such an item was found.
     */
    protected boolean interactSpareItem() {
        final Item first = Inventory.getFirst(item -> {
            if (isNonZero(item.getName().startsWith(stringConstants[intConstants[1]]) ? 1 : 0)) {
                // The one-element array holds the single action that the item must offer.
                final String[] actions = new String[intConstants[1]];
                actions[intConstants[0]] = stringConstants[intConstants[13]];
                return isNonZero(item.hasAction(actions) ? 1 : 0);
            }
            return false;
        });
        if (isNull(first)) {
            return intConstants[0] != 0;
        }
        first.interact(stringConstants[intConstants[0]]);
        sleep(intConstants[13]);
        return intConstants[1] != 0;
    }

    @Override
    public boolean run() {
        // Returns false, meaning nothing was done, until both the local raid and the leader have
        // started.
        if (isZero(LocalPlayer.isStarted() ? 1 : 0) || isZero(LocalPlayer.hasLeaderStarted() ? 1 : 0)) {
            return intConstants[0] != 0;
        }
        final Player local = Players.getLocal();
        if (isNull(local)) {
            return intConstants[0] != 0;
        }

        // Fetched before the null check but only read after it, so the later getType calls never
        // see null.
        final RouteStep currentRoom = plugin.getCurrentRoom();
        if (isNull(plugin.getCurrentRoom()) || isZero(plugin.getCurrentRoom().contains(local) ? 1 : 0)) {
            return intConstants[0] != 0;
        }
        // Each branch returns true right after one dropAll, so later groups wait for the next
        // call.
        if (isNonZero(Inventory.contains(new int[]{intConstants[2]}) ? 1 : 0)) {
            Inventory.dropAll(new int[]{intConstants[2]});
            return intConstants[1] != 0;
        }

        if (isNonZero(Inventory.contains(new int[]{intConstants[3]}) ? 1 : 0)) {
            // Outside the ICE_DEMON room this item is always dropped. Inside it, the item is kept
            // until the threshold below is met.
            if (isNotSame(currentRoom.getType(), RoomType.ICE_DEMON)) {
                Inventory.dropAll(new int[]{intConstants[3]});
                return intConstants[1] != 0;
            }
            // Drop once the collected amount covers what the woodcutting level still requires
            if (isNonPositive(((intConstants[4] - plugin.getKindlingCount())
                    + ((intConstants[5] - Skills.getLevel(Skill.WOODCUTTING)) / intConstants[6]))
            )) {
                // Integer division truncates. With kindling 40 and woodcutting 30, the value is
                // (54-40)+(70/5)=28, so the item is kept. With kindling 60 and woodcutting 99, it
                // is -6+0=-6, so the item is dropped.
                Inventory.dropAll(new int[]{intConstants[3]});
                return intConstants[1] != 0;
            }
        }
        if (isNonZero(Inventory.contains(new int[]{intConstants[7]}) ? 1 : 0) && isNotSame(currentRoom.getType(), RoomType.ICE_DEMON)) {
            Inventory.dropAll(new int[]{intConstants[7]});
            return intConstants[1] != 0;
        }
        // Kept in MUTTADILES rooms. In ICE_DEMON rooms it follows the same kindling threshold as
        // above.
        if (isNonZero(Inventory.contains(new int[]{intConstants[8]}) ? 1 : 0)) {
            if (isNotSame(currentRoom.getType(), RoomType.ICE_DEMON) && isNotSame(currentRoom.getType(), RoomType.MUTTADILES)) {
                Inventory.dropAll(new int[]{intConstants[8]});
                return intConstants[1] != 0;
            } else {
                if (isSame(currentRoom.getType(), RoomType.ICE_DEMON)) {
                    if (isNonPositive(((intConstants[4] - plugin.getKindlingCount())
                            + ((intConstants[5] - Skills.getLevel(Skill.WOODCUTTING)) / intConstants[6]))
                    )) {
                        Inventory.dropAll(new int[]{intConstants[8]});
                        return intConstants[1] != 0;
                    }
                }
            }
        }
        // Held only while the current room is THIEVING.
        if (isNonZero(Inventory.contains(new int[]{intConstants[9]}) ? 1 : 0) && isNotSame(currentRoom.getType(), RoomType.THIEVING)) {
            Inventory.dropAll(new int[]{intConstants[9]});
            return intConstants[1] != 0;
        }
        // These three ids are dropped in every room type. contains succeeds if any one of them is
        // present.
        if (isNonZero(Inventory.contains(new int[]{intConstants[11], intConstants[12], intConstants[14]}) ? 1 : 0)) {
            Inventory.dropAll(new int[]{intConstants[11], intConstants[12], intConstants[14]});
            return intConstants[1] != 0;
        }
        // Kept only in the END room.
        if (isNonZero(Inventory.contains(new int[]{intConstants[15], intConstants[16]}) ? 1 : 0) && isNotSame(currentRoom.getType(), RoomType.END)) {
            Inventory.dropAll(new int[]{intConstants[15], intConstants[16]});
            return intConstants[1] != 0;
        }

        // Kept only in CRABS rooms.
        if (isNonZero(Inventory.contains(new int[]{intConstants[17]}) ? 1 : 0) && isNotSame(currentRoom.getType(), RoomType.CRABS)) {
            Inventory.dropAll(new int[]{intConstants[17]});
            return intConstants[1] != 0;
        }

        // Reached when no group matched, so the call reports that nothing was done.
        return intConstants[0] != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isSame(Object o, Object o1) {
        return o == o1;
    }

    private static boolean isNotSame(Object o, Object o1) {
        return o != o1;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNonPositive(int i) {
        return i <= 0;
    }

    private static boolean isLessThan(int i, int i1) {
        return i < i1;
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeXorBase64(String s, String s1) {
        // Decodes Base64 to bytes, then reads them back as UTF-8 text before applying the key.
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s1.toCharArray();
        int keyIndex = intConstants[0];
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int i = intConstants[0];
        while (isLessThan(i, length)) {
            final char c = charArray2[i];
            // The key index wraps with the modulo, so a key shorter than the text repeats. For
            // example, a 3-character key is applied at positions 0,1,2,0,1,…
            sb.append((char)(c ^ charArray[keyIndex % charArray.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(sb);
    }

    private static String decryptDes(String encryptedText, String password) {
        try {
            // Hashes the password and keeps the first 8 bytes, the key length that DES requires.
            final SecretKeySpec key = new SecretKeySpec(
                Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[18]),
                "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(intConstants[13], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        // This order matters. Reversing it would index into a null intConstants.
        initIntConstants();
        initStringConstants();
    }

    private static void initIntConstants() {
        // Index 0 holds 0 and index 1 holds 1, so comparing them with 0 yields false and true.
        // Index 13 holds 2 and is used as an index, a sleep value and a cipher mode.
        final int[] ints = new int[19];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 229;
        ints[3] = 590;
        ints[4] = 54;
        ints[5] = 100;
        ints[6] = 5;
        ints[7] = 20799;
        ints[8] = 1351;
        ints[9] = 20885;
        ints[10] = 3;
        ints[11] = 20995;
        ints[12] = 20994;
        ints[13] = 2;
        ints[14] = 20993;
        ints[15] = 20906;
        ints[16] = 20903;
        ints[17] = 2347;
        ints[18] = 8;
        intConstants = ints;
    }

    private static void initStringConstants() {
        // The size comes from index 10, which is 3, one slot for each string filled below.
        final String[] strings = new String[intConstants[10]];
        strings[intConstants[0]] = decryptDes("", "");
        strings[intConstants[1]] = decodeXorBase64("", "");
        strings[intConstants[13]] = decodeXorBase64("", "");
        stringConstants = strings;
    }
}
