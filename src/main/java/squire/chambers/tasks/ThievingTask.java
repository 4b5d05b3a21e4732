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
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
    name = "Thieving",
    priority = 10000,
    blocking = true
)
public class ThievingTask extends BaseTask
{
    private static final int GATHERED_ITEM = 20885;

    // Encoded string table, decoded once when the class loads
    private static String[] strings;

    private final int wellId = 29742;
    private final int npcId;
    private RouteStep currentRoom;
    private RouteStep nextRoom;
    private int roomIndex = -1;

    static
    {
        strings = new String[8];
        strings[0] = decryptDigestKey("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptDigestKey("", "");
        strings[7] = decryptDes("", "");
    }

    @Inject
    protected ThievingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
        npcId = 7603;
    }

    @Override
    public EquipmentSetup getSetup()
    {
        return null;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        return null;
    }

    @Override
    public boolean shouldRun()
    {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return currentRoom.type == RoomType.THIEVING;
    }

    @Override
    public boolean performAction()
    {
        NPC agent = NPCs.getNearest(npc -> npc.getName().contains(strings[7])
            && (npc.getAnimation() == 7497 || npc.getId() == npcId));
        if (agent != null)
        {
            return walkToRoute();
        }

        int target = 30 - plugin.getThievingCount() + (100 - Skills.getLevel(Skill.THIEVING)) / 10;

        if (target > 0)
        {
            int count = Inventory.getCount(true, GATHERED_ITEM);

            if (count < target && count <= 22)
            {
                if (Inventory.isFull() && !Inventory.contains(GATHERED_ITEM))
                {
                    plugin.freeInventorySlot();
                    return true;
                }

                TileObject well = TileObjects.getNearest(wellId);

                if (well == null)
                {
                    return false;
                }

                if (!player.isMoving() && !player.isAnimating())
                {
                    well.interact(strings[1]);
                    return true;
                }

                return false;
            }
            else
            {
                TileObject pocket = TileObjects.getNearest(object -> object.getName().contains(strings[5])
                    && object.hasAction(strings[6]));

                if (pocket == null)
                {
                    return false;
                }

                if (!player.isMoving() && !player.isAnimating())
                {
                    pocket.interact(strings[0]);
                    return true;
                }

                return false;
            }
        }

        walkToRoute();
        return true;
    }

    private boolean walkToRoute()
    {
        if (!Reachable.isWalkable(currentRoom.to))
        {
            TileObject transport = findRouteObject();
            if (transport == null)
            {
                Movement.setDestination(currentRoom.start.dx(14).dy(14));
                return true;
            }
            else if (!player.isMoving() && !player.isAnimating())
            {
                transport.interact(strings[2]);
                return true;
            }
            return false;
        }

        if (Movement.getDestination() == null || !Movement.getDestination().equals(nextRoom.from))
        {
            Movement.setDestination(nextRoom.from);
            return true;
        }

        return false;
    }

    private TileObject findRouteObject()
    {
        return TileObjects.getNearest(object -> object.getName().equals(strings[3]) && object.hasAction(strings[4]) && currentRoom.contains(object));
    }

    private static String decodeXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        for (char c : encoded.toCharArray())
        {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decoded);
    }

    private static String decryptDigestKey(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
