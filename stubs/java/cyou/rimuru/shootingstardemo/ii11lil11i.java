// Stand-in for the host mod The Shooting Star (obfuscated names as the add-on sees them): only what the add-on and the stand-in game use.
package cyou.rimuru.shootingstardemo;

import cyou.rimuru.rimulib.api.RimulibApi;
import cyou.rimuru.rimulib.api.SkillApi;
import cyou.rimuru.rimulib.client.api.MenuApi;
import cyou.rimuru.rimulib.client.api.NetClientApi;
import cyou.rimuru.rimulib.client.api.UiApi;
import cyou.rimuru.rimulib.client.cinematic.CutsceneDirector;
import cyou.rimuru.rimulib.client.magic.ClientSkills;
import cyou.rimuru.rimulib.client.magic.SkillTuning;
import cyou.rimuru.rimulib.client.render.ScreenFx;
import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.SkillSet;
import cyou.rimuru.rimulib.skill.Tuning;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.impl.StandInMixins;
import net.minecraft.class_1041;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4184;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * The host mod's client half, the Stellar Remote: its menu and its running effects. Boot: the game
 * calls {@link #startClient()} once, after {@link il11ill1iil#start()} and before the add-on's
 * client entrypoint. Each client tick ticks the effects; the HUD callback asks their screen parts,
 * applies the shake ({@link #l1ilil}), draws their HUD parts ({@link #lil1i1}) and, while the menu
 * is open, its rows and the menu-draw listeners. The game's console uses {@link #key} (a key
 * press), {@link #cast()} (casts the selected skill), {@link MenuApi#open} and {@link ClientSkills#select}.
 */
public final class ii11lil11i {
    private ii11lil11i() {}

    /** The running effects, oldest first. */
    public static final List<lli1ll11l> l1I1il = new ArrayList<>();
    /** The screen shake asked for, and the shake applied (eased toward it each frame). */
    static float liIl1l, lIlI1l;
    /** The last frame's screen effects. */
    public static ScreenFx l1lIi = new ScreenFx();
    private static final float FOV = 70.0F;

    /** Client start (see the class comment). */
    public static void startClient() {
        RimulibApi.startClient();
        ClientTickEvents.END_CLIENT_TICK.register(ii11lil11i::tick);
        HudRenderCallback.EVENT.register(ii11lil11i::frame);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            for (lli1ll11l fx : new ArrayList<>(l1I1il)) fx.liiillli1l_2();
            l1I1il.clear();
            liIl1l = lIlI1l = 0.0F;
        });
    }

    /** Starts an effect. */
    public static void liiillli1l(lli1ll11l fx) {
        l1I1il.add(fx);
    }

    private static void tick(class_310 client) {
        if (client.field_1687 == null) return;
        for (lli1ll11l fx : new ArrayList<>(l1I1il)) {
            fx.liiillli1l(client, client.field_1687, fx.lIl1I);
            fx.lIl1I++;
            if (fx.lIl1I >= fx.liiillli1l()) {
                l1I1il.remove(fx);
                fx.liiillli1l_2();
            }
        }
        liIl1l = liIl1l < 0.01F ? 0.0F : liIl1l * 0.8F;
    }

    private static void frame(class_332 graphics, float partial) {
        ili111il1ii frame = new ili111il1ii(partial);
        ScreenFx screen = new ScreenFx();
        for (lli1ll11l fx : new ArrayList<>(l1I1il)) if (near(fx)) fx.liiillli1l(frame, screen);
        l1lIi = screen;
        l1ilil(partial);
        lil1i1(graphics, partial);
        if (MenuApi.capturesInput()) {
            menu(graphics);
            UiApi.drawMenu(graphics, partial);
        }
    }

    private static boolean near(lli1ll11l fx) {
        class_310 client = class_310.method_1551();
        return client.field_1724 != null
                && client.field_1724.method_19538().method_1022(fx.i1Ii11l) <= fx.liiillli1l_3();
    }

    /** Draws the running effects' HUD parts. */
    public static void lil1i1(class_332 g, float partial) {
        StandInMixins.inject(null, ii11lil11i.class, "lil1i1", "HEAD", g, partial);
        ili111il1ii frame = new ili111il1ii(partial);
        for (lli1ll11l fx : new ArrayList<>(l1I1il)) if (near(fx)) fx.liiillli1l(g, frame);
        StandInMixins.inject(null, ii11lil11i.class, "lil1i1", "TAIL", g, partial);
    }

    /** Applies this frame's screen shake: eases the applied shake toward the asked one and the effects'. */
    public static void l1ilil(float partial) {
        if (StandInMixins.inject(null, ii11lil11i.class, "l1ilil", "HEAD", partial)) return;
        lIlI1l += (Math.max(liIl1l, l1lIi.shake) - lIlI1l) * 0.5F;
    }

    /** Shakes the screen: {@code power} at the source, falling to nothing at {@code radius}. */
    public static void liiillli1l(class_243 source, float power, double radius) {
        if (StandInMixins.inject(null, ii11lil11i.class, "liiillli1l", "HEAD", source, power, radius)) return;
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || radius <= 0.0) return;
        double d = client.field_1724.method_19538().method_1022(source);
        if (d < radius) liIl1l = Math.max(liIl1l, (float) (power * (1.0 - d / radius)));
    }

    /** Where a world point shows on screen, {u, v} from the top left in [0, 1]; the centre when behind. */
    public static float[] liiillli1l(class_243 world) {
        float[] uv = project(world);
        return uv == null ? new float[] {0.5F, 0.5F} : uv;
    }

    /** Where a world point shows in GUI coordinates, {x, y}; null when behind the camera. */
    public static float[] liiillli1l(class_243 world, class_332 graphics) {
        float[] uv = project(world);
        return uv == null ? null : new float[] {uv[0] * graphics.method_51421(), uv[1] * graphics.method_51443()};
    }

    private static float[] project(class_243 world) {
        class_310 client = class_310.method_1551();
        class_4184 camera = client.field_1773.method_19418();
        class_243 d = world.method_1020(camera.method_19326());
        Vector3f forward = camera.method_19335(), up = camera.method_19336(), left = camera.method_35689();
        double z = d.field_1352 * forward.x() + d.field_1351 * forward.y() + d.field_1350 * forward.z();
        if (z < 0.05) return null;
        double x = -(d.field_1352 * left.x() + d.field_1351 * left.y() + d.field_1350 * left.z());
        double y = d.field_1352 * up.x() + d.field_1351 * up.y() + d.field_1350 * up.z();
        class_1041 window = client.method_22683();
        double tan = Math.tan(Math.toRadians(FOV) / 2.0), aspect = (double) window.method_4489() / window.method_4506();
        return new float[] {(float) (0.5 + x / (z * tan * aspect) / 2.0), (float) (0.5 - y / (z * tan) / 2.0)};
    }

    /** A key press from the game: the menu key opens the menu; while open, listeners then the menu get it. */
    public static boolean key(int key, int scancode) {
        if (!MenuApi.capturesInput()) {
            if (!MenuApi.menuKey().method_1417(key, scancode)) return false;
            MenuApi.open(true);
            return true;
        }
        return MenuApi.offer(key) || i1lill(key, scancode);
    }

    /** The menu's own keys: menu key or Escape closes it, the film key switches automatic films, a skill's key selects it. */
    public static boolean i1lill(int key, int scancode) {
        if (StandInMixins.inject(null, ii11lil11i.class, "i1lill", "HEAD", key, scancode))
            return Boolean.TRUE.equals(StandInMixins.returned());
        if (key == GLFW.GLFW_KEY_ESCAPE || MenuApi.menuKey().method_1417(key, scancode)) {
            MenuApi.open(false);
            return true;
        }
        if (MenuApi.filmKey().method_1417(key, scancode)) {
            CutsceneDirector.automatic(!CutsceneDirector.automatic());
            return true;
        }
        SkillSet set = remote();
        if (set != null) {
            for (Skill skill : set.skills) {
                if (MenuApi.key(skill).method_1417(key, scancode)) {
                    ClientSkills.select(set, skill.id());
                    return true;
                }
            }
        }
        return false;
    }

    /** The remote's menu: one row per skill, the selected one marked. */
    private static void menu(class_332 graphics) {
        SkillSet set = remote();
        if (set == null) return;
        class_310 client = class_310.method_1551();
        int y = 8;
        graphics.method_51433(client.field_1772, "Stellar Remote", 8, y, 0xFFFFFF, true);
        for (Skill skill : set.skills) {
            y += 11;
            String row = (skill == ClientSkills.selected(set) ? "> " : "  ") + skill.title();
            graphics.method_51433(client.field_1772, row, 8, y, 0xFF000000 | skill.color(), true);
        }
    }

    /** Casts the selected skill with its tuning through the server (the game's {@code cast}); false when none is selected. */
    public static boolean cast() {
        SkillSet set = remote();
        Skill skill = ClientSkills.selected(set);
        if (skill == null || !NetClientApi.canSend(il11ill1iil.CAST)) return false;
        Tuning tuning = SkillTuning.of(skill);
        NetClientApi.send(new il11ill1iil.l1lil1(SkillApi.index(skill), tuning.power(), tuning.damage(),
                tuning.speed(), tuning.width()));
        return true;
    }

    /** The host's own skill set. */
    public static SkillSet remote() {
        return SkillSet.of(lil11ii1l.THE_SHOOTING_STAR);
    }
}
