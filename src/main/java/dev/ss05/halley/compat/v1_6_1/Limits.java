package dev.ss05.halley.compat.v1_6_1;

import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.Tuning;

/** The Shooting Star's own limits, applied to the tunings we hand it. */
public final class Limits {
    private Limits() {}

    /** The tuning with its damage held at the host's max damage when that is finite. */
    public static Tuning hold(Skill skill, Tuning tuning) {
        float max = Tuning.maxDamage("shooting_star_demo");
        if (!Float.isFinite(max) || tuning.damage() <= max) return tuning;
        return new Tuning(tuning.power(), max, tuning.speed(), tuning.width());
    }
}
