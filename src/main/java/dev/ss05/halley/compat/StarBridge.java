/*
 * Gives the add-on one static way to reach the host mod. Install creates a single StarLink, a
 * TssLink, and only when the host mod id is loaded. Every other method passes its arguments to
 * that link unchanged. The lifecycle forwards (installClient, registerCommands, tick, clear,
 * forget) do nothing while no link is set. The casting, combat and terrain forwards call the link
 * directly, so they need a successful install first, or they throw NullPointerException.
 */
package dev.ss05.halley.compat;

import com.mojang.brigadier.CommandDispatcher;

import dev.ss05.halley.CastTuning;
import dev.ss05.halley.HalleyAddon;
import dev.ss05.halley.HalleyParams;
import dev.ss05.halley.MoonParams;
import dev.ss05.halley.ProximaParams;
import dev.ss05.halley.compat.v1_6_1.TssLink;
import dev.ss05.halley.world.Excavation;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1923;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The add-on's one way to the host mod: forwards to the installed {@link StarLink} ({@link TssLink} when
 * The Shooting Star is loaded). Without the host nothing is installed, and only the lifecycle calls
 * ({@link #tick}, {@link #clear}, {@link #forget}, commands) are safe: nothing else can cast.
 */
public final class StarBridge {
    private StarBridge() {}

    /**
     * This stays null until install finds the host, and nothing here sets it back to null.
     */
    private static StarLink link;

    public static void install() {
        // Repeat calls return here, so the link is created and installed once.
        if (link != null) return;
        // Without the host mod, the warning is logged and link stays null. The null checks in the
        // lifecycle methods then make those calls do nothing.
        if (!FabricLoader.getInstance().isModLoaded("shooting_star_demo")) {
            HalleyAddon.LOG.warn("The Shooting Star isn't loaded: Halley's strikes have nowhere to join");
            return;
        }
        // The field is set before link.install runs. Any call back into this method from inside
        // that install returns early instead of creating a second link.
        link = new TssLink();
        link.install();
    }

    /**
     * This does nothing unless install already ran with the host loaded, so it has to be called
     * after install.
     */
    public static void installClient() {
        if (link != null) link.installClient();
    }

    public static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        if (link != null) link.registerCommands(dispatcher);
    }

    public static void tick(MinecraftServer server) {
        if (link != null) link.tick(server);
    }

    public static void clear() {
        if (link != null) link.clear();
    }

    public static void forget(UUID player) {
        if (link != null) link.forget(player);
    }

    /**
     * This needs an installed link; the seed, params and tuning go to it exactly as given.
     */
    public static void startHalley(class_3222 caster, class_243 target, long seed, HalleyParams params, CastTuning tuning) {
        link.startHalley(caster, target, seed, params, tuning);
    }

    public static void startMoon(class_3222 caster, class_243 target, long seed, MoonParams params, CastTuning tuning) {
        link.startMoon(caster, target, seed, params, tuning);
    }

    public static void startProxima(class_3222 caster, class_243 target, long seed, ProximaParams params, CastTuning tuning) {
        link.startProxima(caster, target, seed, params, tuning);
    }

    /**
     * This takes a player near the flare rather than a caster, and passes it on as it is.
     */
    public static void startFlare(class_3222 near, class_243 target, long seed, ProximaParams params, CastTuning tuning) {
        link.startFlare(near, target, seed, params, tuning);
    }

    public static boolean proximaRunning(class_3222 player) { return link.proximaRunning(player); }

    public static boolean alreadyFlying(boolean moon, class_3222 player) { return link.alreadyFlying(moon, player); }

    /** Where the player's cast lands: the aimed ground (StrikeAimMixin makes it StrikeAim's point while one is set). */
    public static class_243 aimGround(class_3222 player, double reach, double fallback) {
        // The reach and fallback go to the link as given, and its answer is returned unchanged.
        return link.aimGround(player, reach, fallback);
    }

    public static void deny(class_3222 player, String message) { link.deny(player, message); }

    public static void ward(class_3222 caster) { link.ward(caster); }

    public static boolean affects(class_1297 entity, class_3222 caster) { return link.affects(entity, caster); }

    public static void erase(class_3218 level, class_1309 victim, class_3222 attacker) { link.erase(level, victim, attacker); }

    public static void hit(class_3218 level, class_1309 victim, class_3222 attacker, float damage) {
        link.hit(level, victim, attacker, damage);
    }

    /**
     * This returns the link's answer; zone, refuge, ticks and lift are forwarded without any
     * check.
     */
    public static boolean liftClear(class_3222 caster, class_243 target, double zone, double refuge, int ticks, boolean lift) {
        return link.liftClear(caster, target, zone, refuge, ticks, lift);
    }

    public static void paint(class_3218 level, Map<class_2338, class_2680> blocks) { link.paint(level, blocks); }

    public static Excavation.Sink sink(class_3218 level, class_1923 pos, int fromY, int toY, int clearFrom) {
        return link.sink(level, pos, fromY, toY, clearFrom);
    }

    public static void relight(class_3218 level, List<class_1923> chunks) { link.relight(level, chunks); }

    public static boolean spares(class_3218 level, int x, int z) { return link.spares(level, x, z); }

    /**
     * This returns the link's Excavation. The radius and chunksPerTick are not checked here, so
     * their ranges are left to the link.
     */
    public static Excavation excavate(class_3218 level, class_243 centre, double radius, Excavation.Floor floor,
                                      Excavation.Surface surface, class_2338 spared, String name, int chunksPerTick,
                                      Excavation.Loader loader) {
        return link.excavate(level, centre, radius, floor, surface, spared, name, chunksPerTick, loader);
    }
}
