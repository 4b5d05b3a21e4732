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
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Setting up raid", priority = 20000, blocking = true)
public class SetupRaidTask extends BaseTask {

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

    // Decodes a Base64 encrypted string with the full digest of the given secret as key
    private static String digestDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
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
    protected SetupRaidTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean performAction() {
        if (!checkEncounters())
            return false;

        if (plugin.isSetupComplete())
            return false;

        if (Dialog.isViewingOptions() && Dialog.hasOption(desDecrypt("",""))) {
            Dialog.chooseOption(digestDecrypt("",""));
            System.out.println("" + state.joinRoomNames());
            return true;
        }

        Widget chestButton = Widgets.get(500, 14);
        if (chestButton == null) {
            System.out.println(xorDecode("",""));
            return false;
        }
        plugin.setOlmRightHandMagicSetup(GearSetupFinder.getMagicSetup());
        plugin.setOlmHeadSetup(GearSetupFinder.getOlmHeadSetup());
        plugin.setOlmLeftHandSetup(GearSetupFinder.getOlmLeftHandSetup());
        plugin.setAmmoSetup(GearSetupFinder.buildSetup(GearSetupFinder.getAmmoGearIds()));
        chestButton.interact(xorDecode("",""));
        sleep(1 + random.nextInt(2));
        return true;
    }
}
