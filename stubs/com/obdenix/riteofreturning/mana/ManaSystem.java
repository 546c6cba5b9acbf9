// Stand-in for Rite of Returning's ManaSystem, keeping its own mana in the player's RorMana tag.
package com.obdenix.riteofreturning.mana;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class ManaSystem {

    private static final String MANA = "RorMana";

    private ManaSystem() {
    }

    public static int getMana(Player player) {
        return player.getPersistentData().m_128451_(MANA);
    }

    public static void setMana(ServerPlayer player, int mana, int overmax) {
        player.getPersistentData().m_128405_(MANA, Math.max(0, mana));
    }

    public static void setManaAtLeast(ServerPlayer player, int minMana, int peakMana) {
        if (getMana(player) < minMana) {
            setMana(player, minMana, 0);
        }
    }

    public static void addMana(ServerPlayer player, int amount, boolean overcapAllowed) {
        setMana(player, getMana(player) + amount, 0);
    }

    public static boolean consumeMana(ServerPlayer player, int amount) {
        if (getMana(player) < amount) {
            return false;
        }

        setMana(player, getMana(player) - amount, 0);
        return true;
    }
}
