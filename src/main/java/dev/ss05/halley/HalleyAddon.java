/*
 * Wires the add-on into Fabric's server side at start: settings, content, the link to the host mod
 * and the choice packet are set up first, then event hooks are subscribed. Per-player state in
 * StellarQuartet, StarBridge and ChoicePayload is dropped on disconnect. StarBridge and
 * ProximaStrike's lingering effects advance at each server tick's end and are cleared when the
 * server stops.
 */
package dev.ss05.halley;

import dev.ss05.halley.compat.StarBridge;
import dev.ss05.halley.content.HalleyContent;
import dev.ss05.halley.net.ChoicePayload;
import dev.ss05.halley.net.ServerSettings;
import dev.ss05.halley.world.ProximaStrike;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The add-on's start on both sides: content, the link to the host mod, packets, commands, ticks. */
public final class HalleyAddon implements ModInitializer {
    public static final String MOD_ID = "shooting_star_addition";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    /**
     * Identifiers in this add-on's namespace, e.g. id("x") gives shooting_star_addition:x.
     */
    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // Reads the file now; HalleyConfig.get would otherwise load it lazily on first use.
        HalleyConfig.load();
        HalleyContent.register();
        StarBridge.install();
        ChoicePayload.register();
        // Each joining player is sent the server's settings.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> ServerSettings.send(handler.field_14140));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.field_14140;
            StellarQuartet.forget(player);
            StarBridge.forget(player.method_5667());
            ChoicePayload.forget(player.method_5667());
        });
        CommandRegistrationCallback.EVENT.register((dispatcher, registries, environment) ->
                StarBridge.registerCommands(dispatcher));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            StarBridge.tick(server);
            ProximaStrike.tickLingering(server);
        });
        // Clearing here keeps one server run's strikes from carrying into a next one started in
        // the same game.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            StarBridge.clear();
            ProximaStrike.clearLingering();
        });
    }
}
