package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Scouting for a raid", priority = 20000, blocking = true)
public class ScoutRaidTask extends BaseTask {
    // Number of upcoming calls to skip after an action
    private int delayTicks = 0;

    // Decodes a Base64 DES-encrypted string with a key derived from the given secret
    private static String desDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string XORed with the given secret
    private static String xorDecode(String input, String secret) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] secretArray = secret.toCharArray();
        int j = 0;
        char[] inputArray = input.toCharArray();
        int length = inputArray.length;

        for (int i = 0; i < length; i++, j++) {
            char c = inputArray[i];
            builder.append((char) (c ^ secretArray[j % secretArray.length]));
        }

        return String.valueOf(builder);
    }

    @Override
    public boolean shouldRun() {
        return !LocalPlayer.hasLeaderStarted();
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public EquipmentSetup getSetup() {
        return null;
    }

    @Inject
    protected ScoutRaidTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean performAction() {
        if (this.delayTicks > 0) {
            this.delayTicks--;
            return true;
        }

        if (this.checkEncounters()) {
            return false;
        }

        if (Dialog.isViewingOptions() && Dialog.hasOption(desDecrypt("",""))) {
            Dialog.chooseOption(desDecrypt("",""));
            delayTicks = 5;
            return true;
        }

        TileObject portal = TileObjects.getNearest(obj -> obj.getName().equals(xorDecode("","")) && obj.hasAction(xorDecode("","")));
        if (portal == null) {
            return false;
        }

        portal.interact(xorDecode("",""));
        delayTicks = 2;
        return true;
    }
}
