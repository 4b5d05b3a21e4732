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
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Muttadiles",
        priority = 10000,
        blocking = true
)
public class MuttadilesTask extends BaseTask {
    private static String[] strings;
    private RouteStep currentRoom;

    private int roomIndex;
    private RouteStep nextRoom;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    private final int muttadileId = constants[1];

    private final int obelisk = constants[2];

    private final int effigy = constants[3];
    int stage = constants[0];


    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();


        Player me = Players.getLocal();

        NPC obelisk = NPCs.getNearest(this.obelisk);

        NPC effigy = NPCs.getNearest(this.effigy);

        NPC muttadile = NPCs.getNearest(this.muttadileId);

        if (isNull(effigy) && isNull(muttadile) && isNull(obelisk)) {
            return null;
        }
        Prayer debuff = Prayer.PROTECT_FROM_MISSILES;
        if (notNull(obelisk) && isTrue(obelisk.getWorldArea().isInMeleeDistance(me.getWorldLocation()) ? 1 : 0)) {
            debuff = Prayer.PROTECT_FROM_MELEE;
        }
        prayers.add(debuff);
        prayers.addAll(Prayers.getOffensive());
        return prayers;
    }

    private boolean moveOrInteract() {
        if (isTrue(Reachable.isWalkable(currentRoom.to) ? 1 : 0)) {
            if (notNull(Movement.getDestination()) && isTrue(Movement.getDestination().equals(nextRoom.from) ? 1 : 0)) {
                return constants[0] != 0;
            }
            Movement.setDestination(nextRoom.from);

            return constants[5] != 0;

        }
        TileObject gate = findTargetObject();

        if (isNull(gate)) {
            return constants[0] != 0;
        }

        if (isFalse(player.isMoving() ? 1 : 0) && !isTrue(player.isAnimating() ? 1 : 0)) {
            gate.interact(strings[constants[16]]);
            return constants[5] != 0;
        }
        return constants[0] != 0;
    }

    @Override
    public EquipmentSetup getSetup() {
        NPCs.getNearest(x -> x.hasAction(strings[constants[21]]) && x.getName().contains(strings[constants[22]]));
        return GearSetupFinder.buildSetup(GearSetupFinder.getGearForChallenge(RoomType.MUTTADILES));
    }

    private static boolean isSame(Object value, Object obj1) {
        return value == obj1;
    }

    // entries 1-3 are NPC ids and 31 an item id
    private static void initConstants() {
        constants = new int[35];
        constants[0] = 0;
        constants[1] = 7561;
        constants[2] = 7562;
        constants[3] = 7563;
        constants[4] = -" ".length();
        constants[5] = " ".length();
        constants[6] = "  ".length();
        constants[7] = "   ".length();
        constants[8] = 60;
        constants[9] = 4;
        constants[10] = 5;
        constants[11] = 6;
        constants[12] = 7;
        constants[13] = 8;
        constants[14] = 9;
        constants[15] = 10;
        constants[16] = 11;
        constants[17] = 12;
        constants[18] = 13;
        constants[19] = 14;
        constants[20] = 15;
        constants[21] = 16;
        constants[22] = 17;
        constants[23] = 18;
        constants[24] = 19;
        constants[25] = 20;
        constants[26] = 21;
        constants[27] = 22;
        constants[28] = 23;
        constants[29] = 24;
        constants[30] = 25;
        constants[31] = 28810;
        constants[32] = 26;
        constants[33] = 27;
        constants[34] = 28;
    }


    private boolean interactNearbyObject() {

        TileObject obj = TileObjects.getNearest(object -> object.getName().contains(strings[constants[23]]) && object.hasAction(strings[constants[24]]));
        if (isNull(obj)) {
            System.out.println(strings[constants[14]]);
            return constants[0] != 0;
        }
        obj.interact(strings[constants[15]]);

        return constants[5] != 0;
    }

    @Override
    public boolean shouldRun() {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return isSame(currentRoom.type, RoomType.MUTTADILES);
    }

    @Override
    public boolean performAction() {
        if (isTrue(lootItem() ? 1 : 0)) {
            return constants[5] != 0;
        }
        Player me = Players.getLocal();

        final int currentTick = Static.getClient().getTickCount();

        if (lessOrEqual(me.distanceTo(currentRoom.from), constants[5]) && isTrue(interactNearbyObject() ? 1 : 0)) {
            return constants[5] != 0;
        }

        NPC muttadile = NPCs
                .getNearest(x ->
                        x.hasAction(strings[constants[32]]) && x.getName().contains(strings[constants[33]]));

        NPC obelisk = NPCs.getNearest(this.obelisk);

        NPC effigy = NPCs.getNearest(this.effigy);

        NPC muttadileById = NPCs.getNearest(this.muttadileId);

        if (isNull(obelisk) && isNull(effigy) && isNull(muttadileById)) {
            return moveOrInteract();

        }
        if (isFalse(Inventory
                .contains(x -> x.getName().contains(strings[constants[29]]) && !x.getName().contains(strings[constants[30]])
                        && notEqual(x.getId(), constants[31])) ? 1 : 0)) {
            if (isTrue(Inventory.isFull() ? 1 : 0)) {
                plugin.freeInventorySlot();

                return constants[5] != 0;
            }


            TileObject chest =
                    TileObjects.getNearest(object -> object.getName().contains(strings[constants[27]]) && object.hasAction(strings[constants[28]]));
            if (isNull(chest)) {
                return constants[0] != 0;
            }
            chest.interact(strings[constants[0]]);
            return constants[5] != 0;
        }
        if (notNull(muttadile)) {


            if ((isNull(me.getInteracting()) || isFalse(me.getInteracting().getName().equals(strings[constants[5]]) ? 1 : 0))
                    && greaterThan(currentTick - plugin.getLastActionTick(), constants[6])) {
                muttadile.interact(strings[constants[6]]);
                return constants[5] != 0;
            } else if (greaterThan(currentTick - plugin.getLastActionTick(), constants[6])) {
                return constants[0] != 0;
            } else if (isNull(obelisk)) {
                return constants[0] != 0;
            } else if (notNull(me.getInteracting()) && isTrue(me.getInteracting().getName().equals(strings[constants[7]]) ? 1 : 0)) {
                return constants[0] != 0;
            } else if (notEqual(obelisk.getHealthRatio(), constants[4]) && lessThan(obelisk.getHealthRatio(), constants[8])) {
                return constants[0] != 0;
            } else if (isTrue(obelisk.getWorldArea().isInMeleeDistance(me.getWorldLocation()) ? 1 : 0)) {
                obelisk.interact(strings[constants[9]]);
                return constants[5] != 0;
            }
            return constants[0] != 0;
        } else if (notNull(obelisk)) {

            if (notNull(me.getInteracting()) && isTrue(me.getInteracting().getName().equals(strings[constants[10]]) ? 1 : 0)) {
                return constants[0] != 0;
            }
            obelisk.interact(strings[constants[11]]);

            return constants[5] != 0;
        } else if (isNull(effigy)) {
            return constants[0] != 0;
        }

        if (lessOrEqual(effigy.getWorldArea().distanceTo(me.getWorldLocation()), constants[7])) {

            WorldPoint tile = getSearchArea(effigy).toWorldPointList().stream().filter(point -> {
                return isTrue(Reachable.isWalkable(point) ? 1 : 0) && lessThan(effigy.getWorldArea().distanceTo(point),
                        constants[11]);


            }).max(Comparator.<WorldPoint>comparingInt(value -> effigy.getWorldArea().distanceTo(value))
                    .thenComparingDouble((o) -> -1.0F * o.distanceToHypotenuse(me.getWorldLocation()))).orElse(null);
            if (notNull(tile)) {
                System.out.println("" + me.getWorldLocation() + effigy.getWorldLocation());
                Movement.setDestination(tile);
                return constants[5] != 0;

            }


        }

        if (notNull(me.getInteracting()) && isTrue(me.getInteracting().getName().equals(strings[constants[12]]) ? 1 : 0)) {
            return constants[0] != 0;
        }
        effigy.interact(strings[constants[13]]);


        return constants[5] != 0;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            MessageDigest instance = MessageDigest.getInstance("");
            byte[] digest = instance.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest, constants[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[6], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private WorldArea getSearchArea(NPC npc) {
        if (isNull(npc)) {
            return null;
        }
        int padding = constants[10];
        return new WorldArea(
                npc.getWorldLocation().dx(-padding).dy(-padding),
                npc.getWorldArea().getWidth() + (constants[6] * padding),
                npc.getWorldArea().getWidth() + (constants[6] * padding));
    }

    private static boolean isFalse(int i) {
        return i == 0;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(object -> object.getName().equals(strings[constants[25]]) && object
                .hasAction(strings[constants[26]]) && isTrue(currentRoom.contains(object) ? 1 : 0));
    }

    private static String decrypt(String encoded, String key) {
        try {
            MessageDigest instance = MessageDigest.getInstance("");
            byte[] digest = instance.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(digest, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[6], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean lessThan(int value, int value2) {
        return value < value2;
    }

    private boolean lootItem() {
        if (isTrue(Inventory.isFull() ? 1 : 0)) {
            return constants[0] != 0;
        }


        TileItem defenseBoosts = TileItems.getNearest(item -> item.getName().startsWith(strings[constants[20]]) && isTrue(currentRoom.contains(item) ? 1 : 0) && isTrue(Reachable.isInteractable(item) ? 1 : 0));

        if (isFalse(Inventory.contains(x -> x.getName().startsWith(strings[constants[19]])) ? 1 : 0)) {
            defenseBoosts = TileItems.getNearest(item -> item.getName().startsWith(strings[constants[18]]) && isTrue(currentRoom.contains(item) ? 1 : 0) && isTrue(Reachable.isInteractable(item) ? 1 : 0));
        }
        if (isNull(defenseBoosts)) {
            return constants[0] != 0;
        }
        defenseBoosts.interact(strings[constants[17]]);
        return constants[5] != 0;
    }

    private static boolean lessOrEqual(int i, int i2) {
        return i <= i2;
    }

    @Inject
    protected MuttadilesTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        roomIndex = constants[4];
    }

    private static boolean greaterThan(int i, int i2) {
        return i > i2;
    }

    private static boolean notNull(Object obj) {
        return obj != null;
    }

    private static boolean isTrue(int i) {
        return i != 0;
    }

    private static String xorDecode(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] kArr = string2.toCharArray();
        int length = constants[0];

        for (char c : string.toCharArray()) {
            sb.append((char) (c ^ kArr[length % kArr.length]));

            length++;
        }
        return String.valueOf(sb);
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean notEqual(int value, int value2) {
        return value != value2;
    }

    private static void initStrings() {
        strings = new String[constants[34]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[5]] = decryptDes("", "");
        strings[constants[6]] = decrypt("", "");
        strings[constants[7]] = decryptDes("", "");
        strings[constants[9]] = decrypt("", "");
        strings[constants[10]] = xorDecode("", "");
        strings[constants[11]] = decryptDes("", "");
        strings[constants[12]] = xorDecode("", "");
        strings[constants[13]] = decryptDes("", "");
        strings[constants[14]] = decrypt("", "");
        strings[constants[15]] = decrypt("", "");
        strings[constants[16]] = decryptDes("", "");
        strings[constants[17]] = decryptDes("", "");
        strings[constants[18]] = decryptDes("", "");
        strings[constants[19]] = decrypt("", "");
        strings[constants[20]] = xorDecode("", "");
        strings[constants[21]] = xorDecode("", "");
        strings[constants[22]] = xorDecode("", "");
        strings[constants[23]] = decrypt("", "");
        strings[constants[24]] = decrypt("", "");
        strings[constants[25]] = decrypt("", "");
        strings[constants[26]] = decrypt("", "");
        strings[constants[27]] = decrypt("", "");
        strings[constants[28]] = decrypt("", "");
        strings[constants[29]] = decryptDes("", "");
        strings[constants[30]] = decryptDes("", "");
        strings[constants[32]] = decryptDes("", "");
        strings[constants[33]] = decryptDes("", "");
    }

}
