package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * Fixed points of the prep floor: the south-west tile of the prep room and the tile by the storage
 * unit. The coordinates are game data, chosen here.
 */
public class Locations {

    public static final WorldPoint PREP_POINT = new WorldPoint(3264, 5216, 2);
    public static final WorldPoint BANK_POINT = new WorldPoint(3276, 5228, 2);
}
