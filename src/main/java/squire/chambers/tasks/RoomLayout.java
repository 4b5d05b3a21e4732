package squire.chambers.tasks;

/** An Olm effect that marks a player, and for how many ticks the mark lasts. */
public enum RoomLayout {
    BURN(41),
    ACID(23),
    TELEPORT(10);

    private final int count;

    RoomLayout(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
