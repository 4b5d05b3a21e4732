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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.CollisionData;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Prayer;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
	name = "Mystics",
	priority = 10000,
        blocking = true,
        register = true
)


public class MysticsTask extends BaseTask
{

	private boolean attackMode;
	private Set<Integer> trackedIndices = new HashSet<>();
	private int savedIndex;

	private RouteStep currentRoom;
	private RouteStep nextRoom;

	private List<NpcMarker> mysticTargets = new ArrayList<>();

	@Override
	public boolean shouldRun()
	{
		currentRoom = plugin.getCurrentRoom();
                savedIndex = plugin.getRoomIndex();
                nextRoom= plugin.getNextRoom();
		if (isSame(currentRoom.type, RoomType.MYSTICS))
		{
			return true;
		}

		mysticTargets.clear();
		return attackMode = false;
	}

	@Subscribe(priority = 1)
	private void onAnimationChanged(AnimationChanged animationChanged)
	{
		Actor actor = animationChanged.getActor();
                if (isTrue(actor.getName().contains(stringTable[constantTable[14]]) ? 1 : 0)) {
            int index = ((NPC) actor).getIndex();
            Iterator<NpcMarker> iterator = mysticTargets.iterator();
            while (isTrue(iterator.hasNext() ? 1 : 0)) {
                NpcMarker marker = iterator.next();
                if (intsEqual(marker.getNpc().getIndex(), index)) {
                    if (intsEqual(actor.getAnimation(), 5528)) {
                        Player local = Players.getLocal();
                        if (isNotNull(local)) {
                            Actor interacting = local.getInteracting();
                            if (isNotNull(interacting) && isTrue(interacting.equals(actor) ? 1 : 0)) {
                                return;
                            }
                        }
                        marker.setFlagged(false);
                    }
                    if (intsEqual(actor.getAnimation(), 5487)) {
                        marker.setFlagged(true);
                    }
                    System.out.println(stringTable[constantTable[17]]);
                }
                
            }
        }
                
		
	}

	@Override
	public boolean performAction()
	{
		refreshMysticTargets();
		if (isTrue(mysticTargets.isEmpty() ? 1 : 0))
		{
			return moveToSafeSpot();
		}

		if (isTrue(attackMode ? 1 : 0))
		{

			System.out.println(stringTable[constantTable[1]]);
			NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(stringTable[constantTable[22]]));
			if (isNull(nearest))
			{
				return false;
			}

			if (isNotNull(player.getInteracting()) && isTrue(player.getInteracting().getName().contains(stringTable[constantTable[2]]) ? 1 : 0))
			{
				return true;
			}

			nearest.interact(stringTable[constantTable[3]]);
			return true;
		}

		NpcMarker marker = mysticTargets.stream()
			.filter(t -> isNotNull(t.getNpc()) && isZero(t.isFlagged()
			? 1
			: 0))
			.min(Comparator.comparingInt(t -> player.getWorldLocation().distanceToPath(super.client, t.getNpc().getWorldLocation())))
			.orElse(null);

		if (isNull(marker))
		{
			System.out.println(stringTable[constantTable[4]]);
			WorldPoint safeSpot = BossStarts.MYSTICS_SAFESPOT.getWorldPoint(currentRoom);
			if (isTrue(player.getWorldLocation().equals(safeSpot) ? 1 : 0))
			{
				int index = 0;
                                while (lessThan(index, mysticTargets.size())) {
                                    NpcMarker mysticTarget = mysticTargets.get(index);
                                    if (isNotNull(mysticTarget.getNpc()) && isTrue(mysticTarget.getNpc().isMoving() ? 1 : 0)) {
                                        return true;
                                    }
                                    index++;
                                }
                                if (intsEqual(mysticTargets.size(), NPCs.getAll(npc -> isTrue(npc.getName().contains(stringTable[constantTable[21]]) ? 1 : 0) && isTrue(currentRoom.contains(npc) ? 1 : 0)).size())) {
                                    attackMode = true;
                                }
				return true;
			}
			else
			{
				Movement.setDestination(safeSpot);
				return true;
			}
		}

		WorldPoint destination = marker.getNpc().getWorldLocation().createWorldArea(3).toWorldPointList().stream()
			.filter(t -> isTrue(Reachable.isWalkable(t) ? 1 : 0) && greaterOrEqual(marker.getNpc().getWorldArea().distanceTo(t), 2) && isTrue(canReachArea(super.client, marker.getNpc().getWorldArea(), t.toWorldArea()) ? 1 : 0))
			.min(Comparator.comparingInt(t -> t.distanceTo(player)))
			.orElse(null);

		if (isNull(destination))
		{
			System.out.println(stringTable[constantTable[5]]);
			return true;
		}

		Movement.setDestination(destination);
		return true;
	}

	private void refreshMysticTargets()
	{
		List<NPC> all = NPCs.getAll(npc -> npc.getName().contains(stringTable[constantTable[20]]));

		if (isTrue(all.isEmpty() ? 1 : 0))
		{
			moveToSafeSpot();
			return;
		}

		for (int i = 0; lessThan(i, all.size()); i++)
		{
			NPC npc = all.get(i);
			if (isNull(npc))
			{
				continue;
			}

			NpcMarker marker = new NpcMarker(npc);
			if (isZero(mysticTargets.contains(marker) ? 1 : 0))
			{
				mysticTargets.add(marker);
				System.out.println("" + npc.getIndex());
			}
		}

		mysticTargets.removeIf(t -> isNull(t.getNpc()));

		for (NpcMarker mysticTarget : mysticTargets)
		{
			if (isTrue(mysticTarget.isFlagged() ? 1 : 0))
			{
				continue;
			}

			Actor interacting = mysticTarget.getNpc().getInteracting();


			if (lessOrEqual(mysticTarget.getNpc().getWorldArea().distanceTo(player), 10) && isNotNull(interacting) && isTrue(interacting.equals(player) ? 1 : 0) && isTrue(mysticTarget.getNpc().isMoving() ? 1 : 0))
			{
				mysticTarget.setFlagged(true);
			}
		}
	}

	private boolean moveToSafeSpot()
	{
		if (isTrue(Reachable.isWalkable(currentRoom.to) ? 1 : 0))
		{
			if (isNotNull(Movement.getDestination()) && isTrue(Movement.getDestination().equals(nextRoom.to) ? 1 : 0))
			{
				return false;
			}

			Movement.setDestination(nextRoom.from);
			return true;
		}

		TileObject object = findMysticObject();

		if (isNull(object))
		{
			Movement.setDestination(currentRoom.start.dx(16).dy(16));
			return true;
		}

		if (isZero(player.isMoving() ? 1 : 0) && !isTrue(player.isAnimating() ? 1 : 0))
		{
			object.interact(stringTable[constantTable[8]]);
			return true;
		}

		return false;
	}

	private TileObject findMysticObject()
	{
		return TileObjects.getNearest(object -> isTrue(object.getName().equals(stringTable[constantTable[10]]) ? 1 : 0) && object.hasAction(stringTable[constantTable[18]]) && isTrue(currentRoom.contains(object) ? 1 : 0));
	}

	@Override
	public List<Prayer> getPrayers()
	{
		NPC mystic = NPCs.getNearest(npc -> isTrue(npc.getName().contains(stringTable[constantTable[6]]) ? 1 : 0) && npc.hasAction(stringTable[constantTable[19]]));

		if (isNull(mystic))
		{
			return null;
		}

		List<Prayer> prayers = new ArrayList<>();
		List<Prayer> offensive = Prayers.getOffensive();

		prayers.add(Prayer.PROTECT_FROM_MAGIC);
		prayers.addAll(offensive);

		return prayers;
	}

	@Override
	public EquipmentSetup getSetup()
	{
		return null;
	}

	@Inject
	protected MysticsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
		this.savedIndex = -1;
		this.attackMode = false;
	}

	public boolean canReachArea(Client client, WorldArea worldArea, WorldArea targetArea)
	{
		Iterator<WorldPoint> iterator = worldArea.toWorldPointList().iterator();

		WorldArea area;
		while (isTrue(iterator.hasNext() ? 1 : 0))
		{
			WorldPoint worldPoint = iterator.next();
			area = worldPoint.toWorldArea();
			if (isZero(this.canReachFromTile(client, area, targetArea) ? 1 : 0))
			{
				return false;
			}
		}

		return true;
	}

	public boolean canReachFromTile(Client client, WorldArea source, WorldArea target)
	{
		int plane = source.getPlane();

		int srcX = source.getX();
		int srcY = source.getY();
		int srcWidth = source.getWidth();
		int srcHeight = source.getHeight();

		if (notEqual(plane ,target.getPlane()))
		{
			return false;
		}

		LocalPoint srcLocal = LocalPoint.fromWorld(client, srcX, srcY);
		LocalPoint tgtLocal = LocalPoint.fromWorld(client, target.getX(), target.getY());

		if (isNotNull(srcLocal) && !isNull(tgtLocal))
		{
			int srcSceneX = srcLocal.getSceneX();
			int srcSceneY = srcLocal.getSceneY();
			int tgtSceneX = tgtLocal.getSceneX();
			int tgtSceneY = tgtLocal.getSceneY();

			int sampledSrcX = lessOrEqual(tgtSceneX ,srcSceneX) ? srcSceneX : (greaterOrEqual(tgtSceneX , srcSceneX + srcWidth - 1) ? srcSceneX + srcWidth - 1 : tgtSceneX);
			int sampledSrcY = lessOrEqual(tgtSceneY ,srcSceneY) ? srcSceneY : (greaterOrEqual(tgtSceneY , srcSceneY + srcHeight - 1) ? srcSceneY + srcHeight - 1 : tgtSceneY);
			int sampledTgtX = lessOrEqual(srcSceneX ,tgtSceneX) ? tgtSceneX : (greaterOrEqual(srcSceneX , tgtSceneX + target.getWidth() - 1) ? tgtSceneX + target.getWidth() - 1 : srcSceneX);
			int sampledTgtY = lessOrEqual(srcSceneY ,tgtSceneY) ? tgtSceneY : (greaterOrEqual(srcSceneY , tgtSceneY + target.getHeight() - 1) ? tgtSceneY + target.getHeight() - 1 : srcSceneY);

			Tile[][][] tiles = client.getScene().getTiles();

			Tile srcTile = tiles[plane][sampledSrcX][sampledSrcY];
			Tile tgtTile = tiles[target.getPlane()][sampledTgtX][sampledTgtY];

			return !isNotNull(srcTile) || isNull(tgtTile) ? false : hasClearPath(client, srcTile, tgtTile);
		}
		else
		{
			return false;
		}
	}

	// Walks a line across the scene's collision flags and fails on the first blocking tile
	private static boolean hasClearPath(Client client, Tile srcTile, Tile tgtTile)
	{
		if (notEqual(srcTile.getPlane() , tgtTile.getPlane()))
		{
			return false;
		}
		CollisionData[] collisionMaps = client.getCollisionMaps();
		if (isNull(collisionMaps))
		{
			return false; // Cannot check collision data
		}
		int[][] collisionData = collisionMaps[srcTile.getPlane()].getFlags();

		Point srcPoint = srcTile.getSceneLocation();
		Point tgtPoint = tgtTile.getSceneLocation();

		if (intsEqual(srcPoint.getX() , tgtPoint.getX()) && intsEqual(srcPoint.getY() , tgtPoint.getY()))
		{
			return true;
		}

		int dx = tgtPoint.getX() - srcPoint.getX();
		int dy = tgtPoint.getY() - srcPoint.getY();

		int steps = Math.abs(dx);
		int dySteps = Math.abs(dy);

		// Fully blocked tiles, plus the wall flag facing the direction of travel
		int xMask = 0x240100;
		int yMask = 0x240100;

		if (isNegative(dx))
		{
			xMask |= 8;
		}
		else
		{
			xMask |= 128;
		}

		if (isNegative(dy))
		{
			yMask |= 2;
		}
		else
		{
			yMask |= 32;
		}

		if (greaterThan(steps , dySteps))
		{
			int x = srcPoint.getX();
			int y = srcPoint.getY() << 16;
			int gradient = (dy << 16) / steps;
			y += 0x8000;

			if (isNegative(dy))
			{
				y--;
			}

			int xStep = isNegative(dx) ? -1 : 1;

			while (notEqual(x ,tgtPoint.getX()))
			{
				x += xStep;
				int lastYTile = y >>> 16;
				if (isTrue(collisionData[x][lastYTile] & xMask))
				{
					return false;
				}

				y += gradient;
				int yTile = y >>> 16;
				if (notEqual(yTile ,lastYTile) && isTrue(collisionData[x][yTile] & yMask))
				{
					return false;
				}
			}
		}
               
		else
		{
			int y = srcPoint.getY();
			int x = srcPoint.getX() << 16;
			int gradient = (dx << 16) / dySteps;
			x += 0x8000;

			if (isNegative(dx))
			{
				x--;
			}

			int yStep = isNegative(dy) ? -1 : 1;

			while (notEqual(y ,tgtPoint.getY()))
			{
				y += yStep;
				int lastXTile = x >>> 16;
				if (isTrue(collisionData[lastXTile][y] & yMask))
				{
					return false;
				}

				x += gradient;
				int xTile = x >>> 16;
				if (notEqual(xTile ,lastXTile) && isTrue(collisionData[xTile][y] & xMask))
				{
					return false;
				}
			}
		}
		return true;
	}

        
	private static String decryptDesTruncated(String encodedMessage, String keySeed){
		try{
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keySeed.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(2, key);
			byte[] plainText = cipher.doFinal(Base64.getDecoder().decode(encodedMessage.getBytes(StandardCharsets.UTF_8)));
			return new String(plainText, StandardCharsets.UTF_8);
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptXor(String message, String key)
	{
		message = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decryptedMessage = new StringBuilder();
		char[] messageChars = message.toCharArray();
		char[] keyChars = key.toCharArray();
		int j = 0;

		for(char b: messageChars){
			decryptedMessage.append((char) (b ^ keyChars[j % keyChars.length]));
			j++;
		}

		return String.valueOf(decryptedMessage);
	}

        private static String decryptDes5(String encodedMessage, String keySeed) {
            try {
                SecretKeySpec key1 = new SecretKeySpec(MessageDigest.getInstance("").digest(keySeed.getBytes(StandardCharsets.UTF_8)), "");
                Cipher cipher = Cipher.getInstance("");
                cipher.init(2, key1);
                byte[] plainText = cipher.doFinal(Base64.getDecoder().decode(encodedMessage.getBytes(StandardCharsets.UTF_8)));
                return new String(plainText, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        
        
        private static void initConstants4(){
            constantTable = new int[24];
            constantTable[0] = -1;
            constantTable[1] = 0;
            constantTable[2] = 1;
            constantTable[3] = 2;
            constantTable[4] = 3;
            constantTable[5] = 4;
            constantTable[6] = 10;
            constantTable[7] = 16;
            constantTable[8] = 5;
            constantTable[9] = 0x240100;
            constantTable[10] = 8;
            constantTable[11] = 128;
            constantTable[12] = 32;
            constantTable[13] = 0x8000;
            constantTable[14] = 6;
            constantTable[15] = 5528;
            constantTable[16] = 5487;
            constantTable[17] = 7;
            constantTable[18] = 9;
            constantTable[19] = 11;
            constantTable[20] = 12;
            constantTable[21] = 13;
            constantTable[22] = 14;
            constantTable[23] = 15;
	}
        
        
        private static void initStrings5(){
		stringTable = new String[constantTable[23]];
		stringTable[constantTable[1]] = decryptDesTruncated("", "");
		stringTable[constantTable[2]] = decryptDes5("", "");
		stringTable[constantTable[3]] = decryptDes5("", "");
		stringTable[constantTable[4]] = decryptDes5("", "");
		stringTable[constantTable[5]] = decryptDesTruncated("", "");
		stringTable[constantTable[8]] = decryptDesTruncated("", "");
		stringTable[constantTable[14]] = decryptDesTruncated("", "");
		stringTable[constantTable[17]] = decryptDesTruncated("", "");
		stringTable[constantTable[10]] = decryptDesTruncated("", "");
		stringTable[constantTable[18]] = decryptDesTruncated("", "");
		stringTable[constantTable[6]] = decryptXor("", "");
		stringTable[constantTable[19]] = decryptXor("", "");
		stringTable[constantTable[20]] = decryptDes5("", "");
		stringTable[constantTable[21]] = decryptDes5("", "");
		stringTable[constantTable[22]] = decryptDesTruncated("", "");
	}
        
        private static boolean intsEqual(int a, int b) {
            return a == b;
        }

        private static boolean isNull(Object o) {
            return o == null;
        }

        private static boolean isNotNull(Object o) {
            return o != null;
        }

        private static boolean isTrue(int condition) {
            return condition != 0;
        }

        private static boolean isZero(int condition) {
            return condition == 0;
        }

        private static boolean isSame(Object same1, Object same2) {
            return same1 == same2;
        }

        private static boolean notEqual(int a, int b) {
            return a != b;
        }

        private static boolean lessOrEqual(int a, int b) {
            return a <= b;
        }

        private static boolean lessThan(int a, int b) {
            return a < b;
        }

        private static boolean greaterOrEqual(int a, int b) {
            return a >= b;
        }

        private static boolean isNegative(int value) {
            return value < 0;
        }

        private static boolean greaterThan(int a, int b) {
            return a > b;
        }

        private static int[] constantTable = null;
        private static String[] stringTable = null;

        static {
            initConstants4();
            initStrings5();
        }
        
        
}
