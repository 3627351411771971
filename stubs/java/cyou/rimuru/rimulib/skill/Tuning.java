// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.skill;

import net.minecraft.class_3532;

/** The four knobs of one cast. Compared by value. */
public record Tuning(float power, float damage, float speed, float width) {
    /** The damage a cast deals when nobody tuned it. */
    public static final float DEFAULT_DAMAGE = 40.0F;

    public Tuning(float power, float damage, float speed) {
        this(power, damage, speed, 1.0F);
    }

    public static Tuning defaults() {
        return new Tuning(1.0F, DEFAULT_DAMAGE, 1.0F, 1.0F);
    }

    /** Power within the skill's range, damage within 0 and its set's limit, speed and width 0.1 to 10. */
    public Tuning clampFor(Skill skill) {
        Power range = skill.power();
        SkillSet set = SkillSet.of(skill);
        float cap = set == null ? Float.POSITIVE_INFINITY : maxDamage(set.id);
        return new Tuning(range == null ? power : class_3532.method_15363(power, range.min(), range.max()),
                Math.max(0.0F, Math.min(damage, cap)),
                class_3532.method_15363(speed, 0.1F, 10.0F), class_3532.method_15363(width, 0.1F, 10.0F));
    }

    /** Whether the set's erasing strikes kill whatever armour says (the host's setting; off here). */
    public static boolean forceKill(String setId) {
        return false;
    }

    /** The most damage one hit of the set may deal; unlimited here. */
    public static float maxDamage(String setId) {
        return Float.POSITIVE_INFINITY;
    }
}
