package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

@TaskDesc(name = "Configure Party", priority = 2147483545, blocking = true)
public class ConfigurePartyTask extends OutsideRaidTask {


    private final SquireChambersConfig config;
    private final SquireChambersPlugin plugin;
    private static java.lang.String[] strings;
    private static int[] constants;
    static {
        initConstants();
        initStrings();
    }

    private static boolean isLessThan(int left, int right) {
        if(left < right) {
            return true;
        }

        return false;
    }

    private static java.lang.String decryptDigestString(java.lang.String encrypted, java.lang.String key) {
        try {
            javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest.getInstance("").digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)), "");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("");
            cipher.init(ConfigurePartyTask.constants[2], keySpec);
            return new java.lang.String(cipher.doFinal(java.util.Base64.getDecoder().decode(encrypted.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        ConfigurePartyTask.constants = new int[6];
        ConfigurePartyTask.constants[0] = 0;
        ConfigurePartyTask.constants[1] = ConfigurePartyTask.constants[0] + 1;
        ConfigurePartyTask.constants[2] = ConfigurePartyTask.constants[1] + 1;
        ConfigurePartyTask.constants[3] = ConfigurePartyTask.constants[2] + 1;
        ConfigurePartyTask.constants[4] = 4;
        ConfigurePartyTask.constants[5] = 5;
    }

    private static java.lang.String decodeXorString(java.lang.String encoded, java.lang.String key) {
        encoded = new java.lang.String(java.util.Base64.getDecoder().decode(encoded.getBytes(java.nio.charset.StandardCharsets.UTF_8)), java.nio.charset.StandardCharsets.UTF_8);
        java.lang.StringBuilder builder = new java.lang.StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ConfigurePartyTask.constants[0];
        char[] toDecode = encoded.toCharArray();
        int length = toDecode.length;
        int index = ConfigurePartyTask.constants[0];
        while(ConfigurePartyTask.isLessThan(index, length)) {
            char current = toDecode[index];
            builder.append(((char)(((int)current) ^ keyChars[keyIndex % keyChars.length])));
            keyIndex = keyIndex + 1;
            ++index;
        }

        return String.valueOf(builder);
    }

    @Inject
    public ConfigurePartyTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static void initStrings() {
        ConfigurePartyTask.strings = new java.lang.String[ConfigurePartyTask.constants[5]];
        ConfigurePartyTask.strings[ConfigurePartyTask.constants[0]] = ConfigurePartyTask.decodeXorString("", "");
        ConfigurePartyTask.strings[ConfigurePartyTask.constants[1]] = ConfigurePartyTask.decryptDigestString("", "");
        ConfigurePartyTask.strings[ConfigurePartyTask.constants[2]] = ConfigurePartyTask.decodeXorString("", "");
        ConfigurePartyTask.strings[ConfigurePartyTask.constants[3]] = ConfigurePartyTask.decodeXorString("", "");
        ConfigurePartyTask.strings[ConfigurePartyTask.constants[4]] = ConfigurePartyTask.decryptDigestString("", "");
    }

    private static boolean isNonZero(int value) {
        if(value != 0) {
            return true;
        }

        return false;
    }

    private static boolean isNull(Object object) {
        if(object == null) {
            return true;
        }

        return false;
    }

    private static boolean isZero(int value) {
        if(value == 0) {
            return true;
        }

        return false;
    }

    @Override
    public boolean runStep() {
        if(ConfigurePartyTask.isZero((LocalPlayer.isInParty() ? 1 : 0))) {
            return (ConfigurePartyTask.constants[0] != 0);
        }

        if(ConfigurePartyTask.isNonZero((net.unethicalite.api.items.Bank.isPinWindowOpen() ? 1 : 0))) {
            System.out.println(ConfigurePartyTask.strings[ConfigurePartyTask.constants[0]]);
            return (ConfigurePartyTask.constants[1] != 0);
        }

        if(ConfigurePartyTask.isNonZero((net.unethicalite.api.widgets.Dialog.canContinue() ? 1 : 0))) {
            net.unethicalite.api.widgets.Dialog.continueSpace();
            return (ConfigurePartyTask.constants[1] != 0);
        }

        if(ConfigurePartyTask.isNonZero((net.unethicalite.api.widgets.Dialog.isViewingOptions() ? 1 : 0)) && ConfigurePartyTask.isNonZero((net.unethicalite.api.widgets.Dialog.hasOption(ConfigurePartyTask.strings[ConfigurePartyTask.constants[1]]) ? 1 : 0))) {
            net.unethicalite.api.game.Game.logout();
            return (ConfigurePartyTask.constants[1] != 0);
        }

        net.runelite.api.TileObject target = net.unethicalite.api.entities.TileObjects.getNearest(object -> {
            if(ConfigurePartyTask.isNonZero((object.getName().equals(ConfigurePartyTask.strings[ConfigurePartyTask.constants[3]]) ? 1 : 0)) && ConfigurePartyTask.isNonZero((object.hasAction(new java.lang.String[]{ConfigurePartyTask.strings[ConfigurePartyTask.constants[4]]}) ? 1 : 0))) {
                return (ConfigurePartyTask.constants[1] != 0);
            }
            return (ConfigurePartyTask.constants[0] != 0);
        });

        if(ConfigurePartyTask.isNull(target)) {
            return (ConfigurePartyTask.constants[0] != 0);
        }

        if(ConfigurePartyTask.isNonZero((net.unethicalite.api.entities.Players.getLocal().isMoving() ? 1 : 0))) {
            return (ConfigurePartyTask.constants[0] != 0);
        }

        target.interact(ConfigurePartyTask.strings[ConfigurePartyTask.constants[2]]);
        return (ConfigurePartyTask.constants[1] != 0);
    }
}
