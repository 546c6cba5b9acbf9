// Stand-in for Rite of Returning's ManaEvents.
package com.obdenix.riteofreturning.event;

import com.obdenix.riteofreturning.mana.ManaSystem;

import net.minecraft.server.level.ServerPlayer;

public final class ManaEvents {

    private ManaEvents() {
    }

    public static void onPlayerTick(ServerPlayer player, int regen, int minMana) {
        ManaSystem.addMana(player, regen, false);
        ManaSystem.setManaAtLeast(player, minMana, minMana);
    }

    public static void onLivingHurt(ServerPlayer player, int mana) {
        ManaSystem.addMana(player, mana, false);
    }

    public static void onClone(ServerPlayer player, int mana) {
        ManaSystem.setMana(player, mana, 0);
    }
}
