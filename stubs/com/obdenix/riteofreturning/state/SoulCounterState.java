// Stand-in for Rite of Returning's SoulCounterState: each soul held adds one to the max mana.
package com.obdenix.riteofreturning.state;

import com.obdenix.riteofreturning.mana.ManaSystem;

import net.minecraft.server.level.ServerPlayer;

public final class SoulCounterState {

    private static final String SOULS = "RiteSouls";

    private SoulCounterState() {
    }

    public static int getSoulManaBonus(ServerPlayer player) {
        return player.getPersistentData().m_128451_(SOULS);
    }

    public static void setSouls(ServerPlayer player, int souls) {
        player.getPersistentData().m_128405_(SOULS, souls);
        ManaSystem.addMana(player, souls, false);
    }
}
