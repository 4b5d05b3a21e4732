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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Prep Withdraw Olm Gear", priority = 20999, blocking = true)
public class PrepWithdrawOlmGearTask extends PrepTask
{
    private static String[] strings;
    private static int[] ints;

    static {
        initInts();
        initStrings();
    }

    private static boolean isNonPositive(int n) {
        return n <= 0;
    }

    // Decodes the encrypted string table used by the task
    private static void initStrings() {
        strings = new String[ints[12]];
        strings[ints[0]] = decryptAes("", "");
        strings[ints[2]] = decryptDes("", "");
        strings[ints[1]] = decryptDes("", "");
        strings[ints[5]] = decryptAes("", "");
        strings[ints[6]] = decryptAes("", "");
        strings[ints[7]] = decryptAes("", "");
        strings[ints[4]] = decryptDes("", "");
        strings[ints[8]] = decryptAes("", "");
        strings[ints[9]] = decryptAes("", "");
        strings[ints[10]] = xorDecode("", "");
        strings[ints[11]] = xorDecode("", "");
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] array = key.toCharArray();
        int n = ints[0];
        char[] array2 = encoded.toCharArray();
        int length = array2.length;
        int i = ints[0];
        while (isLessThan(i, length)) {
            char c = array2[i];
            stringBuilder.append((char)(c ^ array[n % array.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if ((0xDB ^ 0x9B) == 0x0) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ints[1], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ints[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ints[1], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean canRunTask() {
        if (isAtLeast(this.countPrefixedA(), this.remainingAfterThreshold()) && !isLessThan(this.countPrefixedB(), this.threshold)) {
            System.out.println("" + Bank.Inventory.getAll().size());
            final HashSet set = this.getEquipmentIds();
            final List<Integer> list = new ArrayList<Integer>();
            list.addAll(set);
            final int[] array = new int[set.size()];
            int i = ints[0];
            while (isLessThan(i, array.length)) {
                array[i] = list.get(i);
                ++i;
                if (null != null) {
                    return ((0x4C ^ 0x65) & ~(0xE6 ^ 0xAF)) != 0x0;
                }
            }
            final List<Item> withdrawList = BankHelper.cache().getItems(array);
            final List<Item> primaryMatches = BankHelper.cache().filterItems(item -> item.getName().startsWith(PrepWithdrawOlmGearTask.strings[PrepWithdrawOlmGearTask.ints[11]]));
            final List<Item> secondaryMatches = BankHelper.cache().filterItems(item -> item.getName().startsWith(PrepWithdrawOlmGearTask.strings[PrepWithdrawOlmGearTask.ints[10]]));
            if (isZero(secondaryMatches.isEmpty() ? 1 : 0) && isZero(Inventory.contains(item -> item.getName().startsWith(PrepWithdrawOlmGearTask.strings[PrepWithdrawOlmGearTask.ints[9]])) ? 1 : 0)) {
                withdrawList.add(secondaryMatches.get(PrepWithdrawOlmGearTask.ints[0]));
            }
            int needed = ints[1] - Inventory.getCount(item -> item.getName().startsWith(PrepWithdrawOlmGearTask.strings[PrepWithdrawOlmGearTask.ints[8]]));
            final Iterator<Item> iterator = primaryMatches.iterator();
            while (isNonZero(iterator.hasNext() ? 1 : 0)) {
                final Item item = iterator.next();
                if (isNonPositive(needed)) {
                    if (-"  ".length() >= 0) {
                        return ((2 ^ 0x7D) & ~(0xD2 ^ 0xAF)) != 0x0;
                    }
                    break;
                }
                else {
                    if (!isNull(item)) {
                        withdrawList.add(item);
                        needed -= item.getQuantity();
                        if (3 == -1) {
                            return ((42 + 145 + 3 + 30 ^ 119 + 155 - 242 + 129) & (0xD4 ^ 0xA0) & (224 + 114 + 117 + 0 ^ 58 + 89 + 42 + 42 ^ -" ".length())) != 0x0;
                        }
                        continue;
                    }
                    else {
                        if (-(59 + 107 - 132 + 126 ^ 60 + 108 - 94 + 107 ^ (0x9 ^ 0x37) << "   ".length()) >= 0) {
                            return ((0x8A ^ 0xB2) & ~(0xEE ^ 0xC6) & (0x6D ^ 0x60 ^ (0xFF ^ 0x8F) ^ -" ".length())) != 0x0;
                        }
                        continue;
                    }
                }
            }
            if (isNonZero(withdrawList.isEmpty() ? 1 : 0)) {
                if (isNonZero(Movement.getDestination().equals(Locations.BANK_POINT) ? 1 : 0)) {
                    return ints[0] != 0;
                }
                System.out.println(PrepWithdrawOlmGearTask.strings[ints[0]]);
                Movement.setDestination(Locations.BANK_POINT);
                return ints[2] != 0;
            }
            else if (isNonZero(BankHelper.isBankOpen() ? 1 : 0)) {
                if (isNonZero(Inventory.isFull() ? 1 : 0) && isNonZero(BankHelper.cache().containsAny(array) ? 1 : 0)) {
                    return ints[2] != 0;
                }
                final Iterator<Item> iterator2 = withdrawList.iterator();
                while (isNonZero(iterator2.hasNext() ? 1 : 0)) {
                    final Item item = iterator2.next();
                    if (isNull(item)) {
                        if (null != null) {
                            return ((0x1 ^ 0x21 ^ (0xF1 ^ 0xB9)) & (0x44 ^ 0x67 ^ (0x6F ^ 0x2A) ^ -" ".length())) != 0x0;
                        }
                    }
                    else {
                        final Widget component = Widgets.get(PrepWithdrawOlmGearTask.ints[3], PrepWithdrawOlmGearTask.ints[4], item.getSlot());
                        if (isNull(component)) {
                            System.out.println(PrepWithdrawOlmGearTask.strings[PrepWithdrawOlmGearTask.ints[2]]);
                            continue;
                        }
                        component.interact(PrepWithdrawOlmGearTask.strings[PrepWithdrawOlmGearTask.ints[1]]);
                        if (null != null) {
                            return ((0x11 ^ 0x50 ^ (0x82 ^ 0x8f)) & (0x15 ^ 0x37 ^ (0x14 ^ 0x7a) ^ -" ".length()) & 1) != 0;
                        }
                    }
                }
                return ints[2] != 0;
            }
            else {
                final TileObject nearest = TileObjects.getNearest(object -> {
                    if (isNonZero(object.getName().toLowerCase().contains(PrepWithdrawOlmGearTask.strings[PrepWithdrawOlmGearTask.ints[7]]) ? 1 : 0)) {
                        final String[] actions = new String[ints[2]];
                        actions[ints[0]] = PrepWithdrawOlmGearTask.strings[PrepWithdrawOlmGearTask.ints[4]];
                        if (isNonZero(object.hasAction(actions) ? 1 : 0) && isNonZero(Reachable.isInteractable(object) ? 1 : 0)) {
                            if ("  ".length() != "  ".length()) {
                                return (((193 + 171 - 262 + 146 ^ 94 + 96 - 86 + 75) & (247 + 40 - 105 + 74 ^ 39 + 69 + 66 + 43 ^ -" ".length())) & 1) != 0x0;
                            }
                            return true;
                        }
                    }
                    return false;
                });
                if (isNull(nearest)) {
                    System.out.println(PrepWithdrawOlmGearTask.strings[PrepWithdrawOlmGearTask.ints[5]]);
                    return ints[0] != 0;
                }
                nearest.interact(PrepWithdrawOlmGearTask.strings[PrepWithdrawOlmGearTask.ints[6]]);
                return ints[2] != 0;
            }
        }
        else {
            return ints[0] != 0;
        }
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static void initInts() {
        ints = new int[13];
        ints[0] = 0x3D ^ 0x3D;
        ints[1] = "  ".length();
        ints[2] = " ".length();
        ints[3] = -(~0x3110 & 0x37B1) & (~0x5040 & 0x57EF);
        ints[4] = 0x2E ^ 0x28;
        ints[5] = "   ".length();
        ints[6] = 0x71 ^ 0x75;
        ints[7] = 0x19 ^ 0x1C;
        ints[8] = 0x63 ^ 0x64;
        ints[9] = 0x3A ^ 0x32;
        ints[10] = 0x5F ^ 0x56;
        ints[11] = 0x24 ^ 0x2E;
        ints[12] = 0x7C ^ 0x77;
    }

    @Inject
    protected PrepWithdrawOlmGearTask(final SquireChambersPlugin squireChambersPlugin, final SquireChambersConfig squireChambersConfig, final Client client) {
        super(squireChambersPlugin, squireChambersConfig, client);
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }
}
