// Stand-in for Rite of Returning's SeekerOrbItem.
package com.obdenix.riteofreturning.item;

import com.obdenix.riteofreturning.compat.ManaHelper;

import net.minecraft.server.level.ServerPlayer;

public class SeekerOrbItem {

    public static boolean cast(ServerPlayer player, float cost) {
        return ManaHelper.consumeMana(player, cost);
    }
}
