/*
 * Connects this add-on to The Shooting Star through Rimulib. install registers the packets and the
 * picks handler, and once the target skill set is registered it adds the four skills with one cast
 * handler that routes each skill to its casting class. The tick and clear hooks forward to Spell
 * and Convergence, and the start methods wrap their parameters in spell objects handed to
 * Spell.start. Damage goes through an erase policy built from The Shooting Star's damage types,
 * and terrain edits go through Carving and SectionSink with protected cores left out. showInMenu
 * and clearCooldowns reach private state of SkillSet and il11ill1iil by reflection and log a
 * warning when that fails.
 */
package dev.ss05.halley.compat.v1_6_1;

import com.mojang.brigadier.CommandDispatcher;

import cyou.rimuru.rimulib.api.NetApi;
import cyou.rimuru.rimulib.api.RimulibApi;
import cyou.rimuru.rimulib.api.SkillApi;
import cyou.rimuru.rimulib.bulwark.Bulwark;
import cyou.rimuru.rimulib.erase.ErasePolicy;
import cyou.rimuru.rimulib.erase.Erasure;
import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.SkillSet;
import cyou.rimuru.rimulib.skill.Tuning;
import cyou.rimuru.rimulib.terrain.Carving;
import cyou.rimuru.rimulib.terrain.SectionSink;
import cyou.rimuru.shootingstardemo.il11ill1iil;
import cyou.rimuru.shootingstardemo.lii11i1li;

import dev.ss05.halley.CastTuning;
import dev.ss05.halley.HalleyAddon;
import dev.ss05.halley.HalleyParams;
import dev.ss05.halley.MoonParams;
import dev.ss05.halley.ProximaParams;
import dev.ss05.halley.compat.StarBridge;
import dev.ss05.halley.compat.StarLink;
import dev.ss05.halley.compat.mixin.ChunkAccessMixin;
import dev.ss05.halley.compat.v1_6_1.client.StarClientBridge;
import dev.ss05.halley.world.Excavation;
import dev.ss05.halley.world.HalleyCasting;
import dev.ss05.halley.world.MoonCasting;
import dev.ss05.halley.world.Protected;
import dev.ss05.halley.world.ProximaCasting;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1923;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6025;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.server.MinecraftServer;

/**
 * The link to The Shooting Star through Rimulib: our skills, packets, spells and terrain edits.
 */
public final class TssLink implements StarLink {
    /**
     * These single shared instances matter because the cast handler compares skills by identity,
     * and Spell.running and SkillApi.index look skills up by these same objects.
     */
    public static final HalleySkill SKILL = new HalleySkill();
    public static final MoonSkill MOON = new MoonSkill();
    public static final ProximaSkill PROXIMA = new ProximaSkill();
    public static final ConvergenceSkill CONVERGENCE = new ConvergenceSkill();

    /**
     * Static, so the guard holds across every TssLink instance, and a second install call
     * registers nothing twice.
     */
    private static boolean installed;

    @Override
    public void install() {
        if (installed) return;
        installed = true;
        RimulibApi.connect("shooting_star_addition", HalleyAddon.class, "1.2.2");
        Carving.keepCores(Protected::is);
        // Strike and convergence effects go to clients and picks go to the server; picks are the
        // only packet given a receive handler here.
        NetApi.toClient(StrikeFx.PACKET);
        NetApi.toServer(Convergence.Picks.PACKET);
        NetApi.toClient(ConvergenceFx.PACKET);
        NetApi.receive(Convergence.Picks.PACKET, (picks, context) -> {
            // Handling is queued onto the server with execute rather than run inside the receive
            // callback, and picks from a null player are dropped.
            context.server().execute(() -> {
                if (context.player() != null) Convergence.received(context.player(), picks);
            });
        });
        // Adds our skills to The Shooting Star's skill set once it is registered.
        SkillApi.whenRegistered("shooting_star_demo", set -> {
            // Only a visible set holding at least one Enum skill is extended; a hidden set, or one
            // with no enum skills, is left unchanged.
            if (set.hidden || set.skills.stream().noneMatch(skill -> skill instanceof Enum)) return;
            // Skip if our skills already joined a set.
            if (SkillApi.setOf(SKILL) != null) return;

            // One handler serves all four skills. The three casting classes get the Rimulib tuning
            // converted by tune, while CONVERGENCE, the remaining case, gets the raw tuning. The
            // boolean each returns is the cast result.
            SkillApi.extend(set, new Skill[]{SKILL, MOON, PROXIMA, CONVERGENCE}, (player, skill, tuning) -> {
                if (skill == SKILL) return HalleyCasting.cast(player, tune(tuning));
                if (skill == MOON) return MoonCasting.cast(player, tune(tuning));
                if (skill == PROXIMA) return ProximaCasting.cast(player, tune(tuning));
                return Convergence.cast(player, tuning);
            });

            // Locked skills only refuse the cast with their message.
            var locked = LockedSkill.toList();
            // An empty list of locked skills skips the second extend call entirely.
            if (!locked.isEmpty()) {
                SkillApi.extend(set, locked.toArray(new LockedSkill[0]), (player, skill, tuning) -> {
                    StarBridge.deny(player, skill.refusal());
                    return false;
                });
            }

            showInMenu(set);
            // The log shows the 1-based position in set.skills; indexOf gives -1 for a skill that
            // is missing from the list, so such a skill logs as #0.
            for (var ours : List.of(SKILL, MOON, PROXIMA, CONVERGENCE))
                HalleyAddon.LOG.info("{} joined the Stellar Remote as skill #{} (key slot {}).",
                        ours.title(), set.skills.indexOf(ours) + 1, SkillApi.index(ours));
        });
    }

    /**
     * Rebuilds the set's menu rows as the set's skills followed by any rows not among them, and points the
     * set's skills list at those rows, so skills a frozen list had hidden show in the menu again.
     */
    @SuppressWarnings("unchecked")
    private static void showInMenu(SkillSet set) {
        try {
            Field rows = SkillSet.class.getDeclaredField("rows");
            Field skills = SkillSet.class.getDeclaredField("skills");
            rows.setAccessible(true);
            skills.setAccessible(true);
            // Reading and rewriting rows happens under the SkillSet class lock, so callers that
            // also lock on it cannot interleave with this update.
            synchronized (SkillSet.class) {
                List<Skill> built = (List<Skill>) rows.get(set);
                // merged starts as set.skills in order; ownCount keeps its size so the log below
                // can count the rows that were missing from skills.
                List<Skill> merged = new ArrayList<>(set.skills);
                int ownCount = merged.size();
                // contains uses equals, so entries already present are not added twice; skills [A,
                // B] with rows [B, C] give [A, B, C], and one hidden skill is reported.
                for (Skill skill : built) {
                    if (!merged.contains(skill)) merged.add(skill);
                }
                // rows is cleared and refilled in place rather than replaced, so any other holder
                // of that same list object sees the merged contents.
                built.clear();
                built.addAll(merged);
                // skills now points at an unmodifiable view over rows, so the two stay in step,
                // and later edits can only be made through rows.
                skills.set(set, Collections.unmodifiableList(built));
                if (merged.size() > ownCount) {
                    HalleyAddon.LOG.info("Another add-on had frozen the Stellar Remote's menu list; {} hidden skill(s) shown again.",
                            merged.size() - ownCount);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException failed) {
            // Any reflective or runtime failure, such as a missing field, is logged as a warning
            // and install carries on.
            HalleyAddon.LOG.warn("Couldn't check the Stellar Remote's menu list; with some other add-ons our skills may not show in it: {}",
                    failed.toString());
        }
    }

    static CastTuning tune(Tuning t) {
        // A null tuning maps to CastTuning.DEFAULT; otherwise power, damage and speed are copied
        // across in that order.
        return t == null ? CastTuning.DEFAULT : new CastTuning(t.power(), t.damage(), t.speed());
    }

    static Tuning tuning(CastTuning t) {
        // The reverse of tune, field for field, with no null case.
        return new Tuning(t.power(), t.damage(), t.speed());
    }

    @Override
    public void tick(MinecraftServer server) {
        // Spells advance before Convergence on each server tick; clear below empties the two in
        // the same order.
        Spell.tickAll();
        Convergence.tick(server);
    }

    @Override
    public void clear() {
        Spell.clear();
        Convergence.clear();
    }

    @Override
    public void forget(java.util.UUID player) {
        Convergence.forget(player);
    }

    // Set once the failure to reach the cooldowns has been logged, so it is logged only once.
    private static boolean warnedCooldowns;

    /**
     * Clears the player's cooldowns in The Shooting Star by removing them from its static map of cast times
     * per player.
     */
    public static void clearCooldowns(class_3222 player) {
        try {
            for (Field field : il11ill1iil.class.getDeclaredFields()) {
                // Fields are matched by type rather than by name, so any static Map on il11ill1iil
                // is a candidate.
                if (!Modifier.isStatic(field.getModifiers()) || !Map.class.isAssignableFrom(field.getType())) continue;
                field.setAccessible(true);
                Map<?, ?> castTimes = (Map<?, ?>) field.get(null);
                // Only the map holding cast times per player.
                if (castTimes == null || !(castTimes.get(player.method_5667()) instanceof long[])) continue;
                // Removing the whole entry drops every cast time held for the player in that map,
                // and each matching map is cleared this way.
                castTimes.remove(player.method_5667());
            }
        } catch (ReflectiveOperationException | RuntimeException failed) {
            // warnedCooldowns is never reset here, so the warning is written at most once, though
            // each failing call still returns with the cooldowns kept.
            if (!warnedCooldowns) {
                warnedCooldowns = true;
                HalleyAddon.LOG.warn("No cooldown: couldn't reach The Shooting Star's cooldowns ({}), so they stay on", failed.toString());
            }
        }
    }

    @Override
    public void installClient() {
        StarClientBridge.install();
    }

    @Override
    public int skillIndex() {
        return SkillApi.index(SKILL);
    }

    @Override
    public int moonIndex() {
        return SkillApi.index(MOON);
    }

    @Override
    public Object skill(boolean moon) {
        // Only MOON or SKILL can come back from here, never PROXIMA or CONVERGENCE.
        return moon ? MOON : SKILL;
    }

    @Override
    public void startHalley(class_3222 caster, class_243 target, long seed, HalleyParams params, CastTuning tuning) {
        Spell.start(new HalleySpell(caster, target, seed, params, tuning));
    }

    @Override
    public void startMoon(class_3222 caster, class_243 target, long seed, MoonParams params, CastTuning tuning) {
        Spell.start(new MoonSpell(caster, target, seed, params, tuning));
    }

    @Override
    public void startProxima(class_3222 caster, class_243 target, long seed, ProximaParams params, CastTuning tuning) {
        Spell.start(new ProximaSpell(caster, target, seed, params, tuning));
    }

    @Override
    public void startFlare(class_3222 near, class_243 target, long seed, ProximaParams params, CastTuning tuning) {
        // Flares reuse ProximaSpell, told apart by the trailing true argument.
        Spell.start(new ProximaSpell(near, target, seed, params, tuning, true));
    }

    @Override
    public boolean proximaRunning(class_3222 player) {
        // Running spells are looked up by the skill object together with the player's UUID.
        return Spell.running(PROXIMA, player.method_5667());
    }

    @Override
    public boolean alreadyFlying(boolean moon, class_3222 player) {
        return Spell.running(moon ? MOON : SKILL, player.method_5667());
    }

    @Override
    public class_243 aimGround(class_3222 player, double reach, double fallback) {
        return lii11i1li.liiillli1l(player, reach, fallback);
    }

    @Override
    public void deny(class_3222 player, String message) {
        il11ill1iil.liiillli1l(player, message);
    }

    @Override
    public void ward(class_3222 caster) {
        // Both effects last 40 ticks, the first at amplifier 4 and the second at 0, with the same
        // three boolean flags.
        caster.method_6092(new class_1293(class_1294.field_5907, 40, 4, true, false, true));
        caster.method_6092(new class_1293(class_1294.field_5918, 40, 0, true, false, true));
    }

    @Override
    public boolean affects(class_1297 entity, class_3222 caster) {
        // Only live class_1309 entities pass; for anything else the pattern fails to bind and the
        // method returns false.
        if (!(entity instanceof class_1309 living) || !living.method_5805()) return false;
        if (entity instanceof class_1531 || entity.method_7325()) return false;
        // With a null caster, the caster-based exemptions are skipped, so every other eligible
        // entity is affected.
        if (caster != null) {
            if (entity == caster || entity.method_5794(caster)) return false;
            // Spare the caster's own tamed pets.
            if (entity instanceof class_6025 tame && caster.method_5667().equals(tame.method_6139())) return false;
        }
        return true;
    }

    @Override
    public void erase(class_3218 level, class_1309 victim, class_3222 attacker) {
        Erasure.strike(policy(), level, victim, attacker);
    }

    @Override
    public void hit(class_3218 level, class_1309 victim, class_3222 attacker, float damage) {
        Erasure.hit(policy(), level, victim, attacker, damage);
    }

    /**
     * The erase policy: The Shooting Star's two damage types, with its force-kill and max-damage settings.
     */
    private static ErasePolicy policy() {
        // The policy is rebuilt on each erase or hit, so the force-kill and max-damage values are
        // read from Tuning every time.
        return ErasePolicy.unmake(damage("shooting_star"), damage("shooting_star_hit"))
                .forceKill(Tuning.forceKill("shooting_star_demo"),
                        Tuning.maxDamage("shooting_star_demo"));
    }

    private static class_5321<class_8110> damage(String path) {
        // Both damage keys sit in the shooting_star_demo namespace of the field_42534 registry.
        return class_5321.method_29179(class_7924.field_42534, new class_2960("shooting_star_demo", path));
    }

    @Override
    public boolean liftClear(class_3222 caster, class_243 target, double zone, double refuge, int ticks, boolean lift) {
        // Unless lifting, move the caster onto the surface the refuge distance past the target, away from it;
        // if that spot isn't loaded, or when lifting, raise the caster straight up instead.
        class_3218 world = caster.method_51469();
        class_243 anchor = null;
        if (!lift) {
            // Horizontal direction from the target to the caster: the (1, 0, 1) multiply zeroes
            // the y component of the difference.
            class_243 away = caster.method_19538().method_1020(target).method_18805(1.0, 0.0, 1.0);
            // A squared length under 1.0e-4 means the caster is within 0.01 blocks horizontally,
            // too short to normalize, so +x is used instead.
            class_243 outward = away.method_1027() < 1.0e-4 ? new class_243(1.0, 0.0, 0.0) : away.method_1029();
            // With target (0, 64, 0), outward (1, 0, 0) and refuge 10, the edge block is at (10,
            // 64, 0).
            class_2338 edge = class_2338.method_49638(target.method_1019(outward.method_1021(refuge)));
            if (world.method_22340(edge)) {
                // The caster is centred on the block with +0.5 and placed one above the height
                // returned for that column, so it stands on the surface.
                anchor = new class_243(edge.method_10263() + 0.5,
                        world.method_8624(class_2902.class_2903.field_13197, edge.method_10263(), edge.method_10260()) + 1.0,
                        edge.method_10260() + 0.5);
            }
        }
        if (anchor == null) {
            // The altitude is the larger of target y plus zone and caster y plus 24, capped at
            // method_31600() + 16; with target y 64, zone 20 and caster y 70 it is max(84, 94) =
            // 94, as long as the cap is above that.
            double altitude = Math.min(Math.max(target.field_1351 + zone, caster.method_23318() + 24.0),
                    world.method_31600() + 16.0);
            anchor = new class_243(caster.method_23317(), altitude, caster.method_23321());
        }
        caster.method_5859(anchor.field_1352, anchor.field_1351, anchor.field_1350);
        caster.method_6092(new class_1293(class_1294.field_5906, ticks, 0, true, false, true));
        // Every path returns true, with the caster moved and the effect applied for the given
        // ticks.
        return true;
    }

    @Override
    public void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        StrikeCommand.register(dispatcher);
    }

    @Override
    public void paint(class_3218 level, Map<class_2338, class_2680> blocks) {
        // Once per touched chunk: drop stale block entities and collect the protected cores, which are then
        // left out of the paint.
        LongOpenHashSet touched = new LongOpenHashSet();
        LongOpenHashSet spared = new LongOpenHashSet();
        for (class_2338 at : blocks.keySet()) {
            // Chunk coordinates are block x and z shifted right by 4; touched.add returns false
            // for a chunk already seen, so each chunk is handled once.
            if (touched.add(class_1923.method_8331(at.method_10263() >> 4, at.method_10260() >> 4))) {
                dropStaleBlockEntities(level, at.method_10263() >> 4, at.method_10260() >> 4);
                class_2818 chunk = level.method_14178().method_21730(at.method_10263() >> 4, at.method_10260() >> 4);
                // A chunk that isn't held contributes no cores, nor does a null result from
                // Protected.scan.
                Long2ObjectMap<class_2680> cores = chunk == null ? null : Protected.scan(chunk);
                if (cores != null) spared.addAll(cores.keySet());
            }
        }
        // spared holds packed positions compared with each key's method_10063; removeIf on keySet
        // removes the entries from the caller's map itself.
        if (!spared.isEmpty()) blocks.keySet().removeIf(at -> spared.contains(at.method_10063()));
        Carving.paint(level, blocks);
    }

    /**
     * Drops the chunk's pending block entities whose block no longer has a block entity.
     */
    private static void dropStaleBlockEntities(class_3218 level, int chunkX, int chunkZ) {
        // Only a chunk that is a ChunkAccessMixin is touched; a null or other chunk is left as it
        // is.
        if (level.method_14178().method_21730(chunkX, chunkZ) instanceof ChunkAccessMixin mod) {
            class_2818 live = (class_2818) mod;
            // The key set is a view of the chunk's pending map, so removeIf edits that map,
            // keeping a position only while its current block reports method_31709.
            mod.ss05halley$pendingBlockEntities().keySet()
                    .removeIf(at -> !live.method_8320(at).method_31709());
        }
    }

    @Override
    public Excavation.Sink sink(class_3218 level, class_1923 pos, int fromY, int toY, int clearFrom) {
        var box = new Long2ObjectOpenHashMap<int[]>();
        // The box holds only this chunk, keyed by its packed position and mapped to its [fromY,
        // toY] range.
        box.put(pos.method_8324(), new int[] {fromY, toY});
        SectionSink sink = SectionSink.snapshot(level, box, pos.method_8326(), pos.method_8328(), 16, clearFrom, Integer.MAX_VALUE);
        // Each Sink method forwards to the snapshot, passing the captured level to the calls that
        // take it.
        return new Excavation.Sink() {
            public void prepare() {
                sink.prepare();
            }
            public void put(int x, int y, int z, class_2680 state) {
                sink.put(x, y, z, state);
            }
            public void clear(int x, int z, int y0, int y1) {
                sink.clear(x, z, y0, y1);
            }
            public boolean stale() {
                return sink.stale(level);
            }
            public void apply() {
                sink.apply(level);
                // After applying, stale pending block entities in this chunk are dropped, just as
                // paint does for each chunk it touches.
                dropStaleBlockEntities(level, pos.field_9181, pos.field_9180);
            }
            public void release() {
                sink.release(level);
            }
        };
    }

    @Override
    public void relight(class_3218 level, List<class_1923> chunks) {
        List<class_2818> loaded = new ArrayList<>(chunks.size());
        // Chunks that aren't held are skipped, so only loaded chunks are relit; the list is
        // presized to the input count.
        for (class_1923 chunk : chunks) {
            class_2818 held = level.method_14178().method_21730(chunk.field_9181, chunk.field_9180);
            if (held != null) loaded.add(held);
        }
        Carving.relightAll(level, loaded);
    }

    @Override
    public boolean spares(class_3218 level, int x, int z) {
        return Bulwark.spares(level, x, z);
    }

    @Override
    public Excavation excavate(class_3218 level, class_243 centre, double radius, Excavation.Floor floor,
                               Excavation.Surface surface, class_2338 spared, String name, int chunksPerTick,
                               Excavation.Loader loader) {
        // floor and surface are passed as method references, so Carving calls back into the
        // caller's objects while it flattens.
        Carving base = Carving.flatten(level, centre, radius, floor::floor, surface::at, spared)
                .perTick(chunksPerTick).keepsCores().named(name);
        // Without a loader the carving is lazy; with one it streams, forwarding each chunk hold
        // and release to the loader.
        Carving carving = loader == null ? base.lazy()
                : base.streaming(new Carving.Tickets() {
            public void hold(class_1923 chunk) { loader.hold(chunk); }
            public void release(class_1923 chunk) { loader.release(chunk); }
        });
        // The returned Excavation only forwards to the carving, with linger going through the
        // static Carving.linger.
        return new Excavation() {
            public void tick(double front) { carving.tick(front); }
            public boolean done() { return carving.done(); }
            public void finish() { carving.finish(); }
            public void linger() { Carving.linger(carving); }
        };
    }
}
