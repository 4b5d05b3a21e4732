/*
 * Empty class with no fields; its only constructor just calls the Object constructor.
 */
package squire.chambers.tasks;

public class RaidScoutPlaceholder {
    public RaidScoutPlaceholder() {
        super();
    }
}
