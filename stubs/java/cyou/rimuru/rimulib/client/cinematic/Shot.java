// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.client.cinematic;

/**
 * One shot of a film, from tick {@code from} to {@code to} of the film's time. Its framing gets the
 * subject, the partial tick and k, the shot's progress from 0 to 1 (eased for a sweep).
 */
public final class Shot {
    @FunctionalInterface
    public interface Framing {
        CameraPose frame(Subject subject, float partial, float k);
    }

    public final int from, to;
    /** Ticks over which a sweep blends in from the shot before it (0: a cut). */
    public final int blend;
    private final boolean eased;
    private final Framing framing;

    private Shot(int from, int to, int blend, boolean eased, Framing framing) {
        this.from = from;
        this.to = Math.max(from + 1, to);
        this.blend = blend;
        this.eased = eased;
        this.framing = framing;
    }

    /** A shot that starts with a hard cut and moves linearly. */
    public static Shot cut(int from, int to, Framing framing) {
        return new Shot(from, to, 0, false, framing);
    }

    /** A smooth move that blends in over {@code blend} ticks from the previous shot. */
    public static Shot sweep(int from, int to, int blend, Framing framing) {
        return new Shot(from, to, blend, true, framing);
    }

    public CameraPose pose(Subject subject, float time, float partial) {
        float k = Math.max(0.0F, Math.min(1.0F, (time - from) / (to - from)));
        return framing.frame(subject, partial, eased ? k * k * (3.0F - 2.0F * k) : k);
    }
}
