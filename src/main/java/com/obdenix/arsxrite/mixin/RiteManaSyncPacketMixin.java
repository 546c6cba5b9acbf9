/*
 * Turns ManaSyncPacket's handle into a no-op that still marks each packet as handled. The packets
 * still arrive, but the original handler never applies their contents.
 */
package com.obdenix.arsxrite.mixin;

import com.obdenix.riteofreturning.network.ManaSyncPacket;

import java.util.function.Supplier;

import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.obdenix.riteofreturning.network.ManaSyncPacket", remap = false)
public abstract class RiteManaSyncPacketMixin {

    @Inject(
            method = "handle(Lcom/obdenix/riteofreturning/network/ManaSyncPacket;Ljava/util/function/Supplier;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void arsxrite$handle(ManaSyncPacket msg, Supplier<NetworkEvent.Context> ctx, CallbackInfo ci) {
        // Any failure in getting the context is swallowed, so the cancel below still runs.
        try {
            if (ctx != null && ctx.get() != null) {
                // Marking the packet handled keeps Forge from treating it as unhandled even though
                // the original body is skipped.
                ctx.get().setPacketHandled(true);
            }
        } catch (Throwable ignored) {
        }

        ci.cancel();
    }
}
