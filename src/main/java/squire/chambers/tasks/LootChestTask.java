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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Loot Chest",
        priority = 50000,
        blocking = true
)
public class LootChestTask extends OlmTask {
    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    @Inject
    protected LootChestTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static boolean isSame(Object first, Object second) {
        return first == second;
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

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], keySpec);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isChestInterfaceOpen() {
        Widget widget = Widgets.get(constants[2], constants[1], constants[9]);
        int result;
        if (isNotNull(widget) && isNonZero(widget.isVisible() ? 1 : 0)) {
            result = constants[1];
        } else {
            result = constants[0];
        }

        return (result & 1) != 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    @Override
    public boolean run() {
        if (isNonZero(this.config.pause() ? 1 : 0)) {
            return constants[0] != 0;
        } else if (isNonZero(this.plugin.isHalted() ? 1 : 0)) {
            return constants[0] != 0;
        } else if (isZero(this.client.isInInstancedRegion() ? 1 : 0)) {
            return constants[0] != 0;
        } else {
            this.localPlayer = Players.getLocal();
            if (isNull(this.localPlayer)) {
                return constants[0] != 0;
            } else {
                return isSame(LocalPlayer.getLevel(), PlayerAction.GET_OUT) && !isNonZero(this.localPlayer.getPlane()) ? this.executeTask() : constants[0] != 0;
            }
        }
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    // Numeric constants referenced by index throughout the class
    private static void initConstants() {
        constants = new int[13];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 539;
        constants[3] = 5;
        constants[4] = 2;
        constants[5] = 3;
        constants[6] = 4;
        constants[7] = 6;
        constants[8] = 7;
        constants[9] = 11;
        constants[10] = 8;
        constants[11] = 9;
        constants[12] = 10;
    }

    private static void initStrings() {
        strings = new String[constants[12]];
        strings[constants[0]] = decodeXor("", "");
        strings[constants[1]] = decryptDes("", "");
        strings[constants[4]] = decodeXor("", "");
        strings[constants[5]] = decodeXor("", "");
        strings[constants[6]] = decryptWithDigest("", "");
        strings[constants[3]] = decodeXor("", "");
        strings[constants[7]] = decryptWithDigest("", "");
        strings[constants[8]] = decryptWithDigest("", "");
        strings[constants[10]] = decodeXor("", "");
        strings[constants[11]] = decryptWithDigest("", "");
    }

    @Override
    public boolean executeTask() {
        TileObject object;
        if (isNonZero(this.isChestInterfaceOpen() ? 1 : 0)) {
            return this.handleChestInterface();
        } else {
            if (isNonZero(Prayers.anyActive() ? 1 : 0)) {
                Prayers.disableAll();
            }

            object = this.getNearestTargetObject();
            if (isNotNull(object) && isAtLeast(object.getWorldY(), this.localPlayer.getWorldY())) {
                object.interact(strings[constants[0]]);
                return constants[1] != 0;
            } else {
                object = TileObjects.getNearest((candidate) -> {
                    int result;
                    if (isNonZero(candidate.getName().equals(strings[constants[10]]) ? 1 : 0)) {
                        String[] actions = new String[constants[1]];
                        actions[constants[0]] = strings[constants[11]];
                        if (isNonZero(candidate.hasAction(actions) ? 1 : 0)) {
                            result = constants[1];
                            return (result & 1) != 0;
                        }
                    }

                    result = constants[0];
                    return (result & 1) != 0;
                });
                if (isNull(object)) {
                    return constants[0] != 0;
                } else {
                    object.interact(strings[constants[1]]);
                    return constants[1] != 0;
                }
            }
        }
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private boolean handleChestInterface() {
        Widget firstWidget = Widgets.get(constants[2], constants[3], constants[0]);
        Widget secondWidget = Widgets.get(constants[2], constants[3], constants[1]);
        Widget thirdWidget = Widgets.get(constants[2], constants[3], constants[4]);
        String action;
        String[] actions;
        if (isNotNull(firstWidget)) {
            action = strings[constants[4]];
            actions = new String[constants[1]];
            actions[constants[0]] = action;
            if (isNonZero(firstWidget.hasAction(actions) ? 1 : 0)) {
                firstWidget.interact(strings[constants[5]]);
                return constants[1] != 0;
            }
        }

        if (isNotNull(thirdWidget)) {
            action = strings[constants[6]];
            actions = new String[constants[1]];
            actions[constants[0]] = action;
            if (isNonZero(thirdWidget.hasAction(actions) ? 1 : 0)) {
                thirdWidget.interact(strings[constants[3]]);
                return constants[1] != 0;
            }
        }

        if (isNotNull(secondWidget)) {
            action = strings[constants[7]];
            actions = new String[constants[1]];
            actions[constants[0]] = action;
            if (isNonZero(secondWidget.hasAction(actions) ? 1 : 0)) {
                secondWidget.interact(strings[constants[8]]);
                return constants[1] != 0;
            }
        }

        this.plugin.setLooted(constants[1] != 0);
        return constants[0] != 0;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static String decryptWithDigest(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], keySpec);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList();
        Prayer protection = this.hintTracker.getActivePrayer();
        if (isNull(protection)) {
            protection = Prayer.PROTECT_FROM_MAGIC;
        }

        List offensive = Prayers.getOffensive();
        prayers.add(protection);
        prayers.addAll(offensive);
        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    private static boolean isAtLeast(int first, int second) {
        return first >= second;
    }
}
