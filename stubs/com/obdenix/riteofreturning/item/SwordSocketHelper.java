// Stand-in for Rite of Returning's SwordSocketHelper.
package com.obdenix.riteofreturning.item;

import com.obdenix.riteofreturning.compat.ManaHelper;

import net.minecraft.server.level.ServerPlayer;

public final class SwordSocketHelper {

    private SwordSocketHelper() {
    }

    public static boolean consume(ServerPlayer player, float cost) {
        return ManaHelper.consumeMana(player, cost);
    }
}
