package dev.ss05.halley.compat.mixin;

import cyou.rimuru.rimulib.client.api.MenuApi;
import cyou.rimuru.shootingstardemo.ii11lil11i;

import dev.ss05.halley.client.HalleyClientConfig;
import dev.ss05.halley.compat.v1_6_1.client.StarClientBridge;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Joins the Stellar Remote's client half: only the newest HUD of each kind of effect is drawn,
 * the screen shake follows the convergence's shake setting, and picking a skill by its key closes
 * the menu when the player asked for that.
 */
@Mixin(value = ii11lil11i.class, remap = false)
abstract class RemoteMixin {

    // Around the remote's HUD drawing: the newest effect of each kind draws its HUD, then all are back.
    @Inject(method = "lil1i1", at = @At("HEAD"))
    private static void ss05halley$newestHuds(class_332 graphics, float partial, CallbackInfo ci) {
        StarClientBridge.newestHudsOnly();
    }

    @Inject(method = "lil1i1", at = @At("TAIL"))
    private static void ss05halley$allHuds(class_332 graphics, float partial, CallbackInfo ci) {
        StarClientBridge.allHuds();
    }

    // Where the remote applies this frame's shake: off (cancelled) or capped while a convergence runs.
    @Inject(method = "l1ilil", at = @At("HEAD"), cancellable = true)
    private static void ss05halley$holdShake(float partial, CallbackInfo ci) {
        if (StarClientBridge.holdShake()) ci.cancel();
    }

    // Where the remote adds a shake: none while a convergence runs with its shake off.
    @Inject(method = "liiillli1l(Lnet/minecraft/class_243;FD)V", at = @At("HEAD"), cancellable = true)
    private static void ss05halley$shakeOff(class_243 source, float power, double radius, CallbackInfo ci) {
        if (StarClientBridge.shakeOff()) ci.cancel();
    }

    // The menu's own keys: a key the menu uses but doesn't keep for itself is a skill's key, which picks it.
    @Inject(method = "i1lill", at = @At("HEAD"), cancellable = true)
    private static void ss05halley$pick(int key, int scancode, CallbackInfoReturnable<Boolean> cir) {
        if (HalleyClientConfig.closeMenuOnPick() && StarClientBridge.menuUses(key, scancode)
                && !StarClientBridge.menuReserves(key, scancode)) {
            // After the pick this key makes.
            class_310.method_1551().execute(() -> MenuApi.open(false));
        }
    }
}
