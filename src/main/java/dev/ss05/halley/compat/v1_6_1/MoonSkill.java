/*
 * Registers SA-02 with the skill library as constants: id "luna", its title, colour and tier 4,
 * the same tier as Proxima.
 */
package dev.ss05.halley.compat.v1_6_1;

import cyou.rimuru.rimulib.skill.Power;
import cyou.rimuru.rimulib.skill.Skill;

/** SA-02: a moon brought down on the aimed point. */
public final class MoonSkill implements Skill {
    private static final Power POWER = new Power(1.0F, 0.5F, 3.0F);

    @Override public String id() { return "luna"; }
    @Override public String title() { return "SA-02 · Luna"; }
    @Override public int color() { return 0xFF8A3D; }
    @Override public int tier() { return 4; }
    @Override public Power power() { return POWER; }
}
