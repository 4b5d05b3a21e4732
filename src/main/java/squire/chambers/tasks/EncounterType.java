package squire.chambers.tasks;

/**
 * The kind of encounter a room is, with the symbol that stands for it in a layout.
 */
public enum EncounterType {
    START('#'),
    END('¤'),
    SCAVENGERS('S'),
    FARMING('}'),
    EMPTY(' '),
    COMBAT('C'),
    PUZZLE('P');

    private final char symbol;

    EncounterType(char symbol) {
        this.symbol = symbol;
    }

    public char getSymbol() {
        return symbol;
    }

    /** The room that stands for a room of this kind until it is known which one it is. */
    public RoomType getRoom() {
        switch (this) {
            case START:
                return RoomType.START;
            case END:
                return RoomType.END;
            case SCAVENGERS:
                return RoomType.SCAVENGERS;
            case FARMING:
                return RoomType.FARMING;
            case COMBAT:
                return RoomType.UNKNOWN_COMBAT;
            case PUZZLE:
                return RoomType.UNKNOWN_PUZZLE;
            default:
                return RoomType.EMPTY;
        }
    }

    /** The kind whose symbol is the given one; EMPTY for any other symbol. */
    public static EncounterType fromCharacter(char symbol) {
        for (EncounterType type : values()) {
            if (type.symbol == symbol) {
                return type;
            }
        }
        return EMPTY;
    }
}
