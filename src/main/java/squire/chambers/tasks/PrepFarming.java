package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Farming", priority = 21002, blocking = true)
public class PrepFarming extends PrepTask
{

	private static int[] constants;
	private final int seedItemId = constants[0];
	private final int compostItemId = constants[1];

	@Override
	public boolean canRunTask()
	{

		if (isZero(Inventory.contains(constants[4]) ? 1 : 0))
		{
			return constants[3] != 0;
		}
		final Item first = Inventory.getFirst(constants[5]);

		if (isNull(first))
		{return constants[3] != 0;}

		final TileObject nearest = TileObjects.getNearest(constants[6]);

		if (isNull(nearest))
		{
			return constants[3] != 0;
		}
		first.useOn(nearest);

		return constants[2] != 0;
	}

	private static void initConstants()
	{
		constants = new int[7];
		constants[0] = -(0x38 ^ 0x79) & (~0x980 & 0x7DEE);
		constants[1] = -(~0x1DB6 & 0x7FFF) & (~0 & 0x7FFB);
		constants[2] = " ".length();
		constants[3] = (0x75 ^ 0x30 ^ (0x21 ^ 0x2E)) & (168 + 62 - 130 + 99 ^ 62 + 17 - 24 + 86 ^ -" ".length());
		constants[4] = ~0x2B00 & 0x3FDF;
		constants[5] = ~0x2812 & 0x79BF;
		constants[6] = -(~0x3C40 & 0x3F53) & (~0x8A0 & 0x7FF7);
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	@Inject
	protected PrepFarming(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	static
	{
		initConstants();
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}
}
