/*
 * Exposes public integer ids that the static block below copies out of a seven-entry table, so
 * several names share one value: FIRST, EIGHTH and TENTH all read index 0 (30000), FOURTH and
 * NINTH read index 3 (50000), and SIXTH and LEVEL_ONE read index 5 (20000).
 */
package squire.chambers.tasks;

public class CaveIds {

    public static final int FIRST_ID, SIXTH_ID, TENTH_ID, EIGHTH_ID, NINTH_ID;

    public static final int SECOND_ID;

    public static final int THIRD_ID;

    public static final int FOURTH_ID;

    public static final int FIFTH_ID;

    public static final int LEVEL_ONE_ID;

    private static int[] constantValues;

    public static final int SEVENTH_ID;

    static {
        // The table must be built before any constant is assigned, or the reads below would hit a
        // null array.
        initConstantValues();
        FIRST_ID = constantValues[0];
        SECOND_ID = constantValues[1];
        THIRD_ID = constantValues[2];
        FOURTH_ID = constantValues[3];
        FIFTH_ID = constantValues[4];
        SIXTH_ID = constantValues[5];
        LEVEL_ONE_ID = constantValues[5];
        SEVENTH_ID = constantValues[6];
        EIGHTH_ID = constantValues[0];
        NINTH_ID = constantValues[3];
        TENTH_ID = constantValues[0];
    }


    private static void initConstantValues() {
        constantValues = new int[7];
        constantValues[0] = 30000;
        constantValues[1] = 10000;
        constantValues[2] = 21000;
        constantValues[3] = 50000;
        constantValues[4] = 19000;
        constantValues[5] = 20000;
        constantValues[6] = 25000;
    }

}
