/*
 * Replaces the mana checks and charges in the targeted shadow item with calls to ArsManaBridge.
 * Each of m_7203_, shadowStep and toggleShadowVeil gets two consume redirects. One catches the
 * float-based ManaHelper.consumeMana call and the other catches the int-based
 * ManaSystem.consumeMana call, so either form in the target is redirected. Mana reads are
 * redirected the same way in those three methods and in tryCastKeyAbility. Every redirect sets
 * require = 0, so a call site the target lacks is skipped without error.
 */
package com.obdenix.arsxrite.mixin;

import com.obdenix.arsxrite.ArsManaBridge;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com.obdenix.riteofreturning.item.DeathsShadowItem", remap = false)
public abstract class RiteDeathsShadowItemManaRedirectMixin {

    /**
     * The float cost is rounded to the nearest int with Math.round before it reaches the bridge,
     * so 12.5f is charged as 13 and 12.4f as 12. The bridge's boolean result is returned in place
     * of ManaHelper's.
     */
    @Redirect(
            method = "m_7203_",
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/compat/ManaHelper;consumeMana(Lnet/minecraft/server/level/ServerPlayer;F)Z"),
            remap = false,
            require = 0
    )
    private boolean arsxrite$useConsumeHelper(ServerPlayer player, float amount) {
        return ArsManaBridge.consumeMana(player, Math.round(amount));
    }

    /**
     * The int-based ManaSystem form needs no conversion, so the cost goes to the bridge exactly as
     * the caller gave it.
     */
    @Redirect(
            method = "m_7203_",
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/mana/ManaSystem;consumeMana(Lnet/minecraft/server/level/ServerPlayer;I)Z"),
            remap = false,
            require = 0
    )
    private boolean arsxrite$useConsumeSystem(ServerPlayer player, int amount) {
        return ArsManaBridge.consumeMana(player, amount);
    }

    /**
     * Repeats the float consume redirect for shadowStep, rounding the cost the same way as in
     * m_7203_.
     */
    @Redirect(
            method = "shadowStep",
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/compat/ManaHelper;consumeMana(Lnet/minecraft/server/level/ServerPlayer;F)Z"),
            remap = false,
            require = 0
    )
    private static boolean arsxrite$shadowStepConsumeHelper(ServerPlayer player, float amount) {
        return ArsManaBridge.consumeMana(player, Math.round(amount));
    }

    /**
     * Int counterpart for shadowStep, with the amount passed through unchanged.
     */
    @Redirect(
            method = "shadowStep",
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/mana/ManaSystem;consumeMana(Lnet/minecraft/server/level/ServerPlayer;I)Z"),
            remap = false,
            require = 0
    )
    private static boolean arsxrite$shadowStepConsumeSystem(ServerPlayer player, int amount) {
        return ArsManaBridge.consumeMana(player, amount);
    }

    /**
     * Float consume redirect for toggleShadowVeil, rounding the cost as above.
     */
    @Redirect(
            method = "toggleShadowVeil",
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/compat/ManaHelper;consumeMana(Lnet/minecraft/server/level/ServerPlayer;F)Z"),
            remap = false,
            require = 0
    )
    private static boolean arsxrite$shadowVeilConsumeHelper(ServerPlayer player, float amount) {
        return ArsManaBridge.consumeMana(player, Math.round(amount));
    }

    /**
     * Int counterpart for toggleShadowVeil, with the amount passed through unchanged.
     */
    @Redirect(
            method = "toggleShadowVeil",
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/mana/ManaSystem;consumeMana(Lnet/minecraft/server/level/ServerPlayer;I)Z"),
            remap = false,
            require = 0
    )
    private static boolean arsxrite$shadowVeilConsumeSystem(ServerPlayer player, int amount) {
        return ArsManaBridge.consumeMana(player, amount);
    }

    /**
     * One handler covers all four listed methods. It takes the same Player argument as
     * ManaHelper.getMana and returns the bridge's value as the float the call site expects.
     */
    @Redirect(
            method = {"m_7203_", "shadowStep", "toggleShadowVeil", "tryCastKeyAbility"},
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/compat/ManaHelper;getMana(Lnet/minecraft/world/entity/player/Player;)F"),
            remap = false,
            require = 0
    )
    private static float arsxrite$getManaHelper(Player player) {
        return ArsManaBridge.getMana(player);
    }

    /**
     * Int counterpart for ManaSystem.getMana in the same four methods, so the mana is read from
     * the bridge whichever helper the target calls.
     */
    @Redirect(
            method = {"m_7203_", "shadowStep", "toggleShadowVeil", "tryCastKeyAbility"},
            at = @At(value = "INVOKE",
                    target = "Lcom/obdenix/riteofreturning/mana/ManaSystem;getMana(Lnet/minecraft/world/entity/player/Player;)I"),
            remap = false,
            require = 0
    )
    private static int arsxrite$getManaSystem(Player player) {
        return ArsManaBridge.getMana(player);
    }
}
