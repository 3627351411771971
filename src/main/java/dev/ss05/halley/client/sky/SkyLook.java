package dev.ss05.halley.client.sky;

import net.minecraft.class_243;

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

    /** How strongly this look shows: its largest amount. */
    public float strength() {
        float k = Math.max(Math.max(red, blue), Math.max(aurora, frost));
        k = Math.max(k, Math.max(dark, flash));
        return Math.max(k, Math.max(glow, stars));
    }
}
