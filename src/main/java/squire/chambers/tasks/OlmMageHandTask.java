package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Olm Mage Hand",
        priority = 20000
)
public class OlmMageHandTask extends OlmTask {
    private static String[] strings;
    private static int[] constants;
    private boolean ready = constants[0] != 0;

    static {
        initConstants();
        initStrings();
    }

    @Inject
    protected OlmMageHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return this.plugin.getOlmRightHandMagicSetup();
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        Prayer protection = this.hintTracker.getActivePrayer();
        if (isNull(protection)) {
            protection = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(protection);
        prayers.addAll(offensive);
        return prayers;
    }

    // Numeric constants referenced by index throughout the class
    private static void initConstants() {
        constants = new int[3];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    // Base64-decodes the data and XORs it with the repeating key
    private static String decodeXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] dataChars = data.toCharArray();
        int length = dataChars.length;
        int index = constants[0];

        while (isLess(index, length)) {
            char current = dataChars[index];
            result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }

        return String.valueOf(result);
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    public void applyFirstAttackStyle() {
        if (isNonZero(this.getEquipmentSetup().isFullyEquipped() ? 1 : 0) && isDifferent(Combat.getAttackStyle(), Combat.AttackStyle.FIRST)) {
            Combat.setAttackStyle(Combat.AttackStyle.FIRST);
        }

    }

    private static void initStrings() {
        strings = new String[constants[2]];
        strings[constants[0]] = decryptBlowfish("", "");
        strings[constants[1]] = decodeXor("", "");
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static String decryptBlowfish(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean executeTask() {
        if (isZero(this.shouldLeaveRoom() ? 1 : 0)) {
            return constants[0] != 0;
        } else if (isZero(this.attackNearestNpc() ? 1 : 0)) {
            return constants[0] != 0;
        } else {
            this.equipSetup();
            this.applyFirstAttackStyle();
            if (isZero(this.hintTracker.getSecondHint())) {
                this.interactWithTarget();
                return constants[1] != 0;
            } else {
                System.out.println("Turn: " + this.isInsideSafeArea() + " | " + this.hintTracker.getPhase() + " | direction: " + this.hintTracker.getPathSide());
                List<WorldPoint> points;
                if (isNonZero(this.isInsideSafeArea() ? 1 : 0)) {
                    System.out.println(strings[constants[0]]);
                    String areaName = this.getAreaName(constants[0] != 0);
                    if (isNonZero(areaName.equals(strings[constants[1]]) ? 1 : 0) && (!isNonZero(this.hintTracker.getProtectActive() ? 1 : 0) || isAtLeast(this.hintTracker.getSecondHint(), this.getMageThreshold()))) {
                        points = this.getAreaPoints(areaName);
                    } else {
                        return this.interactWithTarget();
                    }
                } else {
                    points = this.getAllowedPoints();
                }

                if (isNotNull(points) && isZero(points.contains(this.localPlayer.getWorldLocation()) ? 1 : 0)) {
                    WorldPoint destination = points.stream().filter((point) -> {
                        int result;
                        if (isNonZero(Reachable.isWalkable(point) ? 1 : 0) && isZero(this.hintTracker.getObjectLocations().contains(point) ? 1 : 0)) {
                            result = constants[1];
                            return (result & 1) != 0;
                        } else {
                            result = constants[0];
                            return (result & 1) != 0;
                        }
                    }).min(Comparator.comparingDouble((point) -> {
                        return point.distanceTo2DHypotenuse(this.localPlayer.getWorldLocation());
                    })).orElse(null);
                    if (isNotNull(Movement.getDestination()) && isNonZero(Movement.getDestination().equals(destination) ? 1 : 0)) {
                        return constants[0] != 0;
                    } else {
                        Movement.setDestination(destination);
                        return constants[1] != 0;
                    }
                } else {
                    return constants[0] != 0;
                }
            }
        }
    }

    private static boolean isAtLeast(int first, int second) {
        return first >= second;
    }

    private static boolean isDifferent(Object first, Object second) {
        return first != second;
    }
}
