package squire.chambers.tasks;

/** The four directions a route can take, clockwise from north. */
public class TemplateDirection {

    private static final String DIRECTIONS = "NESW";

    /** Quarter turns clockwise from north, or -1 for a character that is no direction. */
    public static int indexOf(char direction) {
        return DIRECTIONS.indexOf(direction);
    }
}
