package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponStyle;

import java.util.List;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;

import org.junit.jupiter.api.Test;

class PuzzleRoomsTest {
    private static final WorldPoint ORIGIN = new WorldPoint(3328, 5216, 3);
    private static final int STAFF = 1381;
    private static final int GRUBS = 20885;

    private final RouteStep room = new RouteStep(RoomType.ICE_DEMON, ORIGIN, ORIGIN.dy(16), ORIGIN.dx(31).dy(16), 'E', 'E');
    private final RouteStep next = new RouteStep(RoomType.FARMING, ORIGIN.dx(32), ORIGIN.dx(32).dy(16), ORIGIN.dx(63).dy(16), 'E', 'E');
    private final PluginHarness harness = FloorTasksTest.inRoom(room, next, ORIGIN.dx(10).dy(10));

    private NPC npcBeside() {
        NPC npc = new NPC(7584, 0, "Npc", ORIGIN.dx(11).dy(10));
        harness.client.getNpcs().add(npc);
        return npc;
    }

    /** Wields nothing and carries a staff, the only weapon whose stats the world knows. */
    private void carryStaff() {
        harness.client.getEquipment().clear();
        harness.carryWeapon(STAFF, WeaponStyle.MAGIC);
    }

    private int wornWeapon() {
        return harness.client.getEquipment().get(EquipmentInventorySlot.WEAPON).getId();
    }

    @Test
    void iceDemonWearsItsGearAndWalksOnUntilTheHiddenNames() {
        carryStaff();
        assertTrue(harness.tick().contains("destination " + next.from), "no demon, no block: on to the next room");
        assertEquals(STAFF, wornWeapon(), "the hidden weapon name filter lets the first weapon through");

        npcBeside();
        // Stop: the demon's name is a hidden string (null), and contains(null) throws on the first NPC.
        assertThrows(NullPointerException.class, harness.task(IceDemonTask.class)::run);
    }

    @Test
    void thievingSearchesTheChestForGrubsUntilTheHiddenNames() {
        room.type = RoomType.THIEVING;
        harness.client.getTileObjects().add(new TileObject(29742, "Chest", ORIGIN.dx(12).dy(10)));
        // The search action is a hidden string (null).
        assertTrue(harness.tick().contains("object 29742 [null]"));

        for (int slot = 0; slot < 28; slot++) {
            harness.client.getInventory().add(new Item(995 + slot, "Item"));
        }
        assertTrue(harness.tick().contains("drop 1022"), "no room for grubs: a slot is freed");

        harness.client.getInventory().clear();
        Item grubs = new Item(GRUBS, "Cavern grubs");
        grubs.setQuantity(39);
        harness.client.getInventory().add(grubs);
        // Stop: enough grubs, but the place to hand them in is looked up by a hidden name (null).
        assertThrows(NullPointerException.class, harness.task(ThievingTask.class)::run);
        npcBeside();
        // Stop: the corrupted scavenger's name is a hidden string (null).
        assertThrows(NullPointerException.class, harness.task(ThievingTask.class)::run);
    }

    @Test
    void tightropeWearsItsGearAndWalksOnUntilTheHiddenRopeName() {
        room.type = RoomType.TIGHTROPE;
        carryStaff();
        List<String> actions = harness.tick();
        assertTrue(actions.contains("destination " + next.from), "nothing to cross: on to the next room");
        assertTrue(actions.contains("disable prayers"), "the archer and mage are looked up by hidden names");
        assertEquals(STAFF, wornWeapon());

        harness.client.getTileObjects().add(new TileObject(29749, "Rope", ORIGIN.dx(12).dy(10), "Cross"));
        // Stop: the rope is looked up by a hidden name (null), and contains(null) throws on the first object.
        assertThrows(NullPointerException.class, harness.task(TightropeTask.class)::run);
    }

    @Test
    void crabsWalkOnAndStopAtTheHiddenCrabNames() {
        room.type = RoomType.CRABS;
        assertTrue(harness.tick().contains("destination " + next.from), "no crabs: on to the next room");

        NPC crab = npcBeside();
        crab.setGraphic(245);
        List<String> logged = harness.postLogged(new GraphicChanged(crab));
        // Stop: the crabs' name is a hidden string (null), in the graphic handler as in the task.
        assertTrue(logged.stream().anyMatch(m -> m.startsWith("CrabsTask.onGraphicChanged: java.lang.NullPointerException")));
        assertThrows(NullPointerException.class, harness.task(CrabsTask.class)::run);
        assertTrue(harness.client.getActions().contains("flick [PROTECT_FROM_MELEE]"), "an NPC in sight: protect from melee");
    }
}
