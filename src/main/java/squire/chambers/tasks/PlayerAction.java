package squire.chambers.tasks;

/** How far the player has come in the raid. */
public enum PlayerAction {
    WAITING_FOR_LEADER_TO_START,
    EXPLORING_UPPER_LEVEL,
    REACHED_MIDDLE_LEVEL,
    REACHED_LOWER_LEVEL,
    REACHED_BOTTOM,
    GET_OUT
}
