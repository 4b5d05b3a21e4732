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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Crabs", priority = 10000, blocking = true, register = true)
public class CrabsTask extends BaseTask
{
    private RouteStep chamber;
    private int roomIndex = -1;
    private RouteStep nextRoom;
    List<NpcTarget> sightings =new ArrayList<>();
    private int lastInteractTick = -1;

    // string table, decoded once at class load
    private static String[] strings;

    static {
        initStrings();
    }

    private static void initStrings() {
        strings = new String[57];
        strings[0] = decodeDes("", "");
        strings[1] = decodeDes("", "");
        strings[2] = decodeAes("", "");
        strings[3] = decodeXor("", "");
        strings[4] = decodeDes("", "");
        strings[5] = decodeAes("", "");
        strings[6] = decodeXor("", "");
        strings[7] = decodeDes("", "");
        strings[8] = decodeAes("", "");
        strings[9] = decodeDes("", "");
        strings[10] = decodeDes("", "");
        strings[11] = decodeDes("", "");
        strings[12] = decodeAes("", "");
        strings[13] = decodeDes("", "");
        strings[14] = decodeXor("", "");
        strings[15] = decodeXor("", "");
        strings[16] = decodeAes("", "");
        strings[17] = decodeXor("", "");
        strings[18] = decodeAes("", "");
        strings[19] = decodeDes("", "");
        strings[20] = decodeDes("", "");
        strings[21] = decodeAes("", "");
        strings[22] = decodeXor("", "");
        strings[23] = decodeXor("", "");
        strings[24] = decodeXor("", "");
        strings[25] = decodeDes("", "");
        strings[26] = decodeDes("", "");
        strings[27] = decodeXor("", "");
        strings[28] = decodeDes("", "");
        strings[29] = decodeXor("", "");
        strings[30] = decodeDes("", "");
        strings[31] = decodeAes("", "");
        strings[32] = decodeXor("", "");
        strings[33] = decodeXor("", "");
        strings[34] = decodeAes("", "");
        strings[35] = decodeAes("", "");
        strings[36] = decodeXor("", "");
        strings[37] = decodeAes("", "");
        strings[38] = decodeDes("", "");
        strings[39] = decodeDes("", "");
        strings[40] = decodeXor("", "");
        strings[41] = decodeXor("", "");
        strings[42] = decodeDes("", "");
        strings[43] = decodeAes("", "");
        strings[44] = decodeDes("", "");
        strings[45] = decodeDes("", "");
        strings[46] = decodeAes("", "");
        strings[47] = decodeDes("", "");
        strings[48] = decodeXor("", "");
        strings[49] = decodeAes("", "");
        strings[50] = decodeDes("", "");
        strings[51] = decodeDes("", "");
        strings[52] = decodeDes("", "");
        strings[53] = decodeXor("", "");
        strings[54] = decodeXor("", "");
        strings[55] = decodeXor("", "");
        strings[56] = decodeDes("", "");
    }

    private static String decodeAes(String encrypted, String keyStr) {
        try {
            // 1. Create key from password
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec key = new SecretKeySpec(sha.digest(keyStr.getBytes(StandardCharsets.UTF_8)), "");

            // 2. Initialize cipher in DECRYPT mode
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // 3. Decode Base64
            byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));

            // 4. Decrypt
            byte[] decrypted = cipher.doFinal(encryptedBytes);

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXor(String encrypted, String key) {
        // 1. Decode the Base64
        byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
        String input = new String(decoded, StandardCharsets.UTF_8);

        // 2. XOR
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int k = 0;

        for (char c : input.toCharArray()) {
            out.append((char) (c ^ keyChars[k % keyChars.length]));
            k++;
        }

        return out.toString();
    }

    private static String decodeDes(String encrypted, String keyStr) {
        try {
            // 1. Create key using DES: DES keys must be exactly 8 bytes
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(keyStr.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(keyBytes, 8), "DES");

            // 2. Initialize cipher for DES
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // 3. Decode Base64 input
            byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));

            // 4. Decrypt
            byte[] decrypted = cipher.doFinal(encryptedBytes);

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public EquipmentSetup getSetup() {
        return null;
    }

    private void equipIfNeeded() {
        int wid = getMageHandWeaponId();
        if (!Equipment.contains(wid)) {
            Item wep = Inventory.getFirst(wid);
            if (wep == null) return;
            wep.interact(strings[6], strings[7]);
        }
    }

    private boolean obtainItemIfMissing() {
        // nothing to do while item 2347 is already carried
        if (Inventory.contains(2347)) {
            return false;
        }

        Item carried = Inventory.getFirst(item -> item.getName().startsWith(strings[52]));
        Item worn = Equipment.getFirst(item -> item.getName().startsWith(strings[51]));
        if (carried == null && worn == null) {
            if (Inventory.isFull()) {
                plugin.freeInventorySlot();
                return true;
            }

            TileObject source = TileObjects.getNearest(object ->
                    object.getName().contains(strings[49]) && object.hasAction(strings[50]));
            if (source == null) {
                return false;
            }

            source.interact(strings[1]);
            return true;
        }

        return false;
    }

    private boolean moveOrInteractObject() {
        if (Reachable.isWalkable(chamber.to)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.from)) {
                return false;
            }
            Movement.setDestination(nextRoom.from);
            return true;
        } else {
            TileObject next = findObjectWithAction();
            if (next == null) {
                return false;
            }

            if (player.isMoving() || player.isAnimating()) {
            } else {
                next.interact(strings[0]);
                return true;

            }
        }

        return false;
    }

    private boolean matchesTarget(String target, NPC npc) {
        if (npc == null) {
            System.out.println(strings[29]);
            return false;
        }
        // the hash picks the candidate name, equals confirms it
        int index = -1;
        switch (target.hashCode()) {
            case -1801391991:
                if (target.equals(strings[30])) {
                    index = 0;
                }
                break;
            case -1650372460:
                if (target.equals(strings[33])) {
                    index = 3;
                }
                break;
            case 2115395:
                if (target.equals(strings[31])) {
                    index = 1;
                }
                break;
            case 64266207:
                if (target.equals(strings[32])) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                return !npc.getName().contains(strings[34]);
            case 1:
                return !npc.getName().contains(strings[35]);
            case 2:
                return false;
            case 3:
                return !npc.getName().contains(strings[36]);
            default:
                System.out.println("" + target);
                return false;
        }
    }

    private void chooseMovement() {
        WorldPoint o1 = BossStarts.CRABS_BASE_1.getWorldPoint(chamber);
        WorldPoint o2 = BossStarts.CRABS_BASE_2.getWorldPoint(chamber);

        WorldPoint b1 = BossStarts.CRABS_MOVABLE_1.getWorldPoint(chamber);
        WorldPoint b2 = BossStarts.CRABS_MOVABLE_2.getWorldPoint(chamber);
        WorldPoint b3 = BossStarts.CRABS_MOVABLE_3.getWorldPoint(chamber);
        WorldPoint b4 = BossStarts.CRABS_MOVABLE_4.getWorldPoint(chamber);
        if (chamber.orientation == Orientation.TEMPLATE_WEST) {

            if (!interactAtPoints(strings[20], o1, o2, b1)) return;
            if (!interactAtPoints(strings[21], o1, o2, b2)) return;
            if (!interactAtPoints(strings[22], o1, o2, b3)) return;
            if (!interactAtPoints(strings[23], o1, o2, b4)) return;
        }

        if (chamber.orientation == Orientation.TEMPLATE_EAST) {
            WorldPoint o3 = BossStarts.CRABS_SINGLE.getWorldPoint(chamber);
            if (!interactAtPoints(strings[24], o3)) {
                if (player.isMoving()) return;
                List<WorldPoint> path = findPathThroughPoints(o3);
                NPC blocking = NPCs.getNearest(npc ->
                        path.contains(npc.getWorldLocation()) && !npc.isMoving() && !npc.getWorldLocation().equals(o3));

                if (blocking != null) {
                    Movement.setDestination(o3.createWorldArea(4).toWorldPointList().stream().filter(Reachable::isWalkable).max(Comparator.comparingDouble(next -> next.distanceToHypotenuse(o3))).orElse(null));
                }
                return;
            }
            if (!interactAtPoints(strings[25], o1, o2, b1)) return;
            if (!interactAtPoints(strings[26], o1, o2, b2)) return;
            WorldPoint d1 = BossStarts.CRABS_DOUBLE_1.getWorldPoint(chamber);
            WorldPoint d2 = BossStarts.CRABS_DOUBLE_2.getWorldPoint(chamber);
            if (!interactAtPoints(strings[27], d1, d2)) return;
        }
    }

    private List<WorldPoint> findPathThroughPoints(WorldPoint... points) {
        List<WorldPoint> fullPath = new ArrayList<>();

        TileObject origin = TileObjects.getNearest(obj -> obj.getName().contains(strings[42]));
        if (origin == null) {
            System.out.println(strings[41]);
            return fullPath;
        }

        WorldPoint start = origin.getWorldArea().getCenter();
        List<WorldPoint> path = new ArrayList<>();
        WorldPoint last = new WorldPoint(0, 0, 0);
        for (int i = 0; i < points.length; i++) {
            WorldPoint pnt = points[i];
            System.out.println("" + last + "" + pnt);
            WorldPoint from = (i == 0) ? start : last;
            List<WorldPoint> pnts = buildPath(from, pnt);


            path.addAll(pnts);
            last = pnts.stream()
                    .max(Comparator.comparingDouble(next -> next.distanceTo2DHypotenuse(start)))
                    .get();
        }

        return path;
    }

    private boolean interactAtPoints(String npcName, WorldPoint... points) {

        if (TileObjects.getNearest(v -> v.getName().contains(npcName) && v.getName().contains(strings[45])) == null) {
            return  true;
        }

        WorldPoint last = new WorldPoint(0, 0, 0);
        if (points.length == 0) {
            return false; // No points to evaluate
        }

        // check every point but the last one for an untracked crab
        for (int i = 0; i < points.length; i++) {
            WorldPoint pnt = points[i];
            last = pnt;
            List<NPC> tns = NPCs.getAll(v -> v.getName().contains(strings[44]) && v.getWorldLocation().equals(pnt));

            if (tns.size() > 1) {
                Movement.setDestination(pnt.createWorldArea(4).toWorldPointList().stream().filter(Reachable::isWalkable).max(Comparator.comparingDouble(next -> next.distanceToHypotenuse(pnt))).orElse(null));
                return false;
            }
            NPC tn = tns.isEmpty() ? null : tns.get(0);

            if (i != points.length -1) {
                if (!isTracked(tn)) {
                    attackOrMove(pnt, true, Arrays.copyOfRange(points, 0, i + 1));
                    return false;
                }
            }
        }

        WorldPoint finalPoint = last;
        NPC next = NPCs.getNearest(v -> v.getName().contains(strings[43]) && v.getWorldLocation().equals(finalPoint));

        if (!matchesTarget(npcName, next)) {
            attackOrMove(last, false, points);
            return false;
        }


        handleAction(npcName);

        next.interact(strings[28]);

        sleep(1);

        return false;
    }

    private List<WorldPoint> buildPath(WorldPoint start, WorldPoint end) {
        List<WorldPoint> path = new ArrayList<>();
        if (start.getWorldX() == end.getWorldX()) {
            int h = Math.abs(end.getWorldY() - start.getWorldY());
            if (end.getWorldY() > start.getWorldY()) {
                path = new WorldArea(start, 1, h).toWorldPointList();
            } else {
                path = new WorldArea(end, 1, h).toWorldPointList();
            }
        }

        if (start.getWorldY() == end.getWorldY()) {
            int h = Math.abs(end.getWorldX() - start.getWorldX());
            if (end.getWorldX() > start.getWorldX()) {
                path = new WorldArea(start, h, 1).toWorldPointList();
            } else {
                path = new WorldArea(end, h, 1).toWorldPointList();
            }
        }
        path.remove(end);
        return path;
    }


    private void attackOrMove(WorldPoint pnt, boolean pickup, WorldPoint... wps) {
        System.out.println(Arrays.toString(wps));
        List<WorldPoint> path = findPathThroughPoints(wps);

        NPC holdingCrab = NPCs.getNearest(pnt, v ->
                v.getName().contains(strings[47])
                        && v.getInteracting() != null && v.getInteracting().equals(player)
                        && !isTracked(v));

        if (holdingCrab == null) {
            attackNearestCrab();
            return;
        }

        WorldPoint toMoveTo = findBestTile(pnt, holdingCrab, path);

        if (pickup && holdingCrab.getWorldLocation().equals(pnt)
                && player.getWorldLocation().distanceTo2DHypotenuse(pnt) == 1.0F) {
            pickUpAndAttack(holdingCrab);
            return;
        }

        if (holdingCrab.isMoving() && holdingCrab.distanceTo(player) < 3) {
            return;
        }

        Movement.setDestination(toMoveTo);
    }

    private WorldPoint findBestTile(WorldPoint pnt, NPC toAvoid, List<WorldPoint> path) {
        return pnt.createWorldArea(1).toWorldPointList().stream()
                .filter(next -> Reachable.isWalkable(next) && !next.equals(pnt) && !path.contains(next))
                .min(Comparator.comparingDouble((WorldPoint o) -> pnt.distanceTo2DHypotenuse(o))
                        .thenComparingDouble(o -> -toAvoid.distanceTo(o)))
                .orElse(null);
    }

    private void pickUpAndAttack(NPC attacking) {
        Item withdraw = Inventory.getFirst(i -> i.getName().startsWith(strings[46]));
        if (withdraw != null) {
            withdraw.interact(strings[4]);
        }

        attacking.interact(strings[5]);
    }

    private boolean isTracked(NPC npc) {
        if (npc == null) {
            System.out.println(strings[3]);
            return false;
        }

        for (int i = 0; i < sightings.size(); i++) {
            NpcTarget tracked = sightings.get(i);
            if (tracked != null) {
                if (tracked.getNpc() != null) {
                    if (tracked.getNpc().equals(npc)
                            || npc.getWorldLocation().equals(tracked.getNpc().getWorldLocation())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean pruneSightings() {
        for (int i = 0; i < sightings.size(); i++) {
            NpcTarget tracked = sightings.get(i);

            if (tracked != null) {


                NPC npc = tracked.getNpc();

                if (npc != null) {
                    int timeDiff = client.getTickCount() - tracked.getLastSeenTick();
                    if (timeDiff > 45) {
                        sightings.clear();
                        return true;
                    }
                }

            }
        }
        return false;
    }

    private TileObject findObjectWithAction() {
        return TileObjects.getNearest(v -> {
            return v.getName().equals(strings[53]) && v.hasAction(strings[54]) && chamber.contains(v);
        });
    }

    private void handleAction(String name) {
        // the hash picks the candidate name, equals confirms it
        int index = -1;
        switch (name.hashCode()) {
            case -1801391991:
                if (name.equals(strings[37])) {
                    index = 0;
                }
                break;
            case -1650372460:
                if (name.equals(strings[40])) {
                    index = 3;
                }
                break;
            case 2115395:
                if (name.equals(strings[38])) {
                    index = 1;
                }
                break;
            case 64266207:
                if (name.equals(strings[39])) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                equipGear();
                break;
            case 1:
                equipHeadWeapon();
                break;
            case 2:
                break;
            case 3:
                equipIfNeeded();
                break;
            default:
                break;
        }
    }

    private void equipHeadWeapon() {
        int lastWepId = getHeadWeaponId();
        if (Equipment.contains(lastWepId)) {
            return;
        }

        Item lastWep = Inventory.getFirst(lastWepId);
        if (lastWep == null) {
            return;
        }
        lastWep.interact(strings[13], strings[14], strings[15]);
    }

    private void trackSighting(NPC npc) {
        int index = 0;
        while (index < sightings.size()) {
            NPC trackedNpc = sightings.get(index).getNpc();
            if (trackedNpc != null && trackedNpc == npc) {
                break;
            }
            index++;
        }

        if (index >= sightings.size()) {
            sightings.add(new NpcTarget(npc, client.getTickCount()));
            System.out.println(strings[16]);
            return;
        }

        sightings.get(index).setLastSeenTick(client.getTickCount());
        System.out.println(strings[17]);
    }

    @Override
    public boolean shouldRun() {
        chamber = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();

        if (chamber.type == RoomType.CRABS) {
            return true;
        }

        return false;
    }

    @Override
    public List<Prayer> getPrayers() {
        NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(strings[55]));
        if (nearest == null) return null;
        return List.of(Prayer.PROTECT_FROM_MELEE);
    }

    @Subscribe
    private void onGraphicChanged(GraphicChanged event) {
        Actor a = event.getActor();
        if (a.getName().contains(strings[18]) && a.getGraphic() == 245) {
            trackSighting((NPC) a);
            System.out.println(strings[19]);
        }
    }

    private int getWeaponId() {
        return plugin.getOlmLeftHandSetup().get(EquipmentInventorySlot.WEAPON);
    }
    private int getCapeId() {
        return plugin.getOlmLeftHandSetup().get(EquipmentInventorySlot.CAPE);
    }
    private int getMageHandWeaponId() {
        return plugin.getOlmRightHandMagicSetup().get(EquipmentInventorySlot.WEAPON);
    }
    private int getHeadWeaponId() {
        return plugin.getOlmHeadSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private void equipGear() {
        int cape  = getCapeId();

        {
            if (!Equipment.contains(cape)) {
                Item capeItem = Inventory.getFirst(cape);
                if (capeItem != null) {
                    capeItem.interact(strings[8], strings[9], strings[10]);
                }
            }
        }

        int lastWepId = getWeaponId();
        if (Equipment.contains(lastWepId)) {
            return;
        }

        Item lastWep = Inventory.getFirst(lastWepId);
        if (lastWep == null) {
            return;
        }

        boolean twoHanded = Static.getItemManager().getItemStats(lastWepId, false).getEquipment().isTwoHanded();
        if (Inventory.isFull() && twoHanded) {
            plugin.freeInventorySlot();
            return;
        }

        lastWep.interact(strings[11], strings[12]);
    }

    @Inject
    protected CrabsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private void attackNearestCrab() {
        NPC crab = NPCs.getNearest(npc ->
                npc.getName().contains(strings[48])
                        && !isTracked(npc)
        );

        equipIfNeeded();

        if (crab == null || crab.getInteracting() != null) {
            return;
        }

        if (client.getTickCount() - lastInteractTick < 5) {
            return;
        }

        crab.interact(strings[2]);
        lastInteractTick = client.getTickCount();
    }

    @Override
    public boolean performAction() {
        NPC roomNpc = NPCs.getNearest(npc -> npc.getName().contains(strings[56]));
        if (roomNpc == null) {
            return moveOrInteractObject();
        }

        if (obtainItemIfMissing()) return true;

        pruneSightings();
        chooseMovement();

        return true;
    }
}
