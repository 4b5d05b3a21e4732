package squire.chambers.tasks;

/**
 * How the route turns inside a room: the room's template is laid out for a route entering from
 * the south, so the exit lies ahead (north), to the east or to the west of the template.
 */
public enum Orientation {
    TEMPLATE_NORTH,
    TEMPLATE_EAST,
    TEMPLATE_WEST,
    /** A room where the route starts, ends or changes floor. */
    TEMPLATE_NONE;

    /** The orientation for a route entering towards entryDir and leaving towards exitDir. */
    public static Orientation of(char entryDir, char exitDir) {
        int entry = TemplateDirection.indexOf(entryDir);
        int exit = TemplateDirection.indexOf(exitDir);
        if (entry < 0 || exit < 0) {
            return TEMPLATE_NONE;
        }
        switch (Math.floorMod(exit - entry, 4)) {
            case 0:
                return TEMPLATE_NORTH;
            case 1:
                return TEMPLATE_EAST;
            case 3:
                return TEMPLATE_WEST;
            default:
                return TEMPLATE_NONE;
        }
    }
}
