/*
 * Tests how gear is chosen from what the player wears and carries. Items get equipment stats
 * through the injected item manager, and weapons get a style in the static WeaponMap style table.
 * The finder returns id arrays indexed by equipment slot, either for each combat style, for a
 * room, or for the Olm's head and left hand. One test runs a base task with a room's setup to
 * check the actions that the swap logs.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.squire.cox.SquireChambersConfig;

import java.util.List;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GearSetupFinderTest {
    private static final int WHIP = 4151;
    private static final int STAFF = 20000;
    private static final int BOW = 20001;

    private final PluginHarness harness = new PluginHarness();

    @BeforeEach
    void world() {
        // WeaponMap.StyleMap is static, so it is cleared before each test to keep styles set by
        // earlier tests out. Here the whip gets only an attack speed of 4 and no style.
        WeaponMap.StyleMap.clear();
        item(WHIP, EquipmentInventorySlot.WEAPON.getSlotIdx(), ItemEquipmentStats.builder().aspeed(4));
        harness.client.getLevels().put(Skill.ATTACK, 99);
        harness.client.getLevels().put(Skill.STRENGTH, 99);
    }

    /** An item with stats, in the given equipment slot. */
    private Item item(int id, int slot, ItemEquipmentStats.ItemEquipmentStatsBuilder stats) {
        // Registers the stats under the id with the slot index filled in, then returns an
        // inventory item of that id.
        harness.get(ItemManager.class).setItemStats(id, new ItemStats(true, stats.slot(slot).build()));
        return new Item(id, "item " + id);
    }

    /**
     * The style mapping is what the finder reads to tell weapons of each style apart.
     */
    private Item weapon(int id, WeaponStyle style, ItemEquipmentStats.ItemEquipmentStatsBuilder stats) {
        WeaponMap.StyleMap.put(id, style);
        return item(id, EquipmentInventorySlot.WEAPON.getSlotIdx(), stats);
    }

    private void carry(Item... items) {
        harness.client.getInventory().addAll(List.of(items));
    }

    @Test
    void eachStyleTakesTheBestItemPerSlotFromInventoryAndEquipment() {
        // Slot 0 is the head slot. The worn head item has no stats, so the carried items compete
        // for it: 2 wins melee on strength 5, 3 wins range on ranged accuracy 10 because no item
        // has ranged strength, and 4 wins magic on magic damage 2. Item 5 in slot 4 gives magic
        // accuracy 3.
        harness.client.getEquipment().put(EquipmentInventorySlot.HEAD, item(1, 0, ItemEquipmentStats.builder()));
        carry(item(2, 0, ItemEquipmentStats.builder().str(5)), item(3, 0, ItemEquipmentStats.builder().arange(10)),
            item(4, 0, ItemEquipmentStats.builder().mdmg(2)), item(5, 4, ItemEquipmentStats.builder().amagic(3)),
            weapon(STAFF, WeaponStyle.MAGIC, ItemEquipmentStats.builder().str(90)), new Item(6, "food"));

        // Index 3 is the weapon slot, and the staff's strength of 90 does not place it there.
        int[] melee = GearSetupFinder.getBestMeleeGearIds();
        assertEquals(2, melee[0]);
        assertEquals(WHIP, melee[3], "weapons are left to the weapon choice");
        assertEquals(3, GearSetupFinder.getBestRangeGearIds()[0], "ranged accuracy decides between equal strengths");
        int[] magic = GearSetupFinder.getBestMagicGearIds();
        assertEquals(4, magic[0]);
        assertEquals(5, magic[4]);
    }

    @Test
    void theMeleeHandWeaponIsTheFourTickWeaponWithTheMostExpectedDamage() {
        harness.client.getEquipment().put(EquipmentInventorySlot.WEAPON,
            weapon(WHIP, WeaponStyle.MELEE, ItemEquipmentStats.builder().aspeed(4).aslash(82).str(82)));
        // Only 4-tick melee weapons compete: the worn whip, 10 with strength 100 and no accuracy,
        // and 11 with stab 120 and strength 80. Weapon 12 attacks every 5 ticks, and the bow is
        // ranged.
        carry(weapon(10, WeaponStyle.MELEE, ItemEquipmentStats.builder().aspeed(4).str(100)),
            weapon(11, WeaponStyle.MELEE, ItemEquipmentStats.builder().aspeed(4).astab(120).str(80)),
            weapon(12, WeaponStyle.MELEE, ItemEquipmentStats.builder().aspeed(5).astab(200).str(200)),
            weapon(BOW, WeaponStyle.RANGE, ItemEquipmentStats.builder().aspeed(4).arange(300).rstr(300)));

        // Against the hand's defence, accuracy outweighs the strongest hit; the 5-tick weapon is not considered.
        assertEquals(11, GearSetupFinder.getOlmLeftHandSetup().get(EquipmentInventorySlot.WEAPON));
    }

    @Test
    void aTwoHandedWeaponClearsTheShieldAndItsStyleChoosesTheGear() {
        // Slot 5 holds the worn shield, which a two-handed weapon leaves empty in the result.
        harness.client.getEquipment().put(EquipmentInventorySlot.SHIELD, item(30, 5, ItemEquipmentStats.builder()));
        carry(weapon(STAFF, WeaponStyle.MAGIC, ItemEquipmentStats.builder().twoHanded(true).mdmg(5)),
            item(31, 0, ItemEquipmentStats.builder().mdmg(1)));

        // Stop: the Ice Demon's weapon filter is a hidden string that reads "", so the first weapon found is taken.
        int[] gear = GearSetupFinder.getGearForChallenge(RoomType.ICE_DEMON);
        assertEquals(STAFF, gear[3]);
        // Index 5 is 0 because the chosen staff is two-handed.
        assertEquals(0, gear[5]);
        // Item 31 takes the head slot on its magic damage of 1, which shows the staff's style
        // picked the magic gear.
        assertEquals(31, gear[0]);

        assertNull(GearSetupFinder.getGearForChallenge(RoomType.SHAMANS), "a room with no gear choice");
    }

    @Test
    void theSetupARoomTaskAsksForIsTheOneBaseTaskEquips() {
        harness.client.getEquipment().put(EquipmentInventorySlot.SHIELD, item(30, 5, ItemEquipmentStats.builder()));
        carry(weapon(STAFF, WeaponStyle.MAGIC, ItemEquipmentStats.builder().twoHanded(true)));
        // 27 runes plus the staff fill all 28 inventory slots, leaving no room for the shield once
        // it comes off.
        for (int i = 1; i < 28; i++) {
            carry(new Item(100 + i, "rune"));
        }
        harness.layRaid();
        harness.tick();
        // Only getSetup matters here. No prayers are listed and performAction returns false, so
        // run reports false after the setup steps.
        BaseTask iceDemon = new BaseTask(harness.plugin, harness.get(SquireChambersConfig.class), harness.client) {
            @Override
            public EquipmentSetup getSetup() {
                return GearSetupFinder.buildSetup(GearSetupFinder.getGearForChallenge(RoomType.ICE_DEMON));
            }

            @Override
            public List<Prayer> getPrayers() {
                return null;
            }

            @Override
            public boolean performAction() {
                return false;
            }

            @Override
            public boolean shouldRun() {
                return true;
            }
        };
        int seen = harness.client.getActions().size();

        assertFalse(iceDemon.run());

        // A full inventory with a shield worn frees a slot before a two-handed swap.
        assertEquals(List.of("disable prayers", "drop 127", "swap to [0, 0, 0, 20000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]"),
            harness.client.getActions().subList(seen, harness.client.getActions().size()));
        assertEquals(STAFF, harness.client.getEquipment().get(EquipmentInventorySlot.WEAPON).getId());
    }

    @Test
    void noWeaponOfTheNeededStyleGivesNoSetup() {
        // With the worn weapon removed and no weapon carried, no setup can fill the weapon slot,
        // so each room and both Olm setups return null.
        harness.client.getEquipment().remove(EquipmentInventorySlot.WEAPON);
        for (RoomType room : List.of(RoomType.TEKTON, RoomType.GUARDIANS, RoomType.TIGHTROPE, RoomType.ICE_DEMON)) {
            assertNull(GearSetupFinder.getGearForChallenge(room), room.name());
        }
        assertNull(GearSetupFinder.getOlmHeadSetup());
        assertNull(GearSetupFinder.getOlmLeftHandSetup());
    }

    @Test
    void roomsWhoseWeaponFilterIsAHiddenStringStop() {
        // One melee weapon worn and one ranged weapon carried give each style's weapon filter a
        // name to read before it throws.
        harness.client.getEquipment().put(EquipmentInventorySlot.WEAPON,
            weapon(WHIP, WeaponStyle.MELEE, ItemEquipmentStats.builder().aspeed(4)));
        carry(weapon(BOW, WeaponStyle.RANGE, ItemEquipmentStats.builder().aspeed(5)));

        // Stop: each of these filters weapon names with contains(<hidden string>), which reads null and throws.
        for (RoomType room : List.of(RoomType.TEKTON, RoomType.GUARDIANS, RoomType.MUTTADILES, RoomType.VASA,
            RoomType.VESPULA)) {
            assertThrows(NullPointerException.class, () -> GearSetupFinder.getGearForChallenge(room), room.name());
        }
        assertThrows(NullPointerException.class, GearSetupFinder::getOlmHeadSetup);
    }
}
