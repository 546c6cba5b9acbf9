/*
 * Redirects the ManaHelper.addMana call in SoulfireMagiBladeEvents.onLivingHurt to
 * ArsManaBridge.addMana, rounding the float amount to an int.
 */
package com.obdenix.arsxrite.mixin;

import com.obdenix.arsxrite.ArsManaBridge;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com.obdenix.riteofreturning.event.SoulfireMagiBladeEvents", remap = false)
public abstract class RiteSoulfireMagiBladeManaRedirectMixin {

    @Redirect(
            method = "onLivingHurt",
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/compat/ManaHelper;addMana(Lnet/minecraft/server/level/ServerPlayer;F)V"),
            remap = false,
            require = 0
    )
    private static void arsxrite$add(ServerPlayer player, float amount) {
        // true fills the slot that RiteManaEventsRedirectMixin names overcapAllowed, and
        // Math.round turns 1.5 into 2 and 1.4 into 1.
        ArsManaBridge.addMana(player, Math.round(amount), true);
    }
}
