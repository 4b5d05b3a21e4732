/*
 * Tallies, per equipped weapon item id, how many special-attack hits the local player lands on its
 * current target and the total damage of those hits. The tick handler samples the target, the spec
 * toggle and the weapon on each tick, and the hitsplat handler reads those samples to decide
 * whether to count a hit and under which key. Both tallies are cleared together by reset. Reset is
 * triggered when certain game objects spawn or despawn, or when the connection is lost or the
 * login screen shows. allAttackCountsLow reads the counts.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@Singleton
public class CombatTracker
{
    @Inject
    SquireChambersConfig config;

    private boolean wasSpecEnabled;
    private boolean specEnabled;

    /**
     * Keyed by weapon item id, this holds the summed hitsplat amounts, while hitCounts holds the
     * number of counted hits; an absent key means zero.
     */
    private final Map<Integer, Integer> damageTotals;
    private final Map<Integer, Integer> hitCounts;

    private int weaponId;

    private Actor interactingActor;
    static {
        initConstants();
        initStrings();
    }
    /**
     * The very high priority ranks this handler ahead of default-priority subscribers for the same
     * event.
     */
    @Subscribe(priority = 2.1474836E9F)
    public void onGameObjectSpawned(GameObjectSpawned event) {
        if (isNull(event.getGameObject())) {
            return;
        }

        // The tallies are cleared when either of these ids spawns, but the despawn handler checks
        // only one id.
        switch (event.getGameObject().getId()) {
            case 29880:
            case 29881:
                reset();
                break;
        }
    }

    private static boolean isNotSame(Object a, Object b) {
        return a != b;
    }

    public void reset() {
        // If decryption failed, the entry is null and println prints "null".
        System.out.println(strings[constants[1]]);
        hitCounts.clear();
        damageTotals.clear();
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }
    private static String[] strings;
    private static void initStrings() {
        strings = new String[constants[2]];
        // Only index 0 is filled; the first argument is Base64 ciphertext and the second is the
        // passphrase.
        strings[constants[1]] = decryptString("vQJoumiUbzTD7ZiNorXm2w==", "yOKvO");
    }

    @Subscribe
    public void onGameTick(GameTick tick) {
        interactingActor = Players.getLocal().getInteracting();
        // Shifting before sampling leaves wasSpecEnabled one tick behind specEnabled, so hits are
        // judged against the toggle sampled on the previous tick.
        wasSpecEnabled = specEnabled;
        specEnabled = Combat.isSpecEnabled();

        weaponId = Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        // The double negative means this resets on CONNECTION_LOST or on LOGIN_SCREEN.
        if (!isNotSame(event.getGameState(), GameState.CONNECTION_LOST) || isSame(event.getGameState(), GameState.LOGIN_SCREEN)) {
            reset();
        }
    }

    @Subscribe(priority = 2.1474836E9F)
    public void onGameObjectDespawned(GameObjectDespawned event) {
        if (isNull(event.getGameObject())) {
            return;
        }

        if (isEqual(event.getGameObject().getId(), constants[5])) {
            reset();
        }
    }

    public boolean allAttackCountsLow() {
        // True only when none of the three listed weapon ids has a counted hit: a missing key
        // defaults to 0, and each count must be below 1. For example, hitCounts {13576=1} makes
        // this false.
        return isLessThan(hitCounts.getOrDefault(constants[0], constants[1]), constants[2]) &&
                isLessThan(hitCounts.getOrDefault(constants[3], constants[1]), constants[2]) &&
                isLessThan(hitCounts.getOrDefault(constants[4], constants[1]), constants[2]);
    }
    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }
    // [0], [3], [4] = weapon item ids, [5] = despawning object id, [6]/[7] = cipher key length and mode
    private static int[] constants;
    private static boolean isNull(Object obj) {
        return obj == null;
    }
    private static void initConstants() {
        constants = new int[8];
        constants[0] = 13576;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 21003;
        constants[4] = 11804;
        constants[5] = 29881;
        constants[6] = 8;
        constants[7] = 2;
    }
    private static boolean isZero(int value) {
        return value == 0;
    }
    @Subscribe
    public void onHitsplatApplied(HitsplatApplied event) {
        // Hitsplats on any actor other than the target sampled at the last tick are skipped. Zero
        // amounts, hits that are not the player's own and hits while the lagged spec flag was off
        // are also skipped, in that order.
        if (isNotSame(event.getActor(), interactingActor)) {
            return;
        }

        if (isZero(event.getHitsplat().getAmount())) {
            return;
        }

        if (isZero(event.getHitsplat().isMine() ? 1 : 0)) {
            return;
        }

        if (isZero(wasSpecEnabled ? 1 : 0)) {
            return;
        }

        // Both maps are updated under the same key, so counts and totals stay paired. For example,
        // hits of 30 and 25 with weapon 11804 give a count of 2 and a total of 55.
        hitCounts.compute(weaponId, (__, v) -> isNull(v) ? constants[2] : v + constants[2]);
        damageTotals.compute(weaponId, (__, v) -> isNull(v) ? event.getHitsplat().getAmount() : v + event.getHitsplat().getAmount());
    }

    private static String decryptString(String encrypted, String key) {
        try {
         // The DES key is the first 8 bytes of the MD5 digest of the UTF-8 passphrase; on any
         // exception the stack trace is printed and null is returned.
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[7], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
         e.printStackTrace();
         return null;
        }
    }

    public CombatTracker() {
        hitCounts = new HashMap<Integer, Integer>();
        damageTotals = new HashMap<Integer, Integer>();
    }
}
