/*
 * Static readers over game variables: each getter returns Vars.getBit or Vars.getVarp for one
 * entry of an id table that is filled once when the class loads. Entries 3 and 4 hold the
 * constants 1 and 0, which isFlagActive uses both as its comparison value and as its result.
 * getPhase and getVarpValue feed the upper-level and party checks in LocalPlayer.
 */
package squire.chambers.tasks;

import net.unethicalite.api.game.Vars;

public class VarBitReader {

    private static int[] varbitIds;

    static {
        initVarBitIds();
    }


    public static boolean isFlagActive() {
        int flag;
        if (intEquals(Vars.getBit(varbitIds[2]), varbitIds[3])) {
            flag = varbitIds[3];
        } else {
            flag = varbitIds[4];
        }
        // flag is 1 only when the varbit read exactly 1, so the low-bit test gives true for 1 and
        // false for every other reading.
        return (flag & 1) != 0;
    }


    public static int getEnergy() {
        return Vars.getBit(varbitIds[6]);
    }


    public static int getPhase() {
        return Vars.getBit(varbitIds[1]);
    }

    private static void initVarBitIds() {
        varbitIds = new int[9];
        varbitIds[0] = 1427;
        varbitIds[1] = 5424;
        varbitIds[2] = 5423;
        varbitIds[3] = 1;
        varbitIds[4] = 0;
        varbitIds[5] = 12285;
        varbitIds[6] = 5433;
        varbitIds[7] = 5426;
        varbitIds[8] = 5427;
    }

    public static int getSpecialCount() {
        return Vars.getBit(varbitIds[7]);
    }


    public static int getWaveCount() {
        return Vars.getBit(varbitIds[8]);
    }


    public static int getVarpValue() {
        return Vars.getVarp(varbitIds[0]);
    }

    private static boolean intEquals(int first, int second) {
        boolean result = false;
        if (first == second) {
            result = true;
        }
        return result;
    }

    public static int getLives() {
        return Vars.getBit(varbitIds[5]);
    }
}
