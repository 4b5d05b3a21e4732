package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.events.VarbitChanged;

import org.junit.jupiter.api.Test;

class TrackersTest {
    private final PluginHarness harness = new PluginHarness();

    @Test
    void cooldownRunsA25TickWindowFromItsFirstUpdate() {
        CooldownTracker cooldown = harness.plugin.getCooldownTracker();
        assertEquals(-1, cooldown.getTicksRemaining());

        harness.tick();
        harness.post(new VarbitChanged(5418, 3));
        assertEquals(25, cooldown.getTicksRemaining());
        assertEquals(3, cooldown.getVarbitValue());

        harness.tick();
        harness.post(new VarbitChanged(5418, 7));
        harness.post(new VarbitChanged(5417, 9));
        assertEquals(24, cooldown.getTicksRemaining());
        assertEquals(7, cooldown.getVarbitValue());

        harness.post(new VarbitChanged(5418, 0));
        assertEquals(-1, cooldown.getTicksRemaining());
        assertEquals(-1, cooldown.getVarbitValue());
    }

    @Test
    void combatCountsOwnSpecialAttackHitsOnTheTargetUntilReset() {
        CombatTracker combat = harness.get(CombatTracker.class);
        NPC target = new NPC(7540, 1, "Target", new WorldPoint(3210, 3200, 0));
        Player player = harness.client.getLocalPlayer();
        player.setInteracting(target);
        harness.client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(13576, "Hammer"));
        harness.client.setSpecEnabled(true);
        harness.tick();

        harness.post(new HitsplatApplied(target, new Hitsplat(30, true)));
        assertTrue(combat.allAttackCountsLow(), "special attack was not on the tick before");

        harness.tick();
        harness.post(new HitsplatApplied(player, new Hitsplat(30, true)));
        harness.post(new HitsplatApplied(target, new Hitsplat(30, false)));
        harness.post(new HitsplatApplied(target, new Hitsplat(0, true)));
        assertTrue(combat.allAttackCountsLow());

        harness.post(new HitsplatApplied(target, new Hitsplat(30, true)));
        assertFalse(combat.allAttackCountsLow());

        harness.post(new GameStateChanged(GameState.LOGGED_IN));
        assertFalse(combat.allAttackCountsLow());
        harness.post(new GameObjectSpawned(new GameObject(29880, "Head", new WorldPoint(3220, 3200, 0))));
        assertTrue(combat.allAttackCountsLow());

        harness.post(new HitsplatApplied(target, new Hitsplat(30, true)));
        harness.post(new GameStateChanged(GameState.LOGIN_SCREEN));
        assertTrue(combat.allAttackCountsLow());
    }

    @Test
    void scoutKeepsThePeakAndBanksItWhenTheRaidStops() {
        RaidScoutTracker scout = harness.get(RaidScoutTracker.class);
        harness.client.getVarbits().put(5432, 1);
        harness.client.getVarbits().put(5422, 5);
        harness.tick();
        harness.client.getVarbits().put(5422, 3);
        harness.tick();
        assertEquals(5, scout.getScoutValue());

        harness.client.getVarbits().put(5432, 0);
        harness.tick();
        harness.client.getVarbits().put(5422, 0);
        harness.tick();

        assertEquals(0, scout.getScoutValue());
        assertEquals(5, scout.getTotalScout());
        assertEquals(1, scout.getScoutCount());
    }

    @Test
    void olmTrackerFollowsProjectilesGraphicsAndTheHead() {
        ChamberHintTracker olm = harness.plugin.getHintTracker();
        Player player = harness.client.getLocalPlayer();
        // Ticks with no head in sight keep the prayer pending for the head's first cycle.
        harness.tick();
        harness.tick();

        harness.post(new ProjectileSpawned(new Projectile(1339, null, null)));
        assertEquals(Prayer.PROTECT_FROM_MAGIC, olm.getActivePrayer());
        harness.post(new ProjectileSpawned(new Projectile(1340, null, null)));
        assertEquals(Prayer.PROTECT_FROM_MISSILES, olm.getActivePrayer());
        harness.post(new ProjectileSpawned(new Projectile(1354, player, null)));
        player.setGraphic(1351);
        harness.post(new GraphicChanged(player));
        assertEquals(2, olm.getPendingEffects().size());

        // The head rises ranged-safe (animation 7335).
        GameObject head = new GameObject(29881, "Head", new WorldPoint(3210, 3200, 0));
        head.setRenderable(new DynamicObject(new Animation(7335)));
        harness.post(new GameObjectSpawned(head));
        assertSame(head, olm.getTargetObject());
        assertTrue(olm.getHasTarget());

        harness.client.setBaseX(3200);
        harness.client.setBaseY(3150);
        harness.client.getGraphicsObjects().add(new GraphicsObject(1359, new LocalPoint(5 * 128, 7 * 128)));
        harness.client.getGraphicsObjects().add(new GraphicsObject(1363, new LocalPoint(6 * 128, 7 * 128)));
        harness.tick();
        assertEquals(6, olm.getPhase(), "the head rose with a prayer pending");
        assertEquals(0, olm.getPathSide(), "the head stands east of the player");
        assertEquals(List.of(new WorldPoint(3205, 3157, 0)), olm.getAcidTiles());
        assertEquals(List.of(new WorldPoint(3206, 3157, 0)), olm.getFlameTiles());

        harness.tick();
        assertEquals(5, olm.getPhase());

        harness.post(new GameObjectDespawned(head));
        assertNull(olm.getTargetObject());
    }
}
