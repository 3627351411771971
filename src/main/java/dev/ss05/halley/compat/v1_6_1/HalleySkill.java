package dev.ss05.halley.compat.v1_6_1;

import cyou.rimuru.rimulib.skill.Power;
import cyou.rimuru.rimulib.skill.Skill;

/** SA-01: a comet that ploughs a trench and leaves a crater. */
public final class HalleySkill implements Skill {
    private static final Power POWER = new Power(1.0F, 0.5F, 3.0F);

    @Override public String id() { return "halley"; }
    @Override public String title() { return "SA-01 · Halley"; }
    @Override public int color() { return 0x8FD8FF; }
    @Override public int tier() { return 3; }
    @Override public Power power() { return POWER; }
}
