/*
 * Runs a Proxima flare as a Spell by wrapping one ProximaStrike, built in the constructor from a
 * ProximaPlan of the same target, seed and params. The tick, worldDone and end hooks forward to
 * that strike; the rest read the params or return constants, so the strike runs from the params'
 * start tick through tick 840.
 */
package dev.ss05.halley.compat.v1_6_1;

import cyou.rimuru.rimulib.skill.Skill;

import dev.ss05.halley.CastTuning;
import dev.ss05.halley.ProximaParams;
import dev.ss05.halley.ProximaPlan;
import dev.ss05.halley.world.ProximaStrike;

import javax.annotation.Nullable;

import net.minecraft.class_243;
import net.minecraft.class_3222;

/** A Proxima flare on the server: its {@link ProximaStrike} from the plan's start tick to 840. */
final class ProximaSpell extends Spell {
    private final ProximaParams params;
    private final boolean natural;
    private final ProximaStrike strike;

    ProximaSpell(class_3222 caster, class_243 target, long seed, ProximaParams params, CastTuning tuning) {
        this(caster, target, seed, params, tuning, false);
    }

    /** A natural flare has no caster: {@code caster} is only the player it starts near. */
    ProximaSpell(class_3222 caster, class_243 target, long seed, ProximaParams params, CastTuning tuning,
                 boolean natural) {
        super(caster, target, seed, tuning);
        this.params = params;
        this.natural = natural;
        // A natural flare hands the strike a null caster, though the superclass still takes its
        // level and owner from the player passed in.
        strike = new ProximaStrike(level, new ProximaPlan(target, seed, params), natural ? null : caster, tuning);
    }

    @Override protected Skill skill() { return TssLink.PROXIMA; }

    @Override protected int[] encode() { return params.encode(); }

    /**
     * Spell.start sets the clock one below this, so at speed 1 the first server tick runs exactly
     * this tick.
     */
    @Override protected int firstTick() { return params.startTick(); }

    @Override protected int duration() { return 840; }

    @Override protected boolean natural() { return natural; }

    @Override protected void tick(int t, @Nullable class_3222 caster) { strike.tick(t, caster); }

    @Override protected boolean worldDone() { return strike.worldDone(); }

    @Override protected void end() { strike.end(); }
}
