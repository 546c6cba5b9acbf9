/*
 * Redirects the ManaSystem.addMana call inside SoulCounterState.setSouls to ArsManaBridge.addMana.
 * The player, amount and overcap flag pass through unchanged because both sides use int amounts.
 * require = 0 lets the redirect be skipped quietly if setSouls has no such call.
 */
package com.obdenix.arsxrite.mixin;

import com.obdenix.arsxrite.ArsManaBridge;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com.obdenix.riteofreturning.state.SoulCounterState", remap = false)
public abstract class RiteSoulCounterManaRedirectMixin {

    @Redirect(
            method = "setSouls",
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/mana/ManaSystem;addMana(Lnet/minecraft/server/level/ServerPlayer;IZ)V"),
            remap = false,
            require = 0
    )
    private static void arsxrite$add(ServerPlayer player, int amount, boolean overcapAllowed) {
        ArsManaBridge.addMana(player, amount, overcapAllowed);
    }
}
