package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Pickup enhance",
        priority = 0x7530,
        blocking = true
)
public class PickupEnhanceTask extends Task {
    private static String[] strings;
    private static   int [] constants;

    private final SquireChambersConfig config;
    private final SquireChambersPlugin plugin;

    protected int countItemsNamed() {
        return Inventory.getCount(item -> item.getName().startsWith(strings[constants[2] ]));
    }

    protected int countOtherItemsNamed() {
        return Inventory.getCount(item -> item.getName().startsWith(strings[constants[3] ]));
    }

    @Override
    public boolean run() {
        if( !isNotNull( plugin.getRouteTracker() ) || isZero( plugin.getRouteTracker().getOrderedSteps().contains(RoomType.VESPULA)  ? 1 : 0 ) ) {
            return constants[0]  != 0;
        }
        if( !isAtMost( LocalPlayer.getLevelBit(), constants[1]  ) || isZero( Players.getLocal().getPlane() ) ) {
            return constants[0]  != 0;
        } else if( isNonZero( Inventory.contains(item -> item.getName().toLowerCase().contains( strings[constants[1] ] ) ) ? 1 : 0 ) ) {
            return constants[0]  != 0;
        } else if( isNotNull( NPCs.getNearest(npc -> ( isNonZero( npc.hasAction(new String[] { strings[constants[5] ] } ) ? 1 : 0 ) && isNonZero( plugin.getCurrentRoom().contains(npc) ? 1 : 0 ) ? constants[2]   : constants[0]  ) != 0 ) ) ) {
            return constants[0]  != 0;
        }

        TileItem item = TileItems.getNearest(tileItem ->  {
            return ( equalInts(tileItem.getId(),  constants[4]  ) && isNonZero( Reachable.isInteractable(tileItem) ? 1 : 0 ) && isNonZero( plugin.getCurrentRoom().contains(tileItem) ? 1 : 0 ) ? constants[2]   : constants[0]  ) != 0 ;
        });
        if( isNull(item) ) {
            return constants[0]  != 0;
        }

        if( isNonZero( Inventory.isFull() ? 1 : 0 ) ) {
            plugin.freeInventorySlot();
        } else {
            item.interact( strings[constants[0] ] );
        }

        return constants[2]  != 0;
    }

    private static void initConstants() {
        constants = new int[ 0x8 ];
        constants[ 0x0 ] = 0;
        constants[ 0x1 ] = 4;
        constants[ 0x2 ] = " ".length();
        constants[ 0x3 ] = "  ".length();
        constants[ 0x4 ] = 20972;
        constants[ 0x5 ] = "   ".length();
        constants[ 0x6 ] = 5;
        constants[ 0x7 ] = 8;
    }

    private static void initStrings() {
        ( strings = new String[constants[6]] )[ constants[0] ] = decryptDes( "", "" );
        PickupEnhanceTask.strings[constants[2]] = decodeXor( "", "" );
        PickupEnhanceTask.strings[constants[3]] = decryptCipher( "", "" );
        PickupEnhanceTask.strings[constants[5]] = decodeXor( "", "" );
        PickupEnhanceTask.strings[constants[1]] = decryptDes( "", "" );
    }

    private static boolean isAtMost(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean equalInts(final int n, final int n2) {
        return n == n2;
    }

    static {
        initConstants();
        initStrings();
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String decodeXor(String s, final String s2) {
        s = (String)new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = constants[0];
        final char[] charArray2 = s.toCharArray();
        for (int length = charArray2.length, i = constants[0]; isLessThan(i, length); ++n, ++i) {
            final char c = charArray2[i];
            sb.append((char)(c ^ charArray[n % charArray.length]));
        }
        return String.valueOf(sb);
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    // Decrypts Base64 text with DES, keyed by a truncated digest of the key
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decrypts Base64 text, keyed by the full digest of the key
    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Inject
    public PickupEnhanceTask(final SquireChambersPlugin plugin, final SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }
}
