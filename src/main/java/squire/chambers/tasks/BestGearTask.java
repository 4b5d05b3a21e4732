/*
 * Picks, for each equipment slot, the best item the player holds by one combat stat, drawing
 * candidates from the inventory and the worn equipment together. Each finder merges both id lists
 * through mergeUnique, looks up every id's stats with the item manager and keeps a winner per slot
 * in an array indexed by slot number. A static block fills the constants table first and then the
 * itemNames table, which the two counting helpers match against inventory names.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.openosrs.client.game.NPCManager;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.runelite.api.Item;
import net.runelite.api.coords.WorldArea;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Test Task",
        blocking = true,
        priority = Integer.MAX_VALUE
)
public class BestGearTask extends Task {

    private final SquireChambersPlugin plugin;
    /**
     * Read only by getBankLoadout; plugin and npcManager are stored but not read by the methods
     * here.
     */
    private final SquireChambersConfig config;
    private final NPCManager npcManager;


    @Override
    public boolean run() {
        // Returns false on every call without doing any work.
        return false;
    }

    /**
     * Prefix match, so any inventory item whose name merely begins with itemNames[0] is counted as
     * well.
     */
    protected int countFirstItems() {
        return Inventory.getCount(item -> item.getName().startsWith(itemNames[0]));
    }

    protected int countSecondItems() {
        return Inventory.getCount(item -> item.getName().startsWith(itemNames[1]));
    }

    /**
     * Runs the strength search and throws its result away, then returns a zero-length array
     * because constants[0] is 0.
     */
    public int[] resetGear() {
        findBestStrengthGear();
        return new int[constants[0]];
    }

    /**
     * Returns an array of constants[1] (14) entries in which index s holds the id with the highest
     * strength bonus for slot s, or 0 where nothing equipable for that slot was found.
     */
    public int[] findBestStrengthGear() {
        ItemManager itemManager = Static.getItemManager();
        // The array is indexed directly by the slot from ItemStats, so a slot of 14 or more would
        // throw ArrayIndexOutOfBoundsException.
        int[] ret = new int[constants[1]];

        int[] inventoryItems = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
        int[] equippedItems = Equipment.getAll().stream().mapToInt(Item::getId).toArray();

        // An id worn and also carried appears only once, and the order is whatever the HashSet
        // gives.
        int[] items = mergeUnique(inventoryItems, equippedItems);
        // Starts at constants[0], which is 0, so every merged id is visited.
        for (int i = constants[0]; isLess(i, items.length); i++) {

            int itemId = items[i];
            // constants[0] != 0 is false, so the same false flag is passed on every stats lookup
            // in this class.
            ItemStats itemStats = itemManager.getItemStats(itemId, constants[0] != 0);

            // Ids with no stats and items that cannot be equipped are both skipped.
            if (isNotNull(itemStats)) {
                if (isZero(itemStats.isEquipable() ? 1 : 0)) {
                    continue;
                }
            } else {
                continue;
            }

            int slot = itemStats.getEquipment().getSlot();

            // A 0 entry marks a slot with no candidate yet; the first equipable item seen for a
            // slot fills it.
            if (isZero(ret[slot])) {
                ret[slot] = itemId;
            } else {
                ItemStats cmp = itemManager.getItemStats(ret[slot], constants[0] != 0);
                // Strictly greater wins, so on a tie the item met first in the set's order stays.
                if (isLess(cmp.getEquipment().getStr(), itemStats.getEquipment().getStr())) {
                    ret[slot] = itemId;
                }
            }
        }

        return ret;
    }

    public int[] findBestRangeGear() {
        ItemManager itemManager = Static.getItemManager();
        int[] ret = new int[constants[1]];

        int inventoryItems[] = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
        int equippedItems[] = Equipment.getAll().stream().mapToInt(Item::getId).toArray();

        int[] items = mergeUnique(inventoryItems, equippedItems);

        for (int i = constants[0]; isLess(i, items.length); i++) {

            int itemId = items[i];

            ItemStats itemStats = itemManager.getItemStats(itemId, constants[0] != 0);

            if (isNotNull(itemStats)) {
                if (isZero(itemStats.isEquipable() ? 1 : 0)) {
                    continue;
                }
            } else {
                continue;
            }

            int slot = itemStats.getEquipment().getSlot();

            if (isZero(ret[slot])) {
                ret[slot] = itemId;
            } else {
                ItemStats cmp = itemManager.getItemStats(ret[slot], constants[0] != 0);
                // The candidate replaces the holder if its ranged strength is higher, or otherwise
                // if its ranged attack is higher. For example, holder (rstr 10, arange 50) vs
                // candidate (rstr 5, arange 60): the first test fails and the second swaps in the
                // candidate.
                if (isLess(cmp.getEquipment().getRstr(), itemStats.getEquipment().getRstr())) {
                    ret[slot] = itemId;
                } else if (isLess(cmp.getEquipment().getArange(), itemStats.getEquipment().getArange())) {
                    ret[slot] = itemId;
                }
            }
        }

        return ret;
    }

    public int[] findBestMagicGear() {
        ItemManager itemManager = Static.getItemManager();
        int[] ret = new int[constants[1]];

        int inventoryItems[] = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
        int equippedItems[] = Equipment.getAll().stream().mapToInt(Item::getId).toArray();

        int[] items = mergeUnique(inventoryItems, equippedItems);

        for (int i = constants[0]; isLess(i, items.length); i++) {

            int itemId = items[i];

            ItemStats itemStats = itemManager.getItemStats(itemId, constants[0] != 0);

            if (isNotNull(itemStats)) {
                if (isZero(itemStats.isEquipable() ? 1 : 0)) {
                    continue;
                }
            } else {
                continue;
            }

            int slot = itemStats.getEquipment().getSlot();

            if (isZero(ret[slot])) {
                ret[slot] = itemId;
            } else {
                ItemStats cmp = itemManager.getItemStats(ret[slot], constants[0] != 0);
                // Same two-step test as the ranged search, using magic damage first and then magic
                // attack.
                if (isLess(cmp.getEquipment().getMdmg(), itemStats.getEquipment().getMdmg())) {
                    ret[slot] = itemId;
                } else if (isLess(cmp.getEquipment().getAmagic(), itemStats.getEquipment().getAmagic())) {
                    ret[slot] = itemId;
                }
            }
        }

        return ret;
    }

    /**
     * Returns each distinct id once, for example {4, 4, 7} and {7, 9} give three values in
     * unspecified order.
     */
    public int[] mergeUnique(int[] first, int[] second) {
        Set<Integer> uniqueValues = new HashSet<>();

        // Add elements from both arrays to the HashSet
        uniqueValues.addAll(toIntegerList(first));
        uniqueValues.addAll(toIntegerList(second));

        // Convert the HashSet back to an array
        return uniqueValues.stream().mapToInt(Integer::intValue).toArray();
    }

    private List<Integer> toIntegerList(int[] array) {
        List<Integer> list = new ArrayList<>();
        for (int num : array) {
            list.add(num);
        }
        return list;
    }

    /**
     * Joins x, y, plane, width and height with nothing between them. For example, x 1254, y 3571,
     * plane 0, width 2 and height 3 give "12543571023".
     */
    private String describeArea(WorldArea area) {
        return "" + area.getX() + "" + area.getY() + "" + area.getPlane() + "" + area.getWidth() + "" + area.getHeight() + "";
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeXor(String s, String k) {

        // The Base64 bytes are read back as UTF-8 text before the XOR, so the XOR works on chars,
        // not raw bytes.
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder strObf = new StringBuilder();
        char[] keyCharArr = k.toCharArray();
        int keyIx = constants[0];
        // The key index wraps with the modulo. With a 3-char key, text positions 0, 3 and 6 all
        // use key char 0.
        for (char c : s.toCharArray()) strObf.append((char) (c ^ keyCharArr[keyIx++ % keyCharArr.length]));
        return String.valueOf(strObf);
    }

    @Inject
    public BestGearTask(SquireChambersPlugin plugin, SquireChambersConfig config, NPCManager npcManager) {
        this.plugin = plugin;
        this.config = config;
        this.npcManager = npcManager;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    /**
     * constants[0] is the zero start index and false flag, [1] the result array size, and [2] and
     * [3] the itemNames indices and size.
     */
    private static void initConstants() {
        constants = new int[4];
        constants[0] = 0;
        constants[1] = 14;
        constants[2] = 1;
        constants[3] = 2;
    }

    protected BankLoadout getBankLoadout() {
        return config.bankLoadout().selected(BankLoadout.class);
    }

    static {
        // Must run first, because initItemNames and decodeXor both read constants.
        initConstants();
        initItemNames();
    }

    private static void initItemNames() {
        // Holds two entries, filled at indices 1 and 0 through constants[2] and constants[0].
        itemNames = new String[constants[3]];
        itemNames[constants[0]] = decodeXor("", "");
        itemNames[constants[2]] = decodeXor("", "");
    }

    /**
     * These have no initializers, so the values set by the static block above are not overwritten
     * even though the fields are declared later.
     */
    private static String[] itemNames;
    private static int[] constants;
}
