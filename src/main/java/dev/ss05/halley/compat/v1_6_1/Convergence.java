package dev.ss05.halley.compat.v1_6_1;

import cyou.rimuru.rimulib.api.NetApi;
import cyou.rimuru.rimulib.net.RimuPacket;
import cyou.rimuru.rimulib.skill.Power;
import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.SkillSet;
import cyou.rimuru.rimulib.skill.Tuning;
import cyou.rimuru.rimulib.terrain.Carving;

import dev.ss05.halley.EpicMode;
import dev.ss05.halley.HalleyAddon;
import dev.ss05.halley.HalleyConfig;
import dev.ss05.halley.HalleyParams;
import dev.ss05.halley.HalleyPlan;
import dev.ss05.halley.MoonConfig;
import dev.ss05.halley.MoonParams;
import dev.ss05.halley.MoonPlan;
import dev.ss05.halley.NoCooldown;
import dev.ss05.halley.ProximaParams;
import dev.ss05.halley.ProximaPlan;
import dev.ss05.halley.StellarQuartet;
import dev.ss05.halley.compat.StarBridge;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

/**
 * Stellar Convergence, server half: the caster's ticked weapons ({@link Picks}) are queued so that they all
 * hit at the same tick, optionally spread in a ring around the aim point; a {@link #finale} weapon fires
 * after the rest, between {@link #FINALE_MIN} and {@link #FINALE_MAX} ticks past the hit.
 */
public final class Convergence {
    private Convergence() {}

    /** One ticked weapon with its own four knobs. */
    public record Pick(String id, float power, float damage, float speed, float width) {}

    /** What the caster ticked on the plate, and whether to spread the weapons in a ring. */
    public record Picks(boolean ring, List<Pick> picks) {
        /**
         * write and read must stay in the same field order: ring, count, then id and four floats
         * per pick.
         */
        public static final RimuPacket<Picks> PACKET = NetApi.packet(HalleyAddon.id("convergence_picks"),
                Picks.class, Picks::write, Picks::read);

        private void write(class_2540 buf) {
            buf.writeBoolean(ring);
            buf.method_10804(picks.size());
            for (Pick pick : picks) {
                // The 64-character id limit has to match the 64 used by read.
                buf.method_10788(pick.id(), 64);
                buf.writeFloat(pick.power());
                buf.writeFloat(pick.damage());
                buf.writeFloat(pick.speed());
                buf.writeFloat(pick.width());
            }
        }

        private static Picks read(class_2540 buf) {
            boolean ring = buf.readBoolean();
            // At most 32 picks are read, whatever count the sender wrote.
            int n = Math.min(buf.method_10816(), 32);
            List<Pick> picks = new ArrayList<>(n);
            for (int i = 0; i < n; i++)
                picks.add(new Pick(buf.method_10800(64), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                        buf.readFloat()));
            // The list is immutable; cast never changes a caster's stored picks.
            return new Picks(ring, List.copyOf(picks));
        }
    }

    /**
     * Ring layout: the minimum ring radius, the gap between neighbouring blast circles, and the distance
     * every blast circle keeps from the caster.
     */
    static final double RING = 64D;
    /**
     * Lengths in blocks. SAFE is compared against horizontal distance from the caster minus each
     * weapon's reach.
     */
    private static final double RING_GAP = 16D, SAFE = 24D;

    /** Blast radius of the Shooting Star weapons at their initial power, used to space the ring. */
    private static final Map<String, Double> TSS_REACH = Map.of(
            "the_shooting_star", 200D, "gungnir", 412D, "seven_stars", 160D,
            "tesseract", 96D, "meridian", 968D, "hyperion", 80D);

    /**
     * Equals the_shooting_star's entry in TSS_IMPACT.
     */
    static final int LONGEST = 353;

    /** The finale's window, in ticks after the hit: never before the first, never after the second. */
    private static final int FINALE_MIN = 60;
    private static final int FINALE_MAX = 240;

    /** Ticks from cast to impact for the Shooting Star weapons. */
    private static final Map<String, Integer> TSS_IMPACT =
            Map.of("the_shooting_star", 353, "gungnir", 323,
                    "seven_stars", 339, "meridian", 213);

    /** Weapon ids never fired by a convergence. */
    public static final Set<String> SKIPPED = Set.of();

    /** Ticks from cast to impact for addon weapons. */
    private static final Map<String, Integer> ADDON_IMPACT = Map.of(
            "quasar", 758, "solar_flare", 365,
            "hyperion", 240);

    /**
     * One entry per player UUID; a new packet replaces the earlier picks.
     */
    private static final Map<UUID, Picks> PICKS = new ConcurrentHashMap<>();

    /** A weapon waiting for its tick; a finale also has a latest tick ({@code -1} for the others). */
    private record Pending(UUID caster, class_3218 level, Skill skill, Tuning tuning, class_243 at, long tick,
                           long latest) {}

    private static final List<Pending> PENDING = new ArrayList<>();

    static void received(class_3222 player, Picks picks) {
        PICKS.put(player.method_5667(), picks);
    }

    static void forget(UUID player) {
        PICKS.remove(player);
    }

    /**
     * Queue the caster's ticked weapons at the aim point, each delayed so they all land together.
     */
    static boolean cast(class_3222 player, Tuning master) {
        // A command cast under NoCooldown is allowed without the Stellar Quartet unlock.
        if (!StellarQuartet.unlocked(player) && !NoCooldown.commandCast()) {
            StarBridge.deny(player, "Stellar Convergence unlocks with The Shooting Star - Stellar Quartet (by starsmith) installed");
            return false;
        }
        Picks picks = PICKS.get(player.method_5667());

        List<Weapon> weapons = new ArrayList<>(), finale = new ArrayList<>();
        if (picks != null) {
            Set<Skill> seen = new HashSet<>();
            for (Pick pick : picks.picks()) {
                Skill skill = find(pick.id());
                // Convergence can't pick itself, and each skill fires once.
                if (skill != null && skill != TssLink.CONVERGENCE && !SKIPPED.contains(skill.id())
                        && seen.add(skill)) {
                    // The pick is scaled by the master first, then clamped for the skill, then
                    // passed through Limits.hold.
                    Tuning tuning = Limits.hold(skill, scaled(pick, master).clampFor(skill));
                    (finale(skill) ? finale : weapons)
                            .add(new Weapon(skill, tuning, impact(skill, tuning, player), reach(skill, tuning)));
                }
            }
        }
        if (weapons.isEmpty() && finale.isEmpty()) {
            StarBridge.deny(player, "Tick the weapons to fire on the Stellar Convergence plate (H)");
            return false;
        }
        // A finale is only held back when something else fires before it.
        if (weapons.isEmpty()) {
            // Only finales ticked: fire them as ordinary timed weapons.
            weapons.addAll(finale);
            finale.clear();
        }
        class_243 target = StarBridge.aimGround(player, HalleyConfig.tuning().reach(), 260.0);
        // If every weapon's timing is unknown, last is -1 and every delay is 0.
        int last = weapons.stream().mapToInt(Weapon::impact).max().orElse(0);
        class_3218 level = player.method_51469();
        // The earliest a weapon can fire is the next tick, so nothing fires inside the cast call.
        long now = level.method_8510() + 1;
        class_243[] spots = null;
        // A ring needs at least two weapons. ring() sorts the weapons list in place, so spots,
        // colors and points all follow the new order.
        if (picks.ring() && weapons.size() > 1) {
            Ring ring = ring(player, target, weapons);
            target = ring.centre();
            spots = ring.spots();
        }
        int[] colors = new int[weapons.size()];
        class_243[] points = new class_243[weapons.size()];
        for (int i = 0; i < weapons.size(); i++) {
            Weapon weapon = weapons.get(i);
            class_243 at = spots != null ? ground(level, spots[i], target.field_1351) : target;
            // A weapon without a known impact time fires at once.
            long delay = weapon.impact() < 0 ? 0L : last - weapon.impact();
            PENDING.add(new Pending(player.method_5667(), level, weapon.skill(), weapon.tuning(),
                    at, now + delay, -1L));
            colors[i] = weapon.skill().color();
            points[i] = at;
        }
        // Finales fire after the hit, once the other weapons are done or the window runs out.
        for (Weapon weapon : finale)
            PENDING.add(new Pending(player.method_5667(), level, weapon.skill(), weapon.tuning(),
                    target, now + last + FINALE_MIN, now + last + FINALE_MAX));
        HalleyAddon.LOG.info("{} cast Stellar Convergence: {} at {} (all hit in {} ticks{})",
                player.method_7334().getName(), weapons.stream()
                        .map(w -> w.skill().id() + "+" + (w.impact() < 0 ? 0 : last - w.impact())).toList(),
                target, last, finale.isEmpty() ? ""
                        : ", then " + finale.stream().map(w -> w.skill().id()).toList() + " once the rest are done");
        // hitAt is the tick the timed weapons land, the same now + last used for the delays.
        ConvergenceFx.send(player, new ConvergenceFx(player.method_5628(), target, now + last, picks.ring(),
                colors, points));
        return true;
    }

    /**
     * Fire everything due on this server tick. Entries whose caster left or changed level are dropped; a
     * weapon that throws is logged and skipped.
     */
    static void tick(MinecraftServer server) {
        // Collect due entries first, then cast them.
        if (PENDING.isEmpty()) return;
        List<Pending> due = new ArrayList<>();
        // Entries are removed while iterating, so this uses the iterator rather than the list.
        for (var it = PENDING.iterator(); it.hasNext(); ) {
            Pending pending = it.next();
            class_3222 player = server.method_3760().method_14602(pending.caster());
            // Dropping here also drops the entry for good, so a caster who changes level loses
            // every queued weapon.
            if (player == null || player.method_51469() != pending.level()) { it.remove(); continue; }
            if (player.method_51469().method_8510() < pending.tick()) continue;
            // A finale waits between its tick and latest while the caster's other spells or
            // carvings are still running; at latest it fires regardless.
            if (pending.latest() >= 0L && player.method_51469().method_8510() < pending.latest()
                    && !othersDone(player.method_51469(), pending.caster())) continue;
            it.remove();
            due.add(pending);
        }
        for (Pending pending : due) {
            // The player is looked up again because a cast earlier in this loop may have changed
            // the server state.
            class_3222 player = server.method_3760().method_14602(pending.caster());
            if (player == null) continue;
            SkillSet set = SkillSet.of(pending.skill());
            if (set == null) continue;
            if (pending.latest() >= 0L)
                HalleyAddon.LOG.info("Stellar Convergence fires its finale, {}, {} ticks after the hit",
                        pending.skill().id(), player.method_51469().method_8510() - (pending.latest() - FINALE_MAX));
            // StrikeAim and forced NoCooldown are set just around this one cast; finally resets
            // both even when the weapon throws, so the next cast starts clean.
            StrikeAim.set(pending.at());
            NoCooldown.forced(true);
            try {
                set.cast(player, pending.skill(), pending.tuning());
            } catch (RuntimeException | LinkageError failed) {
                HalleyAddon.LOG.warn("Stellar Convergence couldn't fire {}", pending.skill().id(), failed);
            } finally {
                NoCooldown.forced(false);
                StrikeAim.set(null);
            }
        }
    }

    /** Drops every queued weapon and every caster's picks. */
    static void clear() {
        PENDING.clear();
        PICKS.clear();
    }

    /** One planned weapon: its skill, tuning, impact delay, and how far it reaches (for the ring). */
    private record Weapon(Skill skill, Tuning tuning, int impact, double reach) {}

    /**
     * A pick's knobs under the master tuning: power and speed are multiplied, damage is capped by the
     * master's, width is the pick's own. A null master leaves the pick as it is.
     */
    public static Tuning scaled(Pick pick, Tuning master) {
        if (master == null)
            return new Tuning(pick.power(), pick.damage(), pick.speed(), pick.width());
        // Example: pick power 2 under master power 1.5 gives 3; pick damage 10 under master damage
        // 6 gives 6.
        return new Tuning(pick.power() * master.power(), Math.min(pick.damage(), master.damage()),
                pick.speed() * master.speed(), pick.width());
    }

    /** The ring's centre and each weapon's spot on it. */
    private record Ring(class_243 centre, class_243[] spots) {}

    /**
     * Lay the weapons out on a ring around the aimed point, each getting an arc as wide as its reach plus
     * the gap. The smallest weapon faces the caster; if any blast circle would come closer than
     * {@link #SAFE} to the caster, the whole centre moves away from the caster and the layout is retried.
     */
    private static Ring ring(class_3222 player, class_243 point, List<Weapon> weapons) {
        // Alternate sorted weapons to both ends so the smallest sit in the middle of the run.
        weapons.sort(Comparator.comparingDouble(Weapon::reach));
        // Example: reaches a < b < c < d < e come out as d b a c e, with the smallest in the
        // middle.
        ArrayDeque<Weapon> run = new ArrayDeque<>();
        for (int i = 0; i < weapons.size(); i++) {
            if (i % 2 == 0) run.addLast(weapons.get(i));
            else run.addFirst(weapons.get(i));
        }
        // Read before the list is cleared; its arc is later turned to face the caster.
        Weapon smallest = weapons.get(0);
        weapons.clear();
        weapons.addAll(run);

        int n = weapons.size();
        double circumference = 0.0;
        // Each weapon needs an arc of twice its reach plus the gap. Reaches 100 and 200 give 216 +
        // 416 = 632.
        for (Weapon weapon : weapons) circumference += 2.0 * weapon.reach() + RING_GAP;
        // The radius fits that circumference but is never under RING: 632 / 2π is about 100.6.
        double radius = Math.max(RING, circumference / (2.0 * Math.PI));
        double[] center = new double[n];
        double angle = 0.0;
        for (int i = 0; i < n; i++) {
            // Each arc's share of the full turn is its share of the circumference.
            double span = 2.0 * Math.PI * (2.0 * weapons.get(i).reach() + RING_GAP) / circumference;
            center[i] = angle + span * 0.5;
            angle += span;
        }

        // Horizontal vector from the aim point to the caster; height is ignored.
        class_243 castward = new class_243(player.method_23317() - point.field_1352, 0.0,
                player.method_23321() - point.field_1350);
        // When the caster stands on the aim point, the -Z direction is used instead.
        class_243 direction = castward.method_1027() < 1e-6 ? new class_243(0.0, 0.0, -1.0) : castward.method_1029();
        // Rotates the layout so the smallest weapon's arc centre points toward the caster.
        double base = Math.atan2(direction.field_1350, direction.field_1352)
                - center[weapons.indexOf(smallest)];
        class_243 centre = point;
        class_243[] spots = new class_243[n];
        // At most 16 tries; if the caster is still too close after the last one, that layout is
        // used as it stands.
        for (int pass = 0; pass < 16; pass++) {
            double tightest = Double.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                double a = base + center[i];
                // Spots keep the centre's height; ground() sets the real height later.
                spots[i] = centre.method_1031(Math.cos(a) * radius, 0.0, Math.sin(a) * radius);
                tightest = Math.min(tightest, Math.hypot(player.method_23317() - spots[i].field_1352,
                        player.method_23321() - spots[i].field_1350) - weapons.get(i).reach());
            }
            if (tightest >= SAFE) break;
            // Example: tightest 10 pushes the centre 24 - 10 + 8 = 22 blocks away from the caster.
            double push = SAFE - tightest + RING_GAP * 0.5;
            centre = centre.method_1019(direction.method_1021(-push));
        }
        return new Ring(centre, spots);
    }

    /** Blast radius used only to space the ring. */
    private static double reach(Skill skill, Tuning tuning) {
        if (skill == TssLink.SKILL) return HalleyParams.of(HalleyConfig.tuning(), 64, tuning.power()).craterRadius();
        if (skill == TssLink.MOON) return MoonParams.of(MoonConfig.tuning(), 64,
                class_243.field_1353, tuning.power()).craterRadius();
        if (skill == TssLink.PROXIMA) return ProximaParams.of(tuning.power()).scorchRadius() * 1.25;
        double base = TSS_REACH.getOrDefault(skill.id(), 48D);
        Power power = skill.power();
        // Reach scales with power over the skill's initial power. Initial 2 and tuning 4 double
        // it, so gungnir's 412 becomes 824; without a positive initial the base is kept.
        double scale = power != null && power.initial() > 0.0F ? tuning.power() / power.initial() : 1D;
        // Never below a tenth of the base reach.
        return base * Math.max(0.1D, scale);
    }

    /**
     * Ticks from cast to impact at this tuning's speed, or {@code -1} when the weapon's timing is unknown.
     */
    private static int impact(Skill skill, Tuning tuning, class_3222 caster) {
        int base;
        if (skill == TssLink.SKILL) {
            HalleyParams params = HalleyParams.of(HalleyConfig.tuning(), 64, tuning.power());
            base = HalleyPlan.TOUCHDOWN + HalleyPlan.ploughTicks(params.trenchLength(), params.scale());
        } else if (skill == TssLink.MOON) {
            base = MoonPlan.contactClock(EpicMode.on(caster));
        } else if (skill == TssLink.PROXIMA) {
            base = ProximaPlan.IMPACT;
        } else if (SkillSet.of(skill) == SkillSet.of(TssLink.SKILL) && TSS_IMPACT.containsKey(skill.id())) {
            base = TSS_IMPACT.get(skill.id());
        } else if (ADDON_IMPACT.containsKey(skill.id())) {
            base = ADDON_IMPACT.get(skill.id());
        } else {
            return -1;
        }
        // Rounded up after dividing by speed, with speed floored at 0.05. Example: 353 at speed 2
        // gives 176.5, rounded to 177.
        return class_3532.method_15386(base / Math.max(0.05F, tuning.speed()));
    }

    /** Gravitia from the Shooting Star set fires after the others instead of with them. */
    public static boolean finale(Skill skill) {
        // Compared by set as well as id, so a gravitia from another set is an ordinary weapon.
        return skill.id().equals("gravitia") && SkillSet.of(skill) == SkillSet.of(TssLink.SKILL);
    }

    /**
     * True when none of the caster's Halley, Moon or Proxima spells is busy and no RimuLib carving in this
     * level is still open (done or lingering carvings don't count). If the carvings can't be read, the
     * others are taken as done.
     */
    private static boolean othersDone(class_3218 level, UUID caster) {
        if (Spell.busy(TssLink.SKILL, caster) || Spell.busy(TssLink.MOON, caster)
                || Spell.busy(TssLink.PROXIMA, caster)) return false;
        try {
            // The reflected fields are looked up once and kept in static fields for later calls.
            if (live == null) {
                live = Carving.class.getDeclaredField("LIVE");
                waiting = Carving.class.getDeclaredField("LINGERING");
                carvingLevel = Carving.class.getDeclaredField("level");
                live.setAccessible(true);
                waiting.setAccessible(true);
                carvingLevel.setAccessible(true);
            }
            // Both collections are copied before the checks so the loop never walks RimuLib's own
            // collections directly.
            List<?> lingering = new ArrayList<>((Collection<?>) waiting.get(null));
            for (Object each : new ArrayList<>((Collection<?>) live.get(null))) {
                if (each instanceof Carving open && carvingLevel.get(open) == level && !open.done()
                        && !lingering.contains(open)) return false;
            }
            return true;
        } catch (ReflectiveOperationException | RuntimeException failed) {
            // Warns only once per server run, not on every tick a finale waits.
            if (!warned) {
                warned = true;
                HalleyAddon.LOG.warn("Stellar Convergence can't see RimuLib's carvings; its finale fires {} ticks"
                        + " after the hit", FINALE_MIN, failed);
            }
            return true;
        }
    }

    private static Field live, waiting, carvingLevel;

    private static boolean warned;

    /** The Shooting Star skill with this id, unless it is a locked one. */
    static Skill find(String id) {
        SkillSet set = remote();
        // Locked skills are never returned, so a pick naming one is ignored.
        if (set != null) for (Skill skill : set.skills)
            if (skill.id().equals(id) && !(skill instanceof LockedSkill)) return skill;
        return null;
    }

    /** The skill set the Shooting Star skills belong to. */
    static SkillSet remote() {
        return SkillSet.of(TssLink.SKILL);
    }

    /**
     * Put a ring spot on the ground: the surface height of its column when that chunk is loaded and the
     * column isn't empty down to the world's bottom, otherwise the given fallback height.
     */
    private static class_243 ground(class_3218 level, class_243 point, double fallback) {
        // Floors both coordinates to the block column; bx >> 4 and bz >> 4 give its chunk.
        int bx = class_3532.method_15357(point.field_1352), bz = class_3532.method_15357(point.field_1350);
        // Don't read the heightmap of an unloaded chunk.
        if (!level.method_8393(bx >> 4, bz >> 4))
            return new class_243(point.field_1352, fallback, point.field_1350);
        int ground = level.method_8624(class_2902.class_2903.field_13203, bx, bz);
        // A height no more than one above the world's bottom counts as an empty column and falls
        // back to the given height.
        if (ground > level.method_31607() + 1) return new class_243(point.field_1352, ground, point.field_1350);
        return new class_243(point.field_1352, fallback, point.field_1350);
    }
}
