package squire.chambers.tasks;

/**
 * The rooms a raid can hold, each with its name and the kind of encounter it is.
 */
public enum RoomType {
    START("Start", EncounterType.START),
    END("End", EncounterType.END),
    SCAVENGERS("Scavengers", EncounterType.SCAVENGERS),
    FARMING("Farming", EncounterType.FARMING),
    EMPTY("Empty", EncounterType.EMPTY),

    TEKTON("Tekton", EncounterType.COMBAT),
    MUTTADILES("Muttadiles", EncounterType.COMBAT),
    GUARDIANS("Guardians", EncounterType.COMBAT),
    VESPULA("Vespula", EncounterType.COMBAT),
    SHAMANS("Shamans", EncounterType.COMBAT),
    VASA("Vasa", EncounterType.COMBAT),
    VANGUARDS("Vanguards", EncounterType.COMBAT),
    MYSTICS("Mystics", EncounterType.COMBAT),
    UNKNOWN_COMBAT("Unknown (combat)", EncounterType.COMBAT),

    CRABS("Crabs", EncounterType.PUZZLE),
    ICE_DEMON("Ice Demon", EncounterType.PUZZLE),
    TIGHTROPE("Tightrope", EncounterType.PUZZLE),
    THIEVING("Thieving", EncounterType.PUZZLE),
    UNKNOWN_PUZZLE("Unknown (puzzle)", EncounterType.PUZZLE);

    private final String displayName;
    private final EncounterType encounterType;

    RoomType(String displayName, EncounterType encounterType) {
        this.displayName = displayName;
        this.encounterType = encounterType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public EncounterType getEncounterType() {
        return encounterType;
    }
}
