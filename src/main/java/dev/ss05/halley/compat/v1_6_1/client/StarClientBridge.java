package dev.ss05.halley.compat.v1_6_1.client;

import cyou.rimuru.rimulib.api.SkillApi;
import cyou.rimuru.rimulib.client.api.MenuApi;
import cyou.rimuru.rimulib.client.api.NetClientApi;
import cyou.rimuru.rimulib.client.api.UiApi;
import cyou.rimuru.rimulib.client.cinematic.CutsceneDirector;
import cyou.rimuru.rimulib.client.magic.ClientSkills;
import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.SkillSet;
import cyou.rimuru.shootingstardemo.ii11lil11i;
import cyou.rimuru.shootingstardemo.il1li1111;
import cyou.rimuru.shootingstardemo.lli1ll11l;

import dev.ss05.halley.HalleyAddon;
import dev.ss05.halley.client.AdditionPanel;
import dev.ss05.halley.client.HalleyClientConfig;
import dev.ss05.halley.client.HalleyFx;
import dev.ss05.halley.client.HalleyHud;
import dev.ss05.halley.client.luna.MoonFx;
import dev.ss05.halley.client.luna.MoonHud;
import dev.ss05.halley.client.proxima.ProximaCosmos;
import dev.ss05.halley.client.proxima.ProximaFx;
import dev.ss05.halley.client.proxima.ProximaHud;
import dev.ss05.halley.compat.v1_6_1.ConvergenceFx;
import dev.ss05.halley.compat.v1_6_1.LockedSkill;
import dev.ss05.halley.compat.v1_6_1.StrikeFx;
import dev.ss05.halley.compat.v1_6_1.TssLink;
import dev.ss05.halley.net.ServerSettings;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * The client side of The Shooting Star compat: strikes arriving here start
 * their effects (and films, when automatic), their overlays are drawn over
 * the HUD, and Halley's plates are added beside the remote's menu. A failure
 * to install is logged and strikes simply aren't drawn.
 */
public final class StarClientBridge {

    private StarClientBridge() { }

    private static boolean installed;
    /** The locked skill last selected in the menu, for its card. */
    private static LockedSkill selectedLocked;

    public static synchronized void install() {
        if (installed) return;
        try {
            // Packets are handled on the client thread through execute, since the effects touch
            // the level.
            NetClientApi.receive(StrikeFx.PACKET, (strike, context) -> class_310.method_1551()
                    .execute(() -> {
                        // Each of our skills starts its own effect.
                        if (strike.skill() == SkillApi.index(TssLink.SKILL)) start(strike);
                        else if (strike.skill() == SkillApi.index(TssLink.MOON)) startMoon(strike);
                        else if (strike.skill() == SkillApi.index(TssLink.PROXIMA)) {
                            startProxima(strike);
                        }
                    }));
            NetClientApi.receive(ConvergenceFx.PACKET, (start, context) -> class_310.method_1551()
                    .execute(() -> ConvergenceClient.start(start)));
            UiApi.onMenuDraw((graphics, partialTick) -> {
                // Our additions only while the menu takes the input.
                if (!MenuApi.capturesInput()) return;
                // Re-synced on every menu frame that captures input, without the forced flag that
                // a settings update passes.
                ConvergencePlate.sync(false);
                if (HalleyClientConfig.menuPlates()) {
                    AdditionPanel.Card card = card();
                    AdditionPanel.draw(graphics, card,
                            card == AdditionPanel.Card.LOCKED
                                    ? (g, f, y, plate) -> LockedCard.draw(g, f, y, plate, selectedLocked)
                                    : ConvergencePlate::drawCard);
                }
            });
            // A key is taken only when the menu captures input, plates are on, the menu doesn't
            // reserve the key, and the panel or plate uses it. Scancode 0 is passed, so only the
            // key code is matched.
            MenuApi.onKey(key ->
                    MenuApi.capturesInput() && HalleyClientConfig.menuPlates()
                    // Keys the menu reserves stay the menu's.
                    && !menuReserves(key, 0)
                            && (AdditionPanel.key(key, card()) || ConvergencePlate.key(key)));
            // Settings received: whatever ran before still runs, then the plate re-syncs.
            Runnable previous = ServerSettings.onReceived;
            // The previous handler runs first, so a chain of listeners keeps working.
            ServerSettings.onReceived = () -> {
                previous.run();
                ConvergencePlate.sync(true);
            };
            // Set only after every hook is registered.
            installed = true;
        } catch (Throwable t) {
            HalleyAddon.LOG.error("Halley and Luna couldn't hook their effects into The Shooting Star; strikes "
                    + "will happen but won't be shown. See compat/tss/client/StarClientBridge.java.", t);
        }
    }

    /** The card for the skill selected in the remote's menu, else NONE. */
    private static AdditionPanel.Card card() {
        try {
            // If the skill classes can't be loaded, the catch below falls back to NONE.
            Skill selected = ClientSkills.selected(SkillSet.of(TssLink.SKILL));
            if (selected == TssLink.SKILL) return AdditionPanel.Card.HALLEY;
            if (selected == TssLink.MOON) return AdditionPanel.Card.LUNA;
            if (selected == TssLink.PROXIMA) return AdditionPanel.Card.PROXIMA;
            if (selected == TssLink.CONVERGENCE) return AdditionPanel.Card.CONVERGENCE;
            if (selected instanceof LockedSkill locked) {
                // Kept for the card drawer. It is read only while the card is LOCKED.
                selectedLocked = locked;
                return AdditionPanel.Card.LOCKED;
            }
            return AdditionPanel.Card.NONE;
        } catch (RuntimeException | LinkageError absent) {
            return AdditionPanel.Card.NONE;
        }
    }

    static il1li1111 payload(StrikeFx s) {
        // Origin and target each go in as three coordinates, in the order the remote's payload
        // takes them.
        return new il1li1111(s.skill(), s.casterId(),
                s.origin().field_1352, s.origin().field_1351, s.origin().field_1350,
                s.target().field_1352, s.target().field_1351, s.target().field_1350,
                s.yaw(), s.seed(), s.targets(), s.flags(),
                s.power(),
                s.speed(), 1.0F,
                0);
    }

    /** Automatic films only: your own strikes, or ones flagged to be filmed. */
    private static boolean films(boolean mine, StrikeFx strike) {
        // Bit 8 of the flags marks a strike to film even when it isn't yours: flags 9 qualify,
        // flags 5 don't.
        return CutsceneDirector.automatic() && (mine || (strike.flags() & StrikeFx.FLAG_FOR_EVERYONE) != 0);
    }

    private static void start(StrikeFx strike) {
        // With no level loaded, the strike is dropped without an effect.
        if (class_310.method_1551().field_1687 == null) return;
        HalleyFxAdapter fx = new HalleyFxAdapter(strike);
        ii11lil11i.liiillli1l(fx);
        // The effect is handed to the remote before its film starts.
        if (films(fx.halley().mine, strike)) CutsceneDirector.play(HalleyCutscene.of(fx));
    }

    private static void startProxima(StrikeFx strike) {
        if (class_310.method_1551().field_1687 == null) return;
        ProximaFxAdapter fx = new ProximaFxAdapter(strike);
        ii11lil11i.liiillli1l(fx);
        // Natural plans are never filmed automatically, even your own.
        if (films(fx.proxima().mine, strike) && !fx.proxima().plan.params.natural()) {
            CutsceneDirector.play(ProximaCutscene.of(fx));
        }
    }

    private static void startMoon(StrikeFx strike) {
        if (class_310.method_1551().field_1687 == null) return;
        MoonFxAdapter fx = new MoonFxAdapter(strike);
        ii11lil11i.liiillli1l(fx);
        if (films(fx.moon().mine, strike)) CutsceneDirector.play(MoonCutscene.of(fx));
    }

    /**
     * Whether the remote's screen shake is switched off while Stellar
     * Convergence runs, per {@link HalleyClientConfig#convergenceShake}.
     */
    public static boolean shakeOff() {
        return !ConvergenceClient.active().isEmpty()
                && HalleyClientConfig.convergenceShake() == HalleyClientConfig.ConvergenceShake.OFF;
    }

    /** The most the remote's shake floats may hold while the shake is capped. */
    private static final float SHAKE_CAP = 1.0F;
    private static java.util.List<java.lang.reflect.Field> shakeFields;

    /**
     * Applies the configured shake mode while Stellar Convergence runs:
     * {@code true} cancels this frame's shake, CAPPED clamps the remote's two
     * shake floats to {@link #SHAKE_CAP}; a failed cap is logged and the shake
     * runs in full.
     */
    public static boolean holdShake() {
        // Outside Stellar Convergence the shake is never touched.
        if (ConvergenceClient.active().isEmpty()) return false;
        var mode = HalleyClientConfig.convergenceShake();
        // Only OFF returns true, so only OFF cancels the frame's shake. CAPPED changes the values
        // and lets the shake run.
        if (mode == HalleyClientConfig.ConvergenceShake.OFF) return true;
        if (mode == HalleyClientConfig.ConvergenceShake.CAPPED) {
            try {
                for (java.lang.reflect.Field field : shakeFields()) {
                    // Clamps every frame: a shake value of 3.5 becomes 1.0, and 0.4 stays 0.4.
                    field.setFloat(null, Math.min(field.getFloat(null), SHAKE_CAP));
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                HalleyAddon.LOG.warn("Couldn't cap the remote's screen shake; it shakes in full", e);
                // An empty list stops further capping attempts, so the warning is logged once and
                // later frames shake in full.
                shakeFields = java.util.List.of();
            }
        }
        return false;
    }

    // The remote's static non-final floats, found once: anything but exactly
    // two and nothing is capped, with a warning.
    private static java.util.List<java.lang.reflect.Field> shakeFields() {
        // null means not searched yet. An empty list means searched with the wrong count, or a cap
        // that failed.
        if (shakeFields == null) {
            java.util.List<java.lang.reflect.Field> found = new java.util.ArrayList<>();
            for (java.lang.reflect.Field f : ii11lil11i.class.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers())
                        && !java.lang.reflect.Modifier.isFinal(f.getModifiers()) && f.getType() == float.class) {
                    f.setAccessible(true);
                    found.add(f);
                }
            }
            // Exactly two matches are needed; any other count leaves the list empty.
            if (found.size() != 2) {
                HalleyAddon.LOG.warn(
                        "The remote's screen shake isn't where it was ({} static floats); "
                                + "Stellar Convergence's shake can't be capped, only switched off. See StarClientBridge.holdShake.",
                        found.size());
                found.clear();
            }
            shakeFields = java.util.List.copyOf(found);
        }
        return shakeFields;
    }

    /** Whether the menu wants this key: its own keys, a skill's key, or a binding in progress. */
    public static boolean menuUses(int key, int scancode) {
        try {
            // A binding in progress claims every key.
            if (MenuApi.binding() != null) return true;
            if (matches(MenuApi.menuKey(), key, scancode) || matches(MenuApi.filmKey(), key, scancode)) {
                return true;
            }
            SkillSet remote = SkillApi.setOf(TssLink.SKILL);
            if (remote != null) {
                for (Skill skill : remote.skills) {
                    if (matches(MenuApi.key(skill), key, scancode)) return true;
                }
            }
            return false;
        } catch (Throwable unsure) {
            return true;
        }
    }

    /** Whether the menu keeps this key for itself: its own keys or a binding in progress. */
    public static boolean menuReserves(int key, int scancode) {
        try {
            return MenuApi.binding() != null || matches(MenuApi.menuKey(), key, scancode)
                    || matches(MenuApi.filmKey(), key, scancode);
        } catch (Throwable unsure) {
            return true;
        }
    }

    private static boolean matches(class_304 mapping, int key, int scancode) {
        // A null mapping never matches.
        return mapping != null && mapping.method_1417(key, scancode);
    }

    /** The remote's running effects as they were before {@link #newestHudsOnly} trimmed them. */
    private static java.util.List<Object> hidden;
    /** ...and before {@link #onlySkill} did. */
    private static java.util.List<Object> splitHidden;
    private static java.lang.reflect.Field skillField;
    private static boolean skillLooked;

    public static void renderFilmHud(class_332 graphics, float partialTick) {
        // Once per gui pass: the same graphics again is the same pass.
        if (graphics == lastFilmHud) return;
        lastFilmHud = graphics;
        // Set before drawing, so hudRescue won't draw again this pass even if drawing throws.
        filmHudDrawn = true;
        if (!HalleyFx.active().isEmpty()) {
            UiApi.overlay(graphics, () -> {
                // Only the last active effect gets overlays.
                HalleyFx fx = HalleyFx.active().get(HalleyFx.active().size() - 1);
                HalleyHud.film(graphics, fx, partialTick,
                        UiApi.width(graphics), UiApi.height(graphics),
                        world -> ii11lil11i.liiillli1l(world, graphics));
                FilmTitle.halley(graphics, fx, partialTick,
                        UiApi.width(graphics), UiApi.height(graphics),
                        world -> ii11lil11i.liiillli1l(world, graphics));
            });
        }
        if (!MoonFx.active().isEmpty()) {
            UiApi.overlay(graphics, () -> {
                MoonFx fx = MoonFx.active().get(MoonFx.active().size() - 1);
                MoonHud.film(graphics, fx, partialTick,
                        UiApi.width(graphics), UiApi.height(graphics),
                        world -> ii11lil11i.liiillli1l(world, graphics));
                FilmTitle.luna(graphics, fx, partialTick,
                        UiApi.width(graphics), UiApi.height(graphics),
                        world -> ii11lil11i.liiillli1l(world, graphics));
            });
        }
        if (!ProximaFx.active().isEmpty()) {
            // The cosmos first, outside the overlay; the hud and titles over it.
            ProximaFx fx = ProximaFx.active().get(ProximaFx.active().size() - 1);
            // The cosmos is drawn before the overlay, so the hud and titles land over it.
            ProximaCosmos.render(graphics, fx, partialTick);
            UiApi.overlay(graphics, () -> {
                ProximaHud.film(graphics, fx, partialTick,
                        UiApi.width(graphics), UiApi.height(graphics));
                FilmTitle.caption(graphics, ProximaHud.caption(fx, partialTick),
                        UiApi.width(graphics), UiApi.height(graphics));
                FilmTitle.centauri(graphics, fx, partialTick,
                        UiApi.width(graphics), UiApi.height(graphics));
                FilmTitle.dyson(graphics, fx, partialTick,
                        UiApi.width(graphics), UiApi.height(graphics));
                FilmTitle.cme(graphics, fx, partialTick,
                        UiApi.width(graphics), UiApi.height(graphics));
                FilmTitle.proxima(graphics, fx, partialTick,
                        UiApi.width(graphics), UiApi.height(graphics));
            });
        }
    }

    /** Whether the film overlays were drawn this gui pass. */
    private static boolean filmHudDrawn;
    // Logged once: the HUD was cut short and the overlays were drawn after it.
    private static boolean rescued;
    // Logged once: drawing the overlays after a cut-short HUD failed.
    private static boolean rescueFailed;
    // The graphics the overlays were last drawn to.
    private static class_332 lastFilmHud;

    /** Fresh gui pass: the overlays are not drawn yet. */
    public static void beforeHud() { filmHudDrawn = false; ConvergenceFilm.beforeHud(); }

    /**
     * Draws the film overlays after a HUD another mod cut short, when one of
     * our strikes runs and they weren't drawn this pass.
     */
    public static void hudRescue(class_332 graphics, float partialTick) {
        // Nothing to rescue when the overlays already ran this pass or none of our strikes is
        // active.
        if (filmHudDrawn || (HalleyFx.active().isEmpty() && MoonFx.active().isEmpty()
                && ProximaFx.active().isEmpty())) {
            return;
        }
        try {
                if (!rescued) {
                    rescued = true;
                    HalleyAddon.LOG.info(
                            "The game's HUD was cut short while one of our strikes ran "
                                    + "(TON 618 does it during films): our film overlays are drawn after it instead");
                }
                // The late sky is drawn before renderFilmHud, so the overlays sit on top of it.
                ProximaCosmos.renderSkyLate();

                renderFilmHud(graphics, partialTick);
                graphics.method_51452();
        } catch (RuntimeException | LinkageError e) {
            // Logged once; later failures are swallowed without a message.
            if (!rescueFailed) {
                rescueFailed = true;
                HalleyAddon.LOG.warn(
                        "Couldn't draw the films' overlays after a HUD another mod cut short: {}", e.toString());
            }
        }
    }

    public static void newestHudsOnly() {
        // Restoring first means hidden always holds the full list, never an already trimmed one.
        allHuds(); // restore first: never hide twice
        java.util.List<Object> list = running();
        if (list == null || list.size() < 2) return;
        java.util.Set<Class<?>> classes = new java.util.HashSet<>();
        java.util.List<Object> newestOfEach = new java.util.ArrayList<>(list.size());
        // Walks newest to oldest, so the first effect seen of each class is its newest. Inserting
        // at 0 keeps them oldest-first: [A1, B1, A2] becomes [B1, A2].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (classes.add(list.get(i).getClass())) newestOfEach.add(0, list.get(i)); // stays oldest-first
        }
        // When nothing was dropped, hidden stays null and allHuds has nothing to restore.
        if (newestOfEach.size() < list.size()) {
            // The remote's own list is cleared and refilled in place, so a full copy is kept for
            // allHuds to put back.
            hidden = new java.util.ArrayList<>(list);
            list.clear();
            list.addAll(newestOfEach);

        }
    }

    /**
     * Hides the remote's effects whose skill is another of {@code weapons}
     * than {@code keep}; ours and effects of any other skill keep running.
     */
    static void onlySkill(Skill keep, java.util.Collection<Skill> weapons) {
        allSkills(); // restore first: never hide twice
        java.util.List<Object> list = running();
        // A null keep hides nothing.
        if (list == null || keep == null) return;
        java.lang.reflect.Field skill = skillField();
        if (skill == null) return; // can't tell them apart: show everything
        java.util.List<Object> kept = new java.util.ArrayList<>(list.size());
        for (Object fx : list) {
            Object which;
            try { which = skill.get(fx); } catch (ReflectiveOperationException | RuntimeException e) { which = null; }
            boolean ours = fx instanceof HalleyFxAdapter || fx instanceof MoonFxAdapter
                    || fx instanceof ProximaFxAdapter;
            // Ours always stay; others hide only when their skill is another weapon's.
            if (!ours && which != null && which != keep && weapons.contains(which)) continue;
            kept.add(fx);
        }
        // splitHidden is set only when something was dropped, so allSkills restores only then.
        if (kept.size() < list.size()) {
            splitHidden = new java.util.ArrayList<>(list);
            list.clear();
            list.addAll(kept);
        }
    }

    static void allSkills() {
        // running can still be null when the remote's list was never found.
        if (splitHidden != null && running != null) {
            running.clear();
            running.addAll(splitHidden);
        }
        splitHidden = null;
    }

    private static java.lang.reflect.Field skillField() {
        // Searched once: when nothing matches, the warning is logged once and null is returned
        // from then on.
        if (!skillLooked) {
            skillLooked = true;
            // Takes the first non-static Skill field of the remote's effect class.
            for (java.lang.reflect.Field f : lli1ll11l.class.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())
                        && f.getType() == cyou.rimuru.rimulib.skill.Skill.class) {
                    f.setAccessible(true);
                    skillField = f;
                    break;
                }
            }
            if (skillField == null) {
                HalleyAddon.LOG.warn("Couldn't tell the remote's effects apart by skill; "
                        + "the split screen shows every strike in each part");
            }
        }
        return skillField;
    }

    public static void allHuds() {
        // hidden is set only after running was found, so running is non-null here.
        if (hidden != null) {
            running.clear();
            running.addAll(hidden);
            hidden = null;
        }
    }

    // The remote's list of running effects: its first static List field, found once.
    private static java.util.List<Object> running;
    private static boolean looked;

    private static java.util.List<Object> running() {
        // Searched once. When the search fails, running stays null and both trimming methods
        // return without change.
        if (!looked) {
            looked = true;
            for (java.lang.reflect.Field f : ii11lil11i.class.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers())
                        && f.getType() == java.util.List.class) {
                    try {
                        f.setAccessible(true);
                        // The first static List field is taken as the remote's running effects.
                        running = (java.util.List<Object>) f.get(null);
                        break;
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        HalleyAddon.LOG.warn("Couldn't find the remote's running effects; every overlay is drawn", e);
                        break;
                    }
                }
            }
        }
        return running;
    }
}
