/*
 * One route character with its sequence index, which are fixed at construction, plus settable
 * links to its neighbours and an optional world point.
 */
package squire.chambers.tasks;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class RouteNode {
	private final int index;
	private final char character;
	private RouteNode previous, next;
	private WorldPoint point;

	public RouteNode(int index, char character) {
		this.index = index;
		this.character = character;
	}
}
