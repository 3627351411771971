package dev.ss05.halley.compat.v1_6_1;

import cyou.rimuru.rimulib.skill.Skill;

import dev.ss05.halley.CastTuning;
import dev.ss05.halley.HalleyConfig;
import dev.ss05.halley.MoonParams;
import dev.ss05.halley.MoonPlan;
import dev.ss05.halley.compat.StarBridge;
import dev.ss05.halley.world.Excavation;

import java.util.HashSet;

import javax.annotation.Nullable;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3222;

/**
 * A Luna strike on the server: at contact (the alarm plus 16 s, 20 s in epic mode) everything in
 * the crater is erased, everything out to the blast's reach is hit and thrown, and the crater is
 * carved. The caster is warded around the contact.
 */
public final class MoonSpell extends Spell {
    private final MoonPlan plan;
    private final class_2338 spared;
    @Nullable private Excavation crater;

    public MoonSpell(class_3222 caster, class_243 target, long seed, MoonParams params, CastTuning tuning) {
        super(caster, target, seed, tuning);
        plan = new MoonPlan(target, seed, params);
        spared = caster.method_24515();
    }

    @Override protected Skill skill() { return TssLink.MOON; }

    @Override protected int[] encode() { return plan.params.encode(); }

    @Override protected int duration() { return plan.duration; }

    @Override
    protected void tick(int t, @Nullable class_3222 caster) {
        if (caster != null && t >= plan.contact - 30 && t <= plan.contact + 60 && t % 30 == 0) StarBridge.ward(caster);
        if (t == plan.contact) {
            HalleySpell.blast(level, target, plan.params.craterRadius(), plan.params.blast(), caster, tuning, new HashSet<>());
            double radius = plan.params.craterRadius();
            crater = StarBridge.excavate(level, target, radius + 3.0, HalleySpell.craterFloor(level, target, radius, plan.params.craterDepth()),
                    (x, y, z, below) -> null, spared, "SA-02 Luna crater", HalleyConfig.chunksPerTick(), null);
        }
        if (crater != null && !crater.done()) crater.tick();
    }

    @Override protected boolean worldDone() { return crater != null && crater.done(); }

    @Override protected void end() { if (crater != null && !crater.done()) crater.linger(); }
}
