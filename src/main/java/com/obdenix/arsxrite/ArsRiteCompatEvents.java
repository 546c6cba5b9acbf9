/*
 * Adjusts Ars Nouveau mana and spell damage for players, using values read through ArsManaBridge.
 * The max-mana and regen handlers rewrite Ars's calculated values. The spell-damage handlers
 * cancel hits on a server player who passes the soul-blade check and turn them into mana. That
 * check finds the item by reflection in the rite's item registry class, which is cached in a
 * static field on first use. The mana handlers and the soul-blade lookup catch every Throwable, so
 * a failure leaves the event untouched or makes the check return false.
 */
package com.obdenix.arsxrite;

import com.hollingsworth.arsnouveau.api.event.ManaRegenCalcEvent;
import com.hollingsworth.arsnouveau.api.event.MaxManaCalcEvent;
import com.hollingsworth.arsnouveau.api.event.SpellDamageEvent;

import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ArsRiteCompatEvents {

    /**
     * Set lazily by modItemsClass() and left null until the first lookup succeeds.
     */
    private static Class<?> modItemsClass;

    @SubscribeEvent
    public void onArsMaxMana(MaxManaCalcEvent event) {
        try {
            if (event == null) {
                return;
            }

            if (!(event.getEntity() instanceof Player player)) {
                return;
            }

            int current = event.getMax();
            // The result is the larger of Ars's own max and the rite base, plus the player's rite
            // bonus; for example, current 100, base 150 and bonus 20 give 170.
            int base = Math.max(current, ArsManaBridge.getRiteBaseMaxMana());

            event.setMax(base + ArsManaBridge.getRiteBonusMaxMana(player));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Zeroes Ars Nouveau mana regeneration while the rite has regeneration blocked.
     */
    @SubscribeEvent
    public void onArsManaRegen(ManaRegenCalcEvent event) {
        try {
            if (event == null) {
                return;
            }

            if (!(event.getEntity() instanceof Player player)) {
                return;
            }

            if (ArsManaBridge.isRegenBlocked(player)) {
                event.setRegen(0.0D);
            }
        } catch (Throwable ignored) {
        }
    }

    @SubscribeEvent
    public void onArsSpellDamage(SpellDamageEvent.Pre event) {
        if (event == null) {
            return;
        }

        if (!(event.target instanceof ServerPlayer player)) {
            return;
        }

        if (!isSoulBladeShielding(player)) {
            return;
        }

        // Negative damage is clamped to zero, and the reward has a floor of 5, so 0.5 damage gives
        // 5 mana and 4 damage gives 20.
        float damage = Math.max(0.0F, event.damage);
        double manaReward = Math.max(5.0D, damage * 5.0D);

        ArsManaBridge.addArsMana(player, manaReward);

        event.damage = 0.0F;
        event.setCanceled(true);
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (event == null) {
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!isSoulBladeShielding(player)) {
            return;
        }

        // Spell damage that arrives as an ordinary hurt event is caught here with the same reward
        // formula, but negative amounts are not clamped.
        if (!isArsSpellDamage(event.getSource())) {
            return;
        }

        double manaReward = Math.max(5.0D, event.getAmount() * 5.0D);

        ArsManaBridge.addArsMana(player, manaReward);

        event.setCanceled(true);
        event.setAmount(0.0F);
    }

    private static boolean isSoulBladeShielding(ServerPlayer player) {
        try {
            // Returns false unless this player check passes; only the stack returned by m_21211_
            // is then tested.
            if (!player.m_6117_()) {
                return false;
            }

            return isSoulBlade(player.m_21211_());
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isSoulBlade(ItemStack stack) {
        try {
            // A null or empty stack is rejected before the reflective lookup, and a failed lookup
            // or a non-Item value also gives false.
            if (stack == null || stack.m_41619_()) {
                return false;
            }

            Object item = getRegistryObjectValue("SOUL_BLADE");
            return item instanceof Item soulBlade && stack.m_150930_(soulBlade);
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isArsSpellDamage(DamageSource source) {
        if (source == null) {
            return false;
        }

        // Matching is a lower-case substring test on the class name and on toString(), so any
        // source whose text contains "spell" counts.
        String className = source.getClass().getName().toLowerCase(Locale.ROOT);
        String description = String.valueOf(source).toLowerCase(Locale.ROOT);

        return className.contains("arsnouveau")
                || className.contains("spelldamagesource")
                || description.contains("ars_nouveau")
                || description.contains("spell");
    }

    /**
     * Reads a public static field of the registry class and calls its no-argument get() by
     * reflection; a missing field or method throws to the caller.
     */
    private static Object getRegistryObjectValue(String fieldName) throws Exception {
        Object registryObject = modItemsClass().getField(fieldName).get(null);
        return registryObject.getClass().getMethod("get").invoke(registryObject);
    }

    private static Class<?> modItemsClass() throws ClassNotFoundException {
        // If Class.forName throws, the field stays null, so the next call tries again.
        if (modItemsClass == null) {
            modItemsClass = Class.forName("com.obdenix.riteofreturning.registry.ModItems");
        }

        return modItemsClass;
    }
}
