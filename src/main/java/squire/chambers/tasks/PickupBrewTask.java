/*
 * Decides on each call of run whether to pick up a dropped item from the floor during a raid, and
 * does so when nothing blocks it. run checks a chain of guards in a fixed order: the config
 * toggle, being in a raid, the room type, a nearby NPC, a full inventory, per-room progress
 * thresholds and another ground item by id. It returns false at the first guard that blocks.
 * Otherwise it finds the nearest reachable matching item in the current room, interacts with it
 * and returns true. Every literal is read by index from two static tables, which the static
 * initializer fills before any method can run.
 */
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

import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name="Pickup Dropped Brew",priority=30000,blocking=true)
public class PickupBrewTask extends Task
{
    /**
     * Both references are set once by the injecting constructor, and run reads the room, raid and
     * progress state through them.
     */
    private final SquireChambersConfig config;
    private final SquireChambersPlugin plugin;
    /**
     * Has six slots (constants[11]), each filled by initStrings from one of the decode helpers; a
     * slot holds null if its decryption threw.
     */
    private static String[] strings;
    /**
     * Index table of thirteen ints; most reads use it for array indexes and loop starts (0, 1, 2
     * …), and a few entries are real thresholds or an item id.
     */
    private static int[] constants;
    
    protected int countDesPrefixItems() {
        // Counts inventory items whose name starts with strings[2] (constants[7] is 2).
        return Inventory.getCount(item -> item.getName().startsWith(PickupBrewTask.strings[PickupBrewTask.constants[7]]));
    }
    
    private static boolean intEquals(final int value, final int value1) {
        return value == value1;
    }
    
    @Inject
    public PickupBrewTask(final SquireChambersPlugin plugin, final SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }
    
    private static boolean isZero(final int i) {
        return i == 0;
    }
    
    private static boolean isPositive(final int i) {
        return i > 0;
    }
    
    private static boolean isNull(final Object obj) {
        return obj == null;
    }
    
    private static boolean isNonZero(final int i) {
        return i != 0;
    }
    
    private static boolean isSameRef(final Object obj, final Object obj2) {
        return obj == obj2;
    }
    
    static {
        // initConstants must run first, because initStrings sizes its array with constants[11] and
        // indexes every slot through constants; in the reverse order it would throw
        // NullPointerException.
        initConstants();
        initStrings();
    }
    
    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String decoded, String key) {
        decoded = new String(Base64.getDecoder().decode(decoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = PickupBrewTask.constants[0];
        final char[] chars = decoded.toCharArray();
        final int length = chars.length;
        // The key index n starts at 0 and wraps with n % key length, so with a 3-char key the
        // fifth character (index 4) is XORed with key[1].
        for (int index = PickupBrewTask.constants[0]; isLess(index, length); ++index, ++n) {
            final char c2 = chars[index];
            builder.append((char)(c2 ^ charArray[n % charArray.length]));
        }
        return String.valueOf(builder);
    }
    
    private static String decryptDes(final String s, final String s2) {
        try {
            // The digest is cut to constants[12], which is 8 bytes, the key length DES takes.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), PickupBrewTask.constants[12]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // constants[7] is 2, the value of Cipher.DECRYPT_MODE.
            instance.init(PickupBrewTask.constants[7], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Any failure, such as a bad key or bad Base64, is printed and turns into null for the
            // caller's slot.
            e.printStackTrace();
            return null;
        }
    }
    
    private static void initStrings() {
        (PickupBrewTask.strings = new String[PickupBrewTask.constants[11]])[PickupBrewTask.constants[0]] = decryptDes("", "");
        PickupBrewTask.strings[PickupBrewTask.constants[1]] = decryptWithDigestKey("", "");
        PickupBrewTask.strings[PickupBrewTask.constants[7]] = decryptDes("", "");
        PickupBrewTask.strings[PickupBrewTask.constants[8]] = xorDecode("", "");
        PickupBrewTask.strings[PickupBrewTask.constants[9]] = xorDecode("", "");
        PickupBrewTask.strings[PickupBrewTask.constants[4]] = decryptDes("", "");
    }
    
    protected int countXorPrefixItems() {
        // Same as the other prefix count, but it uses strings[3].
        return Inventory.getCount(item -> item.getName().startsWith(PickupBrewTask.strings[PickupBrewTask.constants[8]]));
    }
    
    // Uses the whole digest of the key string as the secret key
    private static String decryptWithDigestKey(final String s, final String s2) {
        try {
            // Unlike decryptDes, the key is the whole digest, not the first 8 bytes of it.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(PickupBrewTask.constants[7], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static void initConstants() {
        (PickupBrewTask.constants = new int[13])[0] = 0;
        PickupBrewTask.constants[1] = 1;
        PickupBrewTask.constants[2] = 54;
        PickupBrewTask.constants[3] = 100;
        PickupBrewTask.constants[4] = 5;
        PickupBrewTask.constants[5] = 30;
        PickupBrewTask.constants[6] = 10;
        PickupBrewTask.constants[7] = 2;
        PickupBrewTask.constants[8] = 3;
        PickupBrewTask.constants[9] = 4;
        PickupBrewTask.constants[10] = 6573;
        PickupBrewTask.constants[11] = 6;
        PickupBrewTask.constants[12] = 8;
    }
    
    public boolean run() {
        // Each early exit returns constants[0] != 0, which is false, to report that the task did
        // nothing this call.
        if (isZero(this.config.pickupBrews() ? 1 : 0)) {
            return PickupBrewTask.constants[0] != 0;
        }
        if (isZero(this.plugin.isInRaid() ? 1 : 0)) {
            return PickupBrewTask.constants[0] != 0;
        }
        if (isSameRef(this.plugin.getCurrentRoom().getType(), RoomType.SCAVENGERS)) {
            return PickupBrewTask.constants[0] != 0;
        }
        // In the tightrope room the task goes on only if the inventory holds the item named by
        // strings[0].
        if (isSameRef(this.plugin.getCurrentRoom().getType(), RoomType.TIGHTROPE)) {
            final String[] itemNames = new String[PickupBrewTask.constants[1]];
            itemNames[PickupBrewTask.constants[0]] = PickupBrewTask.strings[PickupBrewTask.constants[0]];
            if (isZero(Inventory.contains(itemNames) ? 1 : 0)) {
                return PickupBrewTask.constants[0] != 0;
            }
        }
        // Skip while a matching NPC is present in the current room
        if (isNotNull(NPCs.getNearest(npc -> {
            final String[] actions = new String[PickupBrewTask.constants[1]];
            actions[PickupBrewTask.constants[0]] = PickupBrewTask.strings[PickupBrewTask.constants[4]];
            return isNonZero(npc.hasAction(actions) ? 1 : 0) && isNonZero(this.plugin.getCurrentRoom().contains(npc) ? 1 : 0);
        }))) {
            return PickupBrewTask.constants[0] != 0;
        }
        // A full inventory leaves no slot for the pickup.
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            return PickupBrewTask.constants[0] != 0;
        }
        // Stays out while 54 minus the kindling count plus (100 minus Woodcutting level)/5 is
        // still positive, using integer division. For example, 40 kindling at level 80 gives 14 +
        // 4 = 18 and blocks, while 80 kindling at level 90 gives -26 + 2 = -24 and lets the task
        // go on.
        if (isSameRef(this.plugin.getCurrentRoom().getType(), RoomType.ICE_DEMON) && isPositive(PickupBrewTask.constants[2] - this.plugin.getKindlingCount()
                + (PickupBrewTask.constants[3] - Skills.getLevel(Skill.WOODCUTTING)) / PickupBrewTask.constants[4])) {
            return PickupBrewTask.constants[0] != 0;
        }
        // Same idea with 30 and a divisor of 10. A count of 25 at level 70 gives 5 + 3 = 8 and
        // blocks; 35 at level 99 gives -5 + 0 = -5 and goes on.
        if (isSameRef(this.plugin.getCurrentRoom().getType(), RoomType.THIEVING) && isPositive(PickupBrewTask.constants[5] - this.plugin.getThievingCount()
                + (PickupBrewTask.constants[3] - Skills.getLevel(Skill.THIEVING)) / PickupBrewTask.constants[6])) {
            return PickupBrewTask.constants[0] != 0;
        }
        // Any walkable ground item with id constants[10] (6573) blocks the pickup, wherever it
        // lies.
        if (isNotNull(TileItems.getNearest(item -> intEquals(item.getId(), PickupBrewTask.constants[10])
                && isNonZero(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0)))) {
            return PickupBrewTask.constants[0] != 0;
        }
        // Only the item name is lower-cased, so strings[4] must itself be lower case to match. The
        // item must also lie in the current room and be walkable.
        final TileItem brew = TileItems.getNearest(item -> isNonZero(item.getName().toLowerCase().contains(PickupBrewTask.strings[PickupBrewTask.constants[9]]) ? 1 : 0)
                && isNonZero(this.plugin.getCurrentRoom().contains(item) ? 1 : 0)
                && isNonZero(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0));
        if (isNull(brew)) {
            return PickupBrewTask.constants[0] != 0;
        }
        // Uses the action named by strings[1], then returns true to report that the task acted.
        brew.interact(PickupBrewTask.strings[PickupBrewTask.constants[1]]);
        return PickupBrewTask.constants[1] != 0;
    }
    
    private static boolean isLess(final int i, final int i2) {
        return i < i2;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
}
