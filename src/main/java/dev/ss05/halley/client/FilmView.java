package dev.ss05.halley.client;

/**
 * What the film playing now wants from this frame: a hook at the frame's start, and which of the
 * add-on's strikes the world pass shows (bits 1 Halley, 2 Luna, 4 Proxima; 0 shows all).
 */
public final class FilmView {
    /** Run at the start of each frame while set (the convergence's film sets it). */
    public static volatile Runnable frameStart;
    /** A convergence film plays. */
    public static boolean filmPlaying;
    /**
     * The sound listener stays where it was while a panel other than the live one is captured. Set for
     * the frame by the film's hook and cleared at the next frame's start, so the listener update between
     * the two frames (before the game renders) still sees it.
     */
    public static boolean holdListener;
    /** The strikes shown this frame: 0 all, else the bits of those shown. */
    public static int only;

    private FilmView() {}

    /** Back to showing everything. */
    public static void reset() {
        only = 0;
    }

    /** Whether the strike with this bit is shown this frame. */
    public static boolean shows(int bit) {
        return only == 0 || (only & bit) != 0;
    }
}
