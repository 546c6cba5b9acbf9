// Stand-in for Rite of Returning's ModItems.
package com.obdenix.riteofreturning.registry;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    public static final RegistryObject<Item> SOUL_BLADE = new RegistryObject<>(new Item());

    private ModItems() {
    }
}
