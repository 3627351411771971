// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.client.render;

/** One frame's screen effects as the running effects ask for them; the strongest request wins. */
public final class ScreenFx {
    public float shake, aberration, zoomBlur, bloom, bloomRadius, desaturate;
    /** A stopped world: how much, and the frame rate it stutters at. */
    public float stopped, stoppedFps;
    public int flashRgb, vignetteRgb, impactMode;
    public float flash, vignette, impact, impactU, impactV;

    public void addFlash(int rgb, float k) {
        if (k > flash) { flash = k; flashRgb = rgb; }
    }

    public void addVignette(int rgb, float k) {
        if (k > vignette) { vignette = k; vignetteRgb = rgb; }
    }

    public void addImpact(float strength, int mode, float u, float v) {
        if (strength > impact) { impact = strength; impactMode = mode; impactU = u; impactV = v; }
    }
}
