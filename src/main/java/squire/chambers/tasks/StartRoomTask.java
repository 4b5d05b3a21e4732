/*
 * Runs the start-room stage of a route once the leader has started. shouldRun reads the current
 * room, its index and the next room from the plugin, and accepts only a room of type START.
 * performAction then uses those fields, so it relies on shouldRun having run first. It either
 * walks toward the next room's entry or interacts with a matching object inside the current room,
 * matching on three strings decrypted once at class load.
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
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(
	name = "Start room",
	blocking = true,
	priority = 10000
)
public class StartRoomTask extends BaseTask {
    private RouteStep room;
    private int roomIndex = -1;
    private RouteStep targetRoom;
    // [0] interact action, [1] object name, [2] required action
    private static String[] strings;

    static {
        // A failed decrypt leaves null in its slot; for slot 1 the name test then never matches,
        // because equals(null) is false.
        strings = new String[3];
        strings[0] = decryptBlowfish("Kqgosfv/5aI=", "QNsMk");
        strings[1] = decryptDes("TmPYAfKXciI=", "DRADp");
        strings[2] = decryptDes("CO/JBMlDc4s=", "XmZYB");
    }

    @Override
    public EquipmentSetup getSetup() {
        return null;
    }

    @Override
    public boolean shouldRun() {
        // Until the leader has started, the room fields are not refreshed, so at first they keep
        // null and -1.
        if (!LocalPlayer.hasLeaderStarted()) {
            return false;
        }

        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        targetRoom = plugin.getNextRoom();

        return room.type == RoomType.START;
    }

    @Override
    public boolean performAction() {
        // Once the current room's exit tile is walkable, this only sets a destination at the next
        // room's entry and reports success, skipping the object interaction below.
        if (Reachable.isWalkable(room.to)) {
            Movement.setDestination(targetRoom.from);
            return true;
        }

        if (!Tabs.isOpen(Tab.INVENTORY)) {
            Tabs.open(Tab.INVENTORY);
        }

        // An object qualifies only if it lies inside the current room and has both the decrypted
        // name and action; the nearest one is picked.
        TileObject nearest = TileObjects.getNearest(o -> o.getName().equals(strings[1]) && o.hasAction(strings[2]) && room.contains(o));

        if (nearest == null) return false;
        nearest.interact(strings[0]);
        return true;
    }

    // Decodes Base64 text and decrypts it with DES, keyed by the first 8 bytes of the key's MD5
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 text and decrypts it with Blowfish, keyed by the key's MD5
    private static String decryptBlowfish(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    protected StartRoomTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }
}
