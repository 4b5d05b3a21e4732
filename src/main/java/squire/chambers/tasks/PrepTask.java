package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

public abstract class PrepTask extends BaseTask
{

	private static String[] strings;
	private static int[] constants;
	protected RouteStep currentRoom;
	protected RouteStep nextRoom;
	protected int roomIndex = constants[0];
	protected int threshold = constants[1];
	protected static int objectId;
	protected int countSeedItems()
	{
		final int[] array = new int[constants[3]];
		array[constants[5]] = constants[9];
		return Inventory.getCount(array);
	}

	@Override
	public boolean shouldRun()
	{

		if (notEquals(this.player.getPlane(), constants[4]))
			return constants[5] != 0;
		this.currentRoom = this.plugin.getCurrentRoom();
		this.roomIndex = this.plugin.getRoomIndex();
		this.nextRoom = this.plugin.getNextRoom();
		int farming;
		if (isSame(this.currentRoom.type, RoomType.FARMING))
		{
			farming = constants[3];
			if ("   ".length() <= 0)
				return ((62 + 145 - 65 + 7 ^ 74 + 21 - 84 + 131) & (73 + 156 - 136 + 92 ^ 97 + 118 - 122 + 69 ^ -" ".length()) & 1) != 0;
		} else
			farming = constants[5];
		return (farming & 1) != 0;
	}

	@Inject
	protected PrepTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	private List<Integer> toIntegerList(final int[] array)
	{
		final List<Integer> list = new ArrayList<Integer>();
		final int length = array.length;
		int i = constants[5];

		while (isLess(i, length))
		{
			list.add(array[i]);
			++i;
			if ("  ".length() != "  ".length())
				return null;
		}
		return list;

	}

	@Override
	public boolean performAction()
	{
		return this.canRunTask();
	}

	private static boolean isLess(final int n, final int n2)
	{
		return n < n2;
	}

	protected int countItemsA()
	{
		final int[] array = new int[constants[3]];
		array[constants[5]] = constants[8];
		return Inventory.getCount(array);
	}

	// Ids of setup items that are not currently equipped
	protected HashSet<Integer> getEquipmentIds()
	{
		final EquipmentSetup secondarySetup = this.plugin.getOlmRightHandMagicSetup();
		final EquipmentSetup defaultSetup = this.plugin.getOlmLeftHandSetup();
		final EquipmentSetup tertiarySetup = this.plugin.getOlmHeadSetup();
		final EquipmentSetup prepSetup = this.plugin.getAmmoSetup();
		final HashSet<Integer> set = new HashSet<Integer>();
		set.addAll(this.toIntegerList(defaultSetup.getIds()));
		set.addAll(this.toIntegerList(secondarySetup.getIds()));
		set.addAll(this.toIntegerList(tertiarySetup.getIds()));
		if (isNotNull(prepSetup))
		{
			set.addAll(this.toIntegerList(prepSetup.getIds()));
		}
		final List<Item> all = Equipment.getAll();
		final HashSet<Integer> equippedIds = new HashSet<Integer>();
		final Iterator<Item> iterator = all.iterator();
		while (isNonZero(iterator.hasNext() ? 1 : 0))
		{
			final Item item = iterator.next();

			if (isNull(item))
			{
				if (-"  ".length() >= 0)
					return null;
			} else
			{
				equippedIds.add(item.getId());
				if ((0x90 ^ 0x94) == "   ".length())
					return null;
			}
		}
		set.removeAll(equippedIds);
		set.remove(constants[0]);
		set.remove(constants[5]);
		return set;
	}

	private static boolean notEquals(final int n, final int n2)
	{
		return n != n2;
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	protected int countItemsB()
	{
		final int[] array = new int[constants[3]];
		array[constants[5]] = constants[6];
		return Inventory.getCount(array);
	}

	static
	{
		initConstants();
		initStrings();
		PrepTask.objectId = constants[10];
	}

	private static void initConstants()
	{
		constants = new int[11];
		PrepTask.constants[0] = -" ".length();
		PrepTask.constants[1] = "   ".length();
		PrepTask.constants[2] = 0x97 ^ 0xC5 ^ (0xED ^ 0xA3);
		PrepTask.constants[3] = " ".length();
		PrepTask.constants[4] = "  ".length();
		PrepTask.constants[5] = (0x24 ^ 0x7B ^ (0xDF ^ 0x8F)) & (160 + 108 - 233 + 169 ^ 148 + 53 - 23 + 17 ^ -" ".length());
		PrepTask.constants[6] = -(~0x66D6 & 0x6EFF) & (~0x2292 & 0x7BFA);
		PrepTask.constants[7] = ~0xC02 & 0x5D43;
		PrepTask.constants[8] = ~0x2A40 & 0x7BEC;
		PrepTask.constants[9] = ~0x2804 & 0x79AF;
		PrepTask.constants[10] = ~0x280 & 0x77BB;
	}

	private static boolean isSame(final Object o, final Object o2)
	{
		return o == o2;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		return null;
	}

	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}

	@Override
	public EquipmentSetup getSetup()
	{

		if (isNotNull(this.plugin.getAmmoSetup()))
			return this.plugin.getAmmoSetup();
		return this.plugin.getOlmLeftHandSetup();
	}
	protected int sumCountsA()
	{
		return this.countItemsC() + this.countPrefixedA() + this.countPrefixedB();
	}

	protected int countPrefixedA()
	{
		return Inventory.getCount(item -> item.getName().startsWith(PrepTask.strings[constants[3]]));
	}

	private static void initStrings()
	{
		PrepTask.strings = new String[constants[4]];
		PrepTask.strings[constants[5]] = decryptXor("", "");
		PrepTask.strings[constants[3]] = decryptCipher("", "");
	}

	// Inventory slots left once room is kept for the setup items not yet equipped
	protected int remainingSlots()
	{
		return constants[2] - this.getEquipmentIds().size() - constants[3] - constants[4];

	}

	public abstract boolean canRunTask();

	protected int countItemsC()
	{
		final int[] array = new int[constants[3]];
		array[constants[5]] = constants[7];
		return Inventory.getCount(array);
	}

	private static String decryptXor(final String s, final String s2)
	{
		String string = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s2.toCharArray();
		int j = constants[5];
		final char[] charArray2 = string.toCharArray();
		final int length = charArray2.length;
		int i = constants[5];

		while (isLess(i, length))
		{
			final char c = charArray2[i];
			sb.append((char) (c ^ charArray[j % charArray.length]));
			"".length();
			++j;
			++i;
			"".length();
			if (-" ".length() != -" ".length())
				return null;
		}
		string = String.valueOf(sb);

		return string;
	}

	private static String decryptCipher(final String s, final String s2)
	{
		try
		{
			final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			instance.init((int) PrepTask.constants[4], key);
			final String s3 = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

			return s3;
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}

	}

	protected int remainingAfterThreshold()
	{
		return this.remainingSlots() - this.threshold;
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	protected int sumCountsB()
	{
		return this.countItemsA() + this.countSeedItems();
	}

	protected int countPrefixedB()
	{
		return Inventory.getCount(item -> item.getName().startsWith(PrepTask.strings[constants[5]]));
	}
}
