// Stand-in for Rite of Returning's ManaOverlay, its mana bar.
package com.obdenix.riteofreturning.client;

import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;

public final class ManaOverlay {

    private ManaOverlay() {
    }

    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("rite_mana");
    }
}
