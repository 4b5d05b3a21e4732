package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;

import java.util.Collections;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

class SupportTasksTest {
    private static final WorldPoint ORIGIN = new WorldPoint(3328, 5216, 3);
    private static final int OVERLOAD = 20996;

    private final RouteStep room = new RouteStep(RoomType.TEKTON, ORIGIN, ORIGIN.dy(16), ORIGIN.dx(31).dy(16), 'E', 'E');
    private final PluginHarness harness = FloorTasksTest.inRoom(room, null, ORIGIN.dx(10).dy(10));

    private List<String> run(Class<? extends Task> type) {
        int seen = harness.client.getActions().size();
        assertTrue(harness.task(type).run(), type.getSimpleName() + " acts");
        return harness.client.getActions().subList(seen, harness.client.getActions().size());
    }

    private void carry(int id, String name) {
        harness.client.getInventory().add(new Item(id, name));
    }

    @Test
    void eatsBelowTheRoomsThresholdUntilTheHiddenFoodName() {
        harness.client.getBoostedLevels().put(Skill.HITPOINTS, 60);
        EatFoodTask task = harness.task(EatFoodTask.class);
        assertFalse(task.run(), "above 50 hitpoints");

        harness.client.getBoostedLevels().put(Skill.HITPOINTS, 40);
        carry(385, "Shark");
        room.type = RoomType.VESPULA;
        assertFalse(task.run(), "no eating threshold in Vespula's room");

        room.type = RoomType.TEKTON;
        // Stop: the food's name prefix is a hidden string (null), and startsWith(null) throws.
        assertThrows(NullPointerException.class, task::run);
        harness.client.getInventory().clear();
        assertFalse(task.run(), "no food carried");
    }

    @Test
    void drinkingAnOverloadStopsAtTheHiddenLayout() {
        DrinkOverloadTask task = harness.task(DrinkOverloadTask.class);
        // Stop: the rooms ahead come from the raid's layout, which is never parsed (hidden strings).
        assertThrows(NullPointerException.class, task::run);

        harness.client.setLocalPlayer(new Player("Player", new WorldPoint(3200, 3200, 0)));
        assertFalse(task.run(), "outside the raid");
    }

    @Test
    void drinksStaminaWhenRunIsLowUntilTheHiddenPotionName() {
        DrinkStaminaTask task = harness.task(DrinkStaminaTask.class);
        harness.client.setRunEnergy(40);
        assertFalse(task.run());
        harness.client.setRunEnergy(20);
        harness.client.setStaminaBoosted(true);
        assertFalse(task.run(), "a stamina boost lasts down to 10 energy");

        harness.client.setRunEnergy(5);
        assertFalse(task.run(), "no potion carried");
        carry(12625, "Stamina potion(4)");
        // Stop: the potion's name prefix is a hidden string (null), and startsWith(null) throws.
        assertThrows(NullPointerException.class, task::run);
    }

    @Test
    void restoresPrayerWithTheFirstItemTheHiddenPrefixMatches() {
        carry(3024, "Super restore(4)");
        assertFalse(harness.task(RestorePrayerTask.class).run(), "prayer above 5");

        harness.client.setPrayerPoints(4);
        // The prefix is a hidden string ("") that every name starts with, and the action is hidden (null).
        assertEquals(List.of("item 3024 [null]"), run(RestorePrayerTask.class));

        room.type = RoomType.VESPULA;
        harness.client.getVarbits().put(5417, 1);
        assertFalse(harness.task(RestorePrayerTask.class).run(), "not while Vespula's varbit is up");
    }

    @Test
    void dropsSpareItemsButKeepsTheRoomsTools() {
        harness.client.getVarbits().put(5432, 1);
        room.type = RoomType.ICE_DEMON;
        carry(590, "Tinderbox");
        carry(2347, "Hammer");
        assertEquals(List.of("drop 2347"), run(DropSpareItems.class), "the tinderbox stays while kindling is short");

        room.type = RoomType.TEKTON;
        assertEquals(List.of("drop 590"), run(DropSpareItems.class));
        carry(229, "Vial");
        assertEquals(List.of("drop 229"), run(DropSpareItems.class));

        harness.client.getVarbits().put(5432, 0);
        carry(229, "Vial");
        assertFalse(harness.task(DropSpareItems.class).run(), "not before the raid has started");
    }

    @Test
    void picksUpADroppedBrewUnlessAnOnyxLies() {
        PluginHarness brews = FloorTasksTest.inRoom(new SquireChambersConfig() {
            @Override
            public boolean pickupBrews() {
                return true;
            }
        }, room, null, ORIGIN.dx(10).dy(10));
        brews.client.getTileItems().add(new TileItem(6685, "Saradomin brew(4)", ORIGIN.dx(12)));
        PickupBrewTask task = brews.task(PickupBrewTask.class);
        // The name filter is a hidden string ("") that any item matches, and the action is hidden (null).
        assertTrue(task.run());
        assertTrue(brews.client.getActions().contains("ground item 6685 [null]"));

        brews.client.getTileItems().add(new TileItem(6573, "Onyx", ORIGIN.dx(14)));
        assertFalse(task.run(), "an onyx on the ground comes first");
        assertFalse(harness.task(PickupBrewTask.class).run(), "brews are picked up only when configured");
    }

    @Test
    void pickingUpAnEnhanceStopsAtTheHiddenLayout() {
        PickupEnhanceTask task = harness.task(PickupEnhanceTask.class);
        // Stop: whether Vespula is ahead comes from the raid's layout, which is never parsed (hidden strings).
        assertThrows(NullPointerException.class, task::run);

        harness.client.setInInstancedRegion(false);
        harness.tick();
        assertFalse(task.run(), "no raid");
    }

    @Test
    void picksUpAnOverloadLyingInTheRoom() {
        harness.client.getTileItems().add(new TileItem(OVERLOAD, "Overload (+)(4)", ORIGIN.dx(12)));
        // The pick-up action is a hidden string (null).
        assertEquals(List.of("ground item " + OVERLOAD + " [null]"), run(ManageOverloadsTask.class));

        harness.client.getInventory().addAll(Collections.nCopies(28, new Item(385, "Shark")));
        assertEquals(List.of("drop 385"), run(ManageOverloadsTask.class), "a slot is freed first");

        carry(OVERLOAD, "Overload (+)(4)");
        assertFalse(harness.task(ManageOverloadsTask.class).run(), "one is carried");
    }
}
