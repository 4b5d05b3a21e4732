/*
 * Static helpers that look up the player's main inventory by name, id or predicate. Every lookup
 * goes to the shared ChamberData.inventory instance, not to this class's own state. Overloads
 * without a boolean pass false to the underlying count. The constructor binds the Items base to
 * the main inventory container and tags each item it sees.
 */
package squire.chambers.tasks;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.items.Items;

public class ChamberInventory extends Items {

	public static int countByNames(String... names) {
		return ChamberData.inventory.count(false, names);
	}

	public static int countByNames(boolean exact, String... names) {
		return ChamberData.inventory.count(exact, names);
	}

	public static List<Item> allByNames(String... names) {
		return ChamberData.inventory.all(Predicates.names(names));
	}

	public static Item firstByNames(String... names) {
		return ChamberData.inventory.first(names);
	}

	public static int countMatching(Predicate<Item> test) {
		return ChamberData.inventory.count(false, test);
	}

	public static List<Item> allByIds(int... ids) {
		return ChamberData.inventory.all(ids);
	}

	public static List<Item> allMatching(Predicate<Item> test) {
		return ChamberData.inventory.all(test);
	}

	public static Item firstById(int... ids) {
		return ChamberData.inventory.first(ids);
	}

	public static Item firstMatching(Predicate<Item> test) {
		return ChamberData.inventory.first(test);
	}

	public static int countMatching(boolean stack, Predicate<Item> test) {
		return ChamberData.inventory.count(stack, test);
	}

	public static int countByIds(int... ids) {
		return ChamberData.inventory.count(false, ids);
	}

	public static int countByIds(boolean stack, int... ids) {
		return ChamberData.inventory.count(stack, ids);
	}

	/**
	 * The predicate accepts every item, so this returns everything allMatching can see.
	 */
	public static List<Item> allItems() {
		return allMatching(i -> true);
	}

	/**
	 * The filter gives every item the same widget id and always returns true, so no item is
	 * excluded.
	 */
	public ChamberInventory() {
		super(InventoryID.INVENTORY, i -> {
			// packed widget id: group 551, child 1
			i.setWidgetId(0x2270001);
			return true;
		});
	}


	/**
	 * An empty list gives true; otherwise the loop stops at the first missing id. Each element is
	 * unboxed, so a null entry throws.
	 */
	public static boolean containsAll(List<Integer> ids) {
		for (int id : ids) {
			if (!ChamberData.inventory.exists(id))
				return false;
		}
		return true;
	}

	public static boolean hasAll(int... ids) {
		for (int id : ids) {
			if (!ChamberData.inventory.exists(id)) {
				return false;
			}
		}
		return true;
	}

}
