// Stand-in for Rite of Returning's SoulSeekerNecklaceEvents.
package com.obdenix.riteofreturning.event;

import com.obdenix.riteofreturning.compat.ManaHelper;

import net.minecraft.server.level.ServerPlayer;

public final class SoulSeekerNecklaceEvents {

    private SoulSeekerNecklaceEvents() {
    }

    public static boolean onPlayerHurt(ServerPlayer player, float cost) {
        return ManaHelper.consumeMana(player, cost);
    }
}
