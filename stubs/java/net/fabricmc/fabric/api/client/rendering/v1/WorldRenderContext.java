// Stand-in for Fabric (loader and API) on Minecraft 1.20.1: only what the add-on and the stand-in game use.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_638;

import org.joml.Matrix4f;

/** What a world-render listener gets; the renderer (class_761) fills it each frame. */
public interface WorldRenderContext {
    float tickDelta();

    class_4184 camera();

    class_4587 matrixStack();

    Matrix4f projectionMatrix();

    class_638 world();
}
