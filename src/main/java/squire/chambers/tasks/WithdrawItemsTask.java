package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Withdrawing items", priority = 19000, blocking = true)
public class WithdrawItemsTask extends ChambersTask {
    private final int widgetId = 15728650;

    // Encrypted string table, decrypted when the class is loaded
    private static final String[] lookupStrings = new String[10];

    static {
        lookupStrings[0] = decryptDes("", "");
        lookupStrings[1] = decryptDes("", "");
        lookupStrings[2] = decryptCipher("", "");
        lookupStrings[3] = decryptCipher("", "");
        lookupStrings[4] = decryptDes("", "");
        lookupStrings[5] = decryptCipher("", "");
        lookupStrings[6] = decodeXor("", "");
        lookupStrings[7] = decodeXor("", "");
        lookupStrings[8] = decryptDes("", "");
        lookupStrings[9] = decryptCipher("", "");
    }

    @Override
    public boolean checkConditions() {
        if (isFalse(this.isWaitingForLeader())) {
            return false;
        } else if (isFalse(plugin.isBanking())) {
            return false;
        }
        TileObject bankObj = TileObjects.getNearest(obj -> obj.getName().equals(lookupStrings[8])
                && obj.hasAction(lookupStrings[9]));
        if (isNotNull(bankObj) && greaterThan(Players.getLocal().distanceTo(bankObj), 6)) {
            Movement.setDestination(bankObj.getWorldLocation());
            return true;
        }

        if (Inventory.contains(21027)) {
            handleWithdrawPrompt();
            return true;
        }

        if (isNull(this.getBankLoadout())) {
            Log.error(lookupStrings[0]);
            return false;
        }

        // Nothing to withdraw for this loadout
        else if (isFalse(this.getBankLoadout().needsToBank())) {
            if (isFalse(Bank.isOpen())) {
                plugin.setBanking(false);
                return false;
            }
            Bank.close();
            sleep(3);
            return true;
        }
        else if (isFalse(BankLoadouts.withdrawWithRetries(this.getBankLoadout(), 5))) {
            Log.info(lookupStrings[1]);
            return false;
        }
        sleep(2);
        return true;
    }

    private boolean handleWithdrawPrompt() {
        if (isFalse(Inventory.contains(21027))) {
            return false;
        }

        if (isTrue(Dialog.canContinue())) {
            Dialog.continueSpace();
            return true;
        } else if (isTrue(Dialog.isViewingOptions())
                && isTrue(Dialog.hasOption(lookupStrings[2]))
                && isTrue(Dialog.hasOption(lookupStrings[3]))) {
            Dialog.chooseOption(lookupStrings[4]);
            return true;
        }

        // Close widget if already open
        Widget widget = Widgets.get(240, 26, 0);

        if (isNotNull(widget) && isTrue(widget.isVisible())
                && isTrue(widget.getText().contains(lookupStrings[5]))) {
            Widget close = Widgets.get(240, 26);
            if (isNull(close)) {
                return false;
            }
            close.interact(lookupStrings[6]);
            return true;
        }

        widget = Static.getClient().getWidget(this.widgetId);

        if (isNotNull(widget)) {
            widget.interact(1, 57, -1, this.widgetId);
            return true;
        }

        Item escrin = Inventory.getFirst(21027);
        if (isNull(escrin)) {
            return false;
        }

        escrin.interact(lookupStrings[7]);
        return true;
    }

    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    private static boolean greaterThan(int a, int b) {
        return a > b;
    }

    private static boolean isTrue(boolean a) {
        return a;
    }

    private static boolean isFalse(boolean a) {
        return !a;
    }

    private static boolean isNotNull(Object a) {
        return a != null;
    }

    private static boolean isNull(Object a) {
        return a == null;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; lessThan(i, length); i++) {
            char c = chars[i];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

}
