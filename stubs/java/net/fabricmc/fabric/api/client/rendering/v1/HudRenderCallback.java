// Stand-in for Fabric (loader and API) on Minecraft 1.20.1: only what the add-on and the stand-in game use.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(HudRenderCallback.class, listeners -> (context, tickDelta) -> {
        for (HudRenderCallback listener : listeners) listener.onHudRender(context, tickDelta);
    });

    void onHudRender(class_332 drawContext, float tickDelta);
}
