/*
 * Picks equipment for raid rooms and bosses from what the player carries and wears, and packs the
 * choice into an EquipmentSetup. Weapons flow from getAvailableWeapons through getWeaponsByStyle
 * into the best*Weapon pickers, which either take the first item whose name matches a filter from
 * stringTable or rank candidates with CombatFormula.expectedDamage against a BossSlot's defence
 * stats. The getBest*GearIds methods build a 14-entry item id array seeded from worn gear and
 * upgraded by one style's stats; setWeaponInSlots then writes the weapon into it and buildSetup
 * adds quantities. The only shared state is two static tables set once at class load, and every
 * call re-reads Inventory and Equipment.
 */
package squire.chambers.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class GearSetupFinder {

    // Lookup tables for the name filters and slot indices
    private static String[] stringTable;
    /**
     * intTable holds 0→0, 1→14, 2→1, 3→4, 4→3, 5→5, 6→2, and entries 7 to 14 each hold one less
     * than their index, so intTable[k] reads serve as array lengths (14), slot indices (3, 5) and
     * flags (0, 1).
     */
    private static int[] intTable;

    static {
        // intTable must be filled first because initStringTable sizes and indexes its array
        // through intTable; running the two in the other order would dereference a null array.
        intTable = initIntTable();
        stringTable = initStringTable();
    }

    public static EquipmentSetup getMagicSetup() {
        // OLM_RIGHT_HAND is neither the portal nor the ice demon, so bestMagicWeapon skips its
        // name filter here and returns the first magic-style weapon found.
        Item magicWeapon = bestMagicWeapon(BossSlot.OLM_RIGHT_HAND);
        int[] gearIds = getBestMagicGearIds();
        int[] finalGear = setWeaponInSlots(magicWeapon, gearIds);

        return buildSetup(finalGear);
    }
    public static List<Item> getWeaponsByStyle(WeaponStyle style) {
        ItemManager itemManager = Static.getItemManager();

        // Stats are not consulted here; the style comes only from WeaponMap.StyleMap, so an item
        // absent from that map gets null and matches no non-null style.
        List<Item> weapons = getAvailableWeapons();

        return weapons.stream()
                .filter(item -> {
                    WeaponStyle ws = WeaponMap.StyleMap.get(item.getId());
                    return ws == style;
                })
                .collect(Collectors.toList());
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean intEquals(int a, int b) {
        return a == b;
    }

    /**
     * Returns 1, 0 or -1 like a comparator; with NaN on either side both tests fail and it returns
     * -1, so a NaN damage value never beats the current best. compareScoresA, B, D and E follow
     * the same rule.
     */
    private static int compareScoresC(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    private static boolean isSameRef(Object a, Object b) {
        return a == b;
    }

    private static boolean notEquals(int a, int b) {
        return a != b;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    public static int[] getEmptyGear() {
        // Returns a zero-length array, since intTable[0] is 0; the range gear scan before it reads
        // game state but its result is discarded.
        getBestRangeGearIds();
        return new int[intTable[0]];
    }

    public static EquipmentSetup getOlmHeadSetup() {
        Item rangeWeapon = bestRangeWeaponForOlmHead();
        int[] gearIds = getBestRangeGearIds();
        int[] finalSetup = setWeaponInSlots(rangeWeapon, gearIds);

        return buildSetup(finalSetup);
    }

    private static boolean isDifferentRef(Object a, Object b) {
        return a != b;
    }

    private static int compareScoresE(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    /**
     * Takes the first available weapon whose lowercased name contains any of the filters at
     * stringTable indices 5, 6 and 7; because getAvailableWeapons appends the worn weapon last, an
     * inventory match is preferred over the equipped one. Returns null when nothing matches.
     */
    public static Item findAmmoItem() {
        List<Item> weapons = getAvailableWeapons();

        List<Item> ammoItems = weapons.stream()
                .filter(item -> {
                    return item.getName().toLowerCase().contains(stringTable[intTable[5]]) ||
                            item.getName().toLowerCase().contains(stringTable[intTable[7]]) ||
                            item.getName().toLowerCase().contains(stringTable[intTable[8]]);
                })
                .collect(Collectors.toList());

        if (isZero(ammoItems.size())) return null;

        return ammoItems.get(0);
    }

    public static Item findSpecialItem() {
        ItemManager itemManager = Static.getItemManager();
        List<Item> weapons = getAvailableWeapons();

        // Matches the single filter at stringTable index 12 (intTable[13]) against the lowercased
        // name and returns the first hit or null.
        List<Item> specialItems = weapons.stream()
                .filter(item -> item.getName()
                        .toLowerCase()
                        .contains(stringTable[intTable[13]]))
                .collect(Collectors.toList());

        if (isZero(specialItems.size())) return null;

        return specialItems.get(0);
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    public static List<Item> getAvailableWeapons() {
        ItemManager itemManager = Static.getItemManager();
        Item weaponItem = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);

        // Keeps only inventory items whose stats place them in the weapon slot; items with no
        // stats or no equipment block are dropped rather than throwing.
        List<Item> itemList = Inventory.getAll().stream()
                .filter(item -> {
                    ItemStats stats = itemManager.getItemStats(item.getId(), false);
                    return isNotNull(stats)
                            && isNotNull(stats.getEquipment())
                            && intEquals(stats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx());
                })
                .collect(Collectors.toList());

        // The worn weapon is added without the stat check and always lands at the end of the list,
        // so pickers that take element 0 favour inventory items.
        if (isNotNull(weaponItem)) {
            itemList.add(weaponItem);
        }

        return itemList;
    }

    /**
     * Base64-decodes the input into a UTF-8 string, then XORs each character with the key
     * character at the same position modulo the key length, cycling through the key.
     */
    private static String decryptXorString(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decoded);
    }

    private static String decryptDesKeyed(String encryptedStr, String key) {
        try {
            // Hashes the key, keeps the first 8 bytes as a DES key and decrypts the Base64 input;
            // mode 2 is Cipher.DECRYPT_MODE. Any failure prints the stack trace and yields null,
            // so callers can receive null.
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, secretKey);
            byte[] decoded = cipher.doFinal(Base64.getDecoder().decode(encryptedStr.getBytes(StandardCharsets.UTF_8)));
            return new String(decoded, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static int compareScoresD(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static int[] initIntTable() {
        int[] arr = new int[15];
        arr[0] = 0;
        arr[1] = 14;
        arr[2] = 1;
        arr[3] = 4;
        arr[4] = 3;
        arr[5] = 5;
        arr[6] = 2;
        arr[7] = 6;
        arr[8] = 7;
        arr[9] = 8;
        arr[10] = 9;
        arr[11] = 10;
        arr[12] = 11;
        arr[13] = 12;
        arr[14] = 13;
        return arr;
    }

    private static String[] initStringTable() {
        // Creates 13 entries (intTable[14]) and fills indices 0 through 12 once each through the
        // table; since the decoders return null on failure, any entry can end up null.
        String[] stringTable = new String[intTable[14]];
        stringTable[intTable[0]] = decryptDesKeyed("", "");
        stringTable[intTable[2]] = decryptDesKeyed("", "");
        stringTable[intTable[6]] = decryptDesBlank("", "");
        stringTable[intTable[4]] = decryptDesKeyed("", "");
        stringTable[intTable[3]] = decryptDesKeyed("", "");
        stringTable[intTable[5]] = decryptXorString("", "");
        stringTable[intTable[7]] = decryptDesBlank("", "");
        stringTable[intTable[8]] = decryptDesKeyed("", "");
        stringTable[intTable[9]] = decryptDesBlank("", "");
        stringTable[intTable[10]] = decryptXorString("", "");
        stringTable[intTable[11]] = decryptXorString("", "");
        stringTable[intTable[12]] = decryptDesBlank("", "");
        stringTable[intTable[13]] = decryptDesBlank("", "");
        return stringTable;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Each case pairs a weapon picker with a matching gear builder; because setWeaponInSlots
     * returns null for a null weapon, every case yields null when no weapon qualifies, not just
     * the two that check explicitly.
     */
    public static int[] getGearForChallenge(RoomType room) {
        switch (room) {
            case TEKTON:
                Item tektonWeapon = bestCrushWeapon(BossSlot.TEKTON);
                int[] tektonGear = getBestMeleeGearIds();
                return setWeaponInSlots(tektonWeapon, tektonGear);

            case GUARDIANS:
                return setWeaponInSlots(findSpecialItem(), getBestMeleeGearIds());

            case MUTTADILES:
                Item mutaWeapon = bestRangeWeapon(BossSlot.MUTTADILE);
                return setWeaponInSlots(mutaWeapon, getBestRangeGearIds());

            case TIGHTROPE:
                Item portalWeapon = bestMagicWeapon(BossSlot.ABYSSAL_PORTAL);
                if (isNull(portalWeapon)) return null;
                // An unmapped weapon defaults to RANGE, so it gets range gear; only a weapon
                // explicitly mapped to another style gets magic gear.
                int[] portalGear = isSameRef(
                        WeaponMap.StyleMap.getOrDefault(portalWeapon.getId(), WeaponStyle.RANGE),
                        WeaponStyle.RANGE)
                        ? getBestRangeGearIds()
                        : getBestMagicGearIds();
                return setWeaponInSlots(portalWeapon, portalGear);

            case VASA:
                // Phase 3 (intTable[4]) selects the stab weapon against the crystal with melee
                // gear; every other phase uses a ranged weapon against the boss itself.
                if (intEquals(PlayerState.getPhase(), intTable[4])) {
                    Item vasaCrystal = bestStabWeapon(BossSlot.VASA_CRYSTAL);
                    return setWeaponInSlots(vasaCrystal, getBestMeleeGearIds());
                } else {
                    Item vasaRange = bestRangeWeapon(BossSlot.VASA);
                    return setWeaponInSlots(vasaRange, getBestRangeGearIds());
                }

            case VESPULA:
                Item vespulaWeapon = bestRangeWeapon(BossSlot.ABYSSAL_PORTAL);
                return setWeaponInSlots(vespulaWeapon, getBestRangeGearIds());

            case ICE_DEMON:
                Item iceDemonWeapon = bestMagicWeapon(BossSlot.ICE_DEMON);
                if (isNull(iceDemonWeapon)) return null;
                int[] iceDemonGear = isSameRef(
                        WeaponMap.StyleMap.getOrDefault(iceDemonWeapon.getId(), WeaponStyle.RANGE),
                        WeaponStyle.RANGE)
                        ? getBestRangeGearIds()
                        : getBestMagicGearIds();
                return setWeaponInSlots(iceDemonWeapon, iceDemonGear);

            default:
                return null;
        }
    }

    /**
     * Quantity is 1 for each non-zero id and 0 for an empty slot, e.g. ids {0, 0, 0, 20, 0, 0,
     * ...} give quantities {0, 0, 0, 1, 0, 0, ...}; the name array is 14 nulls. A null id array
     * yields null rather than a setup.
     */
    public static EquipmentSetup buildSetup(int[] items) {
        if (isNull(items)) return null;

        int[] quantities = new int[intTable[1]];
        for (int i = intTable[0]; isLessThan(i, items.length); i++) {

            if (isZero(items[i])) {
                quantities[i] = intTable[0];
            }
            else quantities[i] = intTable[2];

        }

        return new EquipmentSetup(items, quantities, new String[intTable[1]]);
    }

    public static Item bestRangeWeapon(BossSlot bossSlot) {
        List<Item> rangeWeapons = getWeaponsByStyle(WeaponStyle.RANGE);

        ItemManager itemManager = Static.getItemManager();

        double bestDps = 0;
        Item bestWeapon = null;

        for (Item item : rangeWeapons) {
            // This list depends on no loop item and is drawn from all available weapons, so if
            // anything matches the filters at stringTable 8 or 9, the first iteration returns it
            // without any damage ranking.
            List<Item> ammoWeapon = getAvailableWeapons().stream()
                    .filter(weapon -> {
                        return weapon.getName().toLowerCase().contains(stringTable[intTable[9]]) ||
                                weapon.getName().toLowerCase().contains(stringTable[intTable[10]]);
                    })
                    .collect(Collectors.toList());
            if (isNonZero(ammoWeapon.size())) {
                return ammoWeapon.get(0);
            }
            ItemEquipmentStats ies = itemManager.getItemStats(item.getId(), false).getEquipment();

            double dps = CombatFormula.expectedDamage(
                    ies.getRstr(), 1.0,
                    ies.getArange(), 1.0,
                    bossSlot.getStats().getDefenceLevel(),
                    bossSlot.getStats().getRangeDef(),
                    ies.getAspeed()
            );

            // Only a strictly higher score replaces the best, starting from 0: a weapon scoring 0
            // or less is never picked and a tie keeps the earlier one, e.g. scores 3.2, 4.1, 4.1
            // pick the second weapon. An empty list or no positive score returns null.
            if (isPositive(compareScoresA(dps, bestDps))) {
                bestDps = dps;
                bestWeapon = item;
            }
        }

        return bestWeapon;
    }

    /**
     * Same steps as decryptDesKeyed, except the full digest becomes the key bytes and the key and
     * cipher algorithms come from the names written here; failure likewise prints and returns
     * null.
     */
    private static String decryptDesBlank(String encryptedStr, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, secretKey);
            byte[] decoded = cipher.doFinal(Base64.getDecoder().decode(encryptedStr.getBytes(StandardCharsets.UTF_8)));
            return new String(decoded, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int compareScoresA(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }
    public static int[] getAmmoGearIds()
    {
        // Puts whatever findAmmoItem returns into index 3 of the melee gear, the slot
        // setWeaponInSlots writes weapons into.
        Item ammoItem = findAmmoItem();
        if (isNull(ammoItem)) return null;

        int[] ammoGear = getBestMeleeGearIds();
        return setWeaponInSlots(ammoItem, ammoGear);
    }

    /**
     * Mutates and returns the same array it was given, so callers share one array; a null item
     * returns null and leaves the array untouched.
     */
    public static int[] setWeaponInSlots(Item item, int[] gearIds)
    {
        if (isNull(item)) return null;

        // A two-handed weapon clears index 5 to 0 before the weapon id goes into index 3, so the
        // setup never pairs it with an off-hand item.
        if (isNonZero(Static.getItemManager().getItemStats(item.getId(), false).getEquipment().isTwoHanded() ? 1 : 0))
        {
            gearIds[intTable[5]] = intTable[0]; // Removing shield
        }

        gearIds[intTable[4]] = item.getId();
        return gearIds;
    }

    private static int compareScoresB(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    public static Item bestMagicWeapon(BossSlot bossSlot) {
        List<Item> magicWeapons = getWeaponsByStyle(WeaponStyle.MAGIC);
        // The first test is true only when bossSlot is ABYSSAL_PORTAL; for that slot or ICE_DEMON,
        // the first available weapon matching stringTable 10 or 11 wins over any magic-style
        // weapon.
        if (!isDifferentRef(bossSlot, BossSlot.ABYSSAL_PORTAL) || isSameRef(bossSlot, BossSlot.ICE_DEMON)) {
            List<Item> magicItems = getAvailableWeapons().stream()
                    .filter(item -> {
                        return item.getName().toLowerCase().contains(stringTable[intTable[11]]) ||
                                item.getName().toLowerCase().contains(stringTable[intTable[12]]);
                    })
                    .collect(Collectors.toList());
            if (isNonZero(magicItems.size())) {
                return magicItems.get(intTable[0]);
            }
        }
        // No damage ranking applies to magic: the first magic-style weapon in list order is
        // returned, or null if there is none.
        if (isPositive(magicWeapons.size())) {
            return magicWeapons.get(0);
        }
        return null;
    }

    public static Item bestCrushWeapon(BossSlot bossSlot) {
        List<Item> crushWeapons = getWeaponsByStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();
        double bestDps = 0;
        Item bestWeapon = null;

        for (Item item : crushWeapons) {
            // Against TEKTON, the first melee weapon whose name contains stringTable 0 is returned
            // at once; this check is case-sensitive, unlike the other name filters.
            if (isSameRef(bossSlot, BossSlot.TEKTON) &&
                    isNonZero(item.getName().contains(stringTable[intTable[0]]) ? 1 : 0))
            {
                return item;
            }

            // Ranking uses strength and crush accuracy against the boss's crush defence, with the
            // same strictly-greater-than-0 rule as bestRangeWeapon.
            ItemEquipmentStats ies = itemManager.getItemStats(item.getId(), false).getEquipment();

            double dps = CombatFormula.expectedDamage(
                    ies.getStr(), 1.0,
                    ies.getAcrush(), 1.0,
                    bossSlot.getStats().getDefenceLevel(),
                    bossSlot.getStats().getCrushDef(),
                    ies.getAspeed()
            );

            if (isPositive(compareScoresB(dps, bestDps))) {
                bestDps = dps;
                bestWeapon = item;
            }
        }

        return bestWeapon;
    }

    public static Item bestStabWeapon(BossSlot bossSlot) {
        List<Item> stabWeapons = getWeaponsByStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();
        double bestDps = 0;
        Item bestWeapon = null;

        for (Item item : stabWeapons) {
            // Weapons whose lowercased name contains stringTable 1 are excluded; the rest are
            // ranked by strength and stab accuracy against stab defence.
            if (isNotNull(item) &&
                    isNonZero(item.getName().toLowerCase().contains(stringTable[intTable[2]]) ? 1 : 0)) {
                continue;
            }

            ItemEquipmentStats ies = itemManager.getItemStats(item.getId(), false).getEquipment();

            double dps = CombatFormula.expectedDamage(
                    ies.getStr(), 1.0,
                    ies.getAstab(), 1.0,
                    bossSlot.getStats().getDefenceLevel(),
                    bossSlot.getStats().getStabDef(),
                    ies.getAspeed()
            );

            if (isPositive(compareScoresD(dps, bestDps))) {
                bestDps = dps;
                bestWeapon = item;
            }

        }

        return bestWeapon;
    }

    public static Item bestRangeWeaponForOlmHead() {
        BossSlot bossSlot = BossSlot.OLM_HEAD;
        List<Item> rangeWeapons = getWeaponsByStyle(WeaponStyle.RANGE);
        ItemManager itemManager = Static.getItemManager();
        double bestDps = 0;
        Item bestWeapon = null;

        for (Item item : rangeWeapons) {
            // Range weapons whose name contains stringTable 2 are skipped, but the early-return
            // list below comes from all available weapons, so a match there can still be returned.
            if (isNonZero(item.getName().toLowerCase().contains(stringTable[intTable[6]]) ? 1 : 0)) {
               continue;
            }
            // Independent of the loop item: any available weapon matching stringTable 3 or 4 ends
            // the search on the first unskipped iteration.
            List<Item> ammoWeapon = getAvailableWeapons().stream()
                    .filter(weapon -> {
                        return weapon.getName().toLowerCase().contains(stringTable[intTable[4]]) ||
                                weapon.getName().toLowerCase().contains(stringTable[intTable[3]]);
                    })
                    .collect(Collectors.toList());
            if (isNonZero(ammoWeapon.size())) {
                return ammoWeapon.get(0);
            }
            ItemEquipmentStats ies = itemManager.getItemStats(item.getId(), false).getEquipment();

            double dps = CombatFormula.expectedDamage(
                    ies.getRstr(), 1.0,
                    ies.getArange(), 1.0,
                    bossSlot.getStats().getDefenceLevel(),
                    bossSlot.getStats().getRangeDef(),
                    ies.getAspeed()
            );

            if (isPositive(compareScoresE(dps, bestDps))) {
                bestDps = dps;
                bestWeapon = item;
            }
        }

        return bestWeapon;
    }

    public static Item bestMeleeWeapon(BossSlot bossSlot) {
        List<Item> meleeWeapons = getWeaponsByStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();
        double bestDps = 0;
        Item bestWeapon = null;

        for (Item item : meleeWeapons) {
            ItemEquipmentStats ies = itemManager.getItemStats(item.getId(), false).getEquipment();

            // Only weapons with attack speed 4 (intTable[3]) are considered; any other speed is
            // skipped before scoring.
            if (notEquals(ies.getAspeed(), intTable[3])) continue;

            // Takes the highest of the three melee accuracy bonuses, e.g. stab 10, crush 60, slash
            // 45 gives 60, but always scores it against the boss's stab defence.
            int bestStyle = Math.max(ies.getAstab(), Math.max(ies.getAcrush(), ies.getAslash()));

            double dps = CombatFormula.expectedDamage(
                    ies.getStr(), 1.0,
                    bestStyle, 1.0,
                    bossSlot.getStats().getDefenceLevel(),
                    bossSlot.getStats().getStabDef(),
                    ies.getAspeed()
            );

            if (isPositive(compareScoresC(dps, bestDps))) {
                bestDps = dps;
                bestWeapon = item;
            }
        }

        return bestWeapon;
    }

    public static int[] getBestMagicGearIds() {
        ItemManager iM = Static.getItemManager();
        int[] bestItems = new int[intTable[1]];

        // Ids come from a HashSet, so duplicates vanish and the visiting order is not fixed; worn
        // items appear here too and compare against themselves without changing anything.
        int[] invIds = unionIds(
                Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
                Equipment.getAll().stream().mapToInt(Item::getId).toArray()
        );

        // Seeds every slot with the worn item's id, or 0 for an empty slot, so an upgrade must
        // beat what is already worn.
        for (EquipmentInventorySlot invslot : EquipmentInventorySlot.values()) {
            Item item = Equipment.fromSlot(invslot);
            int slot = invslot.getSlotIdx();
            int id = isNotNull(item) ? item.getId() : intTable[0];
            bestItems[slot] = id;
        }

        for (int id : invIds) {
            ItemStats stats = iM.getItemStats(id, false);

            if (isNull(stats) || isZero(stats.isEquipable() ? intTable[2] : intTable[0])) continue;

            int slot = stats.getEquipment().getSlot();
            // An empty slot takes the first equipable candidate with no stat comparison.
            if (isZero(bestItems[slot])) {
                bestItems[slot] = id;
                continue;
            }

            ItemStats osrsBestItem = iM.getItemStats(bestItems[slot], false);

            // A candidate replaces the incumbent if it has higher magic damage, or failing that
            // higher magic accuracy, e.g. incumbent damage 5 accuracy 10 loses to damage 0
            // accuracy 15; since two items can each beat the other, the result can depend on
            // iteration order.
            if (isLessThan(osrsBestItem.getEquipment().getMdmg(), stats.getEquipment().getMdmg())) {
                bestItems[slot] = id;
            } else if (isLessThan(osrsBestItem.getEquipment().getAmagic(), stats.getEquipment().getAmagic())) {
                bestItems[slot] = id;
            }
        }

        return bestItems;
    }

    public static int[] getBestMeleeGearIds() {
        ItemManager iM = Static.getItemManager();
        int[] bestItems = new int[intTable[1]];

        int[] invIds = unionIds(
                Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
                Equipment.getAll().stream().mapToInt(Item::getId).toArray()
        );

        for (EquipmentInventorySlot invslot : EquipmentInventorySlot.values())
        {
            Item item = Equipment.fromSlot(invslot);
            int slot = invslot.getSlotIdx();

            int id = isNotNull(item) ? item.getId() : intTable[0];

            bestItems[slot] = id;
        }

        for (int id : invIds)
        {
            // The second argument evaluates to false, the same value the other lookups pass
            // literally.
            ItemStats stats = iM.getItemStats(id, intTable[0] != 0);

            if (!isNull(stats) && isNonZero(stats.isEquipable() ? intTable[2] : intTable[0]))
            {
                // Weapon-slot items are skipped, so index 3 keeps the worn weapon until
                // setWeaponInSlots overwrites it.
                if (intEquals(stats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx()))
                {
                    continue;
                }

                int slot = stats.getEquipment().getSlot();
                if (isZero(bestItems[slot]))
                {
                    bestItems[slot] = id;
                }
                else
                {
                    ItemStats osrsBestItem = iM.getItemStats(bestItems[slot], intTable[0] != 0);

                    // Only strictly higher melee strength replaces the incumbent; accuracy is
                    // ignored and ties keep the current item.
                    if (isLessThan(osrsBestItem.getEquipment().getStr(), stats.getEquipment().getStr()))
                    {
                        bestItems[slot] = id;
                    }
                }
            }
        }

        return bestItems;
    }

    public static EquipmentSetup getOlmLeftHandSetup()
    {
        Item weapon = bestMeleeWeapon(BossSlot.OLM_LEFT_HAND);
        int[] set = setWeaponInSlots(weapon, getBestMeleeGearIds());
        return buildSetup(set);
    }

    public static int[] getBestRangeGearIds() {
        ItemManager iM = Static.getItemManager();
        int[] bestItems = new int[intTable[1]];

        int[] invIds = unionIds(
                Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
                Equipment.getAll().stream().mapToInt(Item::getId).toArray()
        );

        for (EquipmentInventorySlot invslot : EquipmentInventorySlot.values()) {
            Item item = Equipment.fromSlot(invslot);
            int slot = invslot.getSlotIdx();

            int id = isNotNull(item) ? item.getId() : intTable[0];

            bestItems[slot] = id;
        }

        for (int id : invIds) {
            ItemStats stats = iM.getItemStats(id, intTable[0] != 0);

            if (isNull(stats)) continue;

            if (isZero(stats.isEquipable() ? intTable[2] : intTable[0])) continue;

            int slot = stats.getEquipment().getSlot();
            // Unlike the melee and magic builders, there is no continue after filling an empty
            // slot, so the item is then compared with itself, which never triggers a replacement.
            if (isZero(bestItems[slot])) {
                bestItems[slot] = id;
            }

            ItemStats osrsBestItem = iM.getItemStats(bestItems[slot], intTable[0] != 0);

            // Higher ranged strength wins outright; only when it does not does higher ranged
            // accuracy decide, with the same order dependence as the magic builder.
            if (isLessThan(osrsBestItem.getEquipment().getRstr(), stats.getEquipment().getRstr())) {
                bestItems[slot] = id;
                continue;
            }

            if (isLessThan(osrsBestItem.getEquipment().getArange(), stats.getEquipment().getArange())) {
                bestItems[slot] = id;
            }
        }

        return bestItems;
    }

    /**
     * Merges both arrays through a HashSet, so each id appears once and the output order is not
     * the input order.
     */
    public static int[] unionIds(int[] arr1, int[] arr2) {
        Set<Integer> uniqueIds = new HashSet<>();
        uniqueIds.addAll(toIntegerList(arr1));
        uniqueIds.addAll(toIntegerList(arr2));
        return uniqueIds.stream().mapToInt(Integer::intValue).toArray();
    }

    private static List<Integer> toIntegerList(int[] array) {
        List<Integer> list = new ArrayList<>();
        for (int value : array) {
            list.add(value);
        }
        return list;
    }

    public static EquipmentSetup getAmmoSetup() {
        int[] gearIds = getAmmoGearIds();
        // Passes null through when no item matched the ammo filters, instead of building an empty
        // setup.
        if (isNull(gearIds)) return null;
        return buildSetup(gearIds);
    }

    // Looks up each weapon's equipment stats without ranking them; always returns null
    public static List<Item> getWeaponsForBoss(WeaponStyle style, BossSlot bossSlot) {
        ItemManager itemManager = Static.getItemManager();
        List<Item> weapons = getWeaponsByStyle(style);

        for (Item item : weapons) {
            itemManager.getItemStats(item.getId(), false).getEquipment();
            if (isSameRef(style, WeaponStyle.MELEE)) {
            }
        }

        return null;
    }
}
