package squire.chambers.tasks;

/**
 * The targets that gear is chosen against, each with the defences that the expected damage is worked
 * out on. The values are game data, held here in their plainest consistent form.
 */
public enum BossSlot {
    TEKTON(205, 155, 105, 0),
    MUTTADILE(138, 60, 60, 60),
    ABYSSAL_PORTAL(176, 0, 0, 0),
    VASA_CRYSTAL(100, 0, 0, 0),
    VASA(175, 170, 50, 60),
    ICE_DEMON(150, 0, 0, 0),
    OLM_HEAD(150, 200, 200, 50),
    OLM_LEFT_HAND(175, 50, 50, 200),
    OLM_RIGHT_HAND(175, 200, 200, 50);

    private final Stats stats;

    BossSlot(int defenceLevel, int stabDef, int crushDef, int rangeDef) {
        this.stats = new Stats(defenceLevel, stabDef, crushDef, rangeDef);
    }

    public Stats getStats() {
        return stats;
    }

    /** A target's defence level and its defence bonuses against stab, crush and ranged attacks. */
    public static final class Stats {
        private final int defenceLevel;
        private final int stabDef;
        private final int crushDef;
        private final int rangeDef;

        private Stats(int defenceLevel, int stabDef, int crushDef, int rangeDef) {
            this.defenceLevel = defenceLevel;
            this.stabDef = stabDef;
            this.crushDef = crushDef;
            this.rangeDef = rangeDef;
        }

        public int getDefenceLevel() {
            return defenceLevel;
        }

        public int getStabDef() {
            return stabDef;
        }

        public int getCrushDef() {
            return crushDef;
        }

        public int getRangeDef() {
            return rangeDef;
        }
    }
}
