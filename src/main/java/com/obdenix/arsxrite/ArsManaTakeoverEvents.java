package com.obdenix.arsxrite;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ArsManaTakeoverEvents {

    /**
     * At the end of every server player tick, keeps the Ars Nouveau mana bar
     * in step with the Rite of Returning shadow mana.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event == null || event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        ArsManaBridge.maintainTakeover(player);
    }
}
