package dev.ss05.halley.compat.v1_6_1;

import cyou.rimuru.rimulib.skill.Power;
import cyou.rimuru.rimulib.skill.Skill;

import java.util.List;

/** A skill the remote lists but that refuses every cast with {@link #refusal()}. */
public record LockedSkill(String id, String title, int color, String refusal) implements Skill {
    private static final Power POWER = new Power(1.0F, 1.0F, 1.0F);

    /** The skills locked in this build: none. */
    public static List<LockedSkill> toList() {
        return List.of();
    }

    @Override public int tier() { return 0; }
    @Override public Power power() { return POWER; }
}
