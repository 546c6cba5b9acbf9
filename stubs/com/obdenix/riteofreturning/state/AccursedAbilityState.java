// Stand-in for Rite of Returning's AccursedAbilityState.
package com.obdenix.riteofreturning.state;

import com.obdenix.riteofreturning.mana.ManaSystem;

import net.minecraft.server.level.ServerPlayer;

public final class AccursedAbilityState {

    private AccursedAbilityState() {
    }

    public static void castHollowMend(ServerPlayer player, int mana) {
        ManaSystem.addMana(player, mana, false);
    }
}
