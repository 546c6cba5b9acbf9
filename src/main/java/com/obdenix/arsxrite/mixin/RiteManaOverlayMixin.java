/*
 * Cancels ManaOverlay.registerOverlays at HEAD, so its body never runs and none of its GUI
 * overlays are registered on Forge's RegisterGuiOverlaysEvent.
 */
package com.obdenix.arsxrite.mixin;

import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.obdenix.riteofreturning.client.ManaOverlay", remap = false)
public abstract class RiteManaOverlayMixin {

    @Inject(method = "registerOverlays(Lnet/minecraftforge/client/event/RegisterGuiOverlaysEvent;)V",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void arsxrite$registerOverlays(RegisterGuiOverlaysEvent event, CallbackInfo ci) {
        // Only this method is cut short, so overlays that other listeners register on the same
        // event still go through.
        ci.cancel();
    }
}
