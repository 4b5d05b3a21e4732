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
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Combat.AttackStyle;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Tekton", priority = 10000, blocking = true, register = true)
public class TektonTask extends BaseTask {

    public final int maxTicks;
    public final int retryLimit;
    public int waitTicks;
    private RouteStep nextRoom;
    private RouteStep room;
    int stuckTicks;

    int spareTicks;
    int wanderTicks;
    private final int tickLimit = 0x5AFF & ~0x586B;
    private static int[] CONSTANTS;
    private static String[] STRINGS;
    private int roomIndex;
    private int lastAnimation;
    private int meleeTicks;

    static {
        initConstants();
        initStrings();
    }

    private static boolean equalInts(int left, int right) {
        return left == right;
    }

    private boolean ensureSpecEnabled() {
        if (lessThan(Combat.getSpecEnergy(), CONSTANTS[14])) return CONSTANTS[2] != 0;
        final Item ammo = GearSetupFinder.findAmmoItem();

        if (isNull(ammo)) return CONSTANTS[2] != 0;

        final Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        if (isNull(weapon)) return CONSTANTS[2] != 0;
        final int ammoId = ammo.getId();
        final int weaponId = weapon.getId();
        final int matchFlag;
        if (equalInts(ammoId, weaponId)) {
            matchFlag = CONSTANTS[5];
        } else {
            matchFlag = CONSTANTS[2];
        }
        if (isZero(matchFlag)) return CONSTANTS[2] != 0;
        Combat.toggleSpec();
        return CONSTANTS[5] != 0;
    }

    @Override
    public boolean performAction() {
        if (isNonZero(grabNearestItem() ? 1 : 0)) return CONSTANTS[5] != 0;

        final WorldPoint startTile = BossStarts.TEKTON_START.getWorldPoint(room);

        final TileObject closedDoor = TileObjects.getNearest(object -> isNonZero(object.getName().contains(STRINGS[CONSTANTS[28]]) ? 1 : 0) && isNonZero(object.hasAction(
                new String[]{STRINGS[CONSTANTS[29]]}) ? 1 : 0) ? (CONSTANTS[5] & 0xFF) != 0 : (CONSTANTS[2] & 0xFF) != 0);
        if (isZero(Reachable.isWalkable(startTile) ? 1 : 0)) {
            if (isNull(closedDoor)) return handleNoPath();
            closedDoor.interact(STRINGS[CONSTANTS[2]]);
            return CONSTANTS[5] != 0;
        }
        final NPC tekton = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[CONSTANTS[27]]));
        if (isNull(tekton)) return handleNoPath();

        ensureAttackStyle();
        if (!notEqualInts(tekton.getAnimation(), CONSTANTS[4]) || equalInts(tekton.getAnimation(), CONSTANTS[6])) {
            waitTicks += CONSTANTS[5];
            System.out.println(waitTicks);
            if (atMost(waitTicks, CONSTANTS[5])) {
                tekton.interact(STRINGS[CONSTANTS[5]]);
                return CONSTANTS[5] != 0;
            }

            if (isZero(config.flinchTekton() ? 1 : 0)) {
                Movement.setDestination(getStartTileByOrientation());
                return CONSTANTS[5] != 0;
            }

            if (atMost(waitTicks, CONSTANTS[7]) && isNonZero(config.flinchTekton() ? 1 : 0)) {
                final WorldPoint flinchTile = player.getWorldArea().getMeleeTiles(client).stream()
                        .filter(Reachable::isWalkable)
                        .max(Comparator.comparingInt(tile -> tekton.getWorldArea().distanceTo(tile)))
                        .orElse(null);

                Movement.setDestination(flinchTile);
                return CONSTANTS[5] != 0;
            }
        }

        waitTicks = CONSTANTS[2];
        if (isNonZero(tekton.isMoving() ? 1 : 0) && greaterThan(tekton.getWorldArea()
                .distanceTo(player), CONSTANTS[7])) {
            final WorldPoint start = BossStarts.TEKTON_START.getWorldPoint(room);
            if (isNotNull(Projectiles.getNearest(projectile -> equalInts(projectile.getId(), CONSTANTS[1]) && atMost(WorldPoint.fromLocal(
                    client,
                    projectile.getTarget()
            ).distanceTo(start), CONSTANTS[5])))) return CONSTANTS[2] != 0;
            Movement.setDestination(start);
            return CONSTANTS[5] != 0;
        }
        if (equalInts(tekton.getPoseAnimation(), CONSTANTS[3])) {
            if (isNotNull(closedDoor)) {
                Movement.setDestination(findSafeProjectileTile());
                return CONSTANTS[5] != 0;
            }
            final WorldPoint target = startTile.createWorldArea(CONSTANTS[8])
                    .toWorldPointList()
                    .stream()
                    .filter(tile -> isNonZero(Reachable.isWalkable(tile) ? 1 : 0) && equalInts(
                            tekton.getWorldArea().distanceTo(tile),
                            CONSTANTS[10]
                    ))
                    .min(Comparator.comparingDouble(tile -> tile.distanceTo2DHypotenuse(startTile)))
                    .orElse(null);
            if (isNull(target)) return CONSTANTS[2] != 0;
            Movement.setDestination(target);
            return CONSTANTS[5] != 0;
        }
        ensureSpecEnabled();
        if (isNonZero(tekton.isMoving() ? 1 : 0)) {
            if (isNotNull(player.getInteracting()) && isNonZero(player.getInteracting()
                    .equals(tekton) ? 1 : 0)) return CONSTANTS[2] != 0;
            tekton.interact(STRINGS[CONSTANTS[7]]);
            return CONSTANTS[5] != 0;
        }
        if (isZero(config.flinchTekton() ? 1 : 0)) {

            final WorldPoint orientationTile = getOrientationTile();
            if (isNull(orientationTile)) return CONSTANTS[2] != 0;
            if (isNonZero(getStompTiles().contains(player.getWorldLocation()) ? 1 : 0)) {
                wanderTicks = CONSTANTS[2];
                stuckTicks += CONSTANTS[5];
                if (equalInts(stuckTicks, CONSTANTS[5])) {
                    tekton.interact(STRINGS[CONSTANTS[9]]);
                    return CONSTANTS[5] != 0;
                }
                Movement.setDestination(orientationTile);
                return CONSTANTS[5] != 0;
            }

            stuckTicks = CONSTANTS[2];

            final WorldPoint effectiveTekFrontTile = getStartTileByOrientation();
            if (isNonZero(player.isMoving() ? 1 : 0)) return CONSTANTS[2] != 0;
            if (isNonZero(player.isMoving() ? 1 : 0)) return CONSTANTS[2] != 0;
            Movement.setDestination(effectiveTekFrontTile);
        }
        final int animation = tekton.getAnimation();
        if (isNonZero(tekton.getWorldArea()
                .getMeleeTiles(client)
                .contains(player.getWorldLocation()) ? 1 : 0)) {
            System.out.println(STRINGS[CONSTANTS[10]]);
            meleeTicks = CONSTANTS[2];
            Movement.setDestination(player.getWorldArea().getMeleeTiles(client).stream().filter(Reachable::isWalkable)
                    .max(Comparator.comparingInt(tile -> tekton.getWorldArea().distanceTo(tile))).orElse(null));
            System.out.println(STRINGS[CONSTANTS[8]]);
            return CONSTANTS[5] != 0;
        }
        System.out.println("" + lastAnimation + "" + animation + "" + tekton.getAnimationFrame());
        if (notEqualInts(tekton.getAnimation(), CONSTANTS[0]) && atLeast(tekton.getAnimationFrame(), CONSTANTS[11]) && isPositive(
                meleeTicks)) {
            lastAnimation = tekton.getAnimation();
            tekton.interact(STRINGS[CONSTANTS[12]]);
        }
        meleeTicks = meleeTicks + CONSTANTS[5];

        return CONSTANTS[5] != 0;
    }

    private static boolean notEqualInts(int left, int right) {
        return left != right;
    }

    private static boolean atLeast(int left, int right) {
        return left >= right;
    }

    @Override
    public List<Prayer> getPrayers() {
        final List<Prayer> list = new ArrayList<>();
        if (isNull(NPCs.getNearest(npc -> npc.getName().contains(STRINGS[CONSTANTS[25]])))) return null;
        final List<Prayer> offensive = Prayers.getOffensive();
        list.add(Prayer.PROTECT_FROM_MELEE);
        list.addAll(offensive);
        return list;
    }

    private static boolean lessThan(int left, int right) {
        return left < right;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static String decodeBase64Xor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = CONSTANTS[2];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int index = CONSTANTS[2];
        while (lessThan(index, length)) {
            final char current = chars[index];
            result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(result);
    }

    // Snaps an orientation to the nearest quarter turn (0, 512, 1024, 1536) or -1 if none is close enough
    private int snapOrientation(final int orientation) {
        int quadrant = CONSTANTS[2];
        while (lessThan(quadrant, CONSTANTS[10])) {
            if (isNonZero(isInRange(orientation, quadrant * CONSTANTS[15], CONSTANTS[16]) ? 1 : 0)) return quadrant * CONSTANTS[15];
            ++quadrant;
        }
        return CONSTANTS[0];
    }

    @Inject
    protected TektonTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
        this.retryLimit = CONSTANTS[3];
        this.maxTicks = CONSTANTS[4];
        this.waitTicks = CONSTANTS[2];
        this.stuckTicks = CONSTANTS[2];
        this.spareTicks = CONSTANTS[2];
        this.wanderTicks = CONSTANTS[2];
        this.roomIndex = CONSTANTS[0];
        this.lastAnimation = CONSTANTS[0];
        this.meleeTicks = CONSTANTS[2];
    }

    private static boolean sameReference(Object left, Object right) {
        return left == right;
    }

    public void ensureAttackStyle() {
        if (isNonZero(getSetup().isFullyEquipped() ? 1 : 0) && differentReference(Combat.getAttackStyle(),
                AttackStyle.THIRD
        ) && isNonZero(Equipment.contains(CONSTANTS[19], CONSTANTS[20]) ? 1 : 0)) {
            Combat.setAttackStyle(AttackStyle.THIRD);
        }
    }

    @Override
    public EquipmentSetup getSetup() {
        if (atLeast(Combat.getSpecEnergy(), CONSTANTS[14]) && isNotNull(GearSetupFinder.getAmmoGearIds())) {
            return GearSetupFinder.buildSetup(GearSetupFinder.getAmmoGearIds());
        }
        return GearSetupFinder.buildSetup(GearSetupFinder.getGearForChallenge(RoomType.TEKTON));
    }

    private WorldPoint findSafeProjectileTile() {
        final WorldPoint start = BossStarts.TEKTON_START.getWorldPoint(room);
        final List<WorldPoint> playerTiles = player.getWorldLocation().createWorldArea(CONSTANTS[7]).toWorldPointList();
        final List<Projectile> projectiles = Projectiles.getAll(CONSTANTS[1]);
        final List<WorldPoint> projectileTiles = new ArrayList<>();
        final Iterator<Projectile> iterator = projectiles.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            final Projectile projectile = iterator.next();
            projectileTiles.addAll(WorldPoint.fromLocal(client, projectile.getTarget())
                    .createWorldArea(CONSTANTS[5])
                    .toWorldPointList());
        }
        return playerTiles.stream()
                .filter(tile -> isNonZero(Reachable.isWalkable(tile) ? 1 : 0) && isZero(projectileTiles.contains(tile) ? 1 : 0))
                .min(Comparator.comparingInt((WorldPoint tile) -> tile.distanceTo(player))
                        .thenComparingDouble(tile -> tile.distanceTo2DHypotenuse(start)))
                .orElse(null);
    }

    private List<WorldPoint> getStompTiles() {
        final NPC anchor = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[CONSTANTS[22]]));
        if (isNull(anchor)) return null;
        final WorldPoint poi = anchor.getWorldLocation();
        return List.of(poi.dx(CONSTANTS[10]).dy(CONSTANTS[9]),
                poi.dx(CONSTANTS[9]).dy(CONSTANTS[0]),
                poi.dx(CONSTANTS[0]).dy(CONSTANTS[2]),
                poi.dx(CONSTANTS[2]).dy(CONSTANTS[10])
        );
    }

    private static String decryptWithKey(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest
                    .getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(CONSTANTS[7], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Around zero the range wraps past the full turn
    private boolean isInRange(int value, int center, int tolerance) {
        if (isZero(center)) {
            final int inRange;
            if (atMost(value, CONSTANTS[17] - tolerance) && !lessThan(value, tolerance)) {
                inRange = CONSTANTS[2];
            } else {
                inRange = CONSTANTS[5];
            }
            return (inRange & 0xFF) != 0;
        }
        final int inRange;
        inRange = atLeast(value, center - tolerance) && atMost(value, center + tolerance) ? CONSTANTS[5] : CONSTANTS[2];
        return (inRange & 0xFF) != 0;
    }

    private boolean handleNoPath() {
        if (isNonZero(Reachable.isWalkable(room.to) ? 1 : 0)) {
            Movement.setDestination(nextRoom.from);
            return CONSTANTS[5] != 0;
        }
        final TileObject door = findDoorObject();
        if (isNull(door)) return CONSTANTS[2] != 0;
        if (isZero(player.isMoving() ? 1 : 0) && !isNonZero(player.isAnimating() ? 1 : 0)) {
            door.interact(STRINGS[CONSTANTS[18]]);
            return CONSTANTS[5] != 0;
        }
        return CONSTANTS[2] != 0;
    }

    private static boolean atMost(int left, int right) {
        return left <= right;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean differentReference(Object left, Object right) {
        return left != right;
    }

    @Override
    public boolean shouldRun() {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        final int isTekton;
        isTekton = sameReference(room.type, RoomType.TEKTON) ? CONSTANTS[5] : CONSTANTS[2];
        return (isTekton & 0xFF) != 0;
    }

    private WorldPoint getStartTileByOrientation() {
        final NPC fang = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[CONSTANTS[11]]));
        if (isNull(fang)) return null;
        final WorldPoint poi = fang.getWorldLocation();
        switch (snapOrientation(fang.getOrientation())) {
            case 0:
                return poi.dx(CONSTANTS[9]).dy(CONSTANTS[0]);
            case 512:
                return poi.dx(CONSTANTS[0]).dy(CONSTANTS[2]);
            case 1024:
                return poi.dx(CONSTANTS[2]).dy(CONSTANTS[10]);
            case 1536:
                return poi.dx(CONSTANTS[10]).dy(CONSTANTS[9]);
            default:
                return null;
        }
    }

    private TileObject findDoorObject() {
        return TileObjects.getNearest(object -> isNonZero(object.getName().equals(STRINGS[CONSTANTS[23]]) ? 1 : 0) && isNonZero(object.hasAction(
                new String[]{STRINGS[CONSTANTS[24]]}) ? 1 : 0) && isNonZero(room.contains(object) ? 1 : 0) ? (CONSTANTS[5] & 0xFF) != 0 : (CONSTANTS[2] & 0xFF) != 0);
    }

    private static boolean greaterThan(int left, int right) {
        return left > right;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static void initStrings() {
        STRINGS = new String[CONSTANTS[30]];
        STRINGS[CONSTANTS[2]] = decryptWithKey("", "");
        STRINGS[CONSTANTS[5]] = decodeBase64Xor("", "");
        STRINGS[CONSTANTS[7]] = decryptWithKey("", "");
        STRINGS[CONSTANTS[9]] = decryptDes("", "");
        STRINGS[CONSTANTS[10]] = decryptDes("", "");
        STRINGS[CONSTANTS[8]] = decodeBase64Xor("", "");
        STRINGS[CONSTANTS[12]] = decryptWithKey("", "");
        STRINGS[CONSTANTS[13]] = decryptWithKey("", "");
        STRINGS[CONSTANTS[18]] = decryptWithKey("", "");
        STRINGS[CONSTANTS[11]] = decodeBase64Xor("", "");
        STRINGS[CONSTANTS[21]] = decodeBase64Xor("", "");
        STRINGS[CONSTANTS[22]] = decryptWithKey("", "");
        STRINGS[CONSTANTS[23]] = decryptDes("", "");
        STRINGS[CONSTANTS[24]] = decodeBase64Xor("", "");
        STRINGS[CONSTANTS[25]] = decryptDes("", "");
        STRINGS[CONSTANTS[26]] = decodeBase64Xor("", "");
        STRINGS[CONSTANTS[27]] = decryptWithKey("", "");
        STRINGS[CONSTANTS[28]] = decodeBase64Xor("", "");
        STRINGS[CONSTANTS[29]] = decryptWithKey("", "");
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static String decryptDes(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest
                            .getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)), CONSTANTS[18]),
                    "DES"
            );
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(CONSTANTS[7], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static void initConstants() {
        CONSTANTS = new int[31];
        CONSTANTS[0] = -" ".length();
        CONSTANTS[1] = 0x5AFF & ~0x586B;
        CONSTANTS[2] = "".length();
        CONSTANTS[3] = 0x3F77 & ~0x2246;
        CONSTANTS[4] = -(0x72D8 & ~0x1040) & (0x7FFF & ~0x28);
        CONSTANTS[5] = " ".length();
        CONSTANTS[6] = -(0x530F & ~0x1106) & (0x7FBE & ~0x2080);
        CONSTANTS[7] = "  ".length();
        CONSTANTS[8] = 0x43 ^ 0x46;
        CONSTANTS[9] = "   ".length();
        CONSTANTS[10] = 0x1B ^ 0x1F;
        CONSTANTS[11] = 0x8E ^ 0x87;
        CONSTANTS[12] = 0x9C ^ 0x9A;
        CONSTANTS[13] = 0x40 ^ 0x47;
        CONSTANTS[14] = 0x5E ^ 0x6C;
        CONSTANTS[15] =-(0x5BFE & ~0x242) & (0x5FFB & ~0x440);
        CONSTANTS[16] = 0x23 ^ 0x47;
        CONSTANTS[17] = -(0x7F23 & ~0x1722) & (0x6FFF & ~0x0);
        CONSTANTS[18] = 0x39 ^ 0x31;
        CONSTANTS[19] = -(0x6FFF & ~0x4BF2) & (0x7DFF & ~0x31);
        CONSTANTS[20] = 0x7EF9 & ~0x5088;
        CONSTANTS[21] = 0x20 ^ 0x2A;
        CONSTANTS[22] = 0x83 ^ 0x88;
        CONSTANTS[23] = 0x3D ^ 0x31;
        CONSTANTS[24] = 0x2A ^ 0x27;
        CONSTANTS[25] = 0x5C ^ 0x52;
        CONSTANTS[26] = 0xA0 ^ 0xAF;
        CONSTANTS[27] = 0x34 ^ 0x24;
        CONSTANTS[28] = 0x3A ^ 0x2B;
        CONSTANTS[29] = 0x18 ^ 0x0A;
        CONSTANTS[30] = 0x1F ^ 0xC;
    }

    private boolean useStaminaPotion(final int threshold) {
        final Item potion = Inventory.getFirst(item -> item.getName().startsWith(STRINGS[CONSTANTS[26]]));
        if (isNull(potion)) return CONSTANTS[2] != 0;
        if (greaterThan(Movement.getRunEnergy(), threshold)) return CONSTANTS[2] != 0;
        potion.interact(STRINGS[CONSTANTS[13]]);
        return CONSTANTS[5] != 0;
    }

    private WorldPoint getOrientationTile() {
        final NPC fang = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[CONSTANTS[21]]));
        if (isNull(fang)) return null;
        final WorldPoint poi = fang.getWorldLocation();
        System.out.println(fang.getOrientation());
        switch (snapOrientation(fang.getOrientation())) {
            case 0:
                return poi.dx(CONSTANTS[10]).dy(CONSTANTS[9]);
            case 512:
                return poi.dx(CONSTANTS[9]).dy(CONSTANTS[0]);
            case 1024:
                return poi.dx(CONSTANTS[0]).dy(CONSTANTS[2]);
            case 1536:
                return poi.dx(CONSTANTS[2]).dy(CONSTANTS[10]);
            default:
                return null;
        }
    }
}
