// Stand-in for Ars Nouveau's SpellDamageEvent.
package com.hollingsworth.arsnouveau.api.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class SpellDamageEvent extends Event {

    public final LivingEntity target;
    public float damage;

    public SpellDamageEvent(LivingEntity target, float damage) {
        this.target = target;
        this.damage = damage;
    }

    public static class Pre extends SpellDamageEvent {

        public Pre(LivingEntity target, float damage) {
            super(target, damage);
        }
    }
}
