/*
 * Reads game variable bits through the Vars API and turns them into numbers, flags and enum values
 * for the task code. A static table is built once when the class loads; each getter picks one
 * entry as the varbit to query, and entries 1 and 0 also serve as the true and false results that
 * toBoolean converts. getLevel maps the level varbit to a PlayerAction and consults
 * isMiddleLevelReached for value 2, hasLeaderStarted builds on getLevel, and isUpperLevelOpen and
 * isInParty read their values through VarBitReader.
 */
package squire.chambers.tasks;

import com.google.inject.Singleton;

import net.unethicalite.api.game.Vars;

@Singleton
public class LocalPlayer {

    private static final int levelVarbit, startedVarbit, middleLevelVarbit;

    private static int[] varbitIds;

    static {
        // The table has to be filled before the three final ids are copied out of it.
        initVarbitIds();
        levelVarbit = varbitIds[3];
        middleLevelVarbit = varbitIds[6];
        startedVarbit = varbitIds[0];
    }


    public static int getLevelBit() {
        return Vars.getBit(levelVarbit);
    }


    public static int getCaveBit() {
        return Vars.getBit(varbitIds[8]);
    }

    public static boolean isUpperLevelOpen() {
        int flag;
        // Only a phase of exactly 1 counts as open; 0, 2 or any other reading gives false.
        if (intEquals(VarBitReader.getPhase(), varbitIds[1])) {
            flag = varbitIds[1];
        } else {
            flag = varbitIds[2];
        }
        return toBoolean(flag);
    }

    public static boolean isMiddleLevelReached() {
        int flag;
        if (intEquals(Vars.getBit(middleLevelVarbit), varbitIds[1])) {
            flag = varbitIds[1];
        } else {
            flag = varbitIds[2];
        }
        return toBoolean(flag);
    }


    public static CaveSize getSizeType() {
        // The switch value is fixed at -1, so this always yields TINY.
        switch (varbitIds[4]) {
            case 1:
                return CaveSize.SMALL;
            case 2:
                return CaveSize.MEDIUM;
            case 3:
                return CaveSize.LARGE;
            case 4:
                return CaveSize.MASSIVE;
        }
        return CaveSize.TINY;
    }

    private static boolean toBoolean(int value) {
        boolean result = false;
        if (value != 0) {
            result = true;
        }
        return result;
    }

    public static int getCaveProgress() {
        return Vars.getBit(varbitIds[9]);
    }

    // True once the level has moved past WAITING_FOR_LEADER_TO_START.
    public static boolean hasLeaderStarted() {
        int flag;
        // Reference comparison is enough here because each enum constant is a single instance.
        if (notSame(getLevel(), PlayerAction.WAITING_FOR_LEADER_TO_START)) {
            flag = varbitIds[1];
        } else {
            flag = varbitIds[2];
        }
        return toBoolean(flag);
    }


    private static boolean intEquals(int first, int second) {
        boolean result = false;
        if (first == second) {
            result = true;
        }
        return result;
    }

    private static boolean notSame(Object first, Object second) {
        boolean result = false;
        if (first != second) {
            result = true;
        }
        return result;
    }

    private static void initVarbitIds() {
        varbitIds = new int[10];
        varbitIds[0] = 5432;
        varbitIds[1] = 1;
        varbitIds[2] = 0;
        varbitIds[3] = 5425;
        // -1 is both the "no value" sentinel that isInParty compares against and the size
        // switch value.
        varbitIds[4] = -1;
        varbitIds[5] = 6386;
        varbitIds[6] = 6385;
        varbitIds[7] = 5408;
        varbitIds[8] = 5422;
        varbitIds[9] = 5431;
    }


    public static boolean isStarted() {
        int flag;
        // Started only when the varbit reads exactly 1; any other value, including 2, gives false.
        if (intEquals(Vars.getBit(startedVarbit), varbitIds[1])) {
            flag = varbitIds[1];
        } else {
            flag = varbitIds[2];
        }
        return toBoolean(flag);
    }

    public static PlayerAction getLevel() {
        // Value 2 is split by a second varbit: if the middle-level bit is 1 the result is
        // REACHED_MIDDLE_LEVEL, otherwise it is treated like 3 as REACHED_LOWER_LEVEL. Any value
        // outside 0 to 4 falls through to GET_OUT.
        switch (getLevelBit()) {
            case 0:
                return PlayerAction.WAITING_FOR_LEADER_TO_START;
            case 1:
                return PlayerAction.EXPLORING_UPPER_LEVEL;
            case 2:
                if (toBoolean(isMiddleLevelReached() ? 1 : 0)) {
                    return PlayerAction.REACHED_MIDDLE_LEVEL;
                }
                return PlayerAction.REACHED_LOWER_LEVEL;
            case 3:
                return PlayerAction.REACHED_LOWER_LEVEL;
            case 4:
                return PlayerAction.REACHED_BOTTOM;
        }
        return PlayerAction.GET_OUT;
    }


    /**
     * Same exact-1 test as isStarted, applied to the varbit at table index 7.
     */
    public static boolean isBossReady() {
        int flag;
        if (intEquals(Vars.getBit(varbitIds[7]), varbitIds[1])) {
            flag = varbitIds[1];
        } else {
            flag = varbitIds[2];
        }
        return toBoolean(flag);
    }

    public static int getRoundCount() {
        return Vars.getBit(varbitIds[5]);
    }

    public static boolean isInParty() {
        int flag;
        // Any varp value other than -1 yields true, so 0 also counts as being in a party.
        if (intNotEquals(VarBitReader.getVarpValue(), varbitIds[4])) {
            flag = varbitIds[1];
        } else {
            flag = varbitIds[2];
        }
        return toBoolean(flag);
    }

    private static boolean intNotEquals(int first, int second) {
        boolean result = false;
        if (first != second) {
            result = true;
        }
        return result;
    }
}
