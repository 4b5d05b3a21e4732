/*
 * Drives the plugin's combat-room tasks through a harness set inside a started raid, checking
 * which actions each task logs and where it throws. Each test sets the room type on the shared
 * current-room step, carries weapons or places NPCs beside the player, then runs one task and
 * reads the tail of the client's action log. The log only grows, so actions logged before a throw
 * stay visible. The last test checks how room-relative offsets are turned to match the direction
 * the route enters a room.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponStyle;

import gg.squire.client.plugins.fw.Task;

import java.util.List;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;

import org.junit.jupiter.api.Test;

class CombatRoomsTest {
    /**
     * The rooms are 32-tile squares laid out from this corner, so an offset of 31 reaches a room's
     * far edge.
     */
    private static final WorldPoint ORIGIN = new WorldPoint(3328, 5216, 3);
    private static final int WARHAMMER = 13576;
    private static final int BOW = 20997;

    /**
     * The current room's exit at offset 31,16 lies one tile west of the next room's entry at
     * 32,16. The harness keeps this same object as its current room, so tests switch room tasks by
     * assigning room.type.
     */
    private final RouteStep room = new RouteStep(RoomType.TEKTON, ORIGIN, ORIGIN.dy(16), ORIGIN.dx(31).dy(16), 'E', 'E');
    private final RouteStep next = new RouteStep(RoomType.FARMING, ORIGIN.dx(32), ORIGIN.dx(32).dy(16), ORIGIN.dx(63).dy(16), 'E', 'E');
    /**
     * The player stands at offset 10,10, well inside the room.
     */
    private final PluginHarness harness = FloorTasksTest.inRoom(room, next, ORIGIN.dx(10).dy(10));

    /**
     * Counts the log before running so only this task's actions are returned, and fails at once if
     * the task reports that it did nothing.
     */
    private List<String> run(Class<? extends Task> type) {
        int seen = harness.client.getActions().size();
        assertTrue(harness.task(type).run(), type.getSimpleName() + " acts");
        return harness.client.getActions().subList(seen, harness.client.getActions().size());
    }

    /**
     * Places the NPC at offset 11,10, one tile east of the player, and uses the current NPC count
     * as its index so each added NPC gets its own index.
     */
    private NPC npcBeside(int id) {
        NPC npc = new NPC(id, harness.client.getNpcs().size(), "Npc", ORIGIN.dx(11).dy(10));
        harness.client.getNpcs().add(npc);
        return npc;
    }

    @Test
    void tektonWieldsTheSpecialAttackWeaponAndStopsAtTheHiddenBossName() {
        harness.carryWeapon(WARHAMMER, WeaponStyle.MELEE);
        // Full energy is above the 50 that the assertion names, so the special-attack weapon is
        // chosen.
        harness.client.setSpecEnergy(100);
        List<String> actions = run(TektonTask.class);
        assertEquals(WARHAMMER, harness.client.getEquipment().get(EquipmentInventorySlot.WEAPON).getId(),
            "at 50 special energy the spec weapon is worn; the hidden name filter lets the first weapon through");
        assertTrue(actions.contains("destination " + next.from), "no Tekton in sight: on to the next room");

        npcBeside(7540);
        // Stop: Tekton's name is a hidden string (null), and contains(null) throws on the first NPC.
        assertThrows(NullPointerException.class, harness.task(TektonTask.class)::run);
    }

    @Test
    void vasaGuardsAgainstMissilesUntilTheHiddenWeaponNames() {
        room.type = RoomType.VASA;
        harness.carryWeapon(BOW, WeaponStyle.RANGE);
        npcBeside(7566);
        // Stop: the ranged weapon choice reads weapon names that are hidden strings (null).
        assertThrows(NullPointerException.class, harness.task(VasaTask.class)::run);
        // The protection prayer is flicked before the weapon choice throws, so it is the last
        // action logged.
        assertEquals("flick [PROTECT_FROM_MISSILES]", harness.client.getActions().get(harness.client.getActions().size() - 1));
    }

    @Test
    void vespulaStopsAtTheHiddenNamesOfItsNpcsAndWeapons() {
        room.type = RoomType.VESPULA;
        harness.carryWeapon(BOW, WeaponStyle.RANGE);
        // Stop: with no NPC in sight, the ranged weapon choice reads hidden weapon names (null).
        assertThrows(NullPointerException.class, harness.task(VespulaTask.class)::run);
        npcBeside(7530);
        // Stop: the prayers look for Vespula by a hidden name (null).
        assertThrows(NullPointerException.class, harness.task(VespulaTask.class)::run);
        room.type = RoomType.TEKTON;
        // With the room changed back, the same task declines to run even though an NPC is still
        // beside the player.
        assertFalse(harness.task(VespulaTask.class).run(), "Vespula's room only");
    }

    @Test
    void muttadilesPrayAgainstTheBiteInMeleeRangeElseMissiles() {
        room.type = RoomType.MUTTADILES;
        harness.carryWeapon(BOW, WeaponStyle.RANGE);
        NPC muttadile = npcBeside(7562);
        MuttadilesTask task = harness.task(MuttadilesTask.class);
        // Stop: the ranged weapon choice reads weapon names that are hidden strings (null).
        assertThrows(NullPointerException.class, task::run);
        assertTrue(harness.client.getActions().contains("flick [PROTECT_FROM_MELEE]"));

        // Moving four tiles further east puts the NPC at offset 15,10, five tiles from the player
        // and out of melee reach, so the prayer switches to missiles.
        muttadile.setWorldLocation(ORIGIN.dx(15).dy(10));
        assertThrows(NullPointerException.class, task::run);
        assertEquals("flick [PROTECT_FROM_MISSILES]", harness.client.getActions().get(harness.client.getActions().size() - 1));
    }

    @Test
    void guardiansStopAtTheHiddenSpecialWeaponName() {
        room.type = RoomType.GUARDIANS;
        // Stop: the Guardians' weapon is looked up by a hidden name (null) among the weapons carried.
        assertThrows(NullPointerException.class, harness.task(GuardiansTask.class)::run);
        room.type = RoomType.SHAMANS;
        assertFalse(harness.task(GuardiansTask.class).run(), "the Guardians' room only");
    }

    @Test
    void mysticsWalkOnWhenNoneAreLeftAndStopAtTheirHiddenName() {
        room.type = RoomType.MYSTICS;
        // With no mystic present, the task routes straight to the next room's entry.
        assertTrue(run(MysticsTask.class).contains("destination " + next.from));

        NPC mystic = npcBeside(7604);
        // The event bus logs a failing handler instead of rethrowing, so the failure is read from
        // the captured log messages.
        List<String> logged = harness.postLogged(new AnimationChanged(mystic));
        // Stop: the mystics' name is a hidden string (null), in the animation handler as in the task.
        assertTrue(logged.stream().anyMatch(m -> m.startsWith("MysticsTask.onAnimationChanged: java.lang.NullPointerException")));
        assertThrows(NullPointerException.class, harness.task(MysticsTask.class)::run);
    }

    @Test
    void shamansWalkOnOrToTheRoomsMiddle() {
        room.type = RoomType.SHAMANS;
        assertTrue(run(ShamansTask.class).contains("destination " + next.from), "exit open: on to the next room");

        // Blocking the exit tile closes the way on, so the task falls back to the middle of the
        // 32-tile room at offset 16,16.
        harness.client.getBlockedTiles().add(room.to);
        // The way out is looked up by a hidden name and action (""), so it is never found.
        assertTrue(run(ShamansTask.class).contains("destination " + ORIGIN.dx(16).dy(16)));
    }

    @Test
    void roomPointsTurnWithTheDirectionTheRouteEntersTheRoom() {
        // Offsets 3,7 come back unchanged for 'S'. For 'E' the point turns a quarter: x becomes 31
        // - 7 = 24 and y becomes 3. 'N' mirrors both, to 31 - 3 = 28 and 31 - 7 = 24. 'W' gives 7
        // and 31 - 3 = 28.
        PointRotator rotator = new PointRotator(3, 7);
        assertEquals(ORIGIN.dx(3).dy(7), rotator.rotate('S', ORIGIN));
        assertEquals(ORIGIN.dx(24).dy(3), rotator.rotate('E', ORIGIN));
        assertEquals(ORIGIN.dx(28).dy(24), rotator.rotate('N', ORIGIN));
        assertEquals(ORIGIN.dx(7).dy(28), rotator.rotate('W', ORIGIN));

        // The boss start point is turned for a route entering with 'N' and measured from this
        // step's corner at ORIGIN.
        RouteStep fromTheSouth = new RouteStep(RoomType.TEKTON, ORIGIN, ORIGIN.dx(15), ORIGIN.dx(15).dy(31), 'N', 'N');
        assertEquals(ORIGIN.dx(16).dy(17), BossStarts.TEKTON_START.getWorldPoint(fromTheSouth));
    }
}
