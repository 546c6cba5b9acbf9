/*
 * Sends the ManaHelper setMana, setManaAtLeast and addMana calls in LichRitualEvents to
 * ArsManaBridge, rounding each float amount to an int. The bridge methods take one more argument
 * than the float API has, so each redirect supplies a fixed value for it.
 */
package com.obdenix.arsxrite.mixin;

import com.obdenix.arsxrite.ArsManaBridge;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com.obdenix.riteofreturning.event.LichRitualEvents", remap = false)
public abstract class RiteLichManaRedirectMixin {

    @Redirect(
            method = {"activate", "collapseRitual"},
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/compat/ManaHelper;setMana(Lnet/minecraft/server/level/ServerPlayer;F)V"),
            remap = false,
            require = 0
    )
    private static void arsxrite$lichSetMana(ServerPlayer player, float amount) {
        // Math.round maps 49.6 to 50. The 120 fills the third slot, which
        // RiteManaEventsRedirectMixin passes as overmax.
        ArsManaBridge.setMana(player, Math.round(amount), 120);
    }

    @Redirect(
            method = {"onPlayerTick", "onPlayerWouldDie", "setLichForm"},
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/compat/ManaHelper;setManaAtLeast(Lnet/minecraft/server/level/ServerPlayer;F)V"),
            remap = false,
            require = 0
    )
    private static void arsxrite$lichSetManaAtLeast(ServerPlayer player, float amount) {
        // The 60 fills the slot that RiteManaEventsRedirectMixin passes as peakMana.
        ArsManaBridge.setManaAtLeast(player, Math.round(amount), 60);
    }

    @Redirect(
            method = "killMobForRitual",
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/compat/ManaHelper;addMana(Lnet/minecraft/server/level/ServerPlayer;F)V"),
            remap = false,
            require = 0
    )
    private static void arsxrite$lichAddMana(ServerPlayer player, float amount) {
        // Always passes true in the slot that RiteManaEventsRedirectMixin names overcapAllowed.
        ArsManaBridge.addMana(player, Math.round(amount), true);
    }
}
