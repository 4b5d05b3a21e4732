/*
 * Pairs a player with a room layout and counts down from the layout's count, stopping at zero.
 */
package squire.chambers.tasks;

import java.util.Objects;

import lombok.Getter;
import net.runelite.api.Player;

public class PlayerTracker {
	@Getter
	private final Player player;
	@Getter
	private final RoomLayout layout;
	@Getter
	private int remaining;
	public PlayerTracker(Player player, RoomLayout layout) {
		this.player = player;
		this.layout = layout;
		this.remaining = layout.getCount();
	}

	public void decrementRemaining() {
		if (remaining > 0)
			remaining--;
	}

	@Override
	public int hashCode() {
		return Objects.hash(player.getName(), layout);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj == null || getClass() != obj.getClass())
			return false;

		PlayerTracker other = (PlayerTracker) obj;
		// Two trackers match when the player names are equal and both hold the very same layout
		// object; remaining is ignored.
		return Objects.equals(player.getName(), other.player.getName()) && this.layout == other.layout;
	}
}
