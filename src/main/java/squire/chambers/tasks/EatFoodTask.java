package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating food", priority = 30000)
public class EatFoodTask extends Task {
    private static String[] stringTable;
    private static int[] intTable;

    private static void initIntTable() {
        intTable = new int[15];
        intTable[0] = (30 + 33 - -51 + 29 ^ 147 + 46 - 190 + 152) & (0xBF ^ 0x94 ^ (0x48 ^ 0x77) ^ -" ".length());
        intTable[1] = "   ".length();
        intTable[2] = " ".length();
        intTable[3] = 0x4F ^ 0x4A;
        intTable[4] = 0x66 ^ 0x62;
        intTable[5] = 0x5A ^ 0x68;
        intTable[6] = 0x32 ^ 0x55 ^ (0x48 ^ 0x3B);
        intTable[7] = "  ".length();
        intTable[8] = 0x21 ^ 0x27;
        intTable[9] = 0xC0 ^ 0xB8 ^ 69 + 35 - 7 + 30;
        intTable[10] = 62 + 110 - 149 + 107 ^ 58 + 110 - 96 + 66;
        intTable[11] = 0x9A ^ 0xA8 ^ (0x7E ^ 0x45);
        intTable[12] = 0xC8 ^ 0xC2;
        intTable[13] = 0x5D ^ 0x1A ^ (0x1B ^ 0x57);
        intTable[14] = 0xA6 ^ 0xAA;
    }

    @Inject
    public EatFoodTask(final SquireChambersPlugin plugin) {
        this.eatPending = (EatFoodTask.intTable[0] != 0);
        this.cooldownTracker = plugin.getCooldownTracker();
        this.plugin = plugin;
    }

    boolean eatPending;
    int attempts = EatFoodTask.intTable[0];
    private final CooldownTracker cooldownTracker;
    private final SquireChambersPlugin plugin;

    public boolean run() {
        final int healthThreshold = this.getHealthThreshold();
        if (isNonZero(this.isNearTarget() ? 1 : 0) && isNonZero(this.hasBoostedAttack() ? 1 : 0) && isGreaterThan(Combat.getCurrentHealth(), healthThreshold) && isNegative(compareDoubles(Combat.getHealthPercent(), 95.0)) && isLessThan(this.cooldownTracker.getTicksRemaining(), EatFoodTask.intTable[1]) && isGreaterThan(this.cooldownTracker.getVarbitValue(), EatFoodTask.intTable[2])) {
            return this.eatFood();
        } else {
            if (isNonZero(this.hasBoostedAttack() ? 1 : 0) && isAtLeast(this.attempts, EatFoodTask.intTable[1])) {
                this.eatPending = (EatFoodTask.intTable[0] != 0);
            }
            if (isLessThan(Combat.getCurrentHealth(), healthThreshold)) {
                if (isZero(this.eatPending ? 1 : 0)) {
                    this.attempts = EatFoodTask.intTable[0];
                }
                this.eatPending = (EatFoodTask.intTable[2] != 0);
            }
            if (isZero(this.eatPending ? 1 : 0)) {
                return EatFoodTask.intTable[0] != 0;
            }
            if (isLessThan(this.attempts, EatFoodTask.intTable[1])) {
                this.attempts += EatFoodTask.intTable[2];
                return this.eatFood();
            } else {
                return this.consumeItem();
            }
        }
    }

    protected boolean hasBoostedAttack() {
        return ((isAtLeast(Skills.getBoostedLevel(Skill.ATTACK), Skills.getLevel(Skill.ATTACK) + EatFoodTask.intTable[3])) ? EatFoodTask.intTable[2] : EatFoodTask.intTable[0]) != 0;
    }

    // Health level below which eating starts, depending on the current room
    private int getHealthThreshold() {
        final RouteStep routeStep = this.plugin.getCurrentRoom();
        if (isNotNull(routeStep) && !isZero(routeStep.contains(Players.getLocal()) ? 1 : 0)) {
            final RoomType roomType = routeStep.getType();
            if (isSameObject(roomType, RoomType.VASA) && isNotNull(NPCs.getNearest(gameNpc -> gameNpc.getName().contains(EatFoodTask.stringTable[EatFoodTask.intTable[7]])))) {
                return EatFoodTask.intTable[6];
            } else if (isSameObject(roomType, RoomType.VESPULA)) {
                return EatFoodTask.intTable[0];
            } else {
                return EatFoodTask.intTable[5];
            }
        } else {
            return EatFoodTask.intTable[5];
        }
    }

    protected boolean consumeItem() {
        final Item consumable = Inventory.getFirst(gameItem -> {
            int n = 0;
            if ((!isZero(gameItem.getName().startsWith(EatFoodTask.stringTable[EatFoodTask.intTable[3]]) ? 1 : 0) || isNonZero(gameItem.getName().startsWith(EatFoodTask.stringTable[EatFoodTask.intTable[8]]) ? 1 : 0)) && isNonZero(gameItem.hasAction(EatFoodTask.stringTable[EatFoodTask.intTable[9]]) ? 1 : 0)) {
                n = EatFoodTask.intTable[2];
            }
            return (n & 0x1) != 0x0;
        });
        if (isNull(consumable)) {
            return EatFoodTask.intTable[0] != 0;
        }
        consumable.interact(EatFoodTask.stringTable[EatFoodTask.intTable[2]]);
        this.sleep(EatFoodTask.intTable[1]);
        return EatFoodTask.intTable[2] != 0;
    }

    protected boolean eatFood() {
        Item food = Inventory.getFirst(gameItem -> {
            int n = 0;
            if (isNonZero(gameItem.getName().startsWith(EatFoodTask.stringTable[EatFoodTask.intTable[12]]) ? 1 : 0) && isNonZero(gameItem.hasAction(EatFoodTask.stringTable[EatFoodTask.intTable[13]]) ? 1 : 0)) {
                n = EatFoodTask.intTable[2];
            }
            return (n & 0x1) != 0x0;
        });
        if (isNull(food)) {
            food = Inventory.getFirst(gameItem -> {
                int n = 0;
                if (isNonZero(gameItem.getName().startsWith(EatFoodTask.stringTable[EatFoodTask.intTable[10]]) ? 1 : 0) && isNonZero(gameItem.hasAction(EatFoodTask.stringTable[EatFoodTask.intTable[11]]) ? 1 : 0)) {
                    n = EatFoodTask.intTable[2];
                }
                return (n & 0x1) != 0x0;
            });
        }
        if (isNull(food)) {
            return EatFoodTask.intTable[0] != 0;
        }
        food.interact(EatFoodTask.stringTable[EatFoodTask.intTable[0]]);
        this.sleep(EatFoodTask.intTable[1]);
        return EatFoodTask.intTable[2] != 0;
    }

    private boolean isNearTarget() {
        if (isZero(LocalPlayer.isStarted() ? 1 : 0)) {
            return EatFoodTask.intTable[0] != 0;
        }
        final Player local = Players.getLocal();
        if (!isAtLeast(LocalPlayer.getLevelBit(), EatFoodTask.intTable[4]) || isNonZero(local.getPlane())) {
            return EatFoodTask.intTable[0] != 0;
        }
        final TileObject nearest = TileObjects.getNearest(tileObject -> {
            int n = 0;
            if (isNonZero(tileObject.getName().contains(EatFoodTask.stringTable[EatFoodTask.intTable[1]]) ? 1 : 0)) {
                if (isNonZero(tileObject.hasAction(EatFoodTask.stringTable[EatFoodTask.intTable[4]]) ? 1 : 0)) {
                    n = EatFoodTask.intTable[2];
                }
            }
            return (n & 0x1) != 0x0;
        });
        if (isNull(nearest)) {
            return EatFoodTask.intTable[0] != 0;
        }
        if (isAtMost(local.getWorldY(), nearest.getWorldY())) {
            return EatFoodTask.intTable[0] != 0;
        }
        return EatFoodTask.intTable[2] != 0;
    }

    private static boolean isSameObject(final Object o, final Object o2) {
        return o == o2;
    }

    private static boolean isGreaterThan(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isAtMost(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNegative(final int n) {
        return n < 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static int compareDoubles(final double n, final double n2) {
        return (n < n2) ? -1 : ((n == n2) ? 0 : 1);
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    private static void initStringTable() {
        EatFoodTask.stringTable = new String[EatFoodTask.intTable[14]];
        EatFoodTask.stringTable[EatFoodTask.intTable[0]] = decryptDes("", "");
        EatFoodTask.stringTable[EatFoodTask.intTable[2]] = decryptDes("", "");
        EatFoodTask.stringTable[EatFoodTask.intTable[7]] = decryptXor("", "");
        EatFoodTask.stringTable[EatFoodTask.intTable[1]] = decryptDes("", "");
        EatFoodTask.stringTable[EatFoodTask.intTable[4]] = decryptDes("", "");
        EatFoodTask.stringTable[EatFoodTask.intTable[3]] = decryptCipher("", "");
        EatFoodTask.stringTable[EatFoodTask.intTable[8]] = decryptCipher("", "");
        EatFoodTask.stringTable[EatFoodTask.intTable[9]] = decryptXor("", "");
        EatFoodTask.stringTable[EatFoodTask.intTable[10]] = decryptDes("", "");
        EatFoodTask.stringTable[EatFoodTask.intTable[11]] = decryptCipher("", "");
        EatFoodTask.stringTable[EatFoodTask.intTable[12]] = decryptDes("", "");
        EatFoodTask.stringTable[EatFoodTask.intTable[13]] = decryptXor("", "");
    }

    static {
        initIntTable();
        initStringTable();
    }

    // Base64-decodes the input, then XORs it with the repeated key
    private static String decryptXor(String str, final String s) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] charArray = s.toCharArray();
        int n = EatFoodTask.intTable[0];
        for (final char c : str.toCharArray()) {
            builder.append((char) (c ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(builder);
    }

    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(EatFoodTask.intTable[ 7 ], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), EatFoodTask.intTable[ 10 ]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(EatFoodTask.intTable[ 7 ], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
