/*
 * Mod entry point: the constructor registers two listener objects on the Forge event bus, so their
 * handlers start receiving events once the mod loads.
 */
package com.obdenix.arsxrite;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod(ArsNouveauXRiteOfReturning.MODID)
public class ArsNouveauXRiteOfReturning {

    public static final String MODID = "ars_nouveau_x_riteofreturning";

    public ArsNouveauXRiteOfReturning() {
        MinecraftForge.EVENT_BUS.register(new ArsRiteCompatEvents());
        MinecraftForge.EVENT_BUS.register(new ArsManaTakeoverEvents());
    }
}
