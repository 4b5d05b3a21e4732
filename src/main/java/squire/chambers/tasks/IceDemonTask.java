package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Ice Demon", priority = 10000, blocking = true)
public class IceDemonTask extends BaseTask
{
    // Encoded string table, decoded once when the class loads
    private static String[] strings;

    private final int projectileId;
    private final int npcId;
    private int roomIndex = -1;
    private final int objectId = 29742;

    private RouteStep currentRoom;
    private RouteStep nextRoom;

    static
    {
        loadStrings();
    }

    @Inject
    protected IceDemonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
        this.npcId = 7603;
        this.projectileId = 1324;
    }

    @Override
    public boolean shouldRun()
    {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return currentRoom.type == RoomType.ICE_DEMON;
    }

    private WorldPoint findSafeTile()
    {
        System.out.println(strings[6]);
        NPC demon = NPCs.getNearest(strings[7]);
        List<WorldPoint> innerTiles = new WorldArea(demon.getWorldLocation().dx(-2).dy(-2), 6, 6).toWorldPointList();
        List<WorldPoint> outerTiles = new WorldArea(demon.getWorldLocation().dx(-4).dy(-4), 10, 10).toWorldPointList();
        outerTiles.removeIf(innerTiles::contains);
        WorldPoint safeTile = outerTiles.stream().filter(tile -> Reachable.isWalkable(tile) && Projectiles.getNearest(projectile -> projectile.getId() == 1324 && tile.createWorldArea(1).contains(WorldPoint.fromLocal(client, projectile.getTarget()))) == null).min(Comparator.comparingInt(tile -> tile.distanceTo(player))).orElse(null);
        System.out.println("" + safeTile + "" + player.getWorldLocation());
        return safeTile;
    }

    @Override
    public boolean performAction()
    {
        NPC demon = NPCs.getNearest(npc -> npc.getName().contains(strings[26]));
        NPC block = NPCs.getNearest(npc -> npc.getName().contains(strings[25]));

        int remaining = 54 - plugin.getKindlingCount() + ((100 - Skills.getLevel(Skill.WOODCUTTING)) / 5);
        if (remaining > 0)
        {
            if (gatherSupplies())
            {
                return true;
            }
        }

        if (demon == null && block == null)
        {
            return walkToRoute();
        }

        if (block != null && block.isDead())
        {
            System.out.println(strings[0]);
            plugin.setKindlingCount(100);
        }

        if (demon == null)
        {
            Projectile projectile = Projectiles.getNearest(x -> x.getId() == 1324 && player.getWorldLocation().createWorldArea(1).toWorldPointList().contains(WorldPoint.fromLocal(client, x.getTarget())));
            if (projectile == null)
            {
                if (player.getInteracting() == null || !player.getInteracting().getName().contains(strings[1]))
                {
                    block.interact(strings[2]);
                    return true;
                }

                return false;
            }

            System.out.println(WorldPoint.fromLocal(client, projectile.getTarget()));
            System.out.println(player.getWorldLocation());

            Movement.setDestination(findSafeTile());
            return true;
        }

        if (remaining > 0)
        {
            int invCount = Inventory.getCount(true, 20799);
            if (invCount >= remaining || invCount >= 26)
            {
                TileObject rockCrusher = TileObjects.getNearest(object -> object.getName().contains(strings[23]) && object.hasAction(strings[24]));

                if (rockCrusher == null)
                {
                    return false;
                }

                if (!player.isMoving() && !player.isAnimating())
                {
                    rockCrusher.interact(strings[3]);
                    return true;
                }

                return false;
            }

            if (Inventory.isFull() && !Inventory.contains(20799))
            {
                plugin.freeInventorySlot();
                return true;
            }

            TileObject chest = TileObjects.getNearest(object -> object.getName().contains(strings[21]) && object.hasAction(strings[22]));

            if (chest == null)
            {
                return false;
            }

            if (!player.isMoving() && !player.isAnimating())
            {
                chest.interact(strings[4]);
                return true;
            }

            return false;
        }

        return true;
    }

    private boolean walkToRoute()
    {
        if (Reachable.isWalkable(currentRoom.to))
        {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.from))
            {
                return false;
            }
            Movement.setDestination(nextRoom.from);
            return true;
        }

        TileObject transport = findRouteObject();
        if (transport == null)
        {
            Movement.setDestination(currentRoom.start.dx(14).dy(14));
            return true;
        }

        if (!player.isMoving() && !player.isAnimating())
        {
            transport.interact(strings[5]);
            return true;
        }

        return false;
    }

    @Override
    public EquipmentSetup getSetup()
    {
        int[] gear = GearSetupFinder.getGearForChallenge(RoomType.ICE_DEMON);

        return GearSetupFinder.buildSetup(gear);
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();
        NPC demon = NPCs.getNearest(npc -> npc.getName().contains(strings[20]));
        NPC block = NPCs.getNearest(npc -> npc.getName().contains(strings[19]));


        if (demon == null && block != null)
        {
            prayers.addAll(Prayers.getOffensive());
            prayers.add(Prayer.PROTECT_FROM_MISSILES);
            return prayers;
        }

        return null;
    }

    private boolean gatherSupplies()
    {
        if (!Inventory.contains(item -> item.getName().contains(strings[15]) && !item.getName().contains(strings[16]) && item.getId() != 28810))
        {
            if (Inventory.isFull())
            {
                plugin.freeInventorySlot();
                return true;
            }

            TileObject rockTable = TileObjects.getNearest(object -> object.getName().contains(strings[13]) && object.hasAction(strings[14]));

            if (rockTable == null)
            {
                return false;
            }

            rockTable.interact(strings[8]);
            return true;
        }

        if (!Inventory.contains(strings[9]))
        {
            if (Inventory.isFull())
            {
                plugin.freeInventorySlot();
                return true;
            }

            TileObject rockCrusher = TileObjects.getNearest(object -> object.getName().contains(strings[11]) && object.hasAction(strings[12]));

            if (rockCrusher == null)
            {
                return false;
            }

            rockCrusher.interact(strings[10]);
            return true;
        }

        return false;
    }

    private TileObject findRouteObject()
    {
        return TileObjects.getNearest(object -> object.getName().equals(strings[17]) && object.hasAction(strings[18]) && currentRoom.contains(object));
    }

    private static void loadStrings()
    {
        strings = new String[27];
        strings[0] = decodeXor("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decodeCipher("", "");
        strings[4] = decodeCipher("", "");
        strings[5] = decodeXor("", "");
        strings[6] = decodeCipher("", "");
        strings[7] = decodeXor("", "");
        strings[8] = decodeXor("", "");
        strings[9] = decodeDes("", "");
        strings[10] = decodeDes("", "");
        strings[11] = decodeDes("", "");
        strings[12] = decodeXor("", "");
        strings[13] = decodeCipher("", "");
        strings[14] = decodeCipher("", "");
        strings[15] = decodeCipher("", "");
        strings[16] = decodeXor("", "");
        strings[17] = decodeDes("", "");
        strings[18] = decodeCipher("", "");
        strings[19] = decodeCipher("", "");
        strings[20] = decodeDes("", "");
        strings[21] = decodeDes("", "");
        strings[22] = decodeXor("", "");
        strings[23] = decodeCipher("", "");
        strings[24] = decodeXor("", "");
        strings[25] = decodeCipher("", "");
        strings[26] = decodeXor("", "");
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray())
        {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    // DES decryption keyed by the first 8 bytes of the key's digest
    private static String decodeDes(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Block cipher decryption keyed by the full digest of the key
    private static String decodeCipher(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
