// Stand-in for Rite of Returning's SoulfireMagiBladeEvents.
package com.obdenix.riteofreturning.event;

import com.obdenix.riteofreturning.compat.ManaHelper;

import net.minecraft.server.level.ServerPlayer;

public final class SoulfireMagiBladeEvents {

    private SoulfireMagiBladeEvents() {
    }

    public static void onLivingHurt(ServerPlayer player, float mana) {
        ManaHelper.addMana(player, mana);
    }
}
