// Stand-in for the host library Rimulib: only what the add-on and the stand-in game use.
package cyou.rimuru.rimulib.api;

import cyou.rimuru.rimulib.client.cinematic.CutsceneDirector;
import cyou.rimuru.rimulib.terrain.Carving;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rimulib's own start and the add-ons connected to it. The host mod calls {@link #start()} from its
 * server start and {@link #startClient()} from its client start (Rimulib ships inside the host).
 */
public final class RimulibApi {
    private RimulibApi() {}

    public static final Logger LOG = LoggerFactory.getLogger("rimulib");

    /** Lingering carvings go on each server tick, and finish when the server stops. */
    public static void start() {
        ServerTickEvents.END_SERVER_TICK.register(server -> Carving.tickLingering());
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> Carving.stopping());
    }

    /** The cinematic director's clock runs with client ticks; its films end with the level. */
    public static void startClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> CutsceneDirector.tick());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> CutsceneDirector.clear());
    }

    public static void connect(String addonId, Class<?> main, String version) {
        LOG.info("Add-on {} {} ({}) connected", addonId, version, main.getName());
    }
}
