package squire.chambers.tasks;

/** Holds the inventory view that {@link ChamberInventory}'s static methods read. */
public class ChamberData {
    public static final ChamberInventory inventory = new ChamberInventory();
}
