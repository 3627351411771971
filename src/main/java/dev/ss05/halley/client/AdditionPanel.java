/*
 * Draws a scaled HUD settings panel and turns key presses into flips of HalleyClientConfig
 * settings. key() routes each key by fold state and the shown Card to flip(), which applies the
 * change, stamps FLIPPED with the time, records lastHint for the footer, optionally sends a
 * ChoicePayload, and plays a click. draw() pushes one pose transform, then draws either the folded
 * strip or the general card plus one world card. Those cards re-read the config and FLIPPED every
 * frame, so knobs animate and hints appear without any other bookkeeping. FLIPPED, lastHint and
 * lastHintAt are static state shared by the key and draw paths, so a press shows on the next
 * frame.
 */
package dev.ss05.halley.client;

import dev.ss05.halley.StellarQuartet;
import dev.ss05.halley.net.ChoicePayload;
import dev.ss05.halley.net.ServerSettings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_746;
import org.lwjgl.glfw.GLFW;

/**
 * The HUD panel for Additions.
 * The whole panel is one unit — placed at a fixed HUD position, drawn at one scale,
 * folded or unfolded as a whole via {@code Backspace}.
 *
 * <p>The unfolded panel is a short stack of cards, and never shows more than one
 * world-event card at a time: the general card (always on) plus the card for the
 * shown world event. Cards keep a fixed height; "Less often used" is folded away
 * until opened. Keys flip settings immediately and never close the panel.
 */
public final class AdditionPanel {
    /** Shared plate palette. */
    public static final int PLATE = 0xFBFAFC, INK = 0x3B4048, GREY = 0x8A8F99, RULE = 0xE4E6EB, GOLD = 0xF4B73F;

    /**
     * Text colour for the general card's status line when the cooldown setting exists on the
     * server but is refused here.
     */
    public static final int WARN = 0xC0392B;
    /** Scale floor/ceiling of the auto-fit. */
    public static final float MIN_SCALE = 0.5f, MAX_SCALE = 0.75f;
    /** Minimum panel width in base (unscaled) pixels. */
    private static final int WIDTH = 236;
    /** Whole-panel scale, applied on top of the auto-fit. */
    private static final float SIZE = 0.82f;

    /**
     * LINE = 23 is the step between toggle rows: 14 for the row itself plus 9 for the description
     * that describe() draws at y + 12 at 0.8 scale. BAR is the gold bar's step, returned by
     * goldBar().
     */
    private static final int ROW = 14, DESC = 9, LINE = ROW + DESC, BAR = 17;
    /**
     * How long the footer shows the last flipped setting's hint before falling back to the static
     * help line.
     */
    private static final long HINT_MILLIS = 6_000L;
    /** How long a toggle's knob takes to slide after a flip. */
    private static final float SLIDE_MILLIS = 160.0f;

    /** Content widens to fit the longest status line. */
    private static int width(class_327 text) {
        // Starts from the 236-pixel floor, and each measured line adds 22 pixels of margin. For
        // example, a line measuring 230 pixels raises the width to 252, while one measuring 200
        // leaves it at 236.
        int width = WIDTH;
        for (String key : new String[] {
                "no_cooldown.disabled",
                "no_cooldown.not_survival",
                "card.help",
        }) width = Math.max(width, text.method_27525(class_2561.method_43471("gui.shooting_star_addition." + key)) + 22);
        return width;
    }

    /** Key codes. */
    public static final int KEY_MUSIC = GLFW.GLFW_KEY_M, KEY_COOLDOWN = GLFW.GLFW_KEY_C,
            KEY_EVAC = GLFW.GLFW_KEY_E, KEY_KEEP_MOON = GLFW.GLFW_KEY_L,
            KEY_FRAMES = GLFW.GLFW_KEY_F, KEY_EPIC = GLFW.GLFW_KEY_G,
            KEY_UNITS = GLFW.GLFW_KEY_MINUS, KEY_STACK = GLFW.GLFW_KEY_EQUAL,
            KEY_CLOSE = GLFW.GLFW_KEY_LEFT_BRACKET, KEY_TITLES = GLFW.GLFW_KEY_PERIOD,
            KEY_FOLD = GLFW.GLFW_KEY_BACKSPACE, KEY_0 = GLFW.GLFW_KEY_0;

    /** Which world-event card the panel shows under the general card. */
    public enum Card {
        /**
         * In key(), NONE and LOCKED both stop at the card-specific keys. In draw(), NONE adds no
         * card, LOCKED and CONVERGENCE hand drawing to the supplied CardBody, and the other three
         * use this class's own card layouts.
         */
        NONE,
        HALLEY,
        LUNA,
        PROXIMA,
        CONVERGENCE,
        LOCKED
    }

    /**
     * Setting id to the clock time of its last flip; the id doubles as the row key, so row() finds
     * it. A missing id reads as 0, so a never-flipped knob is drawn at rest. Entries are
     * overwritten and never removed.
     */
    private static final Map<String, Long> FLIPPED = new HashMap<>();
    /**
     * Id of the last hinted setting; footer() turns it into "gui.shooting_star_addition.<id>.hint"
     * while it is recent.
     */
    private static String lastHint = null;
    private static long lastHintAt = 0;

    private AdditionPanel() {}

    // --- keys ---------------------------------------------------------------

    /** Handles a key for the panel; returns whether the panel used it. */
    public static boolean key(int key, Card shown) {
        // The fold key is checked before the folded early return, so it works in both states and
        // is the only way to unfold.
        if (key == KEY_FOLD) {
            HalleyClientConfig.setPlatesFolded(!HalleyClientConfig.platesFolded());
            click(true);
            return true;
        }
        // While folded, every other key returns false as unused.
        if (HalleyClientConfig.platesFolded()) return false;
        // The general card's keys come before the NONE/LOCKED cut-off below, so they work
        // whichever card is shown.
        if (key == KEY_MUSIC) return flip("music", () -> {
            HalleyClientConfig.setLunaMusic(!HalleyClientConfig.lunaMusic());
        }, false);
        if (key == KEY_STACK) return flip("stack_music", () -> {
            HalleyClientConfig.setStackMusic(!HalleyClientConfig.stackMusic());
        }, false);
        if (key == KEY_UNITS) return flip("units", () -> {
            HalleyClientConfig.setImperial(!HalleyClientConfig.imperial());
        }, false);
        if (key == KEY_TITLES) return flip("title_cards", () -> {
            HalleyClientConfig.setTitleCards(!HalleyClientConfig.titleCards());
        }, false);
        if (key == KEY_CLOSE) return flip("close_on_pick", () -> {
            HalleyClientConfig.setCloseMenuOnPick(!HalleyClientConfig.closeMenuOnPick());
        }, false);
        if (key == KEY_COOLDOWN) {
            // A refused press still consumes the key: it shows the no_cooldown hint, plays the
            // low-pitch click and changes nothing.
            if (!allowedHere()) {
                hint("no_cooldown");
                click(false);
                return true;
            }
            // tellServer is true because noCooldown is one of the values packed into the
            // ChoicePayload.
            return flip("no_cooldown", () -> {
                HalleyClientConfig.setNoCooldown(!HalleyClientConfig.noCooldown());
            }, true);
        }
        // Luna's two settings only work while Luna's card is shown
        if (key == KEY_EPIC && shown == Card.LUNA) return flip("epic", () -> {
            HalleyClientConfig.setEpicMode(!HalleyClientConfig.epicMode());
        }, true);
        if (key == KEY_KEEP_MOON && shown == Card.LUNA) return flip("keep_moon", () -> {
            HalleyClientConfig.setKeepMoon(!HalleyClientConfig.keepMoon());
        }, false);
        // impact frames cycle on Halley's and Luna's cards
        if (key == KEY_FRAMES && (shown == Card.HALLEY || shown == Card.LUNA)) {
            // Impact frames cycle through a mode rather than a boolean, so they bypass flip() and
            // are not sent to the server. The knob slide is only re-stamped when the previous mode
            // was SOFT or OFF.
            var was = HalleyClientConfig.impactFrames();
            HalleyClientConfig.setImpactFrames(was.next());
            if (was == HalleyClientConfig.ImpactFrames.SOFT || was == HalleyClientConfig.ImpactFrames.OFF)
                FLIPPED.put("frames", class_156.method_658());
            hint("frames");
            click(true);
            return true;
        }
        // the evacuation lift sits in the less-used group, so it only works while that is open
        if (key == KEY_EVAC && (shown == Card.HALLEY || shown == Card.LUNA)
                && HalleyClientConfig.lessUsedOpen())
            return flip("evac", () -> {
                HalleyClientConfig.setEvacLift(!HalleyClientConfig.evacLift());
            }, true);
        // Everything below is card-specific, and NONE and LOCKED carry no such rows.
        if (shown == Card.NONE || shown == Card.LOCKED) return false;

        // the less-used bar toggles on whichever card carries it
        if (key == KEY_0 && hasLessUsed(shown)) {
            // lessUsedOpen is one shared setting, so opening the group on one card leaves it open
            // on the others too.
            HalleyClientConfig.setLessUsedOpen(!HalleyClientConfig.lessUsedOpen());
            click(true);
            return true;
        }
        // the card's key-capped rows: Halley's rows 1-5
        if (shown == Card.HALLEY) switch (key - KEY_0) {
            case 1 -> { return flip("sky", () -> {
                HalleyClientConfig.setSky(!HalleyClientConfig.sky()); }, false); }
            case 2 -> { return flip("darken_land", () -> {
                HalleyClientConfig.setDarkenLand(!HalleyClientConfig.darkenLand()); }, false); }
            case 3 -> { return flip("extra_effects", () -> {
                HalleyClientConfig.setExtraEffects(!HalleyClientConfig.extraEffects()); }, false); }
            case 4 -> { return flip("world_flashes", () -> {
                HalleyClientConfig.setWorldFlashes(!HalleyClientConfig.worldFlashes()); }, false); }
            case 5 -> { return flip("comet_marker", () -> {
                HalleyClientConfig.setCometMarker(!HalleyClientConfig.cometMarker()); }, false); }
            default -> { }
        }
        // the shader packs value row under the 6 key cycles through the modes
        if (key == KEY_0 + 6 && hasLessUsed(shown) && HalleyClientConfig.lessUsedOpen()) {
            // Steps to the next PackMode and wraps at the end via the modulo. For example, with
            // three modes, ordinal 2 gives (2 + 1) % 3 = 0, back to the first.
            var values = HalleyClientConfig.PackMode.values();
            HalleyClientConfig.setShaderPacks(values[(HalleyClientConfig.shaderPacks().ordinal() + 1) % values.length]);
            hint("shader_packs");
            click(true);
            return true;
        }
        // Keys not matched for this card are reported unused, including Luna-only keys pressed
        // while another card is shown.
        return false;
    }

    /** Flip a setting, stamp its switch for the slide, hint it, maybe tell the server. */
    private static boolean flip(String id, Runnable change, boolean tellServer) {
        // The change runs first, so the hint, the payload built by sendChoice() and the next frame
        // all see the new value.
        change.run();
        // This timestamp is the start point row() measures the 160 ms knob slide from.
        FLIPPED.put(id, class_156.method_658());
        hint(id);
        if (tellServer) sendChoice();
        click(true);
        return true;
    }

    /**
     * Shared by flip(), the refused-cooldown path and the cycling keys; it restarts the footer's
     * 6-second window.
     */
    private static void hint(String id) {
        lastHint = id;
        lastHintAt = class_156.method_658();
    }

    /** Whether this card carries the «Less often used» group (the general card never does). */
    private static boolean hasLessUsed(Card card) {
        // Must agree with the cards that call lessUsed(): halley, luna and proxima. Otherwise key
        // 0 would toggle a bar that is never drawn.
        return card == Card.HALLEY || card == Card.LUNA
                || card == Card.PROXIMA;
    }

    /** Send this client's choices to the server, if it accepts them. */
    public static void sendChoice() {
        // When the server has no receiver for ChoicePayload.ID, nothing is sent and nothing is
        // queued for later.
        if (ClientPlayNetworking.canSend(ChoicePayload.ID)) {
            class_2540 buf = PacketByteBufs.create();
            // Packs the current config values together with StellarQuartet.installedHere().
            ChoicePayload.write(buf, new ChoicePayload(HalleyClientConfig.noCooldown(),
                    HalleyClientConfig.evacLift(), HalleyClientConfig.epicMode(),
                    StellarQuartet.installedHere()));
            ClientPlayNetworking.send(ChoicePayload.ID, buf);
        }
    }

    /** The key's own localized label, as shown on its key cap. */
    private static String keyName(int key) {
        // Asks the input layer for the key code's display text, so the cap follows the player's
        // keyboard layout.
        String name = class_3675.class_307.field_1668.method_1447(key)
                .method_27445().getString();
        // letters read as upper case; everything else keeps whatever the key calls itself
        return name.length() == 1 ? name.toUpperCase(Locale.ROOT) : name;
    }

    /** The panel's click: a row flipping, or a dead key (lower pitch). */
    public static void click(boolean flipped) {
        // The same UI sound at pitch 1.0 for a flip or 0.6 for a refused key, both at volume 0.5.
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_4757(class_3417.field_15015.comp_349(),
                        flipped ? 1.0f : 0.6f, 0.5f));
    }

    private static boolean allowedHere() {
        // The player is null when no world is loaded; the null check short-circuits before either
        // player call.
        class_746 player = class_310.method_1551().field_1724;
        // Needs the server's settings to be known and its noCooldown switch on. After that, either
        // the server's survival flag or one of the two checks on the local player is enough.
        return ServerSettings.known() && ServerSettings.noCooldown()
                && (ServerSettings.survival()
                    || player != null && (player.method_7337() || player.method_7325()));
    }

    // --- drawing ------------------------------------------------------------

    /** Draws the panel at the top-left, with the card for the shown world event below the general card. */
    public static void draw(class_332 gfx, Card card, CardBody body) {
        var client = class_310.method_1551();
        var text = client.field_1772;
        // Paired with the pop at the end of draw(), so the translate and scale below never leak
        // into later HUD drawing.
        gfx.method_51448().method_22903();
        // Moves the panel 8 pixels in from the top-left corner and 400 along z before scaling.
        gfx.method_51448().method_46416(8, 8, 400);
        // fit to the screen width, but never smaller than one screen pixel per panel pixel
        float fit = class_3532.method_15363(gfx.method_51421() / 860.0f, MIN_SCALE, MAX_SCALE);
        // The fit is shrunk by SIZE, then floored at one over the window's scale factor. For
        // example, 0.75 × 0.82 = 0.615 survives a factor of 2 (floor 0.5), but a factor of 1
        // forces scale 1.
        float scale = Math.max(fit * SIZE,
                1f / (float) client.method_22683().method_4495());
        gfx.method_51448().method_22905(scale, scale, 1);

        if (HalleyClientConfig.platesFolded()) {
            folded(gfx, text);
        } else {
            // Measured every frame from the current language's strings, so both cards share one
            // width.
            int width = width(text);
            int endY = general(gfx, text, width);
            // The world card starts 6 pixels below the general card; with its fixed height of 191,
            // that is y = 197.
            int top = endY + 6;
            switch (card) {
                case HALLEY -> halley(gfx, text, top, width);
                case LUNA -> luna(gfx, text, top, width);
                case PROXIMA -> proxima(gfx, text, top, width);
                // The CardBody's returned height is not used here.
                case CONVERGENCE, LOCKED -> body.draw(gfx, text, top, width);
                default -> { }
            }
        }
        gfx.method_51448().method_22909();
    }

    /** One world's scripted card body; {@code y} is the card's top, {@code width} the plate's. */
    public interface CardBody {
        int draw(class_332 gfx, class_327 text, int y, int width);
    }

    private static void folded(class_332 gfx, class_327 text) {
        class_2561 title = class_2561.method_43471("gui.shooting_star_addition.panel.short")
                .method_27692(class_124.field_1067);
        class_2561 show = class_2561.method_43471("gui.shooting_star_addition.fold.show");
        String capName = keyName(KEY_FOLD);
        // The sum mirrors the drawing below: an 11-pixel left margin, the title, an 8 gap, the
        // show text, an 8 gap, the cap, and a 10-pixel right margin.
        int width = 11 + text.method_27525(title) + 8 + text.method_27525(show) + 8
                + capWidth(text, capName) + 10;
        // A faint shadow plate offset 2 right and 3 down, drawn before the near-opaque plate that
        // covers most of it.
        plate(gfx, 2, 3, width + 2, 23, 0x26000000);
        plate(gfx, 0, 0, width, 20, 0xF4000000 | PLATE);
        gfx.method_25294(0, 2, 3, 18, 0xFF000000 | GOLD);
        gfx.method_51439(text, title, 11, 6, 0xFF000000 | INK, false);
        // Recomputes the same x as the width sum, so the text and the cap land where the width was
        // reserved for them.
        int showX = 11 + text.method_27525(title) + 8;
        gfx.method_51439(text, show, showX, 6, 0xFF000000 | GREY, false);
        keyCap(gfx, text, showX + text.method_27525(show) + 8, 5, capName, true);
    }

    /**
     * The card every world inherits, for as long as the panel lives. Returns the
     * plate's height.
     */
    private static int general(class_332 gfx, class_327 text, int width) {
        // cdOff reads as on only when the setting is allowed here, so a stored "on" shows as off
        // while it is refused.
        boolean allowed = allowedHere(), cdOff = allowed && HalleyClientConfig.noCooldown();
        class_2561 info;
        int infoColor = GREY;
        // Checked in order: server settings unknown, switch disabled on the server, refused here,
        // then allowed, with its scope taken from the server's survival flag.
        if (!ServerSettings.known()) info = class_2561.method_43471("gui.shooting_star_addition.no_cooldown.unknown");
        else if (!ServerSettings.noCooldown()) info = class_2561.method_43471("gui.shooting_star_addition.no_cooldown.disabled");
        else if (!allowed) {
            info = class_2561.method_43471("gui.shooting_star_addition.no_cooldown.not_survival");
            infoColor = WARN;
        } else {
            info = class_2561.method_43469("gui.shooting_star_addition.no_cooldown.yours",
                    new Object[] {class_2561.method_43471("gui.shooting_star_addition."
                            + (ServerSettings.survival() ? "no_cooldown.everyone" : "no_cooldown.creative"))});
            infoColor = INK;
        }

        int height;
        // The height is fixed. With top = 26 and six LINE steps, the info line sits at 164, its
        // rule at 175 and the right-click line at 179, all inside 191.
        height = 191;
        plate(gfx, 2, 3, width + 2, height + 3, 0x26000000);
        plate(gfx, 0, 0, width, height, 0xF4000000 | PLATE);
        gfx.method_25294(0, 2, 3, height - 2, 0xFF000000 | GOLD);

        gfx.method_51439(text, class_2561.method_43471("gui.shooting_star_addition.panel")
                .method_27692(class_124.field_1067), 11, 7, 0xFF000000 | INK, false);
        String capName = keyName(KEY_FOLD);
        class_2561 fold = class_2561.method_43471("gui.shooting_star_addition.fold");
        // Right-aligns the fold cap 10 pixels from the edge, with its label placed 4 pixels to the
        // cap's left.
        int capX = width - 10 - capWidth(text, capName);
        keyCap(gfx, text, capX, 6, capName, true);
        gfx.method_51439(text, fold, capX - 4 - text.method_27525(fold), 7, 0xFF000000 | GREY, false);

        gfx.method_25294(11, 19, width - 10, 20, 0xFF000000 | RULE);
        int top = 26;
        // Music and no-cooldown pass literal letters as their caps, while the other rows ask
        // keyName() for the key's own label.
        row(gfx, text, top, "music", "M", HalleyClientConfig.lunaMusic(), true, width);
        row(gfx, text, top += LINE, "stack_music", keyName(KEY_STACK), HalleyClientConfig.stackMusic(), true, width);
        row(gfx, text, top += LINE, "units", keyName(KEY_UNITS), HalleyClientConfig.imperial(), true, width,
                "units.miles", "units.km");
        row(gfx, text, top += LINE, "title_cards", keyName(KEY_TITLES), HalleyClientConfig.titleCards(), true, width);
        row(gfx, text, top += LINE, "close_on_pick", keyName(KEY_CLOSE), HalleyClientConfig.closeMenuOnPick(), true, width);
        // Passing allowed as the enabled flag greys this row's label, cap and track whenever the
        // setting is refused here.
        row(gfx, text, top += LINE, "no_cooldown", "C", cdOff, allowed, width);
        gfx.method_51439(text, info, 11, top += LINE, 0xFF000000 | infoColor, false);
        gfx.method_25294(11, top + 11, width - 10, top + 12, 0xFF000000 | RULE);
        gfx.method_51439(text, class_2561.method_43471("gui.shooting_star_addition.right_click"),
                11, top + 15, 0xFF000000 | GOLD, false);
        return height;
    }

    /** A card's plate, colour strip, title and only-line; returns its content's top y. */
    private static int cardTop(class_332 gfx, class_327 text, int top, int width, int height,
                               String mark, int color) {
        // Uses the same shadow-then-plate pair as the general card. The title sits at +7, the
        // only-line at +18 and the rule at +30, so content starts at top + 36.
        plate(gfx, 2, top + 3, width + 2, top + height + 3, 0x26000000);
        plate(gfx, 0, top, width, top + height, 0xF4000000 | PLATE);
        gfx.method_25294(0, top + 2, 3, top + height - 2, 0xFF000000 | color);
        gfx.method_51439(text, class_2561.method_43471(mark)
                .method_27692(class_124.field_1067), 11, top + 7, 0xFF000000 | INK, false);
        gfx.method_51439(text, class_2561.method_43471("gui.shooting_star_addition.card.only"),
                11, top + 18, 0xFF000000 | GREY, false);
        gfx.method_25294(11, top + 30, width - 10, top + 31, 0xFF000000 | RULE);
        return top + 36;
    }

    /**
     * A small bold group header, optionally folding a part of its card: the
     * {@code fold} key toggles the part and the header's right reads the current
     * state with its row count.
     */
    private static int group(class_332 gfx, class_327 text, int y, int width,
                             String labelKey, String fold, int count) {
        // The header occupies 12 pixels; callers continue from the returned y.
        class_2561 label = class_2561.method_43471(labelKey).method_27692(class_124.field_1067);
        gfx.method_51439(text, label, 11, y, 0xFF000000 | GREY, false);
        if (fold != null) {
            boolean isOpen = HalleyClientConfig.lessUsedOpen();
            class_2561 state = class_2561.method_43469("gui.shooting_star_addition."
                    + (isOpen ? "group.open" : "group.closed"), new Object[] {count});
            // Same right alignment as the general card's fold cap: 10 pixels from the edge, with
            // the state text 4 to its left.
            int capX = width - 10 - capWidth(text, fold);
            keyCap(gfx, text, capX, y - 1, fold, true);
            gfx.method_51439(text, state, capX - 4 - text.method_27525(state), y, 0xFF000000 | GREY, false);
        }
        return y + 12;
    }

    /** «Less often used»'s rows on this card, for the bar's count. */
    private static int lessUsedRows(Card card) {
        // Proxima's group holds just the shader packs row, because lessUsed() skips the evac row
        // there; the other cards hold two.
        return card == Card.PROXIMA ? 1 : 2;
    }

    private static void halley(class_332 gfx, class_327 text, int top, int width) {
        boolean less = HalleyClientConfig.lessUsedOpen();
        // Closed, the content ends at top + 223 (36 + 12 + five rows + 27 + 12 + 27 + BAR 17), and
        // open adds two LINEs (46). The +18 leaves room for the footer. For example, the closed
        // height is 241 and the open height is 287.
        int height = 223 + (less ? 46 : 0) + 18;
        int y = cardTop(gfx, text, top, width, height, "gui.shooting_star_addition.card.halley", 0x8FD8FF);
        y = group(gfx, text, y, width, "gui.shooting_star_addition.group.look", null, 0);
        row(gfx, text, y, "sky", "1", HalleyClientConfig.sky(), true, width);
        row(gfx, text, y += LINE, "darken_land", "2", HalleyClientConfig.darkenLand(), true, width);
        row(gfx, text, y += LINE, "extra_effects", "3", HalleyClientConfig.extraEffects(), true, width);
        row(gfx, text, y += LINE, "world_flashes", "4", HalleyClientConfig.worldFlashes(), true, width);
        row(gfx, text, y += LINE, "comet_marker", "5", HalleyClientConfig.cometMarker(), true, width);
        y = group(gfx, text, y + 27, width, "gui.shooting_star_addition.group.impact", null, 0);
        impactFrames(gfx, text, y, width);
        lessUsed(gfx, text, y + 27, width, Card.HALLEY);
        // The footer sits 14 above the card's bottom edge, with its rule 3 pixels higher.
        footer(gfx, text, top + height - 14, width);
    }

    private static void luna(class_332 gfx, class_327 text, int top, int width) {
        boolean less = HalleyClientConfig.lessUsedOpen();
        // Same layout as Halley's with two rows: 36 + 12 + 23 + 27 + 12 + 27 + 17 = 154 when
        // closed.
        int height = 154 + (less ? 46 : 0) + 18;
        int y = cardTop(gfx, text, top, width, height, "gui.shooting_star_addition.card.luna", 0xFF8A3D);
        y = group(gfx, text, y, width, "gui.shooting_star_addition.group.fall", null, 0);
        row(gfx, text, y, "epic", "G", HalleyClientConfig.epicMode(), true, width);
        row(gfx, text, y += LINE, "keep_moon", "L", HalleyClientConfig.keepMoon(), true, width);
        y = group(gfx, text, y + 27, width, "gui.shooting_star_addition.group.impact", null, 0);
        impactFrames(gfx, text, y, width);
        lessUsed(gfx, text, y + 27, width, Card.LUNA);
        footer(gfx, text, top + height - 14, width);
    }

    /** Proxima's card has no key-capped rows of its own, only two general lines. */
    private static void proxima(class_332 gfx, class_327 text, int top, int width) {
        boolean less = HalleyClientConfig.lessUsedOpen();
        // Two text lines at +36 and +47, then the bar at +64, ending at +81. Open adds one LINE
        // (23) for its single row.
        int height = 81 + (less ? 23 : 0) + 18;
        int y = cardTop(gfx, text, top, width, height, "gui.shooting_star_addition.card.proxima", 0xFF2E63);
        gfx.method_51439(text, class_2561.method_43471("gui.shooting_star_addition.card.proxima.general"), 11, y,
                0xFF000000 | GREY, false);
        gfx.method_51439(text, class_2561.method_43471("gui.shooting_star_addition.card.proxima.general2"), 11, y + 11,
                0xFF000000 | GREY, false);
        lessUsed(gfx, text, y + 28, width, Card.PROXIMA);
        footer(gfx, text, top + height - 14, width);
    }


    /** The gold bar that folds the card's less often used rows away, and those rows. */
    private static int lessUsed(class_332 gfx, class_327 text, int y, int width,
                                Card card) {
        // The bar is drawn whether open or closed; the card heights add rows only when open,
        // matching the early return below.
        y = lessUsedBar(gfx, text, y, width, lessUsedRows(card));
        if (!HalleyClientConfig.lessUsedOpen()) return y;
        // the shader packs value row (6 — the digit row) leads the folded group
        valueRow(gfx, text, y, "shader_packs", "6",
                "gui.shooting_star_addition.shader_packs."
                        + HalleyClientConfig.shaderPacks().name().toLowerCase(java.util.Locale.ROOT),
                width);
        // The shader packs row always takes one LINE, and the evac row takes a second on cards
        // other than Proxima.
        y += LINE;
        // the evac lift row is on every card but Proxima's
        if (card != Card.PROXIMA) {
            row(gfx, text, y, "evac", "E", HalleyClientConfig.evacLift(), true, width,
                    "evac.up", "evac.edge");
            y += LINE;
        }
        return y;
    }

    /** The impact frames row (F): off reads “off”, soft reads “soft”, else “full”. */
    private static void impactFrames(class_332 gfx, class_327 text, int y, int width) {
        var mode = HalleyClientConfig.impactFrames();
        // Any mode other than OFF counts as on, so the knob sits at the on end for both SOFT and
        // the other modes; only the label text distinguishes them.
        row(gfx, text, y, "frames", "F", mode != HalleyClientConfig.ImpactFrames.OFF, true, width,
                mode == HalleyClientConfig.ImpactFrames.SOFT ? "frames.soft" : "frames.full", "off");
    }

    /** A card's closing line: the last flipped setting's hint for a few seconds, else the static help. */
    private static void footer(class_332 gfx, class_327 text, int y, int width) {
        gfx.method_25294(11, y - 3, width - 10, y - 2, 0xFF000000 | RULE);
        // Recent means less than 6000 ms since lastHintAt. For example, a hint shown at time t is
        // still displayed at t + 5999 and gives way to the help at t + 6000.
        boolean recent = lastHint != null && class_156.method_658() - lastHintAt < HINT_MILLIS;
        // Builds the same "<id>.hint" key that describe() uses, so the footer repeats the flipped
        // row's description text.
        class_2561 help = class_2561.method_43471("gui.shooting_star_addition"
                + (recent ? "." + lastHint + ".hint" : ".card.help"));
        gfx.method_51439(text, help, 11, y + 1, 0xFF000000 | (recent ? INK : GREY), false);
    }

    private static void row(class_332 gfx, class_327 text, int y, String key, String keyName,
                            boolean on, boolean enabled, int width) {
        // The default state labels are plain "on" and "off".
        row(gfx, text, y, key, keyName, on, enabled, width, "on", "off");
    }

    private static void row(class_332 gfx, class_327 text, int y, String key, String keyName,
                            boolean on, boolean enabled, int width, String onKey, String offKey) {
        gfx.method_51439(text, class_2561.method_43471("gui.shooting_star_addition." + key),
                11, y + 1, 0xFF000000 | (enabled ? INK : GREY), false);
        // right aligned toggle + key cap
        int toggleWidth = 26, toggleX = width - 12 - toggleWidth;
        // The toggle is 26 wide and sits 12 pixels in from the right edge; the key cap sits 6
        // pixels to its left.
        int capX = toggleX - 6 - capWidth(text, keyName);
        keyCap(gfx, text, capX, y, keyName, enabled);
        // The knob slides (smoothstep) from the previous edge after a flip.
        float at = class_3532.method_15363(
                (class_156.method_658() - FLIPPED.getOrDefault(key, 0L)) / SLIDE_MILLIS, 0f, 1f);
        // Smoothstep eases the 0..1 progress; for example, 0.25 becomes 0.15625 and 0.5 stays 0.5.
        // With no stamp, the elapsed time is huge and the progress clamps to 1.
        at = at * at * (3 - 2 * at);
        // to = 1 means the knob sits at the on (right) end. Just after flipping on, the progress
        // is 0, so the knob starts at the off end and slides right.
        float to = on ? at : 1 - at;
        // The track colour follows the knob from grey to gold, and stays flat RULE while the row
        // is disabled.
        int track = !enabled ? RULE : lerp(0xC9CDD4, GOLD, to);
        plate(gfx, toggleX, y, toggleX + toggleWidth, y + 10, 0xFF000000 | track);
        // The knob is 8 wide and travels 16 pixels (26 − 10), from toggleX + 1 to toggleX + 17.
        int knob = toggleX + 1 + Math.round((toggleWidth - 10) * to);
        plate(gfx, knob, y + 1, knob + 8, y + 9, 0xFF000000 | (enabled ? 0xFFFFFF : 0xF0F1F3));
        // The state text is right-aligned 4 pixels left of the key cap: gold when on, grey when
        // off.
        class_2561 state = class_2561.method_43471("gui.shooting_star_addition." + (on ? onKey : offKey));
        gfx.method_51439(text, state, capX - 4 - text.method_27525(state), y + 1,
                0xFF000000 | (on ? GOLD : GREY), false);
        describe(gfx, text, y, key);
    }

    /** A row's description — grey, at 0.8 scale under the row. */
    public static void describe(class_332 gfx, class_327 text, int y, String key) {
        gfx.method_51448().method_22903();
        // Places the description 12 below the row's top; the 0.8 scale applies after this move, so
        // the position is not shrunk.
        gfx.method_51448().method_46416(11, y + 12, 0);
        gfx.method_51448().method_22905(0.8f, 0.8f, 1);
        gfx.method_51439(text, class_2561.method_43471("gui.shooting_star_addition." + key + ".hint"),
                0, 0, 0xFF000000 | GREY, false);
        // Popping here keeps the 0.8 scale from affecting rows drawn after this one.
        gfx.method_51448().method_22909();
    }

    /** The «Less often used» gold bar; returns the next y. */
    private static int lessUsedBar(class_332 gfx, class_327 text, int y, int width,
                                   int rows) {
        boolean open = HalleyClientConfig.lessUsedOpen();
        // a disclosure chevron shows open-or-not; the count shows what opens
        class_2561 label = class_2561.method_43470(open ? "\u25bc " : "\u25b6 ").method_10852(class_2561.method_43471(
                "gui.shooting_star_addition.group.less").method_27692(class_124.field_1067));
        class_2561 count = class_2561.method_43469("gui.shooting_star_addition."
                + (open ? "group.open" : "group.closed"), new Object[] {rows});
        // The bar's cap always reads "0", and the bar breathes only while its group is folded.
        return goldBar(gfx, text, y, width, label, count, "0", !open);
    }

    /**
     * A labeled gold block — full-width, with a gold marker strap on its left.
     *
     * @param breathe a whole-block breath when it's calling attention (the folded group)
     * @return the y below the bar.
     */
    public static int goldBar(class_332 gfx, class_327 text, int y, int width, class_2561 label,
                              class_2561 state, String keyName, boolean breathe) {
        // b swings between 0 and 1 along a sine of the clock divided by 320, which gives a cycle
        // of about 2 seconds. With breathe off, b = 0 and the fill stays at its base colour.
        float b = breathe ? 0.5f + 0.5f * (float) Math.sin(class_156.method_658() / 320.0) : 0f;
        // The fill runs from y − 3 to y + 13, so the returned y + 17 leaves a 4-pixel gap below
        // it.
        plate(gfx, 8, y - 3, width - 7, y + BAR - 4, 0xFF000000 | lerp(0xFFF4DA, 0xFFE2A0, b));
        gfx.method_25294(8, y - 2, 10, y + BAR - 5, 0xFF000000 | GOLD);
        gfx.method_51439(text, label, 14, y + 1, 0xFF000000 | INK, false);

        // Right-aligned 12 pixels from the edge, matching the toggle rows' right margin.
        int capX = width - 12 - capWidth(text, keyName);
        keyCap(gfx, text, capX, y, keyName, true);
        gfx.method_51439(text, state, capX - 4 - text.method_27525(state), y + 1,
                0xFF000000 | (breathe ? INK : GREY), false);
        return y + BAR;
    }

    /** A gold block's own height. */
    public static int goldBarHeight() {
        return BAR;
    }

    /** A read-only key-capped row — label, keycap, gold value and description. */
    private static void valueRow(class_332 gfx, class_327 text, int y, String labelKey,
                                 String keyName, String valueKey, int width) {
        gfx.method_51439(text, class_2561.method_43471("gui.shooting_star_addition." + labelKey),
                11, y + 1, 0xFF000000 | INK, false);
        // Unlike toggle rows, this cap sits 10 pixels from the edge, with no toggle to its right.
        int capX = width - 10 - capWidth(text, keyName);
        keyCap(gfx, text, capX, y, keyName, true);
        class_2561 value = class_2561.method_43471(valueKey);
        gfx.method_51439(text, value, capX - 4 - text.method_27525(value), y + 1, 0xFF000000 | GOLD, false);
        describe(gfx, text, y, labelKey);
    }

    /** A key cap's width — the key's printed label, floored so «1» reads as a cap. */
    private static int capWidth(class_327 text, String keyName) {
        // Adds 6 pixels of padding to the label, floored at 12. For example, a 5-pixel digit gives
        // 11 and is raised to 12.
        return Math.max(12, text.method_1727(keyName) + 6);
    }

    /** A keycap for any key, outlined in ink when enabled and grey otherwise. */
    public static void keyCap(class_332 gfx, class_327 text, int x, int y, String keyName, boolean on) {
        int width = capWidth(text, keyName);
        // The outline plate is drawn first; a 1-pixel-inset panel-coloured plate over it leaves a
        // 1-pixel border.
        plate(gfx, x, y - 1, x + width, y + 11, 0xFF000000 | (on ? INK : GREY));
        plate(gfx, x + 1, y, x + width - 1, y + 10, 0xFF000000 | PLATE);
        // Centres the label with integer halves, so an odd leftover pixel falls on the right.
        gfx.method_51433(text, keyName, x + width / 2 - text.method_1727(keyName) / 2, y + 2,
                0xFF000000 | (on ? INK : GREY), false);
    }

    /** A plate: a rectangle with its corner pixels cut away. */
    public static void plate(class_332 gfx, int x0, int y0, int x1, int y1, int argb) {
        // Three fills leave the four corner pixels empty. The middle band spans full height minus
        // one column on each side, and the two edge columns lose one pixel at the top and bottom.
        // For example, 0..10 × 0..10 gives a centre of 1..9 × 0..10 and a left column of 0..1 ×
        // 1..9.
        gfx.method_25294(x0 + 1, y0, x1 - 1, y1, argb);
        gfx.method_25294(x0, y0 + 1, x0 + 1, y1 - 1, argb);
        gfx.method_25294(x1 - 1, y0 + 1, x1, y1 - 1, argb);
    }

    private static int lerp(int from, int to, float t) {
        // Each channel is lerped and rounded on its own; alpha is dropped, so callers OR it back
        // in. For example, at t = 0.5 between red 0xC9 (201) and 0xF4 (244), the channel becomes
        // 222.5, which rounds to 223.
        int r = Math.round(class_3532.method_16439(t, from >> 16 & 0xFF, to >> 16 & 0xFF));
        int g = Math.round(class_3532.method_16439(t, from >> 8 & 0xFF, to >> 8 & 0xFF));
        int b = Math.round(class_3532.method_16439(t, from & 0xFF, to & 0xFF));
        return r << 16 | g << 8 | b;
    }

}
