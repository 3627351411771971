package dev.ss05.halley;

import cyou.rimuru.rimulib.skill.Tuning;

/** The knobs of one of our casts: power, the most damage one hit deals, and speed. */
public record CastTuning(float power, float damage, float speed) {
    /** An untuned cast: power 1, the host's default damage, speed 1. */
    public static final CastTuning DEFAULT = new CastTuning(1.0F, Tuning.defaults().damage(), 1.0F);

    /** The damage held under this cast's limit. */
    public float cap(float x) {
        return Math.min(x, damage);
    }
}
