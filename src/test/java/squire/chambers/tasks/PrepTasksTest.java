/*
 * Tests the prep-floor tasks: getting tools, seeds and vials, planting, picking herbs, making
 * potions, withdrawing Olm gear, dropping tools, handling scavengers and picking up seeds.
 * FloorTasksTest.inRoom starts every test with the player inside a farming room whose square
 * begins at START, with a scavengers room directly east of it. Tests then add inventory items,
 * scene objects or ground items and check either the actions recorded in one tick or the boolean
 * that a task's run returns. Several tests end at a NullPointerException thrown by the task.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.util.Collections;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;

import org.junit.jupiter.api.Test;

class PrepTasksTest {
    private static final int BUCHU_SEED = 20909;
    private static final int RAKE = 5341;
    private static final int SPADE = 952;
    private static final int SEED_DIBBER = 5343;
    private static final int EMPTY_GOURD_VIAL = 20800;
    private static final int BUCHU_LEAF = 20908;
    private static final WorldPoint START = Locations.PREP_POINT;

    /**
     * The farming square covers START to 31 tiles east and north, and next's square starts 32
     * tiles east, directly beside it.
     */
    private final RouteStep farming = new RouteStep(RoomType.FARMING, START, START.dy(16), START.dx(31).dy(16), 'E', 'E');
    private final RouteStep next = new RouteStep(RoomType.SCAVENGERS, START.dx(32), START.dx(32).dy(16), START.dx(63).dy(16), 'E', 'E');
    /**
     * The player stands 10 tiles east and north of START, inside the farming square.
     */
    private final PluginHarness harness = FloorTasksTest.inRoom(farming, next, START.dx(10).dy(10));

    /**
     * Adds one item per id in the order given, so a test can reach an item by its inventory index.
     */
    private void carry(int... ids) {
        for (int id : ids) {
            harness.client.getInventory().add(new Item(id, "Item"));
        }
    }

    /** Olm setups with nothing to keep room for, so 25 slots are left for the prep. */
    private void storeSetups(EquipmentSetup setup) {
        harness.plugin.setOlmRightHandMagicSetup(setup);
        harness.plugin.setOlmHeadSetup(setup);
        harness.plugin.setOlmLeftHandSetup(setup);
    }

    @Test
    void getsTheToolsFromTheToolStore() {
        // With no store in the scene, the tick walks toward a point 15 tiles east and north of
        // START.
        assertTrue(harness.tick().contains("destination " + START.dx(15).dy(15)), "no store in sight");
        harness.client.getTileObjects().add(new TileObject(29771, "Tools", START.dx(5), "Take"));
        // The store's action text is a hidden string ("").
        assertTrue(harness.tick().contains("object 29771 []"));

        carry(SEED_DIBBER, SPADE);
        assertFalse(harness.task(PrepGettingToolsTask.class).run(), "both tools carried");
    }

    @Test
    void getsSeedsThenDropsTheRake() {
        harness.plugin.getRouteSteps().addAll(List.of(farming, next));
        carry(RAKE, BUCHU_SEED);
        assertTrue(harness.tick().contains("destination " + next.from), "few seeds: on to the seed room");

        // Index 1 is the seed stack, added after the rake: with one seed the tick walks to the
        // next room, and with six it drops the rake instead.
        harness.client.getInventory().get(1).setQuantity(6);
        assertTrue(harness.tick().contains("drop " + RAKE));
        assertFalse(harness.task(PrepGetSeedsTask.class).run(), "without a rake");
    }

    @Test
    void plantsTheSeedsInThePatch() {
        carry(SEED_DIBBER, BUCHU_SEED, SPADE);
        harness.client.getTileObjects().add(new TileObject(29765, "Patch", START.dx(8)));
        assertTrue(harness.tick().contains("use " + BUCHU_SEED + " on object 29765"));
    }

    @Test
    void picksHerbsUntilTheHiddenItemPrefix() {
        storeSetups(new EquipmentSetup(new int[14], null, null));
        carry(BUCHU_LEAF);
        assertFalse(harness.task(PrepPickHerbs.class).run(), "leaves already picked");
        // The leaf is removed and a spade carried, so the run gets past the already-picked check.
        harness.client.getInventory().clear();
        carry(SPADE);
        // Stop: counting the items whose names start with a hidden string (null) throws.
        assertThrows(NullPointerException.class, () -> harness.task(PrepPickHerbs.class).run());
    }

    @Test
    void dropsVialsThatLeaveNoRoomForTheOlmGearThenStopsAtTheHiddenPrefix() {
        int[] ids = new int[14];
        ids[0] = 10828;
        ids[3] = 4151;
        storeSetups(new EquipmentSetup(ids, null, null));
        harness.client.getEquipment().clear();
        // All 25 slots hold the same Item instance, because nCopies repeats one reference.
        harness.client.getInventory().addAll(Collections.nCopies(25, new Item(EMPTY_GOURD_VIAL, "Gourd")));
        // 28 slots less the two setup items not worn and three spare: 23 vials stay.
        List<String> actions = harness.tick();
        // Other actions the tick records are discarded, so only the drops are counted.
        actions.removeIf(action -> !action.startsWith("drop"));
        // 25 vials less the 23 kept gives exactly 2 drops, both within a single tick.
        assertEquals(Collections.nCopies(2, "drop " + EMPTY_GOURD_VIAL), actions);

        // Stop: counting the items whose names start with a hidden string (null) throws.
        assertThrows(NullPointerException.class, () -> harness.task(PrepGetVials.class).run());
    }

    @Test
    void makingPotionsAndWithdrawingTheOlmGearStopAtTheHiddenItemPrefix() {
        storeSetups(new EquipmentSetup(new int[14], null, null));
        // Each task starts from a cleared inventory and then gets a single leaf to pass its
        // empty-inventory check.
        for (PrepTask task : List.of(harness.task(PrepMakePots.class), harness.task(PrepWithdrawOlmGearTask.class))) {
            harness.client.getInventory().clear();
            assertFalse(task.run(), "nothing carried yet");
            carry(BUCHU_LEAF);
            // Stop: counting the items whose names start with a hidden string (null) throws.
            assertThrows(NullPointerException.class, task::run);
        }
    }

    @Test
    void droppingTheToolsStopsAtTheHiddenItemPrefix() {
        storeSetups(new EquipmentSetup(new int[14], null, null));
        carry(RAKE, SPADE);
        // Two items are too few for the task, and the dibber makes a third.
        assertFalse(harness.task(PrepDroppingToolsTask.class).run(), "fewer than three items");
        carry(SEED_DIBBER);
        // Stop: the hidden prefix "" counts every item, then the other prefix (null) throws.
        assertThrows(NullPointerException.class, () -> harness.task(PrepDroppingToolsTask.class).run());
    }

    @Test
    void scavengersOnThePrepFloorGiveTheirDropsThenLetThePlayerOn() {
        // Changing the step's type in place turns the same square into a scavengers room for this
        // test.
        farming.type = RoomType.SCAVENGERS;
        // The melee setup worn here needs a melee weapon with stats.
        WeaponMap.StyleMap.put(4151, WeaponStyle.MELEE);
        // Slot 3 is the weapon slot index, and aspeed is the attack speed in ticks.
        harness.get(ItemManager.class).setItemStats(4151,
            new ItemStats(true, ItemEquipmentStats.builder().slot(3).aspeed(4).build()));
        harness.client.getLocalPlayer().setWorldLocation(START.dx(2).dy(2));
        assertTrue(harness.tick().contains("destination " + farming.area.getCenter()), "no scavenger: to the centre");

        harness.client.getTileItems().add(new TileItem(20911, "Juice", START.dx(4)));
        // The pick-up action is a hidden string (null).
        assertTrue(harness.tick().contains("ground item 20911 [null]"));

        Item juice = new Item(20911, "Juice");
        juice.setQuantity(16);
        Item mushroom = new Item(20910, "Mushroom");
        mushroom.setQuantity(4);
        // With 16 juice and 4 mushrooms carried, the tick heads to the next room instead of
        // collecting more.
        harness.client.getInventory().addAll(List.of(juice, mushroom));
        assertTrue(harness.tick().contains("destination " + next.from));
    }

    @Test
    void picksUpSeedsUntilThreeItemsAreCarried() {
        harness.client.getTileItems().add(new TileItem(BUCHU_SEED, "Seed", START.dx(4)));
        // The rake alone is one carried item, below the three that end the pick-up.
        carry(RAKE);
        // The pick-up action is a hidden string (null).
        assertTrue(harness.tick().contains("ground item " + BUCHU_SEED + " [null]"));

        // Stop: the seed prefix is a hidden string ("") that counts every item.
        carry(SPADE, SEED_DIBBER);
        assertFalse(harness.task(PickSeedsTask.class).run());
    }
}
