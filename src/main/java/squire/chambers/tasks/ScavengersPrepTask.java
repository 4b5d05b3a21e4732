/*
 * Drives the player through a scavenger room of the route on one plane, gathering two kinds of
 * ground items until the inventory holds enough of each and then moving on to the next room.
 * shouldRun copies the current room, room index and next room from the plugin, and accepts only on
 * the expected plane when the room type is SCAVENGERS; performAction reads those fields, so it
 * depends on shouldRun having run first. Each performAction call takes one step, chosen in a fixed
 * order: use a nearby object, leave once both counts are met, free a slot when full, pick up an
 * item, else engage a named NPC or walk to the room centre. getPrayers asks for melee protection
 * near another named NPC. Literals come from two static tables filled once in the static block.
 */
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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Scavangers (Prep)",
        priority = 10000,
        blocking = true
)
public class ScavengersPrepTask extends BaseTask {
    /**
     * Int table used in place of literals everywhere in the class, the roomIndex initializer
     * included; it must be filled by initIntConstants before any other use.
     */
    private static int[] intConstants;
    /**
     * Filled once by initStringConstants; its entries serve as NPC names, menu actions, a name
     * fragment and console messages, each picked by an intConstants index.
     */
    private static String[] stringConstants;
    /**
     * Refreshed from the plugin on every passing shouldRun; performAction reads its from point.
     */
    private RouteStep nextRoom;
    /**
     * Refreshed in shouldRun; performAction uses its to and from points, its area centre and
     * contains() to limit item pickup to this room.
     */
    private RouteStep currentRoom;
    /**
     * Overwritten with the plugin's room index whenever shouldRun passes the plane check.
     */
    private int roomIndex = intConstants[0];

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String decodeXorString(String str, String key) {
        // The decoded bytes are read back as UTF-8 text, and each char is XORed with the key char
        // at keyIndex modulo the key length, so a shorter key repeats: with a 3-char key, the 4th
        // char uses key char 0 again.
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[2];
        char[] chars = str.toCharArray();

        for(int j = intConstants[2]; j < chars.length; ++j) {
            char currentKey = keyChars[keyIndex++ % keyChars.length];
            char decoded = (char)(chars[j] ^ currentKey);
            output.append(decoded);
        }

        return String.valueOf(output);
    }

    @Inject
    protected ScavengersPrepTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static String decryptDesString(String desStr, String desKey) {
        try {
            // The key is a digest of desKey cut to intConstants[13] bytes, and the cipher mode
            // comes from intConstants[7]; any exception is printed and null is returned, so that
            // table slot ends up null.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(desKey.getBytes(StandardCharsets.UTF_8)), intConstants[13]), "DES");
            Cipher encCipher = Cipher.getInstance("DES");
            encCipher.init(intConstants[7], key);
            byte[] encPw = encCipher.doFinal(Base64.getDecoder().decode(desStr.getBytes(StandardCharsets.UTF_8)));
            return new String(encPw, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean intNotEquals(int a, int b) {
        return a != b;
    }

    @Override
    public List<Prayer> getPrayers() {
        // NPCs.getNearest takes an array of names, so a one-element array is built from the string
        // table.
        String[] names = new String[intConstants[1]];
        names[intConstants[2]] = stringConstants[intConstants[12]];
        NPC nearestNpc = NPCs.getNearest(names);
        if (isNull(nearestNpc)) {
            return null;
        } else if (isLessThan(this.player.distanceTo(nearestNpc), intConstants[10])) {
            return List.of(Prayer.PROTECT_FROM_MELEE);
        } else {
            return null;
        }
    }

    private static void initIntConstants() {
        // Fourteen slots; intConstants[13] also sizes the string table and sets the DES key
        // length.
        intConstants = new int[14];
        intConstants[0] = -" ".length();
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length() & ~"  ".length();
        intConstants[3] = ~0x2440 & 0x75ef;
        intConstants[4] = 0x20 ^ 0x36 ^ (0x2d ^ 0x2b);
        intConstants[5] = ~0xc40 & 0x5dee;
        intConstants[6] = 0xe6 ^ 0xaa ^ (0xc6 ^ 0x8e);
        intConstants[7] = "  ".length();
        intConstants[8] = (87 + 74 - 24 + 23 ^ 156 + 32 - 151 + 133) & (14 << "   ".length() | 31);
        intConstants[9] = "   ".length();
        intConstants[10] = 0x54 ^ 0x1d ^ (0x5f ^ 0x13);
        intConstants[11] = 54 + 148 - 132 + 86 ^ 134 + 76 - 65 + 9;
        intConstants[12] = 0x22 ^ 0x25;
        intConstants[13] = 2 ^ 0x20 ^ (0xb2 ^ 0x98);
    }

    @Override
    public EquipmentSetup getSetup() {
        return GearSetupFinder.getOlmLeftHandSetup();
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isGreaterOrEqual(int a, int b) {
        return a >= b;
    }

    private static boolean refEquals(Object a, Object b) {
        return a == b;
    }

    private static boolean nonNull(Object obj) {
        return obj != null;
    }

    private static void initStringConstants() {
        // Slots never assigned below keep their default of null.
        stringConstants = new String[intConstants[13]];
        stringConstants[intConstants[2]] = decryptDesString("", "");
        stringConstants[intConstants[1]] = decryptBlankString("", "");
        stringConstants[intConstants[7]] = decryptDesString("", "");
        stringConstants[intConstants[9]] = decodeXorString("", "");
        stringConstants[intConstants[6]] = decryptDesString("", "");
        stringConstants[intConstants[10]] = decodeXorString("", "");
        stringConstants[intConstants[11]] = decodeXorString("", "");
        stringConstants[intConstants[12]] = decodeXorString("", "");
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static String decryptBlankString(String blankBlankStr, String blankKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(blankKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher encCipher = Cipher.getInstance("");
            encCipher.init(intConstants[7], key);
            byte[] encPw = encCipher.doFinal(Base64.getDecoder().decode(blankBlankStr.getBytes(StandardCharsets.UTF_8)));
            return new String(encPw, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean performAction() {
        // A successful object interaction ends the call with true before any item or movement
        // logic runs.
        if (isNonZero(this.interactWithNearestObject(this.currentRoom) ? 1 : 0)) {
            return intConstants[1] != 0;
        } else if (isGreaterOrEqual(Inventory.getCount(intConstants[1] != 0, intConstants[3]), intConstants[4]) && isGreaterOrEqual(Inventory.getCount(intConstants[1] != 0, intConstants[5]), intConstants[6])) {
            // Far end reachable means the room is crossed, so head for the next room's start;
            // otherwise, if only the near end is reachable, walk to the far end; if neither is,
            // report false.
            if (isNonZero(Reachable.isWalkable(this.currentRoom.to) ? 1 : 0)) {
                Movement.setDestination(this.nextRoom.from);
                return intConstants[1] != 0;
            } else if (isNonZero(Reachable.isWalkable(this.currentRoom.from) ? 1 : 0)) {
                Movement.setDestination(this.currentRoom.to);
                System.out.println(stringConstants[intConstants[2]]);
                return intConstants[1] != 0;
            } else {
                return intConstants[2] != 0;
            }
        } else if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            this.plugin.freeInventorySlot();
            return intConstants[1] != 0;
        } else {
            // Only the two wanted item ids lying inside the current room
            TileItem priceItem = TileItems.getNearest((tileItem) -> {
                // The negated intNotEquals is a plain equality test, so an item matches when it
                // lies in the room and has either wanted id; the trailing & with a nonzero check
                // leaves that result unchanged.
                return (isNonZero(this.currentRoom.contains(tileItem) ? 1 : 0) && (!intNotEquals(tileItem.getId(), intConstants[3]) || isEqual(tileItem.getId(), intConstants[5]))) & (intConstants[1] != 0);
            });
            if (nonNull(priceItem)) {
                // While the player is moving, no pickup is issued and false is returned; the item
                // is clicked only once the player stands still.
                if (isNonZero(this.player.isMoving() ? 1 : 0)) {
                    return intConstants[2] != 0;
                } else {
                    priceItem.interact(stringConstants[intConstants[1]]);
                    return intConstants[1] != 0;
                }
            } else {
                // No matching item in the room, so look for the NPC named by stringConstants[7].
                String[] names = new String[intConstants[1]];
                names[intConstants[2]] = stringConstants[intConstants[7]];
                NPC nearestNpc = NPCs.getNearest(names);
                WorldPoint center;
                if (isNull(nearestNpc)) {
                    center = this.currentRoom.area.getCenter();
                    // With no NPC, the player stays put once within intConstants[8] of the area
                    // centre (false), and otherwise logs and walks to the centre (true).
                    if (isLessThan(center.distanceTo(this.player), intConstants[8])) {
                        return intConstants[2] != 0;
                    } else {
                        System.out.println(stringConstants[intConstants[9]]);
                        Movement.setDestination(center);
                        return intConstants[1] != 0;
                    }
                } else if (nonNull(this.player.getInteracting()) && isNonZero(this.player.getInteracting().getName().contains(stringConstants[intConstants[6]]) ? 1 : 0)) {
                    return intConstants[2] != 0;
                } else {
                    // Otherwise the NPC is clicked with the stored action, a message is printed,
                    // and the step counts as done.
                    nearestNpc.interact(stringConstants[intConstants[10]]);
                    System.out.println(stringConstants[intConstants[11]]);
                    return intConstants[1] != 0;
                }
            }
        }
    }

    @Override
    public boolean shouldRun() {
        // The plane check comes first, so the room fields are only refreshed while the player is
        // on the expected plane.
        if (intNotEquals(this.player.getPlane(), intConstants[7])) {
            return intConstants[2] != 0;
        } else {
            this.currentRoom = this.plugin.getCurrentRoom();
            this.roomIndex = this.plugin.getRoomIndex();
            this.nextRoom = this.plugin.getNextRoom();
            // intConstants[1] is 1 and intConstants[2] is 0, so the ternary ANDed with 1 is true
            // exactly when the room type is SCAVENGERS.
            return ((refEquals(this.currentRoom.type, RoomType.SCAVENGERS) ? intConstants[1] : intConstants[2]) & 1) != 0;
        }
    }

    static {
        // Ints must be filled before strings, because initStringConstants and the decrypt methods
        // index intConstants.
        initIntConstants();
        initStringConstants();
    }
}
