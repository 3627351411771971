/*
 * Registers SA-00 with the skill library as constants; its tier of 5 is the highest of the skills
 * here.
 */
package dev.ss05.halley.compat.v1_6_1;

import cyou.rimuru.rimulib.skill.Power;
import cyou.rimuru.rimulib.skill.Skill;

/** SA-00: the ticked weapons timed to hit together. */
public final class ConvergenceSkill implements Skill {
    /**
     * The same power values as Halley, Luna and Proxima use.
     */
    private static final Power POWER = new Power(1.0F, 0.5F, 3.0F);

    @Override public String id() { return "convergence"; }
    @Override public String title() { return "SA-00 · Stellar Convergence"; }
    @Override public int color() { return 0xB9A4FF; }
    @Override public int tier() { return 5; }
    @Override public Power power() { return POWER; }
}
