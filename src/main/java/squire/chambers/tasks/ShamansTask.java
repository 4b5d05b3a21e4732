package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Shamans", priority = 10000, blocking = true)
public class ShamansTask extends BaseTask {

    private static String[] strings;
    private static int[] ints;
    private int roomIndex = ints[0];
    private RouteStep room;
    private RouteStep nextRoom;

    static {
        initInts();
        initStrings();
    }

    @Inject
    protected ShamansTask(SquireChambersPlugin plugin,
                          SquireChambersConfig config,
                          Client client) {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        NPC shaman = NPCs.getNearest(npc -> (ints[1] & (npc.getName().contains(strings[ints[6]])
                ? ints[1] : ints[2])) != ints[2] && (ints[1] & (npc.hasAction(strings[ints[7]])
                ? ints[1] : ints[2])) != ints[2]);
        if (Objects.isNull(shaman)) {
            return null;
        }

        if (shaman.getWorldLocation().distanceTo(
                this.player) > ints[3]) {
            return null;
        }

        return Prayers.getOffensive();
    }

    @Override
    public boolean shouldRun() {
        this.room = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();
        return (ints[1] & (this.room.type == RoomType.SHAMANS
                ? ints[1] : ints[2])) != ints[2];
    }

    @Override
    public boolean performAction() {
        return handleShamans();
    }

    private boolean handleShamans() {
        // Once the room exit is walkable, head on towards the target room
        if ((ints[1] & (Reachable.isWalkable(this.room.to)
                ? ints[1] : ints[2])) != ints[2]) {
            if (Objects.nonNull(Movement.getDestination())
                    && (ints[1] & (Movement.getDestination().equals(this.nextRoom.from)
                    ? ints[1] : ints[2])) != ints[2]) {
                return ints[2] != 0;
            }

            Movement.setDestination(this.nextRoom.from);
            return ints[1] != ints[0];
        }

        TileObject shamanObject = this.findShamanObject();
        if (Objects.isNull(shamanObject)) {
            Movement.setDestination(this.room.start.dx(
                    ints[4]).dy(ints[4]));
            return ints[1] != ints[0];
        }

        if ((ints[1] & (player.isMoving()
                ? ints[1] : ints[2])) == ints[2]
                && (ints[1] & (player.isAnimating()
                ? ints[1] : ints[2])) == ints[2]) {
            shamanObject.interact(strings[ints[2]]);
            return ints[1] != ints[0];
        }

        return ints[2] != 0;
    }

    private TileObject findShamanObject() {
        return TileObjects.getNearest(object -> (ints[1] & (object.getName().equals(strings[ints[1]])
                ? ints[1] : ints[2])) != ints[2] && (ints[1] & (object.hasAction(strings[ints[5]])
                ? ints[1] : ints[2])) != ints[2] && (ints[1] & (this.room.contains(object)
                ? ints[1] : ints[2])) != ints[2]);
    }

    // Strings are kept encoded and decoded once when the class loads
    private static void initStrings() {
        strings = new String[ints[3]];
        strings[ints[2]] = decryptCipher("", "");
        strings[ints[1]] = decryptXor("", "");
        strings[ints[5]] = decryptXor("", "");
        strings[ints[6]] = decryptXor("", "");
        strings[ints[7]] = decryptCipher("", "");
    }

    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[2];
        char[] chars = data.toCharArray();
        int length = chars.length;
        int i = ints[2];
        while (i < length) {
            char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(builder);
    }

    private static void initInts() {
        ints = new int[8];
        ints[0] = -1;
        ints[1] = 1;
        ints[2] = 0;
        ints[3] = 5;
        ints[4] = 16;
        ints[5] = 2;
        ints[6] = 3;
        ints[7] = 4;
    }
}
