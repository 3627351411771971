// Stand-in for Minecraft 1.20.1 (intermediary names): InGameHud: its vanilla parts draw nothing; mods draw through HudRenderCallback.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    public void method_1753(class_332 context, float tickDelta) {
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
    }
}
