package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

public abstract class BaseTask extends Task
{
	protected Random random = new Random();
	protected final Client client;
	protected final SquireChambersPlugin plugin;
	protected final SquireChambersConfig config;
	protected static RouteTracker state;
	protected Player player;

	@Inject
	protected BaseTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		this.plugin = plugin;
		this.config = config;
		this.client = client;
	}

	public abstract EquipmentSetup getSetup();

	public abstract List<Prayer> getPrayers();

	public abstract boolean performAction();

	public abstract boolean shouldRun();

	@Override
	public boolean run()
	{
		if (!client.isInInstancedRegion())
		{
			return false;
		}

		if (config.pause())
		{
			return false;
		}

		state = plugin.getRouteTracker();

		if (state == null)
		{
			return false;
		}

		player = Players.getLocal();

		if (player == null)
		{
			return false;
		}

		if (!shouldRun())
		{
			return false;
		}

		flickPrayers();

		equipGear();

		return performAction();
	}

	private void flickPrayers()
	{
		List<Prayer> prayers = this.getPrayers();

		if (prayers != null && !prayers.isEmpty() && Prayers.getPoints() > 0)
		{
			if (plugin.getCurrentRoom().getType() == RoomType.VESPULA)
			{
				Prayers.flick(prayers, true);
			}
			else
			{
				Prayers.flick(prayers);
			}
		}
		else
		{
			Prayers.disableAll();
		}
	}

	private void equipGear()
	{
		EquipmentSetup setup = this.getSetup();

		if (setup == null)
		{
			return;
		}

		if (setup.isEquipped())
		{
			return;
		}

		if (Inventory.isFull())
		{
			if (Equipment.fromSlot(EquipmentInventorySlot.SHIELD) != null)
			{
				if (setup.get(EquipmentInventorySlot.SHIELD) <= 0)
				{
					plugin.freeInventorySlot();
				}
			}
		}

		Gear.swapTo(setup);
	}

	protected boolean checkEncounters()
	{
		boolean allKnown = !state.getOrderedSteps().contains(RoomType.UNKNOWN_COMBAT) && !state.getOrderedSteps().contains(RoomType.UNKNOWN_PUZZLE);

		if (!allKnown)
		{
			return false;
		}

		List<RoomType> steps = state.getOrderedSteps();
		List<RoomType> combat = new ArrayList<>();
		List<RoomType> puzzles = new ArrayList<>();

		for (int i = 0; i < steps.size(); ++i)
		{
			RoomType step = steps.get(i);

			if (step == RoomType.START || step == RoomType.SCAVENGERS || step == RoomType.FARMING)
			{
				continue;
			}

			if (step == RoomType.END)
			{
				continue;
			}

			if (step.getEncounterType() == EncounterType.COMBAT)
			{
				combat.add(step);
			}

			if (step.getEncounterType() == EncounterType.PUZZLE)
			{
				puzzles.add(step);
			}
		}

		if (!config.enableCrabs() && state.getOrderedSteps().contains(RoomType.CRABS))
		{
			return false;
		}

		if (!config.enableIceDemon() && state.getOrderedSteps().contains(RoomType.ICE_DEMON))
		{
			return false;
		}

		if (!config.enableThieving() && state.getOrderedSteps().contains(RoomType.THIEVING))
		{
			return false;
		}

		if (!config.enableTightrope() && state.getOrderedSteps().contains(RoomType.TIGHTROPE))
		{
			return false;
		}

		List<RoomType> completable = new ArrayList<>();

		if (config.enableVespula() && state.isCompletable())
		{
			completable.add(RoomType.VESPULA);
		}

		if (config.enableVasa())
		{
			completable.add(RoomType.VASA);
		}

		if (config.enableTekton())
		{
			completable.add(RoomType.TEKTON);
		}

		if (config.enableMuttadiles())
		{
			completable.add(RoomType.MUTTADILES);
		}

		if (config.enableGuardians())
		{
			completable.add(RoomType.GUARDIANS);
		}

		if (!completable.containsAll(combat) || combat.size() != 3)
		{
			return false;
		}

		return true;
	}

	protected boolean interactWithNearestObject(RouteStep step)
	{
		TileObject object = TileObjects.getNearest(t -> t.getName().equals(strings[5]) && t.hasAction(strings[6]) && step.contains(t));

		if (object == null)
		{
			return false;
		}

		if (Movement.getRunEnergy() > constants[3])
		{
			if (Movement.getRunEnergy() < constants[4] && object.distanceTo(player) < constants[5])
			{
				object.interact(strings[0]);
			}
			else
			{
				return false;
			}
		}
		else
		{
			object.interact(strings[1]);
		}

		return true;
	}

	protected boolean grabNearestItem()
	{
		TileItem item = TileItems.getNearest(t -> t.getId() == constants[7] && Reachable.isWalkable(t.getWorldLocation()));

		if (item == null)
		{
			return false;
		}

		if (Inventory.isFull())
		{
			plugin.freeInventorySlot();
		}
		else
		{
			if (player.isMoving())
			{
				return true;
			}
			else
			{
				item.interact(strings[3]);
			}
		}

		return true;
	}

	protected boolean grabNearestItemIfAbsent()
	{
		if (Inventory.contains(i -> i.getName().startsWith(strings[4])))
		{
			return false;
		}

		TileItem item = TileItems.getNearest(t -> t.getId() == constants[8] && Reachable.isWalkable(t.getWorldLocation()));

		if (item == null)
		{
			return false;
		}

		if (Inventory.isFull())
		{
			plugin.freeInventorySlot();
		}
		else
		{
			if (player.isMoving())
			{
				return true;
			}
			else
			{
				item.interact(strings[2]);
			}
		}

		return true;
	}

	private static int[] constants;
	private static String[] strings;

	static
	{
		initConstants();
		initStrings();
	}

	private static void initConstants()
	{
		constants = new int[13];

		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 3;
		constants[3] = 60;
		constants[4] = 90;
		constants[5] = 6;
		constants[6] = 2;
		constants[7] = 6573;
		constants[8] = 20996;
		constants[9] = 4;
		constants[10] = 5;
		constants[11] = 7;
		constants[12] = 8;
	}

	private static void initStrings()
	{
		strings = new String[constants[11]];

		strings[constants[1]] = xorDecode("", "");
		strings[constants[0]] = cipherDecode("", "");
		strings[constants[6]] = cipherDecode("", "");
		strings[constants[2]] = desDecode("", "");
		strings[constants[9]] = cipherDecode("", "");
		strings[constants[10]] = xorDecode("", "");
		strings[constants[5]] = desDecode("", "");
	}

	// Base64-decodes the data and XORs it with the repeating key
	private static String xorDecode(String data, String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;

		for (char c : data.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(builder);
	}

	// Decrypts Base64 data with a key derived from the digest of the given key
	private static String cipherDecode(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts Base64 data with DES, keyed by the first bytes of the key's digest
	private static String desDecode(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[12]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
