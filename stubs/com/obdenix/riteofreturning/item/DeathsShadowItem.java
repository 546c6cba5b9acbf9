// Stand-in for Rite of Returning's DeathsShadowItem.
package com.obdenix.riteofreturning.item;

import com.obdenix.riteofreturning.compat.ManaHelper;
import com.obdenix.riteofreturning.mana.ManaSystem;

import net.minecraft.server.level.ServerPlayer;

public class DeathsShadowItem {

    public boolean m_7203_(ServerPlayer player, int cost) {
        return ManaSystem.consumeMana(player, cost);
    }

    public static boolean shadowStep(ServerPlayer player, float cost) {
        return ManaHelper.consumeMana(player, cost);
    }

    public static boolean toggleShadowVeil(ServerPlayer player, int cost) {
        return ManaSystem.consumeMana(player, cost);
    }

    public static boolean tryCastKeyAbility(ServerPlayer player, float cost) {
        return ManaHelper.getMana(player) >= cost;
    }
}
