// Stand-in for Ars Nouveau's CapabilityRegistry: one mana capability for each player.
package com.hollingsworth.arsnouveau.setup.registry;

import com.hollingsworth.arsnouveau.api.mana.IManaCap;
import com.hollingsworth.arsnouveau.common.capability.ManaCap;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class CapabilityRegistry {

    private static final Map<LivingEntity, IManaCap> MANA = new WeakHashMap<>();

    private CapabilityRegistry() {
    }

    public static Optional<IManaCap> getMana(LivingEntity entity) {
        if (!(entity instanceof Player)) {
            return Optional.empty();
        }

        // Made on first lookup for each player; Ars Nouveau reads the entity's Forge capability
        // instead.
        return Optional.of(MANA.computeIfAbsent(entity, ignored -> new ManaCap()));
    }
}
