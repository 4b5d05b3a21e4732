package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;

import java.util.Arrays;

@TaskDesc(name = "Empty Private Storage", priority = 2147483546, blocking = true)
public class EmptyPrivateStorageTask extends OutsideRaidTask {

    private final int widgetId = EmptyPrivateStorageTask.constants[0];
    private static java.lang.String[] strings;
    private static int[] constants;



    static {
        initConstants();
        initStrings();
    }

    private static java.lang.String decodeXorString(java.lang.String encoded, java.lang.String key) {
        encoded = new java.lang.String(java.util.Base64.getDecoder().decode(encoded.getBytes(java.nio.charset.StandardCharsets.UTF_8)), java.nio.charset.StandardCharsets.UTF_8);
        java.lang.StringBuilder builder = new java.lang.StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = EmptyPrivateStorageTask.constants[1];
        char[] toDecode = encoded.toCharArray();
        int length = toDecode.length;
        int index = EmptyPrivateStorageTask.constants[1];
        while(EmptyPrivateStorageTask.isLessThan(index, length)) {
            char current = toDecode[index];
            builder.append(((char)(((int)current) ^ keyChars[keyIndex % keyChars.length])));
            keyIndex = keyIndex + 1;
            ++index;
        }

        return String.valueOf(builder);
    }

    private static boolean isNotNull(Object object) {
        if(object == null) {
            return false;
        }

        return true;
    }

    private static boolean isLessThan(int left, int right) {
        if(left < right) {
            return true;
        }

        return false;
    }

    private static void initConstants() {
        EmptyPrivateStorageTask.constants = new int[19];
        EmptyPrivateStorageTask.constants[0] = 15728650;
        EmptyPrivateStorageTask.constants[1] = 0;
        EmptyPrivateStorageTask.constants[2] = 271;
        EmptyPrivateStorageTask.constants[3] = EmptyPrivateStorageTask.constants[1] + 1;
        EmptyPrivateStorageTask.constants[4] = 21027;
        EmptyPrivateStorageTask.constants[5] = EmptyPrivateStorageTask.constants[3] + 1;
        EmptyPrivateStorageTask.constants[6] = EmptyPrivateStorageTask.constants[5] + 1;
        EmptyPrivateStorageTask.constants[7] = 4;
        EmptyPrivateStorageTask.constants[8] = 118 + 79 - 141 + 78 + (21 + 99 - 87 + 111) - (49 + 62 - 41 + 83) + 115;
        EmptyPrivateStorageTask.constants[9] = 26;
        EmptyPrivateStorageTask.constants[10] = 5;
        EmptyPrivateStorageTask.constants[11] = 6;
        EmptyPrivateStorageTask.constants[12] = 57;
        EmptyPrivateStorageTask.constants[13] = -EmptyPrivateStorageTask.constants[3];
        EmptyPrivateStorageTask.constants[14] = 2 + 8 - -35 + 90 ^ 32 + 117 - 69 + 48;
        EmptyPrivateStorageTask.constants[15] = 8;
        EmptyPrivateStorageTask.constants[16] = 9;
        EmptyPrivateStorageTask.constants[17] = 10;
        EmptyPrivateStorageTask.constants[18] = 11;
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

    private boolean clearStorage() {
        if(EmptyPrivateStorageTask.isZero((net.unethicalite.api.items.Inventory.contains(new int[]{EmptyPrivateStorageTask.constants[4]}) ? 1 : 0))) {
            return (EmptyPrivateStorageTask.constants[1] != 0);
        }

        if(EmptyPrivateStorageTask.isNonZero((net.unethicalite.api.widgets.Dialog.canContinue() ? 1 : 0))) {
            net.unethicalite.api.widgets.Dialog.continueSpace();
            return (EmptyPrivateStorageTask.constants[3] != 0);
        }

        if(EmptyPrivateStorageTask.isNonZero((net.unethicalite.api.widgets.Dialog.isViewingOptions() ? 1 : 0)) && EmptyPrivateStorageTask.isNonZero((net.unethicalite.api.widgets.Dialog.hasOption(EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[5]]) ? 1 : 0)) && EmptyPrivateStorageTask.isNonZero((net.unethicalite.api.widgets.Dialog.hasOption(EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[6]]) ? 1 : 0))) {
            net.unethicalite.api.widgets.Dialog.chooseOption(EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[7]]);
            return (EmptyPrivateStorageTask.constants[3] != 0);
        }

        net.runelite.api.widgets.Widget widget = net.unethicalite.api.widgets.Widgets.get(EmptyPrivateStorageTask.constants[8], EmptyPrivateStorageTask.constants[9], EmptyPrivateStorageTask.constants[1]);
        if(EmptyPrivateStorageTask.isNotNull(widget) && EmptyPrivateStorageTask.isNonZero((widget.isVisible() ? 1 : 0)) && EmptyPrivateStorageTask.isNonZero((widget.getText().contains(EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[10]]) ? 1 : 0))) {
            net.runelite.api.widgets.Widget confirm = net.unethicalite.api.widgets.Widgets.get(EmptyPrivateStorageTask.constants[8], EmptyPrivateStorageTask.constants[9]);
            if(EmptyPrivateStorageTask.isNull(confirm)) {
                return (EmptyPrivateStorageTask.constants[1] != 0);
            }

            confirm.interact(EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[11]]);
            return (EmptyPrivateStorageTask.constants[3] != 0);
        }

        net.runelite.api.widgets.Widget w = net.unethicalite.client.Static.getClient().getWidget(EmptyPrivateStorageTask.constants[0]);
        if(EmptyPrivateStorageTask.isNotNull(w)) {
            w.interact(EmptyPrivateStorageTask.constants[3], EmptyPrivateStorageTask.constants[12], EmptyPrivateStorageTask.constants[13], EmptyPrivateStorageTask.constants[0]);
            return (EmptyPrivateStorageTask.constants[3] != 0);
        }

        net.runelite.api.Item item = net.unethicalite.api.items.Inventory.getFirst(new int[]{EmptyPrivateStorageTask.constants[4]});
        if(EmptyPrivateStorageTask.isNull(item)) {
            return (EmptyPrivateStorageTask.constants[1] != 0);
        }

        item.interact(EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[14]]);
        return (EmptyPrivateStorageTask.constants[3] != 0);
    }

    @Override
    public boolean runStep() {
        if(EmptyPrivateStorageTask.isZero((LocalPlayer.isInParty() ? 1 : 0))) {
            return (EmptyPrivateStorageTask.constants[1] != 0);
        }

        if(EmptyPrivateStorageTask.isNonZero((plugin.isSetupComplete() ? 1 : 0))) {
            return (EmptyPrivateStorageTask.constants[1] != 0);
        }

        net.runelite.api.widgets.Widget actionWidget = net.unethicalite.api.widgets.Widgets.get(EmptyPrivateStorageTask.constants[2], child -> child.hasAction(new java.lang.String[]{EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[17]]}));
        if(EmptyPrivateStorageTask.isNotNull(actionWidget) && EmptyPrivateStorageTask.isNonZero((actionWidget.isVisible() ? 1 : 0))) {
            actionWidget.interact(EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[1]]);
            return (EmptyPrivateStorageTask.constants[3] != 0);
        }

        net.runelite.api.TileObject obj = net.unethicalite.api.entities.TileObjects.getNearest(object -> {
            if(EmptyPrivateStorageTask.isNonZero((object.getName().contains(EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[15]]) ? 1 : 0)) && EmptyPrivateStorageTask.isNonZero((object.hasAction(new java.lang.String[]{EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[16]]}) ? 1 : 0))) {
                return (EmptyPrivateStorageTask.constants[3] != 0);
            }
            return (EmptyPrivateStorageTask.constants[1] != 0);
        });

        if(EmptyPrivateStorageTask.isNull(obj)) {
            // walk to the start point
            net.unethicalite.api.movement.Movement.walkTo(startPoint);
            return (EmptyPrivateStorageTask.constants[1] != 0);
        }

        obj.interact(EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[3]]);
        return (EmptyPrivateStorageTask.constants[3] != 0);
    }

    private static boolean isNonZero(int value) {
        if(value != 0) {
            return true;
        }

        return false;
    }

    private static java.lang.String decryptDesString(java.lang.String encrypted, java.lang.String key) {
        try {
            javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(Arrays.copyOf(java.security.MessageDigest.getInstance("").digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)), EmptyPrivateStorageTask.constants[15]), "DES");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(EmptyPrivateStorageTask.constants[5], keySpec);
            return new java.lang.String(cipher.doFinal(java.util.Base64.getDecoder().decode(encrypted.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static java.lang.String decryptDigestString(java.lang.String encrypted, java.lang.String key) {
        try {
            javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest.getInstance("").digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)), "");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("");
            cipher.init(EmptyPrivateStorageTask.constants[5], keySpec);
            return new java.lang.String(cipher.doFinal(java.util.Base64.getDecoder().decode(encrypted.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        EmptyPrivateStorageTask.strings = new java.lang.String[EmptyPrivateStorageTask.constants[18]];
        EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[1]] = EmptyPrivateStorageTask.decodeXorString("", "");
        EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[3]] = EmptyPrivateStorageTask.decryptDesString("", "");
        EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[5]] = EmptyPrivateStorageTask.decryptDigestString("", "");
        EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[6]] = EmptyPrivateStorageTask.decryptDesString("", "");
        EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[7]] = EmptyPrivateStorageTask.decryptDesString("", "");
        EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[10]] = EmptyPrivateStorageTask.decryptDesString("", "");
        EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[11]] = EmptyPrivateStorageTask.decryptDesString("", "");
        EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[14]] = EmptyPrivateStorageTask.decryptDesString("", "");
        EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[15]] = EmptyPrivateStorageTask.decryptDigestString("", "");
        EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[16]] = EmptyPrivateStorageTask.decodeXorString("", "");
        EmptyPrivateStorageTask.strings[EmptyPrivateStorageTask.constants[17]] = EmptyPrivateStorageTask.decodeXorString("", "");
    }
}
