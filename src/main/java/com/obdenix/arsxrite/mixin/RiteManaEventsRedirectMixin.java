/*
 * Routes the ManaSystem writes in ManaEvents to ArsManaBridge: addMana in onPlayerTick and
 * onLivingHurt, setManaAtLeast in onPlayerTick, and setMana in onClone. All three ManaSystem
 * signatures already use int, so the arguments pass through unchanged with no rounding.
 */
package com.obdenix.arsxrite.mixin;

import com.obdenix.arsxrite.ArsManaBridge;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com.obdenix.riteofreturning.event.ManaEvents", remap = false)
public abstract class RiteManaEventsRedirectMixin {

    @Redirect(
            method = {"onPlayerTick", "onLivingHurt"},
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/mana/ManaSystem;addMana(Lnet/minecraft/server/level/ServerPlayer;IZ)V"),
            remap = false,
            require = 0
    )
    private static void arsxrite$add(ServerPlayer player, int amount, boolean overcapAllowed) {
        // overcapAllowed is forwarded as given, whereas the float-based mixins hard-code true in
        // this slot.
        ArsManaBridge.addMana(player, amount, overcapAllowed);
    }

    @Redirect(
            method = "onPlayerTick",
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/mana/ManaSystem;setManaAtLeast(Lnet/minecraft/server/level/ServerPlayer;II)V"),
            remap = false,
            require = 0
    )
    private static void arsxrite$setAtLeast(ServerPlayer player, int minMana, int peakMana) {
        // minMana and peakMana are forwarded in the same order.
        ArsManaBridge.setManaAtLeast(player, minMana, peakMana);
    }

    @Redirect(
            method = "onClone",
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/mana/ManaSystem;setMana(Lnet/minecraft/server/level/ServerPlayer;II)V"),
            remap = false,
            require = 0
    )
    private static void arsxrite$set(ServerPlayer player, int mana, int overmax) {
        // In onClone, the values the original computed reach the bridge unchanged, overmax
        // included.
        ArsManaBridge.setMana(player, mana, overmax);
    }
}
