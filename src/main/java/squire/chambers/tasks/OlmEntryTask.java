package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Enter Olm Room", priority = 21000, blocking = true)
public class OlmEntryTask extends OlmTask {

    private static String[] strings;
    private static int[] ints;

    static {
        initInts();
        initStrings();
    }

    @Inject
    protected OlmEntryTask(SquireChambersPlugin plugin,
                           SquireChambersConfig config,
                           Client client) {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        Prayer protection = hintTracker.getActivePrayer();
        if (Objects.isNull(protection)) {
            protection = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(protection);
        prayers.addAll(offensive);
        return prayers;
    }

    @Override
    public boolean executeTask() {
        if ((ints[1] & (this.shouldLeaveRoom()
                ? ints[1] : ints[0])) != ints[0]) {
            return ints[0] != 0;
        }

        if (LocalPlayer.getLevel() == PlayerAction.GET_OUT) {
            return ints[0] != 0;
        }

        TileObject t = this.getNearestTargetObject();
        if (Objects.isNull(t)) {
            return ints[0] != 0;
        }

        t.interact(strings[ints[0]]);
        return ints[1] != 0;
    }

    // Strings are kept encoded and decoded once when the class loads
    private static void initStrings() {
        strings = new String[ints[1]];
        strings[ints[0]] = decryptXor("", "");
    }

    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[0];
        char[] chars = data.toCharArray();
        int length = chars.length;
        int i = ints[0];
        while (i < length) {
            char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(builder);
    }

    private static void initInts() {
        ints = new int[2];
        ints[0] = 0;
        ints[1] = 1;
    }
}
