package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vasa", priority = 10000, blocking = true)
public class VasaTask extends BaseTask
{
	private int roomIndex = -1;
	private RouteStep currentRoom;
	private int lastAttackTick = -1;
	private NPC targetNpc;
	private WorldPoint anchorTile = new WorldPoint(0, 0, 0);

	private RouteStep nextRoom;
	private NPC currentNpc;

	private static String[] strings;

	static
	{
		initStrings();
	}

	@Override
	public EquipmentSetup getSetup()
	{
		return GearSetupFinder.buildSetup(GearSetupFinder.getGearForChallenge(RoomType.VASA));
	}

	@Inject
	protected VasaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean performAction()
	{
		if (player.distanceTo(currentRoom.from) <= 1 && interactWithGate()) return true;

		int phase = PlayerState.getPhase();
		System.out.println("" + PlayerState.getPhase());

		NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(strings[20]) && currentRoom.contains(npc));
		if (nearest != null)
		{
			Movement.setDestination(nearest.getWorldArea().getRandom());
			return true;
		}

		switch(phase)
		{
			case 0:
				if(pickUpItem()) return true;
				else return approachVasaObject();
			case 1:
				return moveAwayFromTarget();
			case 2:
				return attackTarget(true);
			case 3:
				return fightVasa();
			case 4:
				return attackTarget(false);
			default:
				return true;
		}
	}

	private boolean fightVasa()
	{
		NPC vasa = findVasaNpc();
		NPC target = findTargetNpc();

		if (vasa != null && target != null)
		{
			if (vasa.isDead()) {
				Movement.setDestination(currentRoom.start.dx(15).dy(15));
				return true;
			}
		}
		else
		{
			return false;
		}

		ensureFirstAttackStyle();

		if (player.getInteracting() != null && player.getInteracting().equals(vasa))
		{
			return false;
		}

		WorldPoint targetTile = findMeleeTile();
		if (player.distanceTo(targetTile) > 2) {
			Movement.setDestination(targetTile);
			return true;
		}

		vasa.interact(strings[0]);
		return true;
	}


	private boolean moveAwayFromTarget()
	{
		NPC targetNpc = findTargetNpc();
		if (targetNpc == null) return false;

		// the npc is animating, wait
		if (targetNpc.getAnimation() != -1)
		{
			System.out.print(strings[6]);
			return false;
		}

		// if the target is too close, move away
		if (targetNpc.getWorldArea().distanceTo(player) < 3)
		{
			WorldPoint bestSpot = player.getWorldLocation()
					.createWorldArea(2)
					.toWorldPointList()
					.stream()
					.filter(Reachable::isWalkable)
					.max(Comparator.comparingInt((WorldPoint wp) -> targetNpc.getWorldArea().distanceTo(wp))
							.thenComparingDouble(wp -> -player.distanceTo(wp)))
					.orElse(null);

			if (bestSpot == null) return false;
			Movement.setDestination(bestSpot);
			return true;
		}
		else return false;
	}

	private boolean attackTarget(boolean useAnchor)
	{
		targetNpc = findTargetNpc();
		if (targetNpc == null) return false;

		if (useAnchor && isPathBlocked())
		{
			System.out.println(strings[2]);
			Movement.setDestination(findMeleeTile());
			return true;
		}

		// interact again once more than a tick has passed since the last interaction
		if (client.getTickCount() - lastAttackTick > 1)
		{
			targetNpc.interact(strings[3]);
			lastAttackTick = client.getTickCount();
			anchorTile = player.getWorldLocation();
			System.out.println(strings[4]);
			return true;
		}
		else // avoid danger tile logic
		{
			//danger tiles calculation
			List<WorldPoint> dangerTiles = new ArrayList<>();
			dangerTiles.addAll(anchorTile.createWorldArea(1).toWorldPointList());
			for (Projectile projectile : Projectiles.getAll(1329))
			{
				if (projectile == null) continue;
				dangerTiles.addAll(WorldPoint.fromLocal(client, projectile.getTarget()).createWorldArea(1).toWorldPointList());
			}

			// if in danger tile, move
			if (dangerTiles.contains(player.getWorldLocation()))
			{
				if (useAnchor)
				{
					WorldPoint targetTile = findMeleeTile();
					int maxDistance = config.vasaToggle() ? 5 : 4;
					Movement.setDestination(player.getWorldLocation().createWorldArea(2).toWorldPointList().stream()
							.filter(tile -> Reachable.isWalkable(tile) && !dangerTiles.contains(tile))
							.min(Comparator.comparingInt((WorldPoint tile) -> Math.abs(maxDistance - targetNpc.getWorldArea().distanceTo(tile)))
									.thenComparingInt(tile -> tile.distanceToPath(client, targetTile)))
							.orElse(null));
					return true;
				}
				else
				{
					Movement.setDestination(player.getWorldLocation().createWorldArea(2).toWorldPointList().stream()
							.filter(tile -> Reachable.isWalkable(tile) && !dangerTiles.contains(tile))
							.min(Comparator.comparingInt(tile -> Math.abs(4 - targetNpc.getWorldArea().distanceTo(tile))))
							.orElse(null));
					return true;
				}
			}
			else //not in danger tile
			{
				targetNpc.interact(strings[5]);
				return true;
			}
		}
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> result = new ArrayList<>();

		NPC vasa = NPCs.getNearest(npc -> npc.getName().contains(strings[19]));
		if (vasa == null) return null;

		List<Prayer> offensivePrayers = Prayers.getOffensive();

		result.add(Prayer.PROTECT_FROM_MISSILES);

		result.addAll(offensivePrayers);

		return result;
	}

	/// Helper methods
	private TileObject findVasaObject()
	{
		return TileObjects.getNearest(x -> x.getName().equals(strings[17]) && x.hasAction(strings[18]) && currentRoom.contains(x));
	}

	private NPC findVasaNpc()
	{
		return NPCs.getNearest(npc -> npc.getName().contains(strings[15]) && npc.hasAction(strings[16]) && currentRoom.contains(npc));
	}

	private NPC findTargetNpc()
	{
		return NPCs.getNearest(npc -> npc.getName().contains(strings[13]) && npc.hasAction(strings[14]) && currentRoom.contains(npc));
	}

	private WorldPoint findMeleeTile()
	{
		NPC vasa = findVasaNpc();
		if (vasa == null) return null;

		List<WorldPoint> meleeTiles = vasa.getWorldArea().getMeleeTiles(Static.getClient())
				.stream().filter(Reachable::isWalkable).collect(Collectors.toList());

		if (meleeTiles.isEmpty()) return null;

		WorldPoint first = meleeTiles.get(0);

		// split off the tiles that share a row or column with the first tile
		List<WorldPoint> sameLineTiles = meleeTiles.stream().filter(t -> t.getWorldX() == first.getWorldX() || t.getWorldY() == first.getWorldY()).collect(Collectors.toList());

		meleeTiles.removeAll(sameLineTiles);

		if (meleeTiles.isEmpty() || meleeTiles.size() > sameLineTiles.size())
		{
			return sameLineTiles.get(0);
		}
		else
		{
			return meleeTiles.get(0);
		}
	}

	private boolean isPathBlocked()
	{
		if (findVasaNpc() == null) return false;

		WorldPoint targetTile = findMeleeTile();
		for (WorldPoint step : player.getWorldLocation().pathTo(client, targetTile))
		{
			if (targetNpc.getWorldArea().contains(step))
			{
				return true;
			}
		}
		return false;
	}

	private boolean interactWithGate()
	{
		TileObject gate = TileObjects.getNearest(x ->
				x.getName().toLowerCase().contains(strings[11]) && x.hasAction(strings[12])
		);

		if (gate == null)
		{
			System.out.println(strings[7]);
			return false;
		}

		gate.interact(strings[8]);
		return true;
	}

	private boolean pickUpItem()
	{
		if (Inventory.isFull()) return false;

		TileItem it = TileItems.getNearest(x -> x.getName().startsWith(strings[10])
												&& currentRoom.contains(x) && Reachable.isInteractable(x));
		if (it == null) return false;

		it.interact(strings[9]);
		return true;
	}

	private boolean approachVasaObject()
	{
		if (Reachable.isWalkable(currentRoom.to))
		{
			if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.from))
			{
				return false;
			}

			Movement.setDestination(nextRoom.from);
			return true;
		}

		TileObject vasa = findVasaObject();
		if (vasa == null)
		{
			Movement.setDestination(currentRoom.start.dx(16).dy(16));
			return true;
		}
		else
		{
			if (!player.isMoving() && !player.isAnimating()) {
				vasa.interact(strings[1]);
				return true;
			}
		}

		return false;
	}

	private void readStartTile()
	{
		WorldPoint start = currentRoom.start;
	}

	@Override
	public boolean shouldRun()
	{
		this.currentRoom = plugin.getCurrentRoom();
		this.roomIndex = plugin.getRoomIndex();
		this.nextRoom = plugin.getNextRoom();

		return this.currentRoom.type == RoomType.VASA;
	}

	private void reset()
	{
	}

	public void ensureFirstAttackStyle() {
		if(getSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.FIRST && Equipment.contains(22978, 11889)) {
			Combat.setAttackStyle(Combat.AttackStyle.FIRST);
		}
	}

	private static void initStrings()
	{
		strings = new String[21];
		strings[0] = decodeXor("", "");
		strings[1] = decodeXor("", "");
		strings[2] = decodeXor("", "");
		strings[3] = decodeXor("", "");
		strings[4] = decodeWithCipher("", "");
		strings[5] = decodeWithCipher("", "");
		strings[6] = decodeDes("", "");
		strings[7] = decodeXor("", "");
		strings[8] = decodeWithCipher("", "");
		strings[9] = decodeWithCipher("", "");
		strings[10] = decodeWithCipher("", "");
		strings[11] = decodeDes("", "");
		strings[12] = decodeWithCipher("", "");
		strings[13] = decodeXor("", "");
		strings[14] = decodeWithCipher("", "");
		strings[15] = decodeDes("", "");
		strings[16] = decodeWithCipher("", "");
		strings[17] = decodeXor("", "");
		strings[18] = decodeDes("", "");
		strings[19] = decodeXor("", "");
		strings[20] = decodeWithCipher("", "");
	}

	private static String decodeWithCipher(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeDes(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}
}
