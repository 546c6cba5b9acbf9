/*
 * Shuts off ManaClientData on the client. Each injection runs at HEAD and cancels, so the original
 * bodies never run. Updates are dropped, and the getters report the bar as hidden, the mana as
 * zero and the maximum as one.
 */
package com.obdenix.arsxrite.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.obdenix.riteofreturning.client.ManaClientData", remap = false)
public abstract class RiteManaClientDataMixin {

    @Inject(method = "update(III)V", at = @At("HEAD"), cancellable = true, remap = false)
    private static void arsxrite$update(int mana, int overmax, int maxMana, CallbackInfo ci) {
        // The incoming values are discarded, so the original's stored fields are never written
        // through this method.
        ci.cancel();
    }

    @Inject(method = "shouldShow()Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void arsxrite$shouldShow(CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }

    @Inject(method = "mana()I", at = @At("HEAD"), cancellable = true, remap = false)
    private static void arsxrite$mana(CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(0);
    }

    @Inject(method = "maxMana()I", at = @At("HEAD"), cancellable = true, remap = false)
    private static void arsxrite$maxMana(CallbackInfoReturnable<Integer> cir) {
        // With mana at 0 and the maximum at 1, a ratio of the two gives 0 rather than a division
        // by zero.
        cir.setReturnValue(1);
    }
}
