// Stand-in for Rite of Returning's SoulFlameBladeItem.
package com.obdenix.riteofreturning.item;

import com.obdenix.riteofreturning.compat.ManaHelper;

import net.minecraft.server.level.ServerPlayer;

public class SoulFlameBladeItem {

    public boolean m_7203_(ServerPlayer player, float cost) {
        return ManaHelper.consumeMana(player, cost);
    }
}
