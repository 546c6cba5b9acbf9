// Stand-in for Rite of Returning's ManaHelper, a float view of its ManaSystem.
package com.obdenix.riteofreturning.compat;

import com.obdenix.riteofreturning.mana.ManaSystem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class ManaHelper {

    private ManaHelper() {
    }

    public static float getMana(Player player) {
        return ManaSystem.getMana(player);
    }

    public static boolean consumeMana(ServerPlayer player, float amount) {
        return ManaSystem.consumeMana(player, Math.round(amount));
    }

    public static void setMana(ServerPlayer player, float amount) {
        ManaSystem.setMana(player, Math.round(amount), 0);
    }

    public static void setManaAtLeast(ServerPlayer player, float amount) {
        ManaSystem.setManaAtLeast(player, Math.round(amount), 0);
    }

    public static void addMana(ServerPlayer player, float amount) {
        ManaSystem.addMana(player, Math.round(amount), true);
    }
}
