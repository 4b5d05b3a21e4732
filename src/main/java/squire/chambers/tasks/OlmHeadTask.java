/*
 * Drives positioning and attacks against the Olm head NPC. executeTask runs a chain of guards: it
 * turns prayers off when shouldLeaveRoom() is false, checks boss readiness, lets any NPC fight
 * take precedence, then calls equipSetup. It then finds the head by name and action from the
 * static string table. It chooses the allowed tiles for the current safe area, excludes hazard
 * tiles and hintTracker object locations, and either walks to the nearest remaining tile or, once
 * standing on an allowed tile, calls interactWithGuard. The three static decoders fill the string
 * table once, when the class loads.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
    name = "Trying Olm HEAD",
    priority = 21000,
    blocking = true
)
public class OlmHeadTask extends OlmTask {
    // Encoded string table, decoded once on class load
    private static String[] strings;

    static {
        strings = new String[4];
        strings[0] = xorDecode("", "");
        strings[1] = xorDecode("", "");
        strings[2] = desDecode("", "");
        strings[3] = digestKeyDecode("", "");
    }

    @Inject
    protected OlmHeadTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    /**
     * Base64-decodes data, reads the bytes as UTF-8 text, then XORs each char with the key char at
     * index modulo key length; with a three-char key, the fifth char (index 4) uses key char 1.
     */
    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    /**
     * Hashes the key with MessageDigest and uses the whole digest as the secret key, then decrypts
     * the Base64-decoded data and reads it as UTF-8; any exception is printed and yields null.
     */
    private static String digestKeyDecode(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as digestKeyDecode, except that DES needs an 8-byte key, so Arrays.copyOf cuts the
     * digest to its first 8 bytes.
     */
    private static String desDecode(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean executeTask() {
        // While shouldLeaveRoom() is false, one call turns off all active prayers and returns
        // true; later calls return false once none are active.
        if (!shouldLeaveRoom()) {
            if (Prayers.anyActive()) {
                Prayers.disableAll();
                return true;
            }
            return false;
        }

        if (!LocalPlayer.isBossReady()) {
            return false;
        }

        // attackNearestNpc() runs only when shouldFightNpc() is false, and a true result from
        // either ends this call before any positioning.
        if (shouldFightNpc() || attackNearestNpc()) {
            return false;
        }

        equipSetup();

        NPC olmHead = NPCs.getNearest(npc -> npc.getName().equals(strings[2]) && npc.hasAction(strings[3]));
        if (olmHead == null) {
            return false;
        }

        List<WorldPoint> allowedPoints = getAllowedPoints();
        System.out.println("" + isInsideSafeArea() + "" + hintTracker.getPhase() + "" + hintTracker.getStepCounter());
        // Inside a safe area named by strings[0] or strings[1], that area's own tiles replace the
        // list from getAllowedPoints().
        if (isInsideSafeArea()) {
            String areaName = getAreaName(false);

            if (areaName.equals(strings[0]) || areaName.equals(strings[1])) {
                allowedPoints = getAreaPoints(areaName);
            }
        }

        // Collect the tiles around falling crystals
        List<WorldPoint> hazardousPoints = new ArrayList<>();
        for (GraphicsObject graphicsObject : client.getGraphicsObjects()) {
            // The id checked here, 0x5a7, differs from the one DodgeFallingCrystalsTask checks.
            if (graphicsObject.getId() == 0x5a7) {
                hazardousPoints.addAll(WorldPoint.fromLocal(client, graphicsObject.getLocation()).createWorldArea(1).toWorldPointList());
            }
        }

        // If not on a good tile for the current phase, move to one
        if (allowedPoints != null && !allowedPoints.contains(localPlayer.getWorldLocation())) {
            WorldPoint dest = allowedPoints.stream()
                    .filter(p -> Reachable.isWalkable(p) && !hintTracker.getObjectLocations().contains(p) && !hazardousPoints.contains(p)) // is walkable & not dangerous
                    .min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(localPlayer.getWorldLocation()))) // find nearest tile
                    .orElse(null);

            // If we're already walking to that tile
            if (Movement.getDestination() != null && Movement.getDestination().equals(dest)) {
                // Choose a nicer tile
                WorldPoint betterDest = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList().stream()
                    .filter(p -> Reachable.isWalkable(p) && !hintTracker.getObjectLocations().contains(p) && !hazardousPoints.contains(p))
                    .min(Comparator.comparingDouble((WorldPoint p) -> p.distanceTo2DHypotenuse(dest)).thenComparingDouble(p -> olmHead.getWorldArea().distanceTo(p)))
                    .orElse(null);

                // Only a different tile replaces the destination; if the search returns dest
                // itself or nothing, false is returned and the current walk continues.
                if (betterDest != null && !betterDest.equals(dest)) {
                    Movement.setDestination(betterDest);
                    return true;
                }

                // Keep the current destination
                return false;
            }

            Movement.setDestination(dest);
            return true;
        }

        // Already standing on an allowed tile
        interactWithGuard();
        return true;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return GearSetupFinder.getOlmHeadSetup();
    }

    @Override
    public List<Prayer> getPrayers() {
        // Same list as the other Olm tasks: hintTracker's prayer, or PROTECT_FROM_MAGIC when it
        // reports none, then the offensive prayers.
        List<Prayer> result = new ArrayList<>();
        Prayer protect = hintTracker.getActivePrayer();
        if (protect == null) {
            protect = Prayer.PROTECT_FROM_MAGIC;
        }
        List<Prayer> offensive = Prayers.getOffensive();
        result.add(protect);
        result.addAll(offensive);
        return result;
    }
}
