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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vespula", priority = 10000, blocking = true)
public class VespulaTask extends BaseTask
{
    private int roomIndex = -1;

    private RouteStep route;
    private RouteStep nextRoute;

    private final int vespulaVarbit;
    private int lastAttackTick = -1;

    @Inject
    protected VespulaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
        vespulaVarbit = 5417;
    }

    @Override
    public EquipmentSetup getSetup()
    {
        return GearSetupFinder.buildSetup(GearSetupFinder.getGearForChallenge(RoomType.VESPULA));
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();
        if (isNull(NPCs.getNearest(npc -> npc.getName().contains(ENCRYPTS[18]))))
        {
            return null;
        }
        if (player.distanceTo(route.from) <= 1)
        {
            return null;
        }
        List<Prayer> additionalOffensive = Prayers.getOffensive();
        prayers.add(Prayer.REDEMPTION);
        prayers.addAll(additionalOffensive);
        return prayers;
    }

    @Override
    public boolean shouldRun()
    {
        route = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoute = plugin.getNextRoom();
        return isSame(route.type, RoomType.VESPULA);
    }

    @Override
    public boolean performAction()
    {
        NPC droppedVile = NPCs.getNearest(npc ->
                npc.getName().contains(ENCRYPTS[20]) && route.contains(npc));
        NPC vespine = NPCs.getNearest(npc ->
                npc.getName().contains(ENCRYPTS[19]) && route.contains(npc));

        if (isNull(vespine) && isNull(droppedVile))
        {
            if (pickUpLoot())
            {
                return true;
            }

            return moveToObject();
        }

        if (player.distanceTo(route.from) <= 1 && handleDialogOrLogout())
        {
            return true;
        }

        useItem();
        ensureAttackStyle();

        if (isAtMost(client.getTickCount() - lastAttackTick, 2) && isPositive(Prayers.getPoints()))
        {
            if (isNull(vespine))
            {
                return false;
            }

            vespine.interact(ENCRYPTS[0]);
            return true;
        }

        WorldPoint vespulaSafespot = BossStarts.VESPULA_ATTACK_POINT.getWorldPoint(route);
        if (isSame(player.getWorldLocation().equals(vespulaSafespot), true))
        {
            System.out.println(ENCRYPTS[1]);
            lastAttackTick = client.getTickCount();
            return true;
        }

        Movement.setDestination(vespulaSafespot);
        return true;
    }

    private boolean moveToObject()
    {
        if (isSame(Reachable.isWalkable(route.to), true))
        {
            if (isPresent(Movement.getDestination()) && isSame(Movement.getDestination().equals(nextRoute.from), true))
            {
                return false;
            }
            Movement.setDestination(nextRoute.from);
            return true;
        }

        TileObject vespulaHole = findTargetObject();
        if (isNull(vespulaHole))
        {
            Movement.setDestination(route.start.dx(16).dy(16));
            return true;
        }

        if (isSame(player.isMoving(), false) && isSame(player.isAnimating(), false))
        {
            vespulaHole.interact(ENCRYPTS[2]);
            return true;
        }

        return false;
    }

    private TileObject findTargetObject()
    {
        return TileObjects.getNearest(object ->
                isSame(object.getName().equals(ENCRYPTS[16]), true) &&
                        isSame(object.hasAction(ENCRYPTS[17]), true) &&
                        isSame(route.contains(object), true));
    }

    private boolean useItem()
    {
        Item item = Inventory.getFirst(i -> i.getName().startsWith(ENCRYPTS[13]));
        if (isNull(item))
        {
            return false;
        }

        if (isPositive(Static.getClient().getVarbitValue(vespulaVarbit)))
        {
            return false;
        }

        item.interact(ENCRYPTS[3]);
        return true;
    }

    private boolean pickUpLoot()
    {
        if (isSame(Inventory.isFull(), true))
        {
            return false;
        }

        TileItem ashes = TileItems.getNearest(item ->
                isSame(item.getName().startsWith(ENCRYPTS[12]), true) && isSame(route.contains(item), true) && isSame(Reachable.isInteractable(item), true));

        if (isSame(Inventory.contains(item -> item.getName().startsWith(ENCRYPTS[11])), false))
        {
            ashes = TileItems.getNearest(item ->
                    isSame(item.getName().startsWith(ENCRYPTS[10]), true) && isSame(route.contains(item), true) && isSame(Reachable.isInteractable(item), true));
        }

        if (isNull(ashes))
        {
            return false;
        }

        ashes.interact(ENCRYPTS[4]);
        return true;
    }

    private boolean handleDialogOrLogout()
    {
        TileObject exit = TileObjects.getNearest(o -> isSame(o.getName().toLowerCase().contains(ENCRYPTS[8]), true) && isSame(o.hasAction(ENCRYPTS[9]), true));
        if (isNull(exit))
        {
            System.out.println(ENCRYPTS[5]);
            return false;
        }

        if (isSame(Dialog.isViewingOptions(), true) && isSame(Dialog.getName().contains(ENCRYPTS[6]), true))
        {
            Dialog.chooseOption(ENCRYPTS[7]);
            return true;
        }

        Game.logout();
        return true;
    }

    public void ensureAttackStyle()
    {
        if (isSame(getSetup().isFullyEquipped(), true) &&
                isNotSame(Combat.getAttackStyle(), Combat.AttackStyle.FOURTH) &&
                isSame(Equipment.contains(item -> isSame(item.getName().toLowerCase().contains(ENCRYPTS[14]), true)
                        || isSame(item.getName().toLowerCase().contains(ENCRYPTS[15]), true)), true))
        {
            Combat.setAttackStyle(Combat.AttackStyle.FOURTH);
        }
    }

    private static boolean isPresent(Object obj)
    {
        return isNotSame(obj, null);
    }

    private static boolean isSame(Object left, Object right)
    {
        return left == right;
    }

    private static boolean isNotSame(Object left, Object right)
    {
        return left != right;
    }

    private static boolean isNull(Object obj)
    {
        return isSame(obj, null);
    }

    private static boolean isPositive(int i)
    {
        return i > 0;
    }

    private static boolean isAtMost(int i1, int i2)
    {
        return i1 <= i2;
    }

    private static boolean isBelow(int i1, int i2)
    {
        return i1 < i2;
    }

    private static String decryptCipher(String str, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.
                    getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String str, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.
                    getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptXor(String str, String key)
    {
        str = new String(Base64.getDecoder().decode(str.
                getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder plainText = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] cipherChars = str.toCharArray();
        int cipherLength = cipherChars.length;
        int i = 0;
        while (isBelow(i, cipherLength))
        {
            char cipherChar = cipherChars[i];
            plainText.append((char) (cipherChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(plainText);
    }

    private static final String[] ENCRYPTS = new String[21];

    // Strings are decrypted once when the class is loaded
    static
    {
        ENCRYPTS[0] = decryptCipher("", "");
        ENCRYPTS[1] = decryptCipher("", "");
        ENCRYPTS[2] = decryptXor("", "");
        ENCRYPTS[3] = decryptCipher("", "");
        ENCRYPTS[4] = decryptCipher("", "");
        ENCRYPTS[5] = decryptCipher("", "");
        ENCRYPTS[6] = decryptXor("", "");
        ENCRYPTS[7] = decryptXor("", "");
        ENCRYPTS[8] = decryptXor("", "");
        ENCRYPTS[9] = decryptXor("", "");
        ENCRYPTS[10] = decryptXor("", "");
        ENCRYPTS[11] = decryptCipher("", "");
        ENCRYPTS[12] = decryptDes("", "");
        ENCRYPTS[13] = decryptCipher("", "");
        ENCRYPTS[14] = decryptCipher("", "");
        ENCRYPTS[15] = decryptDes("", "");
        ENCRYPTS[16] = decryptXor("", "");
        ENCRYPTS[17] = decryptDes("", "");
        ENCRYPTS[18] = decryptCipher("", "");
        ENCRYPTS[19] = decryptDes("", "");
        ENCRYPTS[20] = decryptDes("", "");
    }
}
