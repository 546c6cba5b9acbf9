// Stand-in for Rite of Returning's LichRitualEvents.
package com.obdenix.riteofreturning.event;

import com.obdenix.riteofreturning.compat.ManaHelper;

import net.minecraft.server.level.ServerPlayer;

public final class LichRitualEvents {

    private static final String ACTIVE = "RiteLichActive";

    private LichRitualEvents() {
    }

    public static boolean isActive(ServerPlayer player) {
        return player.getPersistentData().m_128471_(ACTIVE);
    }

    public static void activate(ServerPlayer player, float mana) {
        player.getPersistentData().m_128379_(ACTIVE, true);
        ManaHelper.setMana(player, mana);
    }

    public static void collapseRitual(ServerPlayer player, float mana) {
        player.getPersistentData().m_128379_(ACTIVE, false);
        ManaHelper.setMana(player, mana);
    }

    public static void onPlayerTick(ServerPlayer player, float minMana) {
        ManaHelper.setManaAtLeast(player, minMana);
    }

    public static void onPlayerWouldDie(ServerPlayer player, float minMana) {
        ManaHelper.setManaAtLeast(player, minMana);
    }

    public static void setLichForm(ServerPlayer player, float minMana) {
        ManaHelper.setManaAtLeast(player, minMana);
    }

    public static void killMobForRitual(ServerPlayer player, float mana) {
        ManaHelper.addMana(player, mana);
    }
}
