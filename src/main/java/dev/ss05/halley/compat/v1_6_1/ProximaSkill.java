package dev.ss05.halley.compat.v1_6_1;

import cyou.rimuru.rimulib.skill.Power;
import cyou.rimuru.rimulib.skill.Skill;

/** SA-04: a flare of Proxima Centauri and its coronal mass ejection. */
public final class ProximaSkill implements Skill {
    private static final Power POWER = new Power(1.0F, 0.5F, 3.0F);

    @Override public String id() { return "proxima"; }
    @Override public String title() { return "SA-04 · Proxima"; }
    @Override public int color() { return 0xFF2E63; }
    @Override public int tier() { return 4; }
    @Override public Power power() { return POWER; }
}
