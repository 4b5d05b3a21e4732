/*
 * Follows the route through a SCAVENGERS room on another plane without gathering anything: it uses
 * nearby objects and walks from the room's entry toward the next room. shouldRun refreshes
 * currentRoom, roomIndex and nextRoom from the plugin and gates on plane and room type, and
 * performAction depends on those fields. getPrayers asks for melee protection while a named NPC is
 * within range. Literals come from int and string tables filled once, in that order, in the static
 * block.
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
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Scavangers (Top Floor)",
        priority = 10000,
        blocking = true
)
public class ScavengersTopFloorTask extends BaseTask {
    /**
     * Instance initializers run after the static block, so intConstants is already filled here
     * even though it is declared below.
     */
    private int roomIndex = intConstants[0];
    private static int[] intConstants;
    private RouteStep currentRoom;
    private RouteStep nextRoom;
    private static String[] stringConstants;

    private static String decryptDesString(String desStr, String desKey) {
        try {
            // Same key derivation as elsewhere, with the digest cut to intConstants[6] bytes; any
            // failure prints the stack trace and leaves a null entry.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(desKey.getBytes(StandardCharsets.UTF_8)), intConstants[6]), "DES");
            Cipher encCipher = Cipher.getInstance("DES");
            encCipher.init(intConstants[4], key);
            byte[] encPw = encCipher.doFinal(Base64.getDecoder().decode(desStr.getBytes(StandardCharsets.UTF_8)));
            return new String(encPw, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean refEquals(Object a, Object b) {
        return a == b;
    }

    private static void initStringConstants() {
        // Three slots; intConstants[3] is also the plane that shouldRun requires.
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[2]] = decryptBlankString("", "");
        stringConstants[intConstants[1]] = decryptDesString("", "");
        stringConstants[intConstants[4]] = decryptDesString("", "");
    }

    private static void initIntConstants() {
        // Seven entries, indexed both by the string table setup and by the movement and prayer
        // logic.
        intConstants = new int[7];
        intConstants[0] = -" ".length();
        intConstants[1] = " ".length();
        intConstants[2] = (108 + 46 - 44 + 121 ^ 66 + 100 - 128 + 140) & (31 + 209 - 49 + 24 ^ 83 + 91 - 65 + 21 ^ -" ".length());
        intConstants[3] = "   ".length();
        intConstants[4] = "  ".length();
        intConstants[5] = 0x56 ^ 0x53;
        intConstants[6] = 0x98 ^ 0x90;
    }

    @Override
    public List<Prayer> getPrayers() {
        String[] names = new String[intConstants[1]];
        names[intConstants[2]] = stringConstants[intConstants[4]];
        NPC nearestNpc = NPCs.getNearest(names);
        if (isNull(nearestNpc)) {
            return null;
        } else if (isLessThan(this.player.distanceTo(nearestNpc), intConstants[5])) {
            return List.of(Prayer.PROTECT_FROM_MELEE);
        } else {
            return null;
        }
    }

    @Override
    public EquipmentSetup getSetup() {
        return null;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean intNotEquals(int a, int b) {
        return a != b;
    }

    private static String decryptBlankString(String blankBlankStr, String blankKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(blankKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher encCipher = Cipher.getInstance("");
            encCipher.init(intConstants[4], key);
            byte[] encPw = encCipher.doFinal(Base64.getDecoder().decode(blankBlankStr.getBytes(StandardCharsets.UTF_8)));
            return new String(encPw, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean performAction() {
        if (isNonZero(this.interactWithNearestObject(this.currentRoom) ? 1 : 0)) {
            return intConstants[1] != 0;
        } else if (isZero(Movement.shouldWalk() ? 1 : 0)) {
            return intConstants[2] != 0;
        } else if (isNonZero(Reachable.isWalkable(this.currentRoom.to) ? 1 : 0)) {
            Movement.setDestination(this.nextRoom.from);
            System.out.println(stringConstants[intConstants[2]]);
            return intConstants[1] != 0;
        } else if (isNonZero(Reachable.isWalkable(this.currentRoom.from) ? 1 : 0)) {
            Movement.setDestination(this.currentRoom.to);
            System.out.println(stringConstants[intConstants[1]]);
            return intConstants[1] != 0;
        } else {
            return intConstants[2] != 0;
        }
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    @Inject
    protected ScavengersTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean shouldRun() {
        // Off the required plane, the task declines without touching the room fields.
        if (intNotEquals(this.player.getPlane(), intConstants[3])) {
            return intConstants[2] != 0;
        } else {
            this.currentRoom = this.plugin.getCurrentRoom();
            this.roomIndex = this.plugin.getRoomIndex();
            this.nextRoom = this.plugin.getNextRoom();
            // True exactly when the current room's type is SCAVENGERS, since intConstants[1] is 1
            // and intConstants[2] is 0.
            return ((refEquals(this.currentRoom.type, RoomType.SCAVENGERS) ? intConstants[1] : intConstants[2]) & 1) != 0;
        }
    }

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    static {
        // initStringConstants indexes intConstants, so the int table must be built first.
        initIntConstants();
        initStringConstants();
    }
}
