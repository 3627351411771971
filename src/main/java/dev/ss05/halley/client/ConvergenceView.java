package dev.ss05.halley.client;

/** Whether Stellar Convergence's film is on screen, for drawing that changes while it shows. */
public final class ConvergenceView {
    private ConvergenceView() {}

    /** A convergence film is showing. */
    public static boolean any() {
        return FilmView.filmPlaying;
    }
}
