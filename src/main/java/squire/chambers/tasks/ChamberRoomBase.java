/*
 * Base for per-room tasks: the constructor takes the plugin's route tracker and step list and
 * picks step i as the current room, so i must be a valid index into that list.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

public abstract class ChamberRoomBase {
	protected SquireChambersPlugin plugin;
	protected List<RouteStep> rooms;
	protected RouteStep currentRoom;
	protected RouteTracker layout;
	protected int index;
	public ChamberRoomBase(SquireChambersPlugin plugin, int i) {
		this.plugin = plugin;
		this.layout = plugin.getRouteTracker();
		this.index = i;
		this.rooms = plugin.getRouteSteps();
		this.currentRoom = this.rooms.get(i);
	}

	public abstract boolean isDone();
}
