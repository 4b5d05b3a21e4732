package squire.chambers.tasks;

/** The size of a raid. */
public enum CaveSize {
    TINY,
    SMALL,
    MEDIUM,
    LARGE,
    MASSIVE
}
