package dev.ss05.halley.compat.mixin;

import dev.ss05.halley.client.render.SkyPass;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs {@link SkyPass} inside {@code LevelRenderer.renderSky}, with the camera pose the sky was entered with.
 */
@Mixin(class_761.class)
abstract class LevelRendererSkyMixin {

    // Copy of the pose stack's top matrix as it was when renderSky began.
    @Unique
    private final Matrix4f ss05halley$cameraPose = new Matrix4f();

    /**
     * HEAD runs before renderSky changes the pose stack, so the pose is the camera pose the sky
     * was entered with.
     */
    @Inject(method = "method_3257", at = @At("HEAD"))
    private void ss05halley$rememberPose(class_4587 pose, Matrix4f projectionMatrix, float partialTick,
            class_4184 camera, boolean isFoggy, Runnable skyFogSetup, CallbackInfo ci) {
        // JOML's set copies the values, so later pushes and pops during renderSky leave the stored
        // pose alone.
        ss05halley$cameraPose.set(pose.method_23760().method_23761());
    }

    // Draw the sky pass right after renderSky's method_23787 call on the client level.
    @Inject(method = "method_3257", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_23787(F)F",
            shift = At.Shift.AFTER))
    private void ss05halley$skyPass(class_4587 pose, Matrix4f projectionMatrix, float partialTick,
            class_4184 camera, boolean isFoggy, Runnable skyFogSetup, CallbackInfo ci) {
        // The field is reused on every call; it holds this call's pose because the HEAD hook above
        // always runs first.
        SkyPass.draw(ss05halley$cameraPose, partialTick, camera);
    }
}
