package dev.ss05.halley.client.sky;

import dev.ss05.halley.client.render.GlowBatch;

import net.minecraft.class_243;
import net.minecraft.class_5819;

/**
 * How a strike paints the sky for one camera this frame; every amount is 0 (untouched) to about 1.
 *
 * @param red       the crimson cover over the sky
 * @param blue      a cold blue tint
 * @param aurora    the aurora curtains
 * @param frost     the sky held still and pale after an impact
 * @param dark      darkness over the sky
 * @param flash     a white flash (above 1 while it peaks)
 * @param glowDir   unit vector toward the glow (corona) seen from the camera
 * @param glow      the glow's strength
 * @param glowSize  the glow's size
 * @param drift     how far the sky's pattern is pushed, in blocks
 * @param stars     stars and clouds dimmed by this much
 * @param seed      the pattern's seed (aurora curtains, filaments)
 * @param timeShift ticks added to the time of day the sky is drawn at
 * @param palette   the colours used: 0 plain, 1 Halley's blue, 2 Proxima's red
 */
public record SkyLook(float red, float blue, float aurora, float frost, float dark, float flash,
                      class_243 glowDir, float glow, float glowSize, class_243 drift, float stars, long seed,
                      float timeShift, int palette) {

    /** Each palette's cover (red): plain grey, Halley's blue, Proxima's crimson. */
    private static final float[][] COVER = {{0.35F, 0.35F, 0.4F}, {0.2F, 0.45F, 0.9F}, {0.55F, 0.05F, 0.12F}};
    /** Each palette's corona. */
    private static final int[] CORONA = {0xFFF4D8, 0x9FD8FF, 0xFF5A3A};
    private static final float[] COLD = {0.3F, 0.5F, 0.95F};
    private static final float[] FROST = {0.78F, 0.85F, 0.92F};
    /** How far off the corona hangs, in blocks (the batch pulls it inside the render distance). */
    private static final double CORONA_AWAY = 1000;
    private static final int CURTAINS = 6;
    private static final int FOLDS = 8;

    /** How strongly this look shows: its largest amount. */
    public float strength() {
        float k = Math.max(Math.max(red, blue), Math.max(aurora, frost));
        k = Math.max(k, Math.max(dark, flash));
        return Math.max(k, Math.max(glow, stars));
    }

    /** A sky colour as this look paints it: covered, tinted blue, frosted, greened by the aurora, darkened, then flashed white. */
    public float[] tint(float r, float g, float b) {
        float[] c = {r, g, b};
        mix(c, COVER[palette], red);
        mix(c, COLD, blue);
        mix(c, FROST, frost);
        c[1] += (0.9F - c[1]) * Math.min(1F, aurora) * 0.4F;
        float keep = 1F - Math.min(1F, dark);
        float white = Math.min(1F, flash);
        for (int i = 0; i < 3; i++) c[i] = c[i] * keep + (1F - c[i] * keep) * white;
        return c;
    }

    private static void mix(float[] c, float[] to, float amount) {
        float k = Math.min(1F, amount);
        for (int i = 0; i < 3; i++) c[i] += (to[i] - c[i]) * k;
    }

    /**
     * The corona toward {@code glowDir}, and the aurora's curtains: laid out from {@code seed} around
     * the camera and pushed by {@code drift}, each a fold of ribbons glowing green at its foot and
     * fading to violet at its top.
     */
    public void draw(GlowBatch world, GlowBatch glare) {
        class_243 eye = world.camera();
        if (glow > 0.002F) {
            glare.billboard(eye.method_1019(glowDir.method_1021(CORONA_AWAY)), 90 * glowSize * (1 + glow), 0, 0,
                    CORONA[palette], Math.min(1F, glow), 0);
        }
        if (aurora <= 0.002F) return;
        class_5819 random = class_5819.method_43049(seed);
        float k = Math.min(1F, aurora);
        for (int i = 0; i < CURTAINS; i++) {
            double angle = random.method_43058() * Math.PI * 2, away = 250 + random.method_43058() * 450;
            double turn = angle + Math.PI / 2 + (random.method_43058() - 0.5), sway = random.method_43058() * Math.PI * 2;
            double height = 80 + random.method_43058() * 80;
            class_243 along = new class_243(Math.cos(turn), 0, Math.sin(turn)), side = new class_243(-along.field_1350, 0, along.field_1352);
            class_243 middle = new class_243(eye.field_1352 + Math.cos(angle) * away, eye.field_1351 + 120, eye.field_1350 + Math.sin(angle) * away)
                    .method_1019(drift);
            class_243 last = null;
            for (int j = 0; j <= FOLDS; j++) {
                class_243 foot = middle.method_1019(along.method_1021((j - FOLDS / 2.0) * 45))
                        .method_1019(side.method_1021(25 * Math.sin(sway + j * 0.9)));
                if (last != null) {
                    world.corner(last, 0x40FF90, 0.7F * k);
                    world.corner(foot, 0x40FF90, 0.7F * k);
                    world.corner(foot.method_1031(0, height, 0), 0xB04AFF, 0F);
                    world.corner(last.method_1031(0, height, 0), 0xB04AFF, 0F);
                }
                last = foot;
            }
        }
    }
}
