package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

/**
 * Hops the player off the world they were on during the raid, once they are outside it and hopping
 * is enabled in the config. onGameTick keeps recording the current world while the player is in an
 * instanced region. runStep compares that recorded world with the current one and hops while they
 * still match, opening the world hopper first when needed. runStep returns false when there is
 * nothing to do, and true after acting or when it has to try again.
 */
@TaskDesc(name = "Hopping to different world", priority = 2147483548, blocking = true, register = true)
public class WorldHopTask extends OutsideRaidTask {

    /**
     * Holds the log messages and, at slot 6, the separator for the configured world list, all
     * filled once by the static initializer.
     */
    private static String[] stringTable;

    /**
     * Constants read by index: 0 and 1 act as false and true, 2 as the cipher mode, 40 as the
     * pause before hopping, 600 as the player-count limit, 7 as the string table size and 8 as a
     * key length in bytes.
     */
    private static int[] intTable;

    // World seen while inside the instanced raid region
    private World previousWorld;

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXorString(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // Both counters start at 0 and advance together, so the key repeats over the text: with a
        // three-character key, character 4 is XORed with key character 1.
        int keyIndex = intTable[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = intTable[0];

        while (isLessThan(index, length)) {
            char c = chars[index];
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }

        return String.valueOf(builder);
    }

    @Subscribe
    private void onGameTick(GameTick event) {
        // After the player leaves the instance, previousWorld keeps the last world seen inside it
        // until runStep overwrites it.
        if (isTrue(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
            this.previousWorld = Worlds.getCurrentWorld();
        }

    }

    @Override
    public boolean runStep() {
        // Both checks return false, meaning there is nothing to do, when hopping is disabled or
        // the client is not logged in.
        if (isZero(config.enableHopping() ? 1 : 0)) {
            return isTrue(intTable[0]);
        } else if (isNotSame(Game.getState(), GameState.LOGGED_IN)) {
            return isTrue(intTable[0]);
        } else {
            Log.info(stringTable[intTable[0]]);
            World currentWorld = Worlds.getCurrentWorld();
            // A null current world is logged and returns true, so the step runs again later.
            if (isNull(currentWorld)) {
                Log.info(stringTable[intTable[1]]);
                return isTrue(intTable[1]);
            } else if (!isNotNull(this.previousWorld) || !isNotEqual(currentWorld.getId(), this.previousWorld.getId())) {
                World targetWorld = this.pickHopWorld(currentWorld);
                if (isNull(targetWorld)) {
                    Log.info(stringTable[intTable[3]]);
                    return isTrue(intTable[1]);
                } else if (isZero(Worlds.isHopperOpen() ? 1 : 0)) {
                    Log.info(stringTable[intTable[4]]);
                    Worlds.openHopper();
                    return isTrue(intTable[1]);
                } else {
                    // Recording the current world before hopping means the ids differ after
                    // arrival, so the next call takes the final branch and returns false.
                    this.previousWorld = currentWorld;
                    sleep(intTable[5]);
                    Worlds.hopTo(targetWorld);
                    Log.info(stringTable[intTable[6]]);
                    return isTrue(intTable[1]);
                }
            } else {
                // Already on a different world than the one recorded
                Log.info(stringTable[intTable[2]]);
                return isTrue(intTable[0]);
            }
        }
    }

    @Inject
    public WorldHopTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static boolean isTrue(int value) {
        return value != 0;
    }

    private static String decryptDesBase64(String encrypted, String key) {
        try {
            // The key is the digest of the key string cut to its first 8 bytes, which is the key
            // length DES takes; mode 2 is Cipher.DECRYPT_MODE.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)), intTable[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and returns null, so that table slot holds null.
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntTable() {
        intTable = new int[11];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 4;
        intTable[5] = 40;
        intTable[6] = 5;
        intTable[7] = 6;
        intTable[8] = 600;
        intTable[9] = 7;
        intTable[10] = 8;
    }

    private static boolean isLessThan(int first, int second) {
        return first < second;
    }

    private static boolean isNotSame(Object first, Object second) {
        return first != second;
    }

    private static boolean isNotEqual(int first, int second) {
        return first != second;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static void initStringTable() {
        // Seven slots, 0 to 6, are each reached through an intTable entry; slot 5 is read through
        // intTable[6].
        stringTable = new String[intTable[9]];
        stringTable[intTable[0]] = decodeXorString("", "");
        stringTable[intTable[1]] = decodeXorString("", "");
        stringTable[intTable[2]] = decryptDesBase64("", "");
        stringTable[intTable[3]] = decodeXorString("", "");
        stringTable[intTable[4]] = decryptCipherBase64("", "");
        stringTable[intTable[6]] = decodeXorString("", "");
        stringTable[intTable[7]] = decryptCipherBase64("", "");
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static String decryptCipherBase64(String encrypted, String key) {
        try {
            // Unlike the DES variant, the whole digest is used as the key.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        // intTable must be built first, because initStringTable and both decoders read from it.
        initIntTable();
        initStringTable();
    }

    private World pickHopWorld(World currentWorld) {
        // When the configured list is non-empty, only worlds named in it are candidates, and null
        // comes back if none of them qualifies. For example, if the list splits into 301 and 302
        // and the player is on 301, only 302 can be picked.
        String worldList = this.config.worldsHopping();
        if (isZero(worldList.isEmpty() ? 1 : 0)) {
            // Only hop to one of the configured worlds
            String[] worldIds = worldList.split(stringTable[intTable[7]]);
            return Worlds.getRandom((candidate) -> {
                return (isNotEqual(candidate.getId(), currentWorld.getId()) && isTrue(Stream.of(worldIds)
                        .anyMatch((worldId) -> {
                            // Ids are compared as strings, so a list entry with spaces around it
                            // never matches.
                            return String.valueOf(candidate.getId()).equals(worldId);
                        }) ? 1 : 0) ? intTable[1] : intTable[0]) != 0;
            });
        } else {
            // Fall back to ever looser filters when no world matches
            World target = Worlds.getRandom((candidate) -> {
                // The first pass takes a normal members world in the same location as the current
                // one with fewer than 600 players.
                return (isNotEqual(candidate.getId(), currentWorld.getId()) && isTrue(candidate.isNormal() ? 1 : 0) && isTrue(candidate.isMembers() ? 1 : 0) && isTrue(Objects.equals(candidate.getLocation(), currentWorld.getLocation()) ? 1 : 0) && isLessThan(candidate.getPlayerCount(), intTable[8]) ? intTable[1] : intTable[0]) != 0;
            });
            if (isNull(target)) {
                // The second pass drops the player-count limit.
                target = Worlds.getRandom((candidate) -> {
                    return (isNotEqual(candidate.getId(), currentWorld.getId()) && isTrue(candidate.isNormal() ? 1 : 0) && isTrue(candidate.isMembers() ? 1 : 0) && isTrue(Objects.equals(candidate.getLocation(), currentWorld.getLocation()) ? 1 : 0) ? intTable[1] : intTable[0]) != 0;
                });
                if (isNull(target)) {
                    // The last pass keeps only the normal-world test. It can still come back null,
                    // which runStep logs before trying again.
                    target = Worlds.getRandom((candidate) -> {
                        return (isNotEqual(candidate.getId(), currentWorld.getId()) && isTrue(candidate.isNormal() ? 1 : 0) ? intTable[1] : intTable[0]) != 0;
                    });
                }
            }

            return target;
        }
    }
}
