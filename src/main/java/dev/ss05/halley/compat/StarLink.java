/*
 * Lists what the add-on asks of the host mod: lifecycle hooks, starting and checking casts, damage
 * and protection, and block editing. StarBridge holds one implementation and forwards each of its
 * static calls to the matching method here.
 */
package dev.ss05.halley.compat;

import com.mojang.brigadier.CommandDispatcher;

import dev.ss05.halley.CastTuning;
import dev.ss05.halley.HalleyParams;
import dev.ss05.halley.MoonParams;
import dev.ss05.halley.ProximaParams;
import dev.ss05.halley.world.Excavation;

import java.util.List;
import java.util.Map;
import java.util.UUID;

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

/** What the add-on needs from the host mod: its remote, its casting rules and its terrain tools. */
public interface StarLink {
    /**
     * StarBridge calls this right after creating the link, so an implementation sees it before the
     * bridge forwards any other call.
     */
    void install();

    void installClient();

    /**
     * This is reached only through StarBridge.registerCommands, which skips it when no link
     * exists.
     */
    void registerCommands(CommandDispatcher<class_2168> dispatcher);

    void tick(MinecraftServer server);

    void clear();

    /** Drops what is kept for a player who left. */
    void forget(UUID player);

    int skillIndex();

    int moonIndex();

    Object skill(boolean moon);

    /**
     * The four start methods get the seed, params and tuning exactly as they were passed to
     * StarBridge.
     */
    void startHalley(class_3222 caster, class_243 target, long seed, HalleyParams params, CastTuning tuning);

    void startMoon(class_3222 caster, class_243 target, long seed, MoonParams params, CastTuning tuning);

    void startProxima(class_3222 caster, class_243 target, long seed, ProximaParams params, CastTuning tuning);

    void startFlare(class_3222 near, class_243 target, long seed, ProximaParams params, CastTuning tuning);

    boolean proximaRunning(class_3222 player);

    boolean alreadyFlying(boolean moon, class_3222 player);

    class_243 aimGround(class_3222 player, double reach, double fallback);

    void deny(class_3222 player, String message);

    void ward(class_3222 caster);

    boolean affects(class_1297 entity, class_3222 caster);

    void erase(class_3218 level, class_1309 victim, class_3222 attacker);

    void hit(class_3218 level, class_1309 victim, class_3222 attacker, float damage);

    /**
     * StarBridge.liftClear hands this result back unchanged.
     */
    boolean liftClear(class_3222 caster, class_243 target, double zone, double refuge, int ticks, boolean lift);

    void paint(class_3218 level, Map<class_2338, class_2680> blocks);

    /**
     * The fromY, toY and clearFrom values arrive from StarBridge.sink as given.
     */
    Excavation.Sink sink(class_3218 level, class_1923 pos, int fromY, int toY, int clearFrom);

    void relight(class_3218 level, List<class_1923> chunks);

    boolean spares(class_3218 level, int x, int z);

    /**
     * The radius and chunksPerTick arrive from StarBridge unchecked, so an implementation has to
     * cope with any values it is given.
     */
    Excavation excavate(class_3218 level, class_243 centre, double radius, Excavation.Floor floor,
                        Excavation.Surface surface, class_2338 spared, String name, int chunksPerTick,
                        Excavation.Loader loader);
}
