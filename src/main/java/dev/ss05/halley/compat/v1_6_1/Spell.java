package dev.ss05.halley.compat.v1_6_1;

import cyou.rimuru.rimulib.api.NetApi;
import cyou.rimuru.rimulib.api.SkillApi;
import cyou.rimuru.rimulib.skill.Skill;

import dev.ss05.halley.CastTuning;
import dev.ss05.halley.HalleyAddon;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * One running cast on the server, and the list of them all.
 *
 * <p>A subclass gives:
 * <ul>
 *   <li>{@link #skill()}: the skill it casts ({@code TssLink.SKILL}, {@code MOON}, {@code PROXIMA}),
 *       the key of {@link #running} and {@link #busy} and the {@code StrikeFx} skill index;</li>
 *   <li>{@link #encode()}: its params encoded, sent as {@code StrikeFx.targets};</li>
 *   <li>{@link #duration()}: the last tick of its strike (Proxima: 840);</li>
 *   <li>{@link #tick(int, class_3222)}: one step of the strike at plan tick {@code t}, called for every
 *       whole tick from {@link #firstTick()} to {@link #duration()} with none skipped (the clock runs at
 *       the tuning's speed, so a step may come twice or not at all in one server tick); the caster is
 *       null when offline or natural;</li>
 *   <li>{@link #worldDone()}: whether its work on the world is done ({@link #busy} is its opposite);</li>
 *   <li>{@link #end()}: called once after the last tick when the world work is not done: hand the
 *       leftovers over to linger.</li>
 * </ul>
 * Optional: {@link #firstTick()} (0), {@link #natural()} (false: no caster,
 * {@code casterId} -1, never counted as anyone's cast).
 * The fields {@link #caster}, {@link #level}, {@link #target}, {@link #seed}, {@link #tuning} are
 * the cast's.</p>
 */
public abstract class Spell {
    /** Players farther than this from the target don't get the effect, except the caster. */
    private static final double REACH = 1500.0;

    private static final List<Spell> RUNNING = new ArrayList<>();

    protected final class_3222 caster;
    protected final class_3218 level;
    protected final class_243 target;
    protected final long seed;
    protected final CastTuning tuning;
    private final UUID owner;
    private double clock;
    private int next;

    protected Spell(class_3222 caster, class_243 target, long seed, CastTuning tuning) {
        this.caster = caster;
        this.level = caster.method_51469();
        this.target = target;
        this.seed = seed;
        this.tuning = tuning;
        this.owner = caster.method_5667();
    }

    protected abstract Skill skill();

    protected abstract int[] encode();

    protected abstract int duration();

    protected abstract void tick(int t, @Nullable class_3222 caster);

    protected abstract boolean worldDone();

    protected abstract void end();

    protected int firstTick() {
        return 0;
    }

    protected boolean natural() {
        return false;
    }

    /** Starts the spell and sends its effect to the caster and the players near the target. */
    public static void start(Spell spell) {
        spell.next = spell.firstTick();
        spell.clock = spell.next - 1;
        RUNNING.add(spell);
        class_3222 caster = spell.caster;
        StrikeFx fx = new StrikeFx(SkillApi.index(spell.skill()), spell.natural() ? -1 : caster.method_5628(),
                caster.method_33571(), spell.target, caster.method_36454(), spell.seed, spell.encode(),
                0, spell.tuning.power(), spell.tuning.speed());
        for (class_3222 player : spell.level.method_18456()) {
            if (player != caster && !(player.method_19538().method_1022(spell.target) < REACH)) continue;
            if (NetApi.canSend(player, StrikeFx.PACKET)) NetApi.send(player, fx);
        }
    }

    /** Advances every spell by one server tick. */
    public static void tickAll() {
        for (Spell spell : new ArrayList<>(RUNNING)) {
            try {
                if (spell.step()) continue;
                if (!spell.worldDone()) spell.end();
            } catch (RuntimeException | LinkageError failed) {
                HalleyAddon.LOG.error("{} failed and was stopped", spell.skill().id(), failed);
            }
            RUNNING.remove(spell);
        }
    }

    /** Runs the whole ticks the clock passed; false once the strike is over. */
    private boolean step() {
        clock += Math.max(0.05F, tuning.speed());
        class_3222 who = natural() ? null : level.method_8503().method_3760().method_14602(owner);
        while (next <= clock && next <= duration()) tick(next++, who);
        return next <= duration();
    }

    /** Drops every spell (server stop). */
    public static void clear() {
        RUNNING.clear();
    }

    /** Whether this caster's strike of this skill still plays. */
    public static boolean running(Skill skill, UUID caster) {
        for (Spell spell : RUNNING)
            if (spell.skill() == skill && !spell.natural() && Objects.equals(spell.owner, caster)) return true;
        return false;
    }

    /** Whether this caster's strike of this skill still works on the world. */
    public static boolean busy(Skill skill, UUID caster) {
        for (Spell spell : RUNNING)
            if (spell.skill() == skill && !spell.natural() && Objects.equals(spell.owner, caster)
                    && !spell.worldDone()) return true;
        return false;
    }
}
