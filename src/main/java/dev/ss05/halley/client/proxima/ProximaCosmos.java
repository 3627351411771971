/*
 * Draws a scripted space sequence with one custom shader program. render picks a camera for the
 * current film time across the orbit, warp, space, iris, lens, follow and Earth stages, then draws
 * either the Earth scene or the star-and-lens scene. renderSky, paintSkyCard, renderSkyPass and
 * renderSkyLate place the opening gate into the live world's sky, either drawn directly or painted
 * into two textures that a shader pack's sky pass then draws as a flat card. Geometry that never
 * changes is built once in static initialisers from fixed random seeds, so each run looks the
 * same. Static state links the calls: setShader must supply the program before anything draws,
 * paintSkyCard clears and refills skyCard, and renderSky may park its gate in late for
 * renderSkyLate.
 */
package dev.ss05.halley.client.proxima;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ss05.halley.HalleyAddon;
import dev.ss05.halley.ProximaPlan;
import dev.ss05.halley.client.ConvergenceView;
import dev.ss05.halley.client.FilmView;
import dev.ss05.halley.client.render.BakedTexture;
import dev.ss05.halley.client.render.FilmEye;
import dev.ss05.halley.client.render.ShaderPacks;
import dev.ss05.halley.client.render.SkyPass;
import dev.ss05.halley.client.render.WorldFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.class_1041;
import net.minecraft.class_1044;
import net.minecraft.class_243;
import net.minecraft.class_276;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_5944;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.EXTTextureFilterAnisotropic;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL30;

/**
 * Draws the Proxima sequence: the film's Earth and Proxima shots, and the
 * gate hanging in the world's sky while the sequence plays.
 */
public final class ProximaCosmos {
    /**
     * Day map bound to texture unit 0 for the EARTH mode; textures() gives it mipmaps the first
     * time each texture id is seen.
     */
    private static final class_2960 EARTH_DAY =
            HalleyAddon.id("textures/proxima/earth_day.png");
    /**
     * Bound to unit 1 for both the EARTH and CLOUDS draws, which is why earth() binds it again
     * before the clouds.
     */
    private static final class_2960 EARTH_DETAIL =
            HalleyAddon.id("textures/proxima/earth_detail.png");

    // ----- Shader modes -------------------------------------------------

    private static final int BACKDROP = 0;
    /**
     * Each mode value goes to the shader's Mode uniform through set, choosing how the next draw is
     * shaded; BACKDROP is 0 and the values only need to agree with the shader program.
     */
    private static final int STAR = 1;
    private static final int PANEL = 2;
    private static final int GLOW = 3;
    private static final int BAND = 4;
    private static final int EARTH = 5;
    private static final int CLOUDS = 6;
    private static final int AIR = 7;
    private static final int GATE_DISC = 8;
    private static final int SOLID = 10;
    private static final int TILE = 11;

    // ----- Geometry -----------------------------------------------------

    /** Direction from the star to the lens, the axis the beam fires along. */
    private static final class_243 AXIS =
            new class_243(0.55, 0.32, 4.6).method_1029();

    /**
     * The lens sits 2.35 units along the axis from the star's centre, outside the unit-radius star
     * mesh and the 1.55-radius panel shell, so the beam leaves from beyond both.
     */
    private static final class_243 LENS_CENTRE = AXIS.method_1021(2.35);
    /** Radius of the panel shell around the star. */
    private static final double SHELL = 1.55;
    /**
     * World up; also the fallback reference when building frames around the axis and the normal
     * passed for camera-facing sprites and strips.
     */
    private static final class_243 UP = new class_243(0, 1, 0);
    /** The sun direction. */
    private static final class_243 SUN =
            new class_243(-1, 0.28, 0.55).method_1029();
    /** The gate above Earth in the final shot. */
    private static final class_243 GATE =
            new class_243(0.62, 0.46, 2.15);
    /** Where the arriving beam enters the Earth shot. */
    private static final class_243 BEAM_FROM;

    static {
        // BEAM_FROM ends up 30 scene units from GATE along a fixed tilted direction, so the
        // arriving beam in the Earth shot comes in from off to one side rather than along the
        // view.
        class_243 away = new class_243(1.5, 1.7, 0.2).method_1029();
        BEAM_FROM = GATE.method_1019(away.method_1021(30.0));
    }

    /** The landing site on Earth's surface. */
    private static final class_243 SPOT =
            new class_243(-0.62, 0.62, 0.48).method_1029();

    /** Stage clocks (seconds into the sequence). */
    private static final double T_ORBIT = 2.95, T_WARP = 5.0, T_SPACE = 6.2,
            T_IRIS = 8.6, T_LENS = 10.8, T_EARTH = 15.5;

    /** Charge start, firing and the camera's follow start. */
    private static final double POWER = 11.5, FIRE = 14.5, FOLLOW = 14.65;

    /** Speed of the bolt along the axis, in scene units per second. */
    private static final double SPEED = 26.0;

    /** The beam reaching the sky gate, and the landing. */
    private static final double CATCH = 16.25;
    /**
     * Landing time; refocus in earth() reaches the ground exactly here, because its reach runs
     * from 16.4 over 0.6 s.
     */
    private static final double LANDS = 17.0;

    /**
     * Kept as a constant alongside SKY_SCALE; the drawing code here sizes the sky gate with
     * SKY_SCALE and CARD_REACH instead.
     */
    private static final double SKY_GATE_RADIUS = 70.0;
    /** World blocks per scene unit for the sky gate. */
    private static final double SKY_SCALE = 205.88235294117646;

    /** The sky gate's disc fades out from here. */
    private static final double T_FLASH = 17.5;

    // ----- State --------------------------------------------------------

    /** Backdrop warp streak strength for the current frame. */
    private static double warp;

    /** Where the camera looks, last frame; the backdrop aims its core at it. */
    private static class_243 heading = UP;

    /** Rotation of Earth's texture about its pole. */
    private static final double EARTH_TURN = -1.95;

    /**
     * Shell triangles, three corners each, already at radius SHELL; 20 icosahedron faces split
     * into 49 small triangles give 980 entries.
     */
    private static final class_243[][] PANELS;
    /**
     * One value in [0, 1) per panel, matched to PANELS by index and sent to the shader through the
     * red colour channel.
     */
    private static final float[] PANEL_SEED;
    /**
     * Nine arcs of three control points each: a start and an end on the unit sphere and an apex
     * standing above the surface.
     */
    private static final class_243[][] PROMINENCES;
    /**
     * Strip widths, between 0.036 and 0.076 scene units, breathing with the arc's scale.
     */
    private static final double[] PROMINENCE_WIDTH;
    /**
     * Per-arc phase in [0, 6.28) so the arcs don't pulse in step.
     */
    private static final double[] PROMINENCE_PHASE;
    /**
     * Tile flight paths: start, end and delay share an index; the hexagonal grid in the
     * initialiser yields 127 tiles.
     */
    private static final class_243[] TILE_START;
    private static final class_243[] TILE_END;
    private static final double[] TILE_DELAY;

    /**
     * The program set by setShader; each public draw entry point returns early while it is null.
     */
    @Nullable
    private static class_5944 shader;

    /**
     * The four spheres are uploaded lazily on first use and kept; dynamic is one buffer reused by
     * every builder draw, re-uploaded each time.
     */
    @Nullable
    private static class_291 starMesh, earthMesh, cloudMesh, airMesh, dynamic;

    /** Last texture id given mipmaps, per Earth texture. */
    private static final int[] mipmapped = {-1, -1};

    static {
        // Panel shell: a subdivided icosahedron pushed out to the shell radius.
        double g = (1.0 + Math.sqrt(5.0)) / 2.0;
        // The twelve corners of an icosahedron, built from cyclic permutations of (±1, ±g, 0) with
        // g the golden ratio, then listed face by face below as index triples.
        double[][] v = {{-1.0, g, 0.0}, {1.0, g, 0.0}, {-1.0, -g, 0.0}, {1.0, -g, 0.0}, {0.0, -1.0, g}, {0.0, 1.0, g},
                {0.0, -1.0, -g}, {0.0, 1.0, -g}, {g, 0.0, -1.0}, {g, 0.0, 1.0}, {-g, 0.0, -1.0}, {-g, 0.0, 1.0}};
        // Sixty indices, read three at a time by the loop below, make the 20 faces.
        int[] faces = {0, 11, 5, 0, 5, 1, 0, 1, 7, 0, 7, 10, 0, 10, 11, 1, 5, 9, 5, 11, 4, 11, 10, 2, 10, 7, 6, 7, 1, 8,
                3, 9, 4, 3, 4, 2, 3, 2, 6, 3, 6, 8, 3, 8, 9, 4, 9, 5, 2, 4, 11, 6, 2, 10, 8, 6, 7, 9, 8, 1};
        // Each face edge is split into 7 parts, making 7 × 7 = 49 triangles per face.
        int cuts = 7;
        List<class_243[]> panels = new ArrayList<>();
        // Steps one face at a time; f advances by three indices.
        for (int f = 0; f < faces.length; f += 3) {
            class_243 a = new class_243(v[faces[f]][0], v[faces[f]][1], v[faces[f]][2]);
            class_243 b = new class_243(v[faces[f + 1]][0], v[faces[f + 1]][1], v[faces[f + 1]][2]);
            class_243 c = new class_243(v[faces[f + 2]][0], v[faces[f + 2]][1], v[faces[f + 2]][2]);
            // Row i holds cuts + 1 − i points, so the rows form a triangle of 36 points across the
            // face.
            class_243[][] grid = new class_243[cuts + 1][];
            for (int i = 0; i <= cuts; i++) {
                grid[i] = new class_243[cuts + 1 - i];
                for (int j = 0; j <= cuts - i; j++) {
                    // Grid point a + (b − a)·i/7 + (c − a)·j/7 is brought onto the unit sphere and
                    // then out to SHELL, so the flat face becomes curved shell panels.
                    grid[i][j] = a.method_1019(b.method_1020(a).method_1021((double) i / cuts))
                            .method_1019(c.method_1020(a).method_1021((double) j / cuts)).method_1029()
                            .method_1021(SHELL);
                }
            }
            // For each grid cell an upward triangle is always added; the downward one exists only
            // while j + 1 still leaves room in the shorter next row. Per face that is 28 up plus
            // 21 down, 49 in all.
            for (int i = 0; i < cuts; i++) {
                for (int j = 0; j < cuts - i; j++) {
                    panels.add(new class_243[]{grid[i][j], grid[i + 1][j], grid[i][j + 1]});
                    if (j < cuts - i - 1) {
                        panels.add(new class_243[]{grid[i + 1][j], grid[i + 1][j + 1], grid[i][j + 1]});
                    }
                }
            }
        }
        // Shell triangles from all faces are kept in face order; PANEL_SEED below is indexed the
        // same way.
        PANELS = panels.toArray(new class_243[0][]);
        // Seed 99 is fixed, so each panel gets the same shader seed on every run.
        Random random = new Random(99L);
        PANEL_SEED = new float[PANELS.length];
        for (int i = 0; i < PANELS.length; i++) {
            PANEL_SEED[i] = random.nextFloat();
        }

        // Prominences: quadratic arcs standing off the star's surface.
        random = new Random(21L);
        PROMINENCES = new class_243[9][];
        PROMINENCE_WIDTH = new double[9];
        PROMINENCE_PHASE = new double[9];
        for (int i = 0; i < 9; i++) {
            // a is the arc's centre direction on the star; side is built from a second random
            // direction against a so the arc straddles a sideways.
            class_243 a = randomDirection(random);
            class_243 side = randomDirection(random).method_1036(a).method_1029();
            // span in [0.25, 0.6) sets how far the feet sit either side of a; h in [0.25, 0.8)
            // sets how far the apex control point rises above radius 1.
            double span = 0.25 + random.nextDouble() * 0.35;
            double h = 0.25 + random.nextDouble() * 0.55;
            class_243 from = a.method_1020(side.method_1021(span)).method_1029();
            class_243 to = a.method_1019(side.method_1021(span)).method_1029();
            // The apex is a control point of a quadratic curve, so the drawn arc only reaches half
            // of h above the surface: at k = 0.5 the curve is 0.25·from + 0.5·apex + 0.25·to.
            PROMINENCES[i] = new class_243[]{from, a.method_1021(1.0 + h), to};
            PROMINENCE_WIDTH[i] = 2.0 * (0.018 + random.nextDouble() * 0.02);
            PROMINENCE_PHASE[i] = random.nextDouble() * 6.28;
        }

        // Lens tiles: a hexagonal grid around the lens centre, each flying in from a random start.
        random = new Random(5L);
        // u and w span the plane across AXIS; the lens grid lies in that plane, centred on
        // LENS_CENTRE.
        class_243 u = AXIS.method_1036(UP).method_1029();
        class_243 w = u.method_1036(AXIS).method_1029();
        List<class_243> starts = new ArrayList<>();
        List<class_243> ends = new ArrayList<>();
        List<Double> delays = new ArrayList<>();
        // Axial hex coordinates limited by |q|, |r| and |q + r| ≤ 6 give a hexagon of 127 cells,
        // spaced 0.2 units apart.
        for (int q = -6; q <= 6; q++) {
            for (int r = -6; r <= 6; r++) {
                if (Math.abs(q + r) <= 6) {
                    // Converts axial (q, r) to flat offsets: each r step shifts x by half a cell
                    // and y by 0.2·0.866, the hex row height.
                    double x = 0.2 * (q + r / 2.0);
                    double y = 0.2 * r * 0.866;
                    ends.add(LENS_CENTRE.method_1019(u.method_1021(x)).method_1019(w.method_1021(y)));
                    // Each tile starts 1.6 units from the star's centre in a random direction
                    // blended 0.55 of the way toward AXIS, so the tiles come up from the star's
                    // lens-facing side.
                    starts.add(randomDirection(random).method_35590(AXIS, 0.55).method_1029().method_1021(1.6));
                    // Delay is up to 0.35 random plus 0.12 per unit from the lens centre, so outer
                    // tiles tend to land last; the farthest cell, 1.2 out, adds about 0.14.
                    delays.add(random.nextDouble() * 0.35 + Math.hypot(x, y) * 0.12);
                }
            }
        }
        TILE_START = starts.toArray(new class_243[0]);
        TILE_END = ends.toArray(new class_243[0]);
        TILE_DELAY = delays.stream().mapToDouble(Double::doubleValue).toArray();
    }

    /**
     * Static-only holder; never constructed.
     */
    private ProximaCosmos() {
    }

    /**
     * May be called with null when the program is unloaded; every drawing entry point then does
     * nothing.
     */
    public static void setShader(@Nullable class_5944 loaded) {
        shader = loaded;
    }

    /** The camera's altitude above the landing spot at orbit progress {@code q}. */
    public static double altitude(double q) {
        // Grows exponentially with q: altitude(0) = 0.5 and altitude(1) = 0.5·4.2 = 2.1 surface
        // radii, so the rise feels even on screen.
        return 0.5 * Math.pow(4.2, q);
    }

    // ============ Sky presentation =========================================

    /** Whether film time {@code ct} falls in the span these shots cover. */
    public static boolean covers(float ct) {
        // Film ticks: 59 / 20 = 2.95 s is T_ORBIT and 350 / 20 = 17.5 s is T_FLASH, so the range
        // spans the orbit start to the sky gate's disc fade.
        return ct >= 59.0F && ct < 350.0F;
    }

    /** Draws the gate into the world's sky while the sequence is running. */
    public static void renderSky(WorldFrame frame) {
        // Reads the shader into a local once so a concurrent setShader(null) can't change it
        // between the null check and the draws.
        class_5944 program = shader;
        class_310 client = class_310.method_1551();
        if (program == null || client.field_1687 == null
                || ProximaFx.active().isEmpty() || !FilmView.shows(4)) {
            return;
        }
        // With several effects running, the most recently added one drives the gate.
        ProximaFx fx = ProximaFx.active().get(ProximaFx.active().size() - 1);
        float partial = frame.partial();
        // fx.time is divided by 20 to get seconds, matching the stage clocks.
        double t = fx.time(partial) / 20.0;
        // No sky gate for natural plans, while the film mostly covers the screen unless a
        // ConvergenceView is up, or outside 10.5–18 s; 10.5 s is where the gate's opening flash
        // begins to rise.
        if (fx.plan.params.natural()
                || fx.filmWeight() > 0.5F && !ConvergenceView.any()
                || t < 10.5 || t > 18.0) {
            return;
        }
        class_243 gate = gatePosition(fx.plan);
        class_4184 camera = frame.camera();
        class_243 eye = camera.method_19326();
        // The model puts the scene origin at the gate, relative to the camera, and scales one
        // scene unit to SKY_SCALE blocks, so the gate's unit-sized geometry appears about 206
        // blocks per unit.
        Matrix4f model = new Matrix4f()
                .translate((float) (gate.field_1352 - eye.field_1352),
                           (float) (gate.field_1351 - eye.field_1351),
                           (float) (gate.field_1350 - eye.field_1350))
                .scale((float) SKY_SCALE);
        Matrix4f view = new Matrix4f(frame.view()).mul(model);
        // The camera's left vector is negated so that Pass gets a right vector for camera-facing
        // sprites.
        Vector3f left = camera.method_35689();
        Vector3f up = camera.method_19336();
        // 1 / SKY_SCALE turns a world offset in blocks into scene units.
        Pass pass = new Pass(view, new Matrix4f(frame.projection()),
                eye.method_1020(gate).method_1021(1.0 / SKY_SCALE),
                new class_243(-left.x, -left.y, -left.z),
                new class_243(up.x, up.y, up.z), (float) t);
        // ground points from the gate to the plan's target in scene units; skyGate uses it to aim
        // the gate's face down at the landing site.
        class_243 ground = fx.plan.target.method_1020(gate).method_1021(1.0 / SKY_SCALE);
        // Under a shader pack the gate cannot be drawn here; if paintSkyCard already produced a
        // card this frame the sky pass shows it, otherwise the frame is parked in late for
        // renderSkyLate.
        if (ShaderPacks.active()) {
            // With a shader pack the gate is drawn later, unless the sky card already carries it.
            if (skyCard == null) late = new LateSky(pass, ground);
            return;
        }
        drawSkyGate(program, pass, ground);
    }

    /** A gate frame held back until after the shader pack's sky. */
    private record LateSky(Pass pass, class_243 ground) {}
    /**
     * Written by renderSky and cleared by renderSkyLate, so each parked frame is drawn at most
     * once.
     */
    private static LateSky late;

    /**
     * Taking and clearing late before drawing means a second call in the same frame draws nothing.
     */
    public static void renderSkyLate() {
        LateSky sky = late;
        late = null;
        if (sky != null && shader != null) drawSkyGate(shader, sky.pass, sky.ground);
    }

    // ============ Sky-gate card ============================================

    /** The painted card: where the gate is and the plane the card spans. */
    private record SkyCard(class_243 gate, class_243 forward, class_243 right, class_243 up, double half) {}
    /**
     * Cleared at the start of each paintSkyCard and set only after both textures painted without
     * an exception, so a failed paint leaves inSky false and renderSky falls back to drawing late.
     */
    @Nullable private static SkyCard skyCard;
    /**
     * CARD_REACH scene units each side of centre gives a card half-width of 2 × 205.88 ≈ 411.8
     * blocks.
     */
    private static final double CARD_REACH = 2.0;
    /**
     * Light layer at 2048 × 2048; drawn additively by renderSkyPass.
     */
    private static final BakedTexture CARD =
            new BakedTexture(HalleyAddon.id("proxima_gate_sky"), 2048, 2048);
    /**
     * Dark cover at 1024 × 1024, holding only the opaque ring segments; drawn first so it darkens
     * the sky behind the lights.
     */
    private static final BakedTexture COVER =
            new BakedTexture(HalleyAddon.id("proxima_gate_sky_cover"), 1024, 1024);
    /**
     * Dedicated builder for the card quads, kept separate from the shared one that begin() hands
     * out.
     */
    private static final class_287 CARD_BUILDER = new class_287(1 << 14);
    /** A card is being painted; blending keeps the target's alpha. */
    private static boolean painting;
    /** Only the dark cover is being painted; lights are skipped. */
    private static boolean coverOnly;

    /**
     * Paints this frame's gate into the cover and card textures so the sky
     * pass of a shader pack can draw it as a flat card.
     */
    public static void paintSkyCard(float partial) {
        // Cleared first so that any early return below leaves no stale card from an earlier frame.
        skyCard = null;
        class_5944 program = shader;
        class_310 client = class_310.method_1551();
        // Beyond renderSky's checks, painting also needs an active shader pack and a working
        // SkyPass.
        if (program == null || client.field_1687 == null || ProximaFx.active().isEmpty()
                || !ShaderPacks.active() || !FilmView.shows(4) || SkyPass.broken()) return;

        ProximaFx fx = ProximaFx.active().get(ProximaFx.active().size() - 1);
        double t = fx.time(partial) / 20.0;
        if (fx.plan.params.natural()
                || fx.filmWeight() > 0.5F && !ConvergenceView.any()
                || t < 10.5 || t > 18.0) {
            return;
        }
        class_243 gate = gatePosition(fx.plan);
        // FilmEye.or supplies the eye position used for the card, falling back to the game
        // camera's position.
        class_243 eye = FilmEye.or(client.field_1773.method_19418().method_19326());
        // The card is only painted when SkyPass.above accepts the eye against a height 112 blocks
        // below the gate.
        if (!SkyPass.above(eye, gate.field_1351 - 112.0)) return;
        class_243 rel = gate.method_1020(eye);
        double distance = rel.method_1033();
        // Within 210 blocks no card is painted, so renderSky takes over for close views.
        if (distance < 210.0) return;
        class_243 forward = rel.method_1021(1.0 / distance);
        // right comes from forward and UP; if the gate is almost straight up or down that result
        // is near zero, so a fixed x-axis stands in before normalising.
        class_243 right = forward.method_1036(UP);
        right = right.method_1027() < 1.0E-6 ? new class_243(1, 0, 0) : right.method_1029();
        class_243 up = right.method_1036(forward).method_1029();
        // The card spans CARD_REACH scene units on each side of the gate centre.
        double half = CARD_REACH * SKY_SCALE;
        // The view looks from the eye straight at the gate with the same model offset and scale
        // renderSky uses, so the painted image matches what a direct draw would show from here.
        Matrix4f view = new Matrix4f()
                .lookAt(0, 0, 0, (float) forward.field_1352, (float) forward.field_1351,
                        (float) forward.field_1350, (float) up.field_1352, (float) up.field_1351, (float) up.field_1350)
                .translate((float) rel.field_1352, (float) rel.field_1351, (float) rel.field_1350)
                .scale((float) SKY_SCALE);
        // This field of view makes the ±half square exactly fill the frame at the gate's distance,
        // and aspect 1 matches the square card textures. The far plane adds 40 scene
        // units.
        Matrix4f proj = new Matrix4f().perspective((float) (2.0 * Math.atan(half / distance)),
                1.0F, (float) (distance * 0.05), (float) (distance + 40 * SKY_SCALE));
        // Pass carries the eye in scene units relative to the gate, plus the card's own right and
        // up axes for camera-facing sprites.
        Pass pass = new Pass(view, proj, eye.method_1020(gate).method_1021(1.0 / SKY_SCALE),
                right, up, (float) t);
        class_243 ground = fx.plan.target.method_1020(gate).method_1021(1.0 / SKY_SCALE);

        try {
            // Cover first with coverOnly set, so skyGate stops after the dark segments; the
            // painting flag makes additive() and blended() keep the target's alpha.
            painting = true; coverOnly = true; COVER.begin(true); drawSkyGate(program, pass, ground); COVER.end();
            // Second pass paints the full gate, lights included, into the light card.
            coverOnly = false; class_276 light = CARD.begin(true); drawSkyGate(program, pass, ground);
            // Fill the card's alpha with one, then reset the clear colour.
            RenderSystem.colorMask(false, false, false, true); light.method_1236(0, 0, 0, 1);
            light.method_1230(class_310.field_1703); light.method_1236(0, 0, 0, 0); RenderSystem.colorMask(true, true, true, true);
            // Recorded only after both textures painted, so inSky and renderSkyPass see a complete
            // card.
            skyCard = new SkyCard(gate, forward, right, up, half);
        } catch (RuntimeException failed) {
            // On failure skyCard stays null, so renderSky's shader-pack branch sees no card and
            // parks the gate in late instead.
            HalleyAddon.LOG.warn("Couldn't paint Proxima's gate for the sky; it is drawn over everything instead: {}",
                    failed.toString());
        } finally { RenderSystem.colorMask(true, true, true, true); painting = false; coverOnly = false; CARD.end(); }
    }

    /** Whether this frame's gate was painted into the sky card. */
    public static boolean inSky() {
        // True only after a complete paintSkyCard this frame.
        return skyCard != null;
    }

    /** Draws the painted card in the sky pass: the cover darkens, the card adds light. */
    public static void renderSkyPass(Matrix4f pose, class_243 eye, double far) {
        // Nothing to draw when the last paint was skipped or failed.
        SkyCard card = skyCard;
        if (card == null) return;
        class_243 rel = card.gate.method_1020(eye);
        // Pull the card in so it stays inside the far plane.
        double pull = Math.min(1, far * 0.5 / Math.max(1, rel.method_1033()));
        // The card draws with a built-in position-texture-colour shader and the card textures, not
        // the sequence's custom program.
        RenderSystem.setShader(class_757::method_34543);
        RenderSystem.enableBlend();
        // The cover is blended as premultiplied colour over the sky, so its alpha darkens what is
        // behind it.
        RenderSystem.blendFuncSeparate(
                GlStateManager.class_4535.ONE, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA,
                GlStateManager.class_4535.ONE, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
        drawCard(pose, card, rel, pull, COVER.location());
        // Additive colour with destination alpha kept; the card is drawn twice with the same
        // texture, so its light adds up twice.
        RenderSystem.blendFuncSeparate(
                GlStateManager.class_4535.ONE, GlStateManager.class_4534.ONE,
                GlStateManager.class_4535.ZERO, GlStateManager.class_4534.ONE);
        drawCard(pose, card, rel, pull, CARD.location());
        drawCard(pose, card, rel, pull, CARD.location());
        // Leaves the blend function at the default for whatever draws next in the sky pass.
        RenderSystem.defaultBlendFunc();
    }

    private static void drawCard(Matrix4f pose, SkyCard card, class_243 rel, double pull, class_2960 texture) {
        class_287 b = CARD_BUILDER;
        // Each call opens the builder again and closes it with the draw below, so the three
        // drawCard calls don't share vertices.
        b.method_1328(class_293.class_5596.field_27382, class_290.field_1575);
        SkyPass.Sky out = new SkyPass.Sky(b, pose);
        // An 8 × 8 grid of quads instead of one quad gives the edge fade in cardVertex enough
        // vertices to follow.
        int cells = 8;
        for (int i = 0; i < cells; i++) for (int j = 0; j < cells; j++) {
            cardVertex(out, card, rel, pull, i, j, cells);
            cardVertex(out, card, rel, pull, i + 1, j, cells);
            cardVertex(out, card, rel, pull, i + 1, j + 1, cells);
            cardVertex(out, card, rel, pull, i, j + 1, cells);
        }
        // Bound after building and before the draw, so each call can use a different texture.
        RenderSystem.setShaderTexture(0, texture);
        class_286.method_43433(b.method_1326());
    }

    /** One card grid vertex; the outer edge fades out. */
    private static void cardVertex(SkyPass.Sky out, SkyCard card, class_243 rel, double pull, int i, int j, int cells) {
        float u = (float) i / cells;
        float v = (float) j / cells;
        // Grid index mapped to −1…1 across the card; both texture coordinates and position come
        // from the same fraction.
        double sx = u * 2 - 1;
        double sy = v * 2 - 1;
        class_243 at = rel
                .method_1019(card.right.method_1021(sx * card.half))
                .method_1019(card.up.method_1021(sy * card.half))
                .method_1021(pull);
        // The inner 70 % keeps full strength; fade falls to zero from |s| = 0.7 to the edge.
        // Example: sx = 0.85 gives (0.85 − 0.7)/0.3 = 0.5, smooth 0.5, so fade 0.5.
        float fade = (float) (1.0 - smooth((Math.max(Math.abs(sx), Math.abs(sy)) - 0.7) / 0.3));
        out.method_22912((float) at.field_1352, (float) at.field_1351, (float) at.field_1350);
        out.method_22913(u, v);
        // Fade goes into all four channels because the card blends as premultiplied colour:
        // scaling colour and alpha together fades both the darkening and the added light.
        int c = Math.round(fade * 255.0F);
        out.method_1336(c, c, c, c).method_1344();
    }

    private static void drawSkyGate(class_5944 program, Pass pass, class_243 ground) {
        // Prepares the program and turns off culling so the gate's thin segments show from both
        // sides.
        prepareBlend(program);
        RenderSystem.disableCull();
        try {
            // Time comes from the Pass so the sky gate and its painted card use the same clock
            // value.
            skyGate(program, pass, pass.time, ground);
        } finally {
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    // ============ Stages =================================================

    /**
     * Where {@code plan}'s gate hangs in the world: 180 blocks out from the
     * target, away from the front direction, and 360 blocks up.
     */
    public static class_243 gatePosition(ProximaPlan plan) {
        // Takes the reverse of the plan's front direction and keeps only its horizontal part.
        class_243 home = plan.frontDirection().method_1021(-1.0);
        class_243 flat = new class_243(home.field_1352, 0.0, home.field_1350);
        // When the front direction is nearly vertical its horizontal part is almost zero, so a
        // fixed +z stands in rather than normalising a near-zero vector.
        flat = flat.method_1027() < 1.0E-6 ? new class_243(0, 0, 1) : flat.method_1029();
        return plan.target.method_1019(flat.method_1021(180.0)).method_1031(0.0, 360.0, 0.0);
    }

    /**
     * Unit-sized gate in scene units around the origin; the caller's Pass scales and places it.
     * Timing: segments unfold from 10.9 s, the ring lights as charge builds, the disc shows from
     * the catch at 16.25 s and fades out by 18 s.
     */
    private static void skyGate(class_5944 program, Pass p, double t, class_243 ground) {
        // open runs from 11.15 s to 11.75 s; charge rises linearly over the three seconds from
        // POWER 11.5 s.
        double open = smooth((t - T_LENS - 0.35) / 0.60);
        double charge = clamp((t - POWER) / 3.0);

        // Gate frame: z points from the gate down to the ground.
        class_243 z = ground.method_1029();
        // x, y and z form a frame on the gate with z toward the ground, so the ring lies in the
        // x–y plane facing the landing site.
        class_243 x = UP.method_1036(z).method_1029();
        class_243 y = z.method_1036(x).method_1029();
        double spin = t * 0.15;

        // Ring segments, folding open.
        opaque();
        set(program, p, SOLID, 0f, 0f, 0f, 0f);
        class_287 b = begin(class_293.class_5596.field_27382);
        // Each drawn segment records its leading edge here; missing entries stay null and are
        // skipped when the seams are drawn.
        class_243[][] seamLines = new class_243[16][];
        for (int i = 0; i < 16; i++) {
            // Segments start 0.02 s apart, from 10.9 s, each taking 0.3 s to reach full size, so
            // the ring builds up around its circumference.
            double grow = smooth((t - T_LENS - 0.10 - i * 0.02) / 0.30);
            if (grow <= 0.001) continue;
            double a = i / 16.0 * Math.PI * 2.0 + spin;
            class_243 out = x.method_1021(Math.cos(a)).method_1019(y.method_1021(Math.sin(a)));
            class_243 along = y.method_1021(Math.cos(a)).method_1020(x.method_1021(Math.sin(a)));
            // A closed gate tilts each segment 1.4 rad out of the ring plane toward −z; open = 1
            // lays them flat.
            double fold = (1.0 - open) * 1.4;
            class_243 radial = out.method_1021(Math.cos(fold)).method_1019(z.method_1021(-Math.sin(fold)));
            // Segment centres start at radius 0.51 and settle to 0.39 as the gate opens.
            class_243 centre = out.method_1021(0.39 + 0.12 * (1.0 - open));
            class_243 hx = radial.method_1021(0.065 * grow);
            class_243 hy = along.method_1021(0.025 * grow);
            class_243 n = radial.method_1036(along).method_1029();
            vertex(b, centre.method_1020(hx).method_1020(hy), 0, 0, 0x1C1A1F, 1f, n);
            vertex(b, centre.method_1019(hx).method_1020(hy), 1, 0, 0x1C1A1F, 1f, n);
            vertex(b, centre.method_1019(hx).method_1019(hy), 1, 1, 0x1C1A1F, 1f, n);
            vertex(b, centre.method_1020(hx).method_1019(hy), 0, 1, 0x1C1A1F, 1f, n);
            seamLines[i] = new class_243[]{centre.method_1020(hx).method_1020(hy),
                    centre.method_1019(hx).method_1020(hy)};
        }
        draw(program, p, b);

        // The cover only needs the dark segments.
        if (coverOnly) return;
        additive();
        b = begin(class_293.class_5596.field_27382);
        for (class_243[] line : seamLines) if (line != null) {
            band(b, p, line, 0.006, 0xFF6090, 1f, 1);
        }
        // Closes the 0.34-radius ring; its alpha follows open, and charge both raises that alpha
        // from 0.55 to 1 times open and raises the band strength from 1.3 to 3.0.
        band(b, p, circle(class_243.field_1353, x, y, 0.34, 128),
                0.024, 0xFF4D80, (float) (open * (0.55 + 0.45 * charge)), 1);
        set(program, p, BAND, (float) (1.3 + 1.7 * charge), 0f, 0f, 0f);
        draw(program, p, b);

        // The disc rises over 0.25 s from CATCH at 16.25 s and fades from 17.7 s over 0.3 s, so it
        // is gone by 18.0 s, the same time renderSky and paintSkyCard stop drawing.
        double disc = smooth((t - CATCH) / 0.25) * (1.0 - smooth((t - T_FLASH - 0.20) / 0.30));
        if (disc > 0.002) {
            b = begin(class_293.class_5596.field_27382);
            double r = 0.33;
            vertex(b, x.method_1021(-r).method_1020(y.method_1021(r)), -1, -1, 0xFFFFFF, 1f, z);
            vertex(b, x.method_1021(r).method_1020(y.method_1021(r)), 1, -1, 0xFFFFFF, 1f, z);
            vertex(b, x.method_1021(r).method_1019(y.method_1021(r)), 1, 1, 0xFFFFFF, 1f, z);
            vertex(b, x.method_1021(-r).method_1019(y.method_1021(r)), -1, 1, 0xFFFFFF, 1f, z);
            set(program, p, GATE_DISC, (float) (0.6 * disc), 0f, 0f, 0f);
            draw(program, p, b);
        }

        // The incoming beam arriving at the gate.
        class_243 from = x.method_1021(0.45).method_1019(y.method_1021(0.35)).method_1020(z).method_1029().method_1021(30.0);
        // The window 15.65–16.85 s spans the arrival ramp, which starts at 15.7 s, and the fade
        // that ends at 16.85 s.
        if (t > 15.65 && t < 16.85) {
            double arrive = smooth((t - CATCH + 0.55) / 0.55);
            float a = (float) (1.0 - smooth((t - CATCH - 0.30) / 0.30));
            class_243[] line = new class_243[25];
            for (int s = 0; s <= 24; s++) {
                // q falls from 1 at s = 0 to 1 − arrive at s = 24, so the line runs from the far
                // point toward the gate and reaches it when arrive is 1, at 16.25 s.
                double q = 1.0 - arrive * s / 24.0;
                line[s] = from.method_1021(q);
            }
            b = begin(class_293.class_5596.field_27382);
            band(b, p, line, 0.12, 0xB31A33, a, 1);
            band(b, p, line, 0.03, 0xFFD5E6, a, 1);
            set(program, p, BAND, 1.5f, 3f, 0f, 0f);
            draw(program, p, b);
            // The bolt rides the beam's tip.
            if (t < 16.3) {
                bolt(program, p, from.method_1021(1.0 - arrive), from.method_1021(-1.0).method_1029(),
                        0.35, t);
            }
        }
        b = begin(class_293.class_5596.field_27382);
        // The gate's opening flash rises from 10.5 s to 10.8 s and then decays over 0.6 s, so it
        // peaks at T_LENS.
        double flash = smooth((t - T_LENS + 0.30) / 0.30) * (1.0 - smooth((t - T_LENS) / 0.60));
        glow(b, p, class_243.field_1353, 1.2, 0xFFE6EE, (float) flash);
        set(program, p, GLOW, 1.6f, 0f, 0f, 0f);
        draw(program, p, b);
    }

    /** View and projection, eye, screen axes and time of one draw. */
    private record Pass(Matrix4f view, Matrix4f proj, class_243 eye, class_243 right, class_243 up, float time) {}

    // ============ Frame ==================================================

    public static void render(class_332 graphics, ProximaFx fx, float partial) {
        class_5944 program = shader;
        float ct = fx.filmTime(partial);
        // Drawn only within the covered span and while the film weight is above 0.5; renderSky
        // gives up the sky gate for the same weight unless a ConvergenceView shows.
        if (program == null || Float.isNaN(ct) || !covers(ct)
                || fx.filmWeight() <= 0.5F) {
            return;
        }
        graphics.method_51452();
        // Stage bounds on ct are the stage clocks times 20: 100 is T_WARP 5.0 s, 124 is T_SPACE
        // 6.2 s, 172 is T_IRIS 8.6 s, 216 is T_LENS 10.8 s and 310 is T_EARTH 15.5 s.
        double t = ct / 20.0;

        // Per-stage eye, target and optics.
        class_243 eye, look;
        double fov, near, far;
        boolean earthScene;
        // Reset each frame; only the warp, space and follow stages set a streak strength.
        warp = 0;
        if (ct < 100.0f) {
            // ORBIT: rise away from the landing spot.
            double q = clamp((t - T_ORBIT) / (T_WARP - T_ORBIT));
            double alt = altitude(q);
            // The eye sits above SPOT at 1 + alt from the centre, nudged by a small fixed offset
            // that grows with altitude so the camera isn't exactly overhead.
            eye = SPOT.method_1021(1.0 + alt).method_1019(new class_243(0.06, -0.03, 0.05).method_1021(alt));
            // The look point slides from the spot to Earth's centre and gets there at q = 0.8,
            // because of the 1.25 factor.
            look = SPOT.method_1021(1.0 - smooth(q * 1.25));
            fov = lerp(62.0, 42.0, smooth(q));
            near = 0.0005;
            far = 200;
            earthScene = true;
        } else if (ct < 124.0f) {
            // WARP: pull far out from Earth.
            double w = clamp((t - T_WARP) / (T_SPACE - T_WARP));
            double alt = altitude(1);
            // end equals the orbit stage's last eye position, so the warp starts without a jump.
            class_243 end = SPOT.method_1021(1.0 + alt).method_1019(new class_243(0.06, -0.03, 0.05).method_1021(alt));
            // At w = 0, out equals alt (2.1) and the eye stays at end; at w = 1, out = 2.1·e^6.5 ≈
            // 1397, moving the eye about 450 times farther out.
            double out = alt * Math.exp(6.5 * w * w);
            eye = end.method_1021((1.0 + out) / (1.0 + alt));
            look = class_243.field_1353;
            fov = lerp(42.0, 64.0, smooth(w));
            // Near and far grow with the distance to keep depth precision on the shrinking Earth;
            // at the end far is about 4·1398 ≈ 5591.
            near = 0.0005 * (1.0 + out);
            far = Math.max(200, 4 * (1 + out));
            earthScene = true;
            // Streaks rise between w = 0.15 and w = 0.75 and are full by the end of the warp.
            warp = smooth((w - 0.15) / 0.60);
        } else if (ct < 310.0f) {
            near = 0.01;
            far = 2000;
            earthScene = false;
            if (ct < 172.0f) {
                // SPACE: fly in to the star.
                double e = clamp((t - T_SPACE) / (T_IRIS - T_SPACE));
                // Cubic ease-out: the distance from the star drops fast at first, from 46 to 7.2
                // units, while the eye swings around the star.
                double in = 1 - Math.pow(1 - e, 3);
                double a = lerp(-0.35, 0.15, smooth(e));
                double r = lerp(46.0, 7.2, in);
                eye = new class_243(Math.sin(a) * r, lerp(5.0, 1.0, in), Math.cos(a) * r);
                look = class_243.field_1353;
                fov = lerp(40.0, 36.0, e);
                // Warp starts at 1, continuing the warp stage's final value, and clears by a third
                // of the way in.
                warp = 1.0 - smooth(e / 0.3);
            } else if (ct < 216.0f) {
                // IRIS: the panel shell opens along the axis.
                double e = smooth((t - T_IRIS) / (T_LENS - T_IRIS));
                // The eye moves in along the axis from 6.2 to 4.7 units, a little off to the side,
                // watching the shell open.
                eye = AXIS.method_1021(lerp(6.2, 4.7, e)).method_1031(lerp(0.4, 0.15, e), 0.1, 0.0);
                look = class_243.field_1353;
                fov = 38.0;
            } else if (t < FOLLOW) {
                // LENS: side view of the lens charging.
                double e = smooth((t - T_LENS) / (FIRE - T_LENS));
                class_243 side = AXIS.method_1036(UP).method_1029();
                eye = AXIS.method_1021(lerp(3.4, 3.1, e)).method_1019(side.method_1021(lerp(4.0, 3.0, e)))
                        .method_1031(0.0, lerp(0.9, 0.55, e), 0.0);
                look = AXIS.method_1021(lerp(2.6, 2.35, e));
                fov = lerp(48.0, 40.0, e);
            } else {
                // FOLLOW: chase the bolt along the axis.
                class_243 head = LENS_CENTRE.method_1019(AXIS.method_1021((t - FIRE) * SPEED));
                class_243 side = AXIS.method_1036(UP).method_1029();
                class_243 lift = side.method_1036(AXIS).method_1029();
                double k = smooth((t - FOLLOW) / 0.4);
                // The eye closes from 2.6 to 1.7 units behind the head over 0.4 s, offset to the
                // side and up so the bolt isn't hidden behind the camera.
                eye = head.method_1020(AXIS.method_1021(lerp(2.6, 1.7, k)))
                        .method_1019(side.method_1021(0.9)).method_1019(lift.method_1021(0.35));
                look = head.method_1019(AXIS.method_1021(0.6));
                fov = lerp(62.0, 52.0, k);
                warp = 0.3;
            }
        } else {
            // EARTH: the gate above Earth and the landing.
            double e = smooth((t - T_EARTH) / 2.0);
            eye = new class_243(lerp(1.15, 1.0, e), lerp(0.62, 0.55, e), lerp(3.4, 3.15, e));
            look = new class_243(0.22, 0.24, 0.9);
            fov = lerp(44.0, 40.0, e);
            near = 0.001;
            far = 400;
            earthScene = true;
        }

        // Camera shake: jitter the look point sideways and up.
        double shake = shake(t);
        // The jitter scales with the distance to the look point, keeping the angular shake the
        // same near or far; the three sine terms per axis add up to at most 1.9.
        if (shake > 0.001) {
            class_243 ahead = look.method_1020(eye);
            class_243 across = ahead.method_1029().method_1036(UP).method_1029();
            class_243 upward = across.method_1036(ahead.method_1029());
            double jx = Math.sin(t * 71) + 0.6 * Math.sin(t * 113 + 1.3) + 0.3 * Math.sin(t * 197 + 4.1);
            double jy = Math.sin(t * 89 + 0.7) + 0.6 * Math.sin(t * 131 + 2.1) + 0.3 * Math.sin(t * 173 + 0.4);
            look = look.method_1019(across.method_1021(jx * shake * ahead.method_1033() * 0.008))
                    .method_1019(upward.method_1021(jy * shake * ahead.method_1033() * 0.008));
        }

        class_1041 window = class_310.method_1551().method_22683();
        // The height is held at 1 or more so a window of zero height can't divide by zero.
        float aspect = (float) window.method_4489() / Math.max(1, window.method_4506());
        Matrix4f proj = new Matrix4f().perspective((float) Math.toRadians(fov), aspect, (float) near, (float) far);
        Matrix4f view = new Matrix4f().lookAt((float) eye.field_1352, (float) eye.field_1351, (float) eye.field_1350,
                (float) look.field_1352, (float) look.field_1351, (float) look.field_1350, 0, 1, 0);

        class_243 forward = look.method_1020(eye).method_1029();
        // Stored before the scene is drawn, so backdrop reads this frame's view direction.
        heading = forward;
        class_243 right = forward.method_1036(UP).method_1029();
        Pass pass = new Pass(view, proj, eye, right, right.method_1036(forward).method_1029(), (float) t);

        prepareBlend(program);
        // Depth is cleared before drawing, so the world's depth doesn't hide the scene, and
        // cleared again afterwards, so the scene's depth doesn't hide what draws after it.
        RenderSystem.depthMask(true);
        RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, class_310.field_1703);
        RenderSystem.disableCull();
        try {
            // Stages that set earthScene draw Earth; the space, iris, lens and follow stages draw
            // the star.
            if (earthScene) earth(program, pass, t);
            else proxima(program, pass, t);
        } finally {
            RenderSystem.depthMask(true);
            RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, class_310.field_1703);
            RenderSystem.enableCull();
            RenderSystem.enableDepthTest();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    // ============ The system =============================================

    private static void proxima(class_5944 program, Pass p, double t) {
        // The shell opens from 8.85 s to 10.55 s; fire is a kick at FIRE fading with a 0.35 s time
        // constant; drawn rises linearly from POWER to FIRE.
        double open = smooth((t - T_IRIS - 0.25) / 1.70);
        double fire = pulse(t, FIRE, 0.35);
        double drawn = clamp((t - POWER) / (FIRE - POWER));
        // While charging the beat's phase is 2π(2τ + 3τ·drawn) with τ = t − POWER and drawn = τ/3,
        // so 2π(2τ + τ²): it pulses at 2 Hz at power-up and 8 Hz at firing.
        double beat = t > POWER && t < FIRE
                ? 0.5 + 0.5 * Math.sin(Math.PI * 2.0 * (2.0 * (t - POWER) + 3.0 * (t - POWER) * drawn)) : 0;

        // The backdrop is drawn first, with depth off, so everything later covers it.
        backdrop(program, p, 1f, 1f);

        // The star dims a little while the lens draws on it.
        double restless = 1.0
                - 0.3 * drawn * (1.0 - smooth((t - FIRE) / 0.6));

        opaque();
        set(program, p, STAR, (float) (2.2 * restless + fire), (float) t, 0, 0);
        draw(program, p, starMesh());

        // Panel shell: panels near the axis lift off and shrink away as it opens.
        set(program, p, PANEL, 0f, 0f, 0f, 0f);
        class_287 b = begin(class_293.class_5596.field_27379);
        for (int i = 0; i < PANELS.length; i++) {
            class_243[] f = PANELS[i];
            class_243 centre = f[0].method_1019(f[1]).method_1019(f[2]).method_1021(1.0 / 3.0);
            class_243 n = centre.method_1029();
            // angle is the panel's angle from the beam axis; the input is held inside [−1, 1]
            // before acos.
            double angle = Math.acos(class_3532.method_15350(n.method_1026(AXIS), -1, 1));
            double cap = 0.62;
            // Only panels within 0.62 rad of the axis move. Example: a panel at half the cap
            // starts moving at open ≈ 0.36 and is gone at about 0.64; panels at the cap's edge
            // finish exactly at open = 1.
            double o = angle < cap ? smooth((open * 1.4 - angle / cap) / 0.4) : 0.0;
            // Fully lifted panels are skipped rather than drawn at zero size.
            if (o > 0.999) continue;
            // tangent points away from the axis across the shell; the tiny offset keeps it nonzero
            // for a panel centred on the axis.
            class_243 tangent = n.method_1020(AXIS.method_1021(n.method_1026(AXIS)))
                    .method_1031(1.0E-4, 1.0E-4, 1.0E-4).method_1029();
            // Closed panels are drawn at 95.5 % of their size, leaving seams between them; opening
            // shrinks them to nothing.
            double shrink = lerp(0.955, 0.0, o);
            class_243 lift = n.method_1021(o * 0.55).method_1019(tangent.method_1021(o * 0.5));
            // These corner coordinates go in as UVs so the shader can tell where a point lies
            // inside the triangle.
            float[][] bary = {{1, 0}, {0, 1}, {0, 0}};
            // Per-panel seed goes to the shader in the red channel.
            int seed = (int) (PANEL_SEED[i] * 255.0F);
            for (int c = 0; c < 3; c++) {
                class_243 at = centre.method_1019(f[c].method_1020(centre).method_1021(shrink)).method_1019(lift);
                vertex(b, at, bary[c][0], bary[c][1], seed << 16, 1f, n);
            }
        }
        draw(program, p, b);

        // Two tilted rings with studs along them.
        class_243[][] rings = {ring(2.25, 1.25, 0.20, 0.0, t), ring(2.60, 1.90, -0.50, 0.4, t)};
        set(program, p, SOLID, 0f, 0f, 0f, 0f);
        b = begin(class_293.class_5596.field_27382);
        band(b, p, rings[0], 0.028, 0x120F12, 1f, 1);
        band(b, p, rings[1], 0.018, 0x120F12, 1f, 1);
        for (int i = 0; i < 160; i++) {
            boolean outer = i % 2 == 1;
            // Even studs sit on the inner ring and odd ones on the outer; the two rings turn in
            // opposite directions at different rates.
            double a = i / 160.0 * Math.PI * 4.0 + t * (outer ? -0.05 : 0.08);
            class_243 at = ringPoint(outer ? 2.60 : 2.25, outer ? 1.90 : 1.25, outer ? -0.50 : 0.2,
                    outer ? 0.4 : 0.0, t, a);
            glow(b, p, at, 0.05, 0x59504F, 1f);
        }
        draw(program, p, b);

        // Lens tiles fly in and charge with the beat.
        double gather = t < T_LENS ? -1 : (t - T_LENS) / 0.6;
        // charge is zero before POWER, jumps to 0.15 at POWER, rises to 1 as drawn fills, swings
        // by up to 20 % with the beat, and fades out between 0.3 and 0.7 s after FIRE.
        double charge = (0.15 + 0.85 * smooth(drawn)) * (t > POWER ? 1.0 : 0.0) * (0.8 + 0.2 * beat)
                * (1.0 - smooth((t - FIRE - 0.30) / 0.40));
        if (gather > 0) {
            set(program, p, TILE, (float) charge, 0f, 0f, 0f);
            b = begin(class_293.class_5596.field_27379);
            class_243 u = AXIS.method_1036(UP).method_1029();
            class_243 v = u.method_1036(AXIS).method_1029();
            for (int i = 0; i < TILE_END.length; i++) {
                // Each tile takes 0.55 gather units, 0.33 s, to fly from start to end after its
                // delay.
                double k = smooth((gather - TILE_DELAY[i]) / 0.55);
                if (k <= 0.001) continue;
                // The sine term bows the flight along the axis by up to 0.4 halfway and is zero at
                // both ends.
                class_243 at = TILE_START[i].method_35590(TILE_END[i], k)
                        .method_1019(AXIS.method_1021(Math.sin(k * Math.PI) * 0.4));
                hexagon(b, at, u, v, 0.105, AXIS);
            }
            draw(program, p, b);
        }

        additive();

        // Star corona and the lens glow.
        b = begin(class_293.class_5596.field_27382);
        glow(b, p, class_243.field_1353, 4.4, 0xFF4A26, (float) (0.75 + 0.20 * open + 0.25 * fire));
        glow(b, p, class_243.field_1353, 11.0, 0xFF1F3A, (float) (0.28 + 0.15 * open));
        glow(b, p, LENS_CENTRE, 0.6 + 1.4 * charge + 1.2 * fire,
                0xFFE6F0, (float) (charge * 0.6 + fire * 0.5));
        set(program, p, GLOW, 1f, 0f, 0f, 0f);
        draw(program, p, b);

        // Prominences.
        b = begin(class_293.class_5596.field_27382);
        int prominences = PROMINENCES.length;
        for (int i = 0; i < prominences; i++) {
            double phase = PROMINENCE_PHASE[i];
            // breathe by ±8%
            double scale = 1.0 + 0.08 * Math.sin(t * 1.3 + phase);
            // 33 samples of the quadratic curve (1−k)²·from + 2k(1−k)·apex + k²·to; the whole arc
            // is then scaled about the star's centre.
            class_243[] arc = new class_243[33];
            for (int s = 0; s <= 32; s++) {
                double k = s / 32.0;
                class_243 a = PROMINENCES[i][0].method_1021((1 - k) * (1 - k))
                        .method_1019(PROMINENCES[i][1].method_1021(2 * k * (1 - k)))
                        .method_1019(PROMINENCES[i][2].method_1021(k * k));
                arc[s] = a.method_1021(scale);
            }
            band(b, p, arc, PROMINENCE_WIDTH[i] * scale, 0xFF431D, (float) (0.55 + 0.25 * Math.sin(t * 0.9 + phase)), 1);
        }
        set(program, p, BAND, 1.6f, 0f, 0f, 0f);
        draw(program, p, b);

        // Light running along the rings.
        for (int r = 0; r < 2; r++) {
            b = begin(class_293.class_5596.field_27382);
            // perUnit = 1 / circumference makes the strip's v coordinate run from 0 to 1 once
            // around the ring.
            double circumference = Math.PI * 2.0 * (r == 0 ? 2.25 : 2.6);
            band(b, p, rings[r], r == 0 ? 0.03 : 0.02, 0xFF8040, 1f, 1.0 / circumference);
            set(program, p, BAND, 1.6f, 0f, r == 0 ? 90f : 140f, 0f);
            draw(program, p, b);
        }

        // Charging: streams from the star to the lens.
        if (t > 11.4 && t < 14.6) {
            double on = smooth((t - POWER + 0.1) / 0.3) * (1.0 - smooth((t - FIRE) / 0.1));
            class_243 u = AXIS.method_1036(UP).method_1029();
            class_243 v = u.method_1036(AXIS).method_1029();
            // Streams grow from 4 at POWER to 12 at FIRE; angles are spaced for twelve, so the
            // extra streams fill gaps between them.
            int streams = 4 + (int) Math.floor(8.0 * drawn);
            class_243[][] arcs = new class_243[streams][];
            b = begin(class_293.class_5596.field_27382);
            for (int i = 0; i < streams; i++) {
                double a = i / 12.0 * Math.PI * 2.0 + t * 0.6 + i * 0.30;
                class_243 radial = u.method_1021(Math.cos(a)).method_1019(v.method_1021(Math.sin(a)));
                // Each stream runs from just above the star's surface on the lens side to a ring
                // of radius 1.15 around the lens centre.
                class_243 from = AXIS.method_1021(1.02).method_1019(radial.method_1021(0.30));
                class_243 to = LENS_CENTRE.method_1019(radial.method_1021(1.15));
                class_243 across = radial.method_1036(AXIS).method_1029();
                class_243[] arc = new class_243[21];
                for (int k = 0; k <= 20; k++) {
                    double q = k / 20.0;
                    // Both the wobble and the outward bow go to zero at each end of the stream, so
                    // the ends stay put.
                    double wobble = 0.05 * Math.sin(q * 11 + t * 19 + i * 1.7) * Math.sin(q * Math.PI);
                    arc[k] = from.method_35590(to, q)
                            .method_1019(radial.method_1021(Math.sin(q * Math.PI) * 0.4 + wobble))
                            .method_1019(across.method_1021(wobble));
                }
                arcs[i] = arc;
                band(b, p, arc, 0.025 + 0.035 * drawn, 0xFF8AC0, (float) (on * (0.45 + 0.5 * drawn)), 1);
            }
            set(program, p, BAND, 2f, 60f, 0f, 0f);
            draw(program, p, b);

            // Motes climbing each stream and a haze gathering at the lens.
            b = begin(class_293.class_5596.field_27382);
            for (int i = 0; i < streams; i++) {
                for (int m = 0; m < 4; m++) {
                    // q is each mote's fraction of the way along its stream; four motes per stream
                    // are spaced a quarter apart and speed up as drawn grows.
                    double q = (t * (1.2 + 1.6 * drawn) + m / 4.0 + i * 0.37) % 1.0;
                    // Capping the segment index at 19 keeps at + 1 within the 21-point arc when q
                    // nears 1.
                    int at = Math.min(19, (int) (q * 20));
                    class_243 mote = arcs[i][at].method_35590(arcs[i][at + 1], q * 20 - at);
                    glow(b, p, mote, 0.07 + 0.05 * drawn, 0xFFE6F2, (float) (on * Math.sin(q * Math.PI)));
                }
            }
            for (int i = 0; i < 4; i++) {
                // Four haze glows spiral in from radius 1.35 to the lens centre, brightening as
                // they close.
                double k = (t * (0.8 + 2.4 * drawn) + i / 4.0) % 1.0;
                glow(b, p, LENS_CENTRE.method_1019(u.method_1021(Math.cos(i * 1.9 + t) * 1.35 * (1 - k)))
                        .method_1019(v.method_1021(Math.sin(i * 1.9 + t) * 1.35 * (1 - k))),
                        0.06, 0xFFD0E4, (float) (on * k));
            }
            set(program, p, GLOW, 1.6f, 0f, 0f, 0f);
            draw(program, p, b);

            // Rings closing in on the lens centre.
            b = begin(class_293.class_5596.field_27382);
            for (int i = 0; i < 3; i++) {
                // Three rings shrink from 1.35 to the centre and repeat; the radius is held at
                // 0.02 or more so the circle never collapses.
                double k = ((t - POWER) * (0.9 + 2.6 * drawn) + i / 3.0) % 1.0;
                band(b, p, circle(LENS_CENTRE.method_1019(AXIS.method_1021(0.02)), u, v,
                                Math.max(0.02, 1.35 * (1 - k)), 96), 0.025 + 0.020 * drawn,
                        0xFFE0F0, (float) (on * k * 0.9), 1);
            }

            // Discharge crackle, more of it with the charge.
            long frame = (long) Math.floor(t * 14);
            // Three crackle arcs at power-up, rising to nine at full charge.
            for (int j = 0; j < 3 + (int) (6 * drawn); j++) {
                // A simple product hash of frame and index picks a start angle in [0, 6.28), a
                // radius from 0.20 to 1.09 and an end angle within 0.4 rad of the start.
                long h = frame * 7919L + j * 104729L;
                double a0 = (h % 628) / 100.0;
                double r0 = 0.20 + ((h / 628) % 90) / 100.0;
                double a1 = a0 + (((h / 7) % 80) - 40) / 100.0;
                class_243 pa = LENS_CENTRE.method_1019(AXIS.method_1021(0.03))
                        .method_1019(u.method_1021(Math.cos(a0) * r0)).method_1019(v.method_1021(Math.sin(a0) * r0));
                class_243 pb = LENS_CENTRE.method_1019(AXIS.method_1021(0.03))
                        .method_1019(u.method_1021(Math.cos(a1) * (r0 + 0.25))).method_1019(v.method_1021(Math.sin(a1) * (r0 + 0.25)));
                class_243 mid = pa.method_35590(pb, 0.5).method_1019(AXIS.method_1021(0.08));
                band(b, p, new class_243[]{pa, mid, pb}, 0.012, 0xFFF0F8, (float) (on * (0.5 + 0.5 * drawn)), 1);
            }

            // A white ring collapsing onto the lens just before firing.
            double last = smooth((t - FIRE + 0.3) / 0.3);
            if (last > 0) {
                band(b, p, circle(LENS_CENTRE.method_1019(AXIS.method_1021(0.02)), u, v,
                        Math.max(0.02, 2.4 * (1 - last)), 128), 0.050, 0xFFFFFF, (float) (last * on), 1);
            }
            set(program, p, BAND, 2f, 0f, 0f, 0f);
            draw(program, p, b);
        }

        // Firing: the beam from the lens to the bolt's head.
        if (t >= FIRE) {
            double since = t - FIRE;
            // The beam switches on over 0.06 s; the head advances SPEED × time from the lens, 26
            // units per second.
            double on = smooth(since / 0.06);
            class_243 head = LENS_CENTRE.method_1019(AXIS.method_1021(since * SPEED));
            class_243[] trail = new class_243[25];
            for (int k = 0; k <= 24; k++) {
                double g = k / 24.0;
                // 25 evenly spaced points from the lens to the head; the first and last segments
                // all have the same length.
                trail[k] = LENS_CENTRE.method_35590(head, g);
            }
            b = begin(class_293.class_5596.field_27382);
            // A wide red layer under a narrow white core, each drawn separately.
            band(b, p, trail, 0.20, 0xB31A33, (float) on, 1);
            set(program, p, BAND, 2f, 3f, 0f, 0f);
            draw(program, p, b);
            b = begin(class_293.class_5596.field_27382);
            band(b, p, trail, 0.055, 0xFFE0EE, (float) on, 1);
            set(program, p, BAND, 3f, 3f, 0f, 0f);
            draw(program, p, b);
            // Muzzle flash at the lens.
            b = begin(class_293.class_5596.field_27382);
            glow(b, p, LENS_CENTRE, 1.6 + 2.5 * fire, 0xFFD6E8, (float) (0.9 * fire));
            set(program, p, GLOW, 1.4f, 0f, 0f, 0f);
            draw(program, p, b);

            // size 0.5 here; the Earth shot reuses bolt at 0.14 and 0.07 for the distant beams.
            bolt(program, p, head, AXIS, 0.5, t);
        }
    }

    /** The bolt's head: a twin helix, rings behind it and a glowing core with sparks. */
    private static void bolt(class_5944 program, Pass p, class_243 head, class_243 dir, double size, double t) {
        // UP is used for the side vector unless dir is close to vertical, where a cross with UP
        // would be nearly zero, then the x-axis.
        class_243 u = dir.method_1036(Math.abs(dir.field_1351) < 0.9 ? UP : new class_243(1, 0, 0)).method_1029();
        class_243 v = dir.method_1036(u).method_1029();
        class_287 b = begin(class_293.class_5596.field_27382);
        for (int strand = 0; strand < 2; strand++) {
            class_243[] helix = new class_243[65];
            for (int k = 0; k <= 64; k++) {
                // Each strand trails 3.2·size behind the head and widens from 25 % to 100 % of
                // 0.18·size toward its tail.
                double back = k / 64.0 * 3.2 * size;
                double r = size * 0.18 * (0.25 + 0.75 * k / 64.0);
                // The two strands are half a turn apart and spin at 40 rad per second.
                double a = k * 0.28 - t * 40.0 + strand * Math.PI;
                helix[k] = head.method_1020(dir.method_1021(back)).method_1019(u.method_1021(Math.cos(a) * r))
                        .method_1019(v.method_1021(Math.sin(a) * r));
            }
            band(b, p, helix, size * 0.04, 0xFF8AC0, 0.9f, 1);
        }
        for (int i = 0; i < 4; i++) {
            // Four rings sit progressively farther back and larger, each dimmer than the last.
            double back = (0.45 + i * 0.55) * size;
            band(b, p, circle(head.method_1020(dir.method_1021(back)), u, v, size * (0.12 + 0.17 * i), 48),
                    size * 0.025, 0xFFB0D0, (float) (0.85 - 0.18 * i), 1);
        }
        set(program, p, BAND, 2.2f, 0f, 0f, 0f);
        draw(program, p, b);

        b = begin(class_293.class_5596.field_27382);
        for (int i = 0; i < 6; i++) {
            // Six core glows step back along the bolt, shrinking and dimming; the first is pure
            // white.
            glow(b, p, head.method_1020(dir.method_1021(i * 0.28 * size)), size * (0.6 - i * 0.08),
                    i == 0 ? 0xFFFFFF : 0xFFC0DC, (float) (0.95 - i * 0.13));
        }
        glow(b, p, head, size * 1.8, 0xFF5A8C, 0.35f);
        for (int i = 0; i < 12; i++) {
            // Each spark's age cycles three times a second, moving it back and out while it fades;
            // the fixed angle step of 2.39996 rad spreads the twelve around the axis.
            double age = (t * 3.0 + i / 12.0) % 1.0;
            double a = i * 2.39996;
            class_243 at = head.method_1020(dir.method_1021((0.3 + 2.8 * age) * size))
                    .method_1019(u.method_1021(Math.cos(a) * age * size * 0.7))
                    .method_1019(v.method_1021(Math.sin(a) * age * size * 0.7));
            glow(b, p, at, size * 0.07, 0xFFD6E8, (float) (1.0 - age));
        }
        set(program, p, GLOW, 1.6f, 0f, 0f, 0f);
        draw(program, p, b);
    }

    // ============ Earth ==================================================

    private static void earth(class_5944 program, Pass p, double t) {
        // No nebula and dimmer stars behind Earth.
        backdrop(program, p, 0f, 0.8f);
        // Checked every Earth frame so a reloaded texture with a new id gets mipmaps again.
        textures();
        opaque();
        RenderSystem.setShaderTexture(0, EARTH_DAY);
        RenderSystem.setShaderTexture(1, EARTH_DETAIL);
        set(program, p, EARTH, 1f, 0f, 0f, 0f);
        draw(program, p, earthMesh());

        // The gate above Earth, facing the planet.
        double gateOpen = smooth((t - T_EARTH - 0.35) / 0.6);
        // z points from the gate to Earth's centre, so the ring's face is toward the planet.
        class_243 z = GATE.method_1021(-1.0).method_1029();
        class_243 x = UP.method_1036(z).method_1029();
        class_243 y = z.method_1036(x).method_1029();
        // size scales the unit gate geometry used by skyGate down to 0.42 for this shot.
        double size = 0.42;
        double spin = t * 0.15;
        boolean gateShown = t >= T_EARTH;
        class_287 seams = null;
        if (gateShown) {
            set(program, p, SOLID, 0f, 0f, 0f, 0f);
            class_287 b = begin(class_293.class_5596.field_27382);
            class_243[][] seamLines = new class_243[16][];
            for (int i = 0; i < 16; i++) {
                // Same stagger as skyGate but timed from T_EARTH: segments appear from 15.6 s,
                // 0.02 s apart.
                double grow = smooth((t - T_EARTH - 0.1 - i * 0.02) / 0.3);
                if (grow <= 0.001) continue;
                double a = i / 16.0 * Math.PI * 2.0 + spin;
                class_243 out = x.method_1021(Math.cos(a)).method_1019(y.method_1021(Math.sin(a)));
                class_243 along = y.method_1021(Math.cos(a)).method_1020(x.method_1021(Math.sin(a)));
                double fold = (1.0 - gateOpen) * 1.4;
                class_243 radial = out.method_1021(Math.cos(fold)).method_1019(z.method_1021(-Math.sin(fold)));
                class_243 centre = GATE.method_1019(out.method_1021((0.39 + 0.12 * (1.0 - gateOpen)) * size));
                class_243 hx = radial.method_1021(0.065 * size * grow);
                class_243 hy = along.method_1021(0.025 * size * grow);
                class_243 n = radial.method_1036(along).method_1029();
                vertex(b, centre.method_1020(hx).method_1020(hy), 0, 0, 0x1C1A1F, 1f, n);
                vertex(b, centre.method_1019(hx).method_1020(hy), 1, 0, 0x1C1A1F, 1f, n);
                vertex(b, centre.method_1019(hx).method_1019(hy), 1, 1, 0x1C1A1F, 1f, n);
                vertex(b, centre.method_1020(hx).method_1019(hy), 0, 1, 0x1C1A1F, 1f, n);
                seamLines[i] = new class_243[]{centre.method_1020(hx).method_1020(hy),
                        centre.method_1019(hx).method_1020(hy)};
            }
            draw(program, p, b);
            // Seam strips are built into their own builder here and drawn after the segments'
            // draw, once additive blending is on.
            seams = begin(class_293.class_5596.field_27382);
            for (class_243[] line : seamLines) {
                if (line != null) {
                    band(seams, p, line, 0.006 * size, 0xFF6090, 1f, 1);
                }
            }
        }
        if (seams != null) {
            additive();
            set(program, p, BAND, 2f, 0f, 0f, 0f);
            draw(program, p, seams);
        }

        // Clouds and the atmosphere shell.
        blended();
        RenderSystem.setShaderTexture(1, EARTH_DETAIL);
        set(program, p, CLOUDS, 0f, 0f, 0f, 0f);
        draw(program, p, cloudMesh());
        additive();
        set(program, p, AIR, 0f, 0f, 0f, 0f);
        draw(program, p, airMesh());
        // Before T_EARTH only the planet, clouds and air are drawn.
        if (!gateShown) {
            return;
        }

        class_287 b = begin(class_293.class_5596.field_27382);
        band(b, p, circle(GATE, x, y, 0.34 * size, 128), 0.024 * size, 0xFF4D80, (float) gateOpen, 1);
        set(program, p, BAND, 1.3f, 0f, 0f, 0f);
        draw(program, p, b);

        // The disc rises from CATCH at 16.25 s and fades from T_EARTH + 1.85 = 17.35 s over 0.2 s.
        double disc = smooth((t - CATCH) / 0.25) * (1.0 - smooth((t - T_EARTH - 1.85) / 0.2));
        if (disc > 0.002) {
            b = begin(class_293.class_5596.field_27382);
            double r = 0.33 * size;
            vertex(b, GATE.method_1020(x.method_1021(r)).method_1020(y.method_1021(r)), -1, -1, 0xFFFFFF, 1f, z);
            vertex(b, GATE.method_1019(x.method_1021(r)).method_1020(y.method_1021(r)), 1, -1, 0xFFFFFF, 1f, z);
            vertex(b, GATE.method_1019(x.method_1021(r)).method_1019(y.method_1021(r)), 1, 1, 0xFFFFFF, 1f, z);
            vertex(b, GATE.method_1020(x.method_1021(r)).method_1019(y.method_1021(r)), -1, 1, 0xFFFFFF, 1f, z);
            set(program, p, GATE_DISC, (float) (0.6 * disc), 0f, 0f, 0f);
            draw(program, p, b);
        }

        // The beam arriving at the gate.
        if (t > 15.7 && t < 17.4) {
            double arrive = smooth((t - T_EARTH - 0.25) / 0.5);
            class_243 dir = GATE.method_1020(BEAM_FROM);
            double length = dir.method_1033();
            dir = dir.method_1029();
            float a = (float) (1.0 - smooth((t - T_EARTH - 1.6) / 0.3));
            class_243[] line = new class_243[25];
            for (int s = 0; s <= 24; s++) {
                line[s] = BEAM_FROM.method_1019(dir.method_1021(length * arrive * s / 24.0));
            }
            b = begin(class_293.class_5596.field_27382);
            band(b, p, line, 0.14, 0xB31A33, a, 1);
            set(program, p, BAND, 1f, 3f, 0f, 0f);
            draw(program, p, b);
            b = begin(class_293.class_5596.field_27382);
            band(b, p, line, 0.036, 0xFFD5E6, a, 1);
            set(program, p, BAND, 1.5f, 3f, 0f, 0f);
            draw(program, p, b);
            if (t < 16.3) {
                // The bolt rides the beam tip along dir, shrunk to 0.14, until 16.3 s.
                bolt(program, p, BEAM_FROM.method_1019(dir.method_1021(length * arrive)), dir, 0.14, t);
            }
        }

        // The gate refocuses the beam down onto the landing spot.
        double refocus = smooth((t - 16.4) / 0.12) * (1.0 - smooth((t - T_EARTH - 1.85) / 0.15));
        if (refocus > 0.0) {
            // Just above the unit-radius surface so the landing glow isn't hidden by the globe.
            class_243 ground = SPOT.method_1021(1.002);
            class_243 down = ground.method_1020(GATE);
            // reach takes 0.6 s from 16.4 s, so the tip touches the ground at 17.0 s, LANDS.
            double reach = smooth((t - 16.4) / 0.6);
            class_243[] line = new class_243[25];
            for (int s = 0; s <= 24; s++) {
                line[s] = GATE.method_1019(down.method_1021(reach * s / 24.0));
            }
            b = begin(class_293.class_5596.field_27382);
            band(b, p, line, 0.05, 0xB31A33, (float) refocus, 1);
            set(program, p, BAND, 1.6f, 3f, 0f, 0f);
            draw(program, p, b);
            b = begin(class_293.class_5596.field_27382);
            band(b, p, line, 0.014, 0xFFE0EE, (float) refocus, 1);
            set(program, p, BAND, 2.4f, 3f, 0f, 0f);
            draw(program, p, b);
            if (reach < 0.999) {
                bolt(program, p, GATE.method_1019(down.method_1021(reach)), down.method_1029(), 0.07, t);
                additive();
            }
            b = begin(class_293.class_5596.field_27382);
            // At LANDS the glow jumps to width 0.56 and full alpha, then the pulse decays with a
            // 0.4 s time constant toward a small lingering spot.
            double landed = pulse(t, LANDS, 0.4);
            glow(b, p, ground, 0.06 + 0.5 * landed + 0.08 * smooth((t - LANDS) / 0.4), 0xFFE6F0,
                    (float) (0.3 + 0.7 * landed));
            set(program, p, GLOW, 1.4f, 0f, 0f, 0f);
            draw(program, p, b);
        }

        // Impact ring spreading over the surface.
        if (t > LANDS) {
            double k = smooth((t - LANDS) / 0.5);
            // The ring's angular radius widens from 0.02 to 0.24 rad around SPOT over half a
            // second.
            double angle = 0.02 + 0.22 * k;
            class_243 u = SPOT.method_1036(UP).method_1029();
            class_243 v = u.method_1036(SPOT).method_1029();
            // Centre at cos(angle) and radius sin(angle), both times 1.003, puts the circle on a
            // sphere just above the surface, like a line of latitude around SPOT.
            class_243 centre = SPOT.method_1021(Math.cos(angle) * 1.003);
            b = begin(class_293.class_5596.field_27382);
            band(b, p, circle(centre, u, v, Math.sin(angle) * 1.003, 96), 0.006 + 0.01 * k, 0xFF5A80,
                    (float) (1.0 - k * 0.7), 1);
            set(program, p, BAND, 1.6f, 0f, 0f, 0f);
            draw(program, p, b);
        }
    }

    // ============ Helpers ================================================

    /** A cube around the eye; the shader paints stars and nebula on it. */
    private static void backdrop(class_5944 program, Pass p, float nebula, float stars) {
        // Depth test and writes are off so the cube never blocks the scene drawn after it.
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        class_287 b = begin(class_293.class_5596.field_27382);
        // Half-size 40, so the corners are about 69 units from the eye, within every stage's far
        // plane.
        double s = 40.0;
        // Six faces of four corners each, as sign triples scaled by s.
        int[][] faces = {{1, -1, -1, 1, 1, -1, 1, 1, 1, 1, -1, 1}, {-1, -1, 1, -1, 1, 1, -1, 1, -1, -1, -1, -1},
                {-1, 1, -1, -1, 1, 1, 1, 1, 1, 1, 1, -1}, {-1, -1, 1, -1, -1, -1, 1, -1, -1, 1, -1, 1},
                {1, -1, 1, 1, 1, 1, -1, 1, 1, -1, -1, 1}, {-1, -1, -1, -1, 1, -1, 1, 1, -1, 1, -1, -1}};
        for (int[] f : faces) {
            for (int i = 0; i < 12; i += 3) {
                vertex(b, p.eye().method_1031(f[i] * s, f[i + 1] * s, f[i + 2] * s), 0f, 0f, 0xFFFFFF, 1f, UP);
            }
        }
        set(program, p, BACKDROP, nebula, stars, (float) warp, 0f);
        // Overrides the SunDir that set just loaded with the current view direction, which the
        // backdrop uses to aim its core.
        program.method_35785("SunDir")
                .method_1249((float) heading.field_1352, (float) heading.field_1351, (float) heading.field_1350);
        draw(program, p, b);
    }

    private static class_243[] ring(double radius, double ax, double ay, double az, double t) {
        // 241 points so the last repeats the first angle and the strip closes.
        class_243[] points = new class_243[241];
        for (int i = 0; i <= 240; i++) {
            points[i] = ringPoint(radius, ax, ay, az, t, i / 240.0 * Math.PI * 2.0);
        }
        return points;
    }

    private static class_243 ringPoint(double radius, double ax, double ay, double az, double t, double a) {
        // A circle in the x–y plane, passed through the three tilt angles and then a slow turn of
        // 0.03 rad per second of scene time.
        class_243 v = new class_243(Math.cos(a) * radius, Math.sin(a) * radius, 0.0);
        v = v.method_31033((float) az).method_1024((float) ay).method_1037((float) ax);
        return v.method_1024((float) (t * 0.03));
    }

    private static class_243[] circle(class_243 centre, class_243 u, class_243 v, double radius, int n) {
        // n + 1 points; the last lands on the starting angle so the band closes.
        class_243[] points = new class_243[n + 1];
        for (int i = 0; i <= n; i++) {
            double a = (double) i / n * Math.PI * 2.0;
            points[i] = centre.method_1019(u.method_1021(Math.cos(a) * radius))
                    .method_1019(v.method_1021(Math.sin(a) * radius));
        }
        return points;
    }

    /** A camera-facing strip along {@code points}; v runs along it at {@code perUnit} per unit length. */
    private static void band(class_287 b, Pass p, class_243[] points, double width, int rgb, float alpha,
            double perUnit) {
        // Nearly transparent strips and lines of fewer than two points add no vertices.
        if (alpha <= 0.002F || points.length < 2) {
            return;
        }
        class_243 lastA = null;
        class_243 lastB = null;
        double along = 0.0;
        double lastAlong = 0.0;
        for (int i = 0; i < points.length; i++) {
            // Neighbours on both sides give the tangent; at the ends the index is held in range,
            // giving a one-sided difference.
            class_243 tangent = points[Math.min(i + 1, points.length - 1)].method_1020(points[Math.max(i - 1, 0)]);
            // Crossing the tangent with the direction to the eye gives a width direction across
            // the line and the view, so the strip faces the camera.
            class_243 side = tangent.method_1036(p.eye().method_1020(points[i]));
            // When looking straight along the line the cross product vanishes, and the screen
            // right vector is used instead.
            if (side.method_1027() < 1e-18) {
                side = p.right();
            }
            side = side.method_1029().method_1021(width * 0.5);
            if (i > 0) {
                // along accumulates length times perUnit, so with perUnit 1 the v coordinate is
                // distance in scene units.
                along += points[i].method_1022(points[i - 1]) * perUnit;
            }
            class_243 a = points[i].method_1020(side);
            class_243 c = points[i].method_1019(side);
            // Every pair of consecutive points emits one quad; n points give n − 1 quads.
            if (lastA != null) {
                vertex(b, lastA, 0f, (float) lastAlong, rgb, alpha, UP);
                vertex(b, lastB, 1f, (float) lastAlong, rgb, alpha, UP);
                vertex(b, c, 1f, (float) along, rgb, alpha, UP);
                vertex(b, a, 0f, (float) along, rgb, alpha, UP);
            }
            lastA = a;
            lastB = c;
            lastAlong = along;
        }
    }

    /** A camera-facing square sprite. */
    private static void glow(class_287 b, Pass p, class_243 centre, double width, int rgb, float alpha) {
        // Nearly invisible sprites are skipped.
        if (alpha <= 0.002F) {
            return;
        }
        // Offsets use the Pass's screen axes, so the square stays facing the camera and is width
        // across.
        class_243 r = p.right().method_1021(width * 0.5);
        class_243 u = p.up().method_1021(width * 0.5);
        vertex(b, centre.method_1020(r).method_1020(u), 0f, 0f, rgb, alpha, UP);
        vertex(b, centre.method_1019(r).method_1020(u), 1f, 0f, rgb, alpha, UP);
        vertex(b, centre.method_1019(r).method_1019(u), 1f, 1f, rgb, alpha, UP);
        vertex(b, centre.method_1020(r).method_1019(u), 0f, 1f, rgb, alpha, UP);
    }

    private static void hexagon(class_287 b, class_243 centre, class_243 u, class_243 v, double radius, class_243 n) {
        // Six triangles fanned from the centre, 18 vertices in all, with the centre at UV (0.5,
        // 0.5) and rim UVs on the unit circle around it.
        for (int i = 0; i < 6; i++) {
            double a0 = i / 6.0 * Math.PI * 2.0;
            double a1 = (i + 1) / 6.0 * Math.PI * 2.0;
            vertex(b, centre, 0.5f, 0.5f, 0xFFFFFF, 1f, n);
            vertex(b, centre.method_1019(u.method_1021(Math.cos(a0) * radius))
                            .method_1019(v.method_1021(Math.sin(a0) * radius)),
                    (float) (0.5 + 0.5 * Math.cos(a0)), (float) (0.5 + 0.5 * Math.sin(a0)), 0xFFFFFF, 1f, n);
            vertex(b, centre.method_1019(u.method_1021(Math.cos(a1) * radius))
                            .method_1019(v.method_1021(Math.sin(a1) * radius)),
                    (float) (0.5 + 0.5 * Math.cos(a1)), (float) (0.5 + 0.5 * Math.sin(a1)), 0xFFFFFF, 1f, n);
        }
    }

    private static class_291 starMesh() {
        if (starMesh == null) {
            // Built and uploaded on the first frame that needs it and reused after; 64 rows by 128
            // columns is 8192 quads.
            starMesh = upload(sphere(1.0, 64, 128, 0.0));
        }
        return starMesh;
    }

    private static class_291 earthMesh() {
        if (earthMesh == null) {
            // Turned by EARTH_TURN so the texture lines up with SPOT; the cloud mesh uses the same
            // turn.
            earthMesh = upload(sphere(1.0, 80, 160, EARTH_TURN));
        }
        return earthMesh;
    }

    private static class_291 cloudMesh() {
        if (cloudMesh == null) {
            // Slightly above the surface, radius 1.008, so clouds stay over the ground.
            cloudMesh = upload(sphere(1.008, 80, 160, EARTH_TURN));
        }
        return cloudMesh;
    }

    private static class_291 airMesh() {
        if (airMesh == null) {
            // The air shell at radius 1.06 needs fewer rows; it is unturned since it carries no
            // texture detail.
            airMesh = upload(sphere(1.06, 48, 96, 0.0));
        }
        return airMesh;
    }

    /** A UV sphere, turned by {@code turn} radians about the pole. */
    private static class_287.class_7433 sphere(double radius, int rows, int columns, double turn) {
        class_287 b = begin(class_293.class_5596.field_27382);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                int[][] corners = {{i, j}, {i, j + 1}, {i + 1, j + 1}, {i + 1, j}};
                for (int[] c : corners) {
                    // u goes around, v goes from one pole (v = 0, y = 1) to the other; each cell
                    // adds its four corners as one quad.
                    double u = (double) c[1] / columns;
                    double v = (double) c[0] / rows;
                    double phi = u * Math.PI * 2.0;
                    double theta = v * Math.PI;
                    double x = -Math.cos(phi) * Math.sin(theta);
                    double y = Math.cos(theta);
                    double z = Math.sin(phi) * Math.sin(theta);
                    // Rotates the unit position by turn about the vertical axis; it is both the
                    // normal and, times radius, the position.
                    class_243 n = new class_243(x * Math.cos(turn) + z * Math.sin(turn), y,
                            -x * Math.sin(turn) + z * Math.cos(turn));
                    vertex(b, n.method_1021(radius), (float) u, (float) v, 0xFFFFFF, 1f, n);
                }
            }
        }
        return b.method_1326();
    }

    private static class_291 upload(class_287.class_7433 mesh) {
        // Each sphere gets its own buffer, filled once and unbound after upload.
        class_291 buffer = new class_291(class_291.class_8555.field_44793);
        buffer.method_1353();
        buffer.method_1352(mesh);
        class_291.method_1354();
        return buffer;
    }

    public static void preload() {
        textures();
    }

    /** Gives the Earth textures mipmaps and anisotropic filtering once per texture id. */
    private static void textures() {
        class_2960[] images = {EARTH_DAY, EARTH_DETAIL};
        for (int i = 0; i < images.length; i++) {
            class_1044 texture = class_310.method_1551().method_1531().method_4619(images[i]);
            int id = texture.method_4624();
            // Work runs only when the stored id differs, so it repeats only when the texture
            // manager returns a new id for the image.
            if (mipmapped[i] != id) {
                mipmapped[i] = id;
                RenderSystem.bindTexture(id);
                // A max level of 12 allows mip chains for images up to 4096 texels.
                GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, 12);
                GL30.glGenerateMipmap(GL11.GL_TEXTURE_2D);
                GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR_MIPMAP_LINEAR);
                GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
                // Anisotropic filtering is set to 8 only when the driver reports the extension.
                if (GL.getCapabilities().GL_EXT_texture_filter_anisotropic) {
                    GL11.glTexParameterf(GL11.GL_TEXTURE_2D, EXTTextureFilterAnisotropic.GL_TEXTURE_MAX_ANISOTROPY_EXT, 8.0F);
                }
            }
        }
    }

    private static void prepareBlend(class_5944 program) {
        program.method_34586();
        program.method_34585();
    }

    private static class_287 begin(class_293.class_5596 mode) {
        class_287 builder = class_289.method_1348().method_1349();
        // Each call opens the builder with a new mode and the vertex format that vertex() fills:
        // position, texture, colour and normal.
        builder.method_1328(mode, class_290.field_1577);
        return builder;
    }

    private static void vertex(class_287 b, class_243 at, float u, float v, int rgb, float alpha, class_243 n) {
        // rgb is unpacked as 0xRRGGBB; 0x1C1A1F, for example, becomes (28, 26, 31)/255.
        b.method_22912(at.field_1352, at.field_1351, at.field_1350).method_22913(u, v)
                .method_22915((rgb >> 16 & 0xff) / 255.0F, (rgb >> 8 & 0xff) / 255.0F, (rgb & 0xff) / 255.0F,
                        class_3532.method_15363(alpha, 0.0F, 1.0F))
                .method_22914((float) n.field_1352, (float) n.field_1351, (float) n.field_1350).method_1344();
    }

    private static void set(class_5944 program, Pass p, int mode, float a, float b, float c, float d) {
        // Loads the shared uniforms before each draw; callers set again whenever the mode or Param
        // changes.
        program.method_35785("Mode").method_1251(mode);
        program.method_35785("Time").method_1251(p.time());
        program.method_35785("CamPos")
                .method_1249((float) p.eye().field_1352, (float) p.eye().field_1351, (float) p.eye().field_1350);
        program.method_35785("SunDir")
                .method_1249((float) SUN.field_1352, (float) SUN.field_1351, (float) SUN.field_1350);
        // Param's four values mean different things per mode, such as brightness for GLOW or
        // strength for BAND.
        program.method_35785("Param").method_1254(a, b, c, d);
    }

    private static void draw(class_5944 program, Pass p, class_287 b) {
        class_287.class_7433 mesh = b.method_43575();
        // A builder with nothing in it yields no mesh, and nothing is drawn.
        if (mesh == null) {
            return;
        }
        if (dynamic == null) {
            // One dynamic buffer is created on first use and re-uploaded for every builder draw.
            dynamic = new class_291(class_291.class_8555.field_44794);
        }
        dynamic.method_1353();
        dynamic.method_1352(mesh);
        dynamic.method_34427(p.view(), p.proj(), program);
        class_291.method_1354();
    }

    /**
     * Cached spheres are drawn without re-uploading.
     */
    private static void draw(class_5944 program, Pass p, class_291 buffer) {
        buffer.method_1353();
        buffer.method_34427(p.view(), p.proj(), program);
        class_291.method_1354();
    }

    private static void opaque() {
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
    }

    private static void additive() {
        RenderSystem.enableBlend();
        // While painting a card, colour adds but the target's alpha stays as it is, keeping the
        // cover's alpha intact.
        if (painting) {
            RenderSystem.blendFuncSeparate(GlStateManager.class_4535.ONE, GlStateManager.class_4534.ONE,
                    GlStateManager.class_4535.ZERO, GlStateManager.class_4534.ONE);
        } else {
            RenderSystem.blendFunc(GlStateManager.class_4535.ONE, GlStateManager.class_4534.ONE);
        }
        RenderSystem.enableDepthTest();
        // Additive and blended layers test depth but don't write it, so overlapping glows don't
        // hide each other.
        RenderSystem.depthMask(false);
    }

    private static void blended() {
        RenderSystem.enableBlend();
        // While painting, alpha is blended as premultiplied so the light card accumulates coverage
        // correctly.
        if (painting) {
            RenderSystem.blendFuncSeparate(GlStateManager.class_4535.SRC_ALPHA,
                    GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA, GlStateManager.class_4535.ONE,
                    GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
        } else {
            RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
        }
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
    }

    /**
     * Smoothstep: x is held to [0, 1] and eased, with zero slope at both ends. Example:
     * smooth(0.25) = 0.0625·2.5 = 0.15625; smooth(0.5) = 0.5.
     */
    private static double smooth(double x) {
        double k = clamp(x);
        return k * k * (3.0 - 2.0 * k);
    }

    private static double clamp(double x) {
        return class_3532.method_15350(x, 0.0, 1.0);
    }

    private static double lerp(double a, double b, double k) {
        return a + (b - a) * k;
    }

    /** Camera shake: rising while charging, kicks at power-up, firing, the catch and the landing. */
    private static double shake(double t) {
        // While charging the base grows from 0.25 at POWER to 1.0 at FIRE along τ²/9; at t = 13
        // that is 0.25 + 0.75·0.25 = 0.4375, times 0.7.
        double charging = t > POWER && t < FIRE ? 0.25 + 0.75 * Math.pow((t - POWER) / 3.0, 2.0) : 0.0;
        // Kicks decay from peaks of 0.5 at power-up, 2.2 at firing, 0.9 at the catch and 1.3 at
        // the landing.
        return 0.7 * charging + 0.5 * pulse(t, POWER, 0.2) + 2.2 * pulse(t, FIRE, 0.3) + 0.9 * pulse(t, CATCH, 0.25)
                + 1.3 * pulse(t, LANDS, 0.35);
    }

    /** Zero before {@code at}, then an exponential decay from one. */
    private static double pulse(double t, double at, double decay) {
        // Example: pulse(t, 14.5, 0.3) is 1 at 14.5 s and e^−1 ≈ 0.37 at 14.8 s.
        return t < at ? 0.0 : Math.exp(-(t - at) / decay);
    }

    private static class_243 randomDirection(Random random) {
        // Draws each component in [−1, 1) from the given generator and normalises, so results
        // follow that generator's seed.
        return new class_243(random.nextDouble() * 2.0 - 1.0, random.nextDouble() * 2.0 - 1.0,
                random.nextDouble() * 2.0 - 1.0).method_1029();
    }
}
