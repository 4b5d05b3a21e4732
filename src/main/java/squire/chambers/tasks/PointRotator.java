/*
 * Maps a room-local offset onto a world point for a room turned to one of four orientations,
 * treating the room as 31 tiles across.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class PointRotator {
	private int size;
	int offsetX, offsetY;

	public PointRotator(int offsetX, int offsetY) {
		this.size = 31;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public WorldPoint rotate(char direction, WorldPoint base) {
		int steps = rotationSteps(direction);
		// Each case turns the offset one more quarter; for example, offset (5, 2) with one step
		// lands at base plus (29, 5).
		switch (steps) {
			case 0:
				return base.dx(offsetX).dy(offsetY);
			case 1:
				return base.dx(size - offsetY).dy(offsetX);
			case 2:
				return base.dx(size - offsetX).dy(size - offsetY);
			case 3:
				return base.dx(offsetY).dy(size - offsetX);
		}
		return null;
	}

	private static int rotationSteps(char direction) {
		int stepsFromNorth = TemplateDirection.indexOf(direction);
		// Turns the direction index into quarter-turns: index 2 gives 0, index 1 gives 1, index 0
		// gives 2 and index 3 gives 3.
		return (2 - stepsFromNorth + 4) % 4;
	}

	public PointRotator shiftX(int dx) {
		return new PointRotator(this.offsetX + dx, this.offsetY);
	}

	public PointRotator shiftY(int dy) {
		return new PointRotator(this.offsetX, this.offsetY + dy);
	}
}
