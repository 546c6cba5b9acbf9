/*
 * Redirects the ManaHelper.consumeMana call in SoulSeekerNecklaceEvents.onPlayerHurt to
 * ArsManaBridge.consumeMana, whose boolean result replaces the original one.
 */
package com.obdenix.arsxrite.mixin;

import com.obdenix.arsxrite.ArsManaBridge;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com.obdenix.riteofreturning.event.SoulSeekerNecklaceEvents", remap = false)
public abstract class RiteSoulSeekerNecklaceManaRedirectMixin {

    @Redirect(
            method = "onPlayerHurt",
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/compat/ManaHelper;consumeMana(Lnet/minecraft/server/level/ServerPlayer;F)Z"),
            remap = false,
            require = 0
    )
    private static boolean arsxrite$consume(ServerPlayer player, float amount) {
        // The float cost is rounded to the nearest int with halves going up, so 3.5 becomes 4 and
        // 0.3 becomes 0.
        return ArsManaBridge.consumeMana(player, Math.round(amount));
    }
}
