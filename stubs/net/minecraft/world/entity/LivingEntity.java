// Stand-in for Minecraft's LivingEntity with Forge's persistent data, using an item.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class LivingEntity {

    private final CompoundTag persistentData = new CompoundTag();
    private ItemStack useItem = ItemStack.EMPTY;

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /**
     * Minecraft's version takes a hand and uses the stack held in it, while this one takes the
     * stack directly.
     */
    public void startUsingItem(ItemStack stack) {
        useItem = stack;
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public ItemStack m_21211_() {
        return useItem;
    }
}
