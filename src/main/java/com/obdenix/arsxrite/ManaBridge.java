/*
 * Contract for a server player's mana in whole units: reading the current and max values,
 * checking, spending, restoring or draining mana, and toggling a regeneration block.
 */
package com.obdenix.arsxrite;

import net.minecraft.server.level.ServerPlayer;

public interface ManaBridge {
    int getMana(ServerPlayer player);

    int getMaxMana(ServerPlayer player);

    boolean hasMana(ServerPlayer player, int amount);

    boolean consumeMana(ServerPlayer player, int amount);

    void restoreMana(ServerPlayer player, int amount);

    void drainAllMana(ServerPlayer player);

    void setRegenBlocked(ServerPlayer player, boolean blocked);

    boolean isRegenBlocked(ServerPlayer player);
}
