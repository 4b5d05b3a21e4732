package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Pick Herbs", priority = 21000, blocking = true)
public class PrepPickHerbs extends PrepTask
{

	private static int[] constants;
	private static String[] strings;

	@Override
	public boolean canRunTask()
	{
		if (isNonZero(Inventory.contains(constants[2]) ? 1 : 0))
			return constants[1] != 0;

		final TileObject nearest = TileObjects.getNearest(objectId);

		if (this.sumCountsA() < this.remainingSlots())
		{
			return constants[1] != 0;
		}

		if (nearest == null)
		{
			return constants[1] != 0;
		}

		if (isZero(Inventory.isFull() ? 1 : 0) && this.countItemsC() > this.sumCountsB())
		{
			if (isNonZero(player.isAnimating() ? 1 : 0))
			{
				System.out.println(strings[constants[1]]);
				return constants[0] != 0;
			}
			nearest.interact(strings[constants[0]]);

			sleep(constants[3]);
			return constants[0] != 0;
		}

		return constants[1] != 0;
	}

	@Inject
	protected PrepPickHerbs(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	private static void initConstants()
	{
		constants = new int[5];
		constants[0] = " ".length();
		constants[1] = (0x80 ^ 0x98) & ~(0xA7 ^ 0xBF);
		constants[2] = ~0x2E51 & 0x7FFD;
		constants[3] = "  ".length();
		constants[4] = 0x41 ^ 0x70 ^ (0x37 ^ 0xE);
	}

	static
	{
		initConstants();
		initStrings();
	}

	private static void initStrings()
	{
		strings = new String[constants[3]];
		strings[constants[1]] = decryptDes("", "");
		strings[constants[0]] = decryptDes("", "");
	}

	private static String decryptDes(final String s, final String s2)
	{
		try
		{
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(constants[3], key);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}
}
