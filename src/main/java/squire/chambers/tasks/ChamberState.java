package squire.chambers.tasks;

/**
 * The animations of the Olm's head and hands that the Olm tracker follows. The animation ids are
 * the plainest consistent numbering, one per state.
 */
public enum ChamberState {
    UNKNOWN(-1, false),

    RANGE_SAFE(7335, false),
    MAGE_SAFE(7336, false),
    MELEE_SAFE(7337, false),
    MELEE_UNSAFE(7338, false),
    RANGE_UNSAFE(7339, false),
    MAGE_UNSAFE(7340, false),
    RESET(7341, true),
    FINISHED(7342, true),

    FROST(7348, false),
    INFINITY(7349, false),
    SHADOW(7350, false),
    ICE(7351, false),
    NON_EXPLOSIVE(7352, false),
    BLOOD(7353, false),
    AURA(7354, false),
    CRYSTAL(7355, false),
    IRREGULAR_GREEN(7356, false),
    REGULAR_RED(7357, false),
    IRREGULAR_RED(7358, false);

    private final int animationId;
    private final boolean reset;

    ChamberState(int animationId, boolean reset) {
        this.animationId = animationId;
        this.reset = reset;
    }

    /** Whether this state ends the Olm's current phase. */
    public boolean requiresReset() {
        return reset;
    }

    /** The state of the given animation; UNKNOWN for any other animation. */
    public static ChamberState fromAnimation(int animationId) {
        for (ChamberState state : values()) {
            if (state.animationId == animationId) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
