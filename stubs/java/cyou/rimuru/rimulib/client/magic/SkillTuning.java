// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.client.magic;

import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.Tuning;

/** The tuning the player set for each skill; the stand-in menu keeps the defaults. */
public final class SkillTuning {
    private SkillTuning() {}

    /** The skill's initial power, the default damage, speed and width. */
    public static Tuning of(Skill skill) {
        Tuning defaults = Tuning.defaults();
        return new Tuning(skill.power() == null ? defaults.power() : skill.power().initial(), defaults.damage(),
                defaults.speed(), defaults.width());
    }
}
