/*
 * Calls the no-cooldown hook after each cast through a skill set, passing only the casting player;
 * the skill, tuning and cast result go unused.
 */
package dev.ss05.halley.compat.mixin;

import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.SkillSet;
import cyou.rimuru.rimulib.skill.Tuning;

import dev.ss05.halley.NoCooldown;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** After every cast through a skill set: the no-cooldown rule ({@link NoCooldown#afterCast}). */
@Mixin(value = SkillSet.class, remap = false)
abstract class SkillSetCastMixin {

    /**
     * TAIL targets only the method's last return, so a cast that leaves through an earlier return
     * does not reach this hook.
     */
    @Inject(method = "cast", at = @At("TAIL"))
    private void ss05halley$afterCast(class_3222 player, Skill skill, Tuning tuning, CallbackInfoReturnable<Boolean> cir) {
        NoCooldown.afterCast(player);
    }
}
