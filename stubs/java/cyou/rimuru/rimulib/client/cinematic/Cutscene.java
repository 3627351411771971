// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.client.cinematic;

import java.util.List;

/**
 * A film: shots over its own time, which runs with client ticks from the moment it is played
 * ({@link CutsceneDirector#play}), also while it waits behind a film of higher priority.
 * {@code delay} ticks pass before its time starts.
 */
public final class Cutscene {
    public final Subject subject;
    public final int tier;
    public final String title;
    public final int color;
    public final int delay;
    public final List<Shot> shots;
    /** Ticks of the director's clock when it was played; -1 until then. */
    long playedAt = -1;
    int priority;
    boolean hardCut, fullFrame;

    public Cutscene(Subject subject, int tier, String title, int color, int delay, List<Shot> shots) {
        this.subject = subject;
        this.tier = tier;
        this.title = title;
        this.color = color;
        this.delay = delay;
        this.shots = List.copyOf(shots);
    }

    /** Every shot change is a cut (no blends). */
    public Cutscene hardCut() {
        hardCut = true;
        return this;
    }

    /** The film takes the whole frame (the HUD is hidden while it plays). */
    public Cutscene fullFrame() {
        fullFrame = true;
        return this;
    }

    /** Higher plays first; a lower one waits. */
    public Cutscene priority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Its last shot's end. */
    public int length() {
        int end = 0;
        for (Shot shot : shots) end = Math.max(end, shot.to);
        return end;
    }

    /** Ticks into the film, NaN before it was played. */
    public float time(float partial) {
        return playedAt < 0 ? Float.NaN : CutsceneDirector.ticks() - playedAt - delay + partial;
    }

    public boolean started() {
        return time(0.0F) >= 0.0F;
    }

    public boolean finished() {
        return time(0.0F) >= length();
    }

    /** The camera at this moment: the shot running (else the last one begun, else the first). */
    public CameraPose pose(float partial) {
        float t = time(partial);
        if (shots.isEmpty() || Float.isNaN(t)) return null;
        int at = 0;
        for (int i = 0; i < shots.size(); i++) if (shots.get(i).from <= t) at = i;
        Shot shot = shots.get(at);
        CameraPose pose = shot.pose(subject, t, partial);
        if (!hardCut && at > 0 && shot.blend > 0 && t < shot.from + shot.blend) {
            Shot last = shots.get(at - 1);
            CameraPose before = last.pose(subject, Math.min(t, last.to), partial);
            float k = (t - shot.from) / shot.blend;
            pose = before.lerp(pose, k * k * (3.0F - 2.0F * k));
        }
        return pose;
    }
}
