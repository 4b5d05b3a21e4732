package squire.chambers.tasks;

/** The kind of special attack the Olm announces. */
public enum HintType {
    UNKNOWN,
    ACID,
    CRYSTAL,
    FLAME
}
