// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.client.cinematic;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Plays one film at a time, by priority: a film played while one of higher or equal priority
 * plays waits ({@link #waiting()}), one of higher priority takes over and the other waits. Films'
 * time runs with client ticks ({@link #tick()}, from Rimulib's client start); a finished film
 * leaves and the highest waiting one plays.
 */
public final class CutsceneDirector {
    private CutsceneDirector() {}

    /** Ticks a film fades in and out over, for {@link #weight}. */
    private static final float FADE = 10.0F;

    private static long ticks;
    private static boolean automatic = true;
    private static Cutscene current;
    private static final List<Cutscene> WAITING = new ArrayList<>();

    /** Whether films start by themselves with their strikes (the menu's film key switches it). */
    public static boolean automatic() {
        return automatic;
    }

    public static void automatic(boolean on) {
        automatic = on;
    }

    static long ticks() {
        return ticks;
    }

    public static void play(Cutscene film) {
        film.playedAt = ticks;
        if (current == null || current.finished()) {
            current = film;
        } else if (film.priority > current.priority) {
            WAITING.add(0, current);
            current = film;
        } else {
            WAITING.add(film);
        }
    }

    /** One client tick. */
    public static void tick() {
        ticks++;
        WAITING.removeIf(Cutscene::finished);
        if (current != null && current.finished()) current = null;
        if (current == null && !WAITING.isEmpty()) {
            Cutscene next = WAITING.get(0);
            for (Cutscene film : WAITING) if (film.priority > next.priority) next = film;
            WAITING.remove(next);
            current = next;
        }
    }

    /** Drops every film (leaving the level). */
    public static void clear() {
        current = null;
        WAITING.clear();
    }

    /** The film playing, or null. */
    public static Cutscene current() {
        return current;
    }

    /** Films held behind the playing one. */
    public static List<Cutscene> waiting() {
        return List.copyOf(WAITING);
    }

    /** The camera of the playing film, or null. */
    public static CameraPose pose(float partial) {
        return current == null ? null : current.pose(partial);
    }

    /** 1 while the subject's film plays (fading in and out at its ends), else 0. */
    public static float weight(Subject subject) {
        if (current == null || !Objects.equals(current.subject, subject)) return 0.0F;
        float t = current.time(0.0F);
        if (!(t >= 0.0F)) return 0.0F;
        return Math.max(0.0F, Math.min(1.0F, Math.min(t / FADE, (current.length() - t) / FADE)));
    }

    /** Ticks into the subject's film while it plays, else NaN. */
    public static float time(Subject subject, float partial) {
        return current != null && Objects.equals(current.subject, subject) ? current.time(partial) : Float.NaN;
    }
}
