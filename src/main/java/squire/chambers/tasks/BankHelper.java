package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.widgets.Widgets;

/**
 * The raid's storage unit: whether its interface is open, and the items last seen in it, so that they
 * are known while it is closed. An item's slot is its place among the interface's item widgets.
 */
public class BankHelper {

    private static final int STORAGE_GROUP = 271;
    private static final int STORAGE_ITEMS = 6;
    private static final Cache CACHE = new Cache();

    public static boolean isBankOpen() {
        Widget items = Widgets.get(STORAGE_GROUP, STORAGE_ITEMS);
        return items != null && items.isVisible();
    }

    /** The items last seen in the storage, read again while it is open. */
    public static Cache cache() {
        if (isBankOpen()) {
            CACHE.read(Widgets.get(STORAGE_GROUP, STORAGE_ITEMS).getChildren());
        }
        return CACHE;
    }

    public static class Cache {
        private final List<Item> items = new ArrayList<>();

        private void read(List<Widget> slots) {
            items.clear();
            for (int slot = 0; slot < slots.size(); slot++) {
                Widget widget = slots.get(slot);
                if (widget.getItemId() != -1) {
                    Item item = new Item(widget.getItemId(), widget.getName());
                    item.setQuantity(widget.getItemQuantity());
                    item.setSlot(slot);
                    items.add(item);
                }
            }
        }

        public List<Item> getItems(int[] ids) {
            return filterItems(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
        }

        public List<Item> filterItems(Predicate<Item> filter) {
            return items.stream().filter(filter).collect(Collectors.toCollection(ArrayList::new));
        }

        public boolean containsAny(int[] ids) {
            return !getItems(ids).isEmpty();
        }
    }
}
