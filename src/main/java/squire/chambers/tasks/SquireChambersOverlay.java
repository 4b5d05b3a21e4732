package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.client.game.WorldService;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class SquireChambersOverlay extends OverlayPanel
{
    private static final String configLabel;
    private final SquireChambersConfig config;
    private final Client client;
    private static int[] constants;

    private static String[] strings;
    private static final int zero;
    private final WorldService worldService;
    private final SquireChambersPlugin plugin;
    private boolean ready = constants[0] != 0;

    static {
        initConstants();
        initStrings();
        configLabel = strings[constants[15]];
        zero = constants[0];
    }

    // Extrapolates a total gathered since the plugin started to a per-hour value
    public long getHourlyRate(int total){
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());

        if(isZero(duration.isZero() ? 1 : 0))
            return (int) (total * (double) Duration.ofHours(1).toMillis() / duration.toMillis());
        else
            return zero;
    }

    @Override
    public Dimension render(Graphics2D graphics)
    {
        if(isNonZero(plugin.isPaintDisabled() ? 1 : 0))
            return null;

        panelComponent.setBorder(new Rectangle(constants[2], constants[2], constants[2], constants[2]));

        String title = strings[constants[3]];
        panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(title).build());

        int width = constants[4];
        panelComponent.setPreferredSize(new Dimension(width + constants[5], constants[0]));

        panelComponent.getChildren().add(LineComponent.builder()
            .left(strings[constants[6]])
            .right(strings[constants[7]])
            .build());

        Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        panelComponent.getChildren().add(LineComponent.builder()
            .left(strings[constants[8]])
            .right(Time.format(duration))
            .build());

        panelComponent.getChildren().add(LineComponent.builder()
            .left(strings[constants[9]])
            .right(plugin.getManager().getCurrentTask())
            .build());

        if(isZero(config.extraInfo() ? 1 : 0))
            return super.render(graphics);

        double hourlyChambersExact = getHourlyRateExact(plugin.getSessionStats().getCompleted());

        panelComponent.getChildren().add(LineComponent.builder()
            .left(strings[constants[10]])
            .right(String.format(strings[constants[11]],
                plugin.getSessionStats().getCompleted(),
                hourlyChambersExact))
            .build());

        long profitPerHour = getHourlyRate(plugin.getSessionStats().getProfit());
        panelComponent.getChildren().add(LineComponent.builder()
            .left(strings[constants[12]])
            .right(String.format(strings[constants[2]],
                plugin.getSessionStats().getProfit() / constants[13],
                profitPerHour / 1000))
            .build());

        panelComponent.getChildren().add(LineComponent.builder()
            .left(plugin.getDebugInfo().getPrimary() + "")
            .right(plugin.getDebugInfo().getSecondary() + "")
            .build());

        panelComponent.getChildren().add(LineComponent.builder()
            .left(plugin.getRooms().size() + "")
            .right(strings[constants[14]])
            .build());

        panelComponent.getChildren().add(LineComponent.builder()
            .left(plugin.getDebugLabel() + "")
            .right(plugin.getDebugValue() + "")
            .build());

        return super.render(graphics);
    }

    public boolean isReady()
    {
        return ready;
    }

    public double getHourlyRateExact(int total){
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());

        if(isZero(duration.isZero() ? 1 : 0))
            return total * (double) Duration.ofHours(1).toMillis() / duration.toMillis();
        else
            return 0;
    }

    @Inject
    private SquireChambersOverlay(final Client client, final SquireChambersPlugin plugin, final SquireChambersConfig config,
                                  final WorldService worldService)
    {
        super(plugin);

        setPosition(OverlayPosition.BOTTOM_LEFT);
        setPriority(OverlayPriority.LOW);

        this.client = client;
        this.plugin = plugin;
        this.config = config;
        this.worldService = worldService;

        addMenuEntry(MenuAction.RUNELITE_OVERLAY_CONFIG, strings[constants[0]], strings[constants[1]]);
    }

    // Integer table computed from masked expressions
    private static void initConstants() {
        constants = new int[17];
        constants[0] = (0x77 ^ 0x39) & ~(0x5c ^ 0x12);
        constants[1] = " ".length();
        constants[2] = 117 + 42 - 39 + 38 ^ 52 + 41 - 86 + 141;
        constants[3] = "  ".length();
        constants[4] = 181 + 103 - 233 + 142;
        constants[5] = "  ".length() ^ (0x4e ^ 0x58);
        constants[6] = "   ".length();
        constants[7] = 10 + 75 - -14 + 39 ^ 121 + 77 - 84 + 28;
        constants[8] = 167 + 14 - 179 + 189 ^ 109 + 96 - 20 + 1;
        constants[9] = 0x45 ^ 0x43;
        constants[10] = 0x5b ^ 0x5c;
        constants[11] = 0x63 ^ 0x6b;
        constants[12] = 133 + 165 - 283 + 169 ^ 85 + 66 - 59 + 85;
        constants[13] = ~0x1c15 & 0x1ffd;
        constants[14] = 0x86 ^ 0x90 ^ (0xb6 ^ 0xab);
        constants[15] = 4 ^ 8;
        constants[16] = 0x7a ^ 0x77;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    // Decodes a Base64 DES payload keyed by the first 8 bytes of the key's digest
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES");
            Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    // Decodes a Base64 payload keyed by the full digest of the key
    private static String decryptAes(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher instance = Cipher.getInstance("");
            instance.init(constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[constants[16]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[1]] = decryptAes("", "");
        strings[constants[3]] = decryptDes("", "");
        strings[constants[6]] = decryptAes("", "");
        strings[constants[7]] = xorDecode("", "");
        strings[constants[8]] = decryptDes("", "");
        strings[constants[9]] = decryptDes("", "");
        strings[constants[10]] = decryptDes("", "");
        strings[constants[11]] = decryptAes("", "");
        strings[constants[12]] = decryptAes("", "");
        strings[constants[2]] = decryptAes("", "");
        strings[constants[14]] = decryptAes("", "");
        strings[constants[15]] = decryptAes("", "");
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] charArray = key.toCharArray();
        int n = constants[0];
        for (int length = str.toCharArray().length, i = constants[0]; isLess(i, length); ++i) {
            final char c = str.toCharArray()[i];
            sb.append((char)(c ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }
}
