// Stand-in for Rite of Returning's DeathsShadowEvents.
package com.obdenix.riteofreturning.event;

import com.obdenix.riteofreturning.compat.ManaHelper;
import com.obdenix.riteofreturning.mana.ManaSystem;

import net.minecraft.server.level.ServerPlayer;

public final class DeathsShadowEvents {

    private DeathsShadowEvents() {
    }

    public static boolean onPlayerHurt(ServerPlayer player, float cost) {
        return ManaHelper.getMana(player) >= cost && ManaHelper.consumeMana(player, cost);
    }

    public static boolean onPlayerTick(ServerPlayer player, int cost) {
        return ManaSystem.getMana(player) >= cost && ManaSystem.consumeMana(player, cost);
    }
}
