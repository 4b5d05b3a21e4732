/*
 * Turns a route tracker's label into one RouteStep per room. Each step holds the room's 32-by-32
 * area, the tiles where the route enters and leaves it, and the directions on either side.
 * parseRoute first walks the label to place each room's corner relative to the tracker's origin.
 * It then pairs each label index with the tracker's ordered room type at the same index, so the
 * label and the ordered steps must line up.
 */
package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class RouteStep {
    public RoomType type;
    public ChamberRoomBase tag;
    public RaidChunk raid;
    /**
     * firstDir is the label character that led into this room, and secondDir is the one leading
     * out of it. '-' marks a side with no neighbouring room.
     */
    public char firstDir, secondDir;
    public Orientation orientation;
    public WorldPoint from, start, to;
    public WorldArea area;

    public RouteStep(RoomType type, WorldPoint start, WorldPoint from, WorldPoint to, char firstDir, char secondDir) {
        this.type = type;
        this.start = start;
        this.from = from;
        this.to = to;
        // The area is anchored at start and spans 32 by 32 tiles, so both contains overloads cover
        // the room's whole footprint.
        this.area = new WorldArea(start, 32, 32);
        // Stays RAIDS_EMPTY until setRaid is called.
        this.raid = RaidChunk.RAIDS_EMPTY;
        this.orientation = Orientation.of(firstDir, secondDir);
        this.firstDir = firstDir;
        this.secondDir = secondDir;
    }

    public RoomType getType() {
        return type;
    }

    public RaidChunk getRaid() {
        return raid;
    }

    public void setRaid(RaidChunk raid) {
        this.raid = raid;
    }

    public boolean contains(Locatable tile) {
        return area.contains(tile);
    }

    public boolean contains(WorldPoint tile) {
        return area.contains(tile);
    }

    public static List<RouteStep> parseRoute(RouteTracker chambers) {
        List<RouteStep> route = new ArrayList<>();
        List<WorldPoint> starts = new ArrayList<>();
        WorldPoint origin = chambers.getOrigin();
        String normalRoute = chambers.getLabel();
        starts.add(origin);
        // Each room spans 32 tiles; '#' moves one plane down
        for (int i = 1; i < normalRoute.length(); i++) {
            // Each character after the first must be N, E, S, W or '#'. Any other character adds
            // no start, which puts later starts.get(i) lookups out of step with the label.
            switch (normalRoute.charAt(i)) {
                case 'N': {
                    starts.add(starts.get(i - 1).dy(32));
                    break;
                }
                case 'E': {
                    starts.add(starts.get(i - 1).dx(32));
                    break;
                }
                case 'S': {
                    starts.add(starts.get(i - 1).dy(-32));
                    break;
                }
                case 'W': {
                    starts.add(starts.get(i - 1).dx(-32));
                    break;
                }
                case '#': {
                    starts.add(starts.get(i - 1).dz(-1));
                    break;
                }
                default: {

                }
            }
        }

        List<WorldPoint> from = new ArrayList<>();
        List<WorldPoint> dest = new ArrayList<>();
        // For example, origin (100,200,0) and label "xNE" give starts (100,200), (100,232) and
        // (132,232). The middle room is entered via 'N' at (115,232) and left via 'E' at
        // (131,247).
        for (int i = 0; i < normalRoute.length(); i++) {
            WorldPoint exitPoint = new WorldPoint(0, 0, 0);
            int nextDir;
            nextDir = '-';
            // The last room has no next character, so it keeps '-' and an exit of (0,0,0). The
            // first room is handled the same way for its entry below.
            if (i + 1 < normalRoute.length()) {
                nextDir = normalRoute.charAt(i + 1);
                exitPoint = nextPoint((char) nextDir, starts.get(i));
            }
            dest.add(exitPoint);

            WorldPoint entryPoint = new WorldPoint(0, 0, 0);

            int previousDir = '-';
            if (i != 0) {
                previousDir = normalRoute.charAt(i);
                entryPoint = previousPoint((char) previousDir, starts.get(i));
            }
            from.add(entryPoint);

            // getOrderedSteps must hold at least as many entries as the label has characters.
            RouteStep step = new RouteStep(chambers.getOrderedSteps().get(i), starts.get(i), from.get(i), dest.get(i), (char) previousDir, (char) nextDir);
            if (normalRoute.charAt(i) != '#') {
                step.orientation = Orientation.of((char) previousDir, (char) nextDir);
            }
            route.add(step);
        }
        return route;
    }

    // Tile on the room edge the route leaves through when heading in the given direction
    private static WorldPoint nextPoint(char dir, WorldPoint orig) {
        // Any other direction, '#' included, yields WorldPoint(0,0,0) rather than an edge tile.
        switch (dir) {
            case 'N':
                return orig.dx(15).dy(31);
            case 'E':
                return orig.dx(31).dy(15);
            case 'S':
                return orig.dx(15).dy(0);
            case 'W':
                return orig.dx(0).dy(15);
            default:
                return new WorldPoint(0, 0, 0);
        }
    }

    // Tile on the room edge the route enters through when heading in the given direction
    private static WorldPoint previousPoint(char dir, WorldPoint orig) {
        // This is the mirror of nextPoint. Arriving northward lands on the south edge (dy 0), and
        // arriving eastward lands on the west edge (dx 0).
        switch (dir) {
            case 'N':
                return orig.dx(15).dy(0);
            case 'E':
                return orig.dx(0).dy(15);
            case 'S':
                return orig.dx(15).dy(31);
            case 'W':
                return orig.dx(31).dy(15);
            default:
                return new WorldPoint(0, 0, 0);
        }
    }
}
