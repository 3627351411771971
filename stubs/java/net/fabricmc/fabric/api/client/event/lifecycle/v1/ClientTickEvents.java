// Stand-in for Fabric (loader and API) on Minecraft 1.20.1: only what the add-on and the stand-in game use.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvents {
    private ClientTickEvents() {}

    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(EndTick.class, listeners -> client -> {
        for (EndTick listener : listeners) listener.onEndTick(client);
    });

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
