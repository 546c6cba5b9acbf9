/*
 * Keeps a player's Ars Nouveau mana, reached only through reflection, in step with a "shadow" copy
 * stored as integers in the player's persistent data. Mutating methods generally first raise the
 * Ars maximum to at least the rite minimum (200 plus lich and soul bonuses), then change the
 * capability, send Ars Nouveau's update packet to that player's client, and rewrite the shadow
 * from the new value. maintainTakeover is the reconciling step: any change made to the RorMana
 * shadow since it was last written is applied to Ars as a delta, and the shadow is then rewritten
 * from Ars. Nearly every method swallows all Throwables, so a missing or changed Ars Nouveau API
 * turns reads into 0 (or the rite minimum) and writes into no-ops.
 */
package com.obdenix.arsxrite;

import java.lang.reflect.Method;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class ArsManaBridge {

    /**
     * Floor for the Ars maximum no matter what bonuses apply; getRiteMinimumMaxMana adds the
     * bonuses on top of it.
     */
    public static final int RITE_BASE_MAX_MANA = 200;
    /**
     * Added to the minimum maximum only while the reflected lich check reports true for a server
     * player.
     */
    public static final int RITE_LICH_BONUS_MANA = 2000;

    /**
     * Shadow value that other code may change between ticks; maintainTakeover treats any
     * difference from LAST_SHADOW_MANA as an amount to add to or remove from Ars.
     */
    private static final String ROR_MANA_TAG = "RorMana";
    private static final String SHADOW_ROOT = "RiteOfReturningShadowSymbiote";
    private static final String MANA_REGEN_BLOCKED = "ManaRegenBlocked";
    private static final String COMPAT_REGEN_BLOCKED = "ArsXRiteRegenBlocked";
    /**
     * Written with the same value as RorMana on every shadow write, so a later change to RorMana
     * alone shows up as a difference.
     */
    private static final String LAST_SHADOW_MANA = "ArsXRiteLastShadowMana";
    /**
     * Set by the first shadow write; until then maintainTakeover only seeds the shadow and applies
     * no delta.
     */
    private static final String TAKEOVER_INIT = "ArsXRiteTakeoverInit";

    /**
     * Reflected classes are resolved on first use and cached; if a lookup throws, the field stays
     * null and the next call tries again.
     */
    private static Class<?> capabilityRegistryClass;
    private static Class<?> arsManaCapClass;
    private static Class<?> arsNetworkingClass;
    private static Class<?> packetUpdateManaClass;

    private ArsManaBridge() {
    }

    /**
     * Server players get their Ars maximum raised first, so the clamp uses the rite-adjusted
     * maximum. Fractional mana is floored, then clamped into 0..max: 12.9 mana with a reported max
     * of 0 floors to 12, max becomes 1, result 1.
     */
    public static int getMana(Player player) {
        try {
            if (player instanceof ServerPlayer serverPlayer) {
                ensureArsMaxIncludesRiteBonuses(serverPlayer);
            }

            Object cap = getArsManaCap(player);
            if (cap == null) {
                return 0;
            }

            int max = Math.max(1, getArsMaxMana(cap));
            int mana = (int) Math.floor(getArsMana(cap));
            return clamp(mana, 0, max);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Reports the larger of the Ars maximum and the rite minimum, so a player without the
     * capability still shows at least 200 plus bonuses; unlike getMana it does not change the
     * capability.
     */
    public static int getMaxMana(Player player) {
        try {
            Object cap = getArsManaCap(player);
            int arsMax = cap == null ? 0 : Math.max(1, getArsMaxMana(cap));
            return Math.max(arsMax, getRiteMinimumMaxMana(player));
        } catch (Throwable ignored) {
            return getRiteMinimumMaxMana(player);
        }
    }

    /**
     * A negative request counts as zero, which the clamped result of getMana always meets.
     */
    public static boolean hasMana(ServerPlayer player, int amount) {
        return getMana(player) >= Math.max(0, amount);
    }

    /**
     * The max argument is not read; the capability's own maximum bounds the stored value.
     */
    public static void setMana(ServerPlayer player, int amount, int ignoredMax) {
        forceSetMana(player, amount);
    }

    /**
     * Only ever raises mana; when the player already has at least amount, it just resends the
     * client packet and refreshes the shadow.
     */
    public static void setManaAtLeast(ServerPlayer player, int amount, int ignoredMax) {
        if (getMana(player) < amount) {
            forceSetMana(player, amount);
        } else {
            sync(player, ignoredMax);
        }
    }

    /**
     * All or nothing: when current mana is below the request, nothing is removed. Any reflection
     * failure reports the same message and returns false.
     */
    public static boolean consumeMana(ServerPlayer player, int amount) {
        int requested = Math.max(0, amount);

        try {
            ensureArsMaxIncludesRiteBonuses(player);

            Object cap = getArsManaCap(player);
            if (cap == null) {
                sendActionBar(player, "Not enough Ars Nouveau mana.");
                return false;
            }

            int max = Math.max(1, getArsMaxMana(cap));
            int current = clamp((int) Math.floor(getArsMana(cap)), 0, max);

            // Rewriting the shadow with the clamped current value makes RorMana and
            // LAST_SHADOW_MANA equal, so the next maintainTakeover sees no delta from them.
            if (current < requested) {
                sendActionBar(player, "Not enough Ars Nouveau mana.");
                syncArsClient(player, cap);
                writeRiteShadow(player, current);
                return false;
            }

            // Removal goes through the capability's own removeMana; the shadow is then rebuilt
            // from a fresh read rather than from current minus requested.
            Method removeMana = arsManaCapClass().getMethod("removeMana", double.class);
            removeMana.invoke(cap, (double) requested);

            syncArsClient(player, cap);
            writeRiteShadow(player, getMana(player));
            return true;
        } catch (Throwable ignored) {
            sendActionBar(player, "Not enough Ars Nouveau mana.");
            return false;
        }
    }

    /**
     * The overcharge flag is not read.
     */
    public static void addMana(ServerPlayer player, int amount, boolean ignoredOvercharge) {
        restoreMana(player, amount);
    }

    /**
     * Negative amounts become zero, which addArsMana ignores without syncing.
     */
    public static void restoreMana(ServerPlayer player, int amount) {
        addArsMana(player, Math.max(0, amount));
    }

    public static void drainAllMana(ServerPlayer player) {
        forceSetMana(player, 0);
    }

    /**
     * Returns the value actually stored: the desired amount clamped into 0..max, or 0 when there
     * is no capability or a call fails. Asking for 5000 with a raised maximum of 2200 stores 2200.
     */
    public static int forceSetMana(ServerPlayer player, int desiredMana) {
        try {
            ensureArsMaxIncludesRiteBonuses(player);

            Object cap = getArsManaCap(player);
            if (cap == null) {
                writeRiteShadow(player, 0);
                return 0;
            }

            int max = Math.max(1, getArsMaxMana(cap));
            int clamped = clamp(desiredMana, 0, max);

            setArsMana(cap, clamped);

            syncArsClient(player, cap);
            writeRiteShadow(player, clamped);

            return clamped;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Non-positive amounts return at once with no sync; any limit on the resulting total is left
     * to the capability's addMana.
     */
    public static void addArsMana(ServerPlayer player, double amount) {
        if (amount <= 0.0D) {
            return;
        }

        try {
            ensureArsMaxIncludesRiteBonuses(player);

            Object cap = getArsManaCap(player);
            if (cap == null) {
                return;
            }

            Method addMana = arsManaCapClass().getMethod("addMana", double.class);
            addMana.invoke(cap, amount);

            syncArsClient(player, cap);
            writeRiteShadow(player, getMana(player));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike addArsMana, a non-positive amount still resends the client packet and refreshes the
     * shadow.
     */
    public static void removeArsMana(ServerPlayer player, double amount) {
        if (amount <= 0.0D) {
            sync(player, 0);
            return;
        }

        try {
            ensureArsMaxIncludesRiteBonuses(player);

            Object cap = getArsManaCap(player);
            if (cap == null) {
                return;
            }

            Method removeMana = arsManaCapClass().getMethod("removeMana", double.class);
            removeMana.invoke(cap, amount);

            syncArsClient(player, cap);
            writeRiteShadow(player, getMana(player));
        } catch (Throwable ignored) {
        }
    }

    /**
     * The flag is stored in two places: a top-level key and a key inside the shadow symbiote
     * compound, which is created if absent. isRegenBlocked reads both.
     */
    public static void setRegenBlocked(ServerPlayer player, boolean blocked) {
        try {
            CompoundTag forge = player.getPersistentData();
            forge.m_128379_(COMPAT_REGEN_BLOCKED, blocked);

            CompoundTag shadow = getOrCreateShadowSymbioteData(player);
            shadow.m_128379_(MANA_REGEN_BLOCKED, blocked);

            sync(player, 0);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The top-level flag is checked first; the nested flag is read only when the shadow compound
     * exists. Any error counts as not blocked.
     */
    public static boolean isRegenBlocked(Player player) {
        try {
            CompoundTag forge = player.getPersistentData();

            if (forge.m_128471_(COMPAT_REGEN_BLOCKED)) {
                return true;
            }

            if (forge.m_128441_(SHADOW_ROOT)) {
                CompoundTag shadow = forge.m_128469_(SHADOW_ROOT);
                return shadow.m_128471_(MANA_REGEN_BLOCKED);
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * Applies changes made to the Rite of Returning shadow mana since the last call
     * onto the Ars Nouveau mana capability, then rewrites the shadow from the Ars value.
     */
    public static void maintainTakeover(ServerPlayer player) {
        try {
            ensureArsMaxIncludesRiteBonuses(player);

            // getMana also re-raises the maximum; this value is what the shadow is rewritten from
            // when RorMana has not changed.
            int arsMana = getMana(player);
            CompoundTag forge = player.getPersistentData();

            // On the first call for a player, a RorMana value already present is overwritten with
            // the Ars value instead of being applied as a delta.
            if (!forge.m_128471_(TAKEOVER_INIT)) {
                writeRiteShadow(player, arsMana);
                sync(player, 0);
                return;
            }

            // With no recorded last value, the current Ars mana serves as the baseline, so no
            // delta arises from it.
            int lastShadowMana = forge.m_128441_(LAST_SHADOW_MANA)
                    ? forge.m_128451_(LAST_SHADOW_MANA)
                    : arsMana;

            if (forge.m_128441_(ROR_MANA_TAG)) {
                int riteMana = forge.m_128451_(ROR_MANA_TAG);

                // Example: last written 300 and RorMana now 250 removes 50 from Ars; RorMana 340
                // would add 40. Ars is reread afterwards so the shadow holds what the capability
                // actually stores.
                if (riteMana < lastShadowMana) {
                    removeArsMana(player, lastShadowMana - riteMana);
                    arsMana = getMana(player);
                } else if (riteMana > lastShadowMana) {
                    addArsMana(player, riteMana - lastShadowMana);
                    arsMana = getMana(player);
                }
            }

            // Rewriting both keys makes RorMana equal LAST_SHADOW_MANA again, so the same change
            // is not applied twice on the next tick.
            writeRiteShadow(player, arsMana);
            sync(player, 0);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only raises the maximum, never lowers it. Example: Ars max 500, lich active, soul bonus 50
     * gives 200 + 2000 + 50 = 2250, so setMaxMana(2250) is called and the client is resynced. An
     * Ars max of 3000 is left alone, and a raised maximum stays after the bonuses go away.
     */
    public static void ensureArsMaxIncludesRiteBonuses(ServerPlayer player) {
        try {
            Object cap = getArsManaCap(player);
            if (cap == null) {
                return;
            }

            int currentArsMax = Math.max(1, getArsMaxMana(cap));
            int desiredRiteMax = Math.max(currentArsMax, getRiteMinimumMaxMana(player));

            if (currentArsMax < desiredRiteMax) {
                Method setMaxMana = arsManaCapClass().getMethod("setMaxMana", int.class);
                setMaxMana.invoke(cap, desiredRiteMax);
                syncArsClient(player, cap);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The int parameter is not read.
     */
    public static void sync(ServerPlayer player, int unused) {
        try {
            Object cap = getArsManaCap(player);
            if (cap == null) {
                return;
            }

            syncArsClient(player, cap);
            writeRiteShadow(player, getMana(player));
        } catch (Throwable ignored) {
        }
    }

    public static int getRiteBaseMaxMana() {
        return RITE_BASE_MAX_MANA;
    }

    /**
     * Bonuses apply only to server players, so a client-side Player gets 0. A negative total, such
     * as from a negative soul bonus, is floored at 0.
     */
    public static int getRiteBonusMaxMana(Player player) {
        int bonus = 0;

        try {
            if (player instanceof ServerPlayer serverPlayer) {
                if (isLichActive(serverPlayer)) {
                    bonus += RITE_LICH_BONUS_MANA;
                }

                bonus += getSoulManaBonus(serverPlayer);
            }
        } catch (Throwable ignored) {
        }

        return Math.max(0, bonus);
    }

    public static int getRiteMinimumMaxMana(Player player) {
        return getRiteBaseMaxMana() + getRiteBonusMaxMana(player);
    }

    /**
     * Stores an empty compound on first use so later writes go into the player's persistent data
     * rather than into a detached tag.
     */
    private static CompoundTag getOrCreateShadowSymbioteData(Player player) {
        CompoundTag forge = player.getPersistentData();

        if (!forge.m_128441_(SHADOW_ROOT)) {
            forge.m_128365_(SHADOW_ROOT, new CompoundTag());
        }

        return forge.m_128469_(SHADOW_ROOT);
    }

    /**
     * Clamps against getMaxMana, which reads the capability again. It writes the same value under
     * both shadow keys and marks the takeover as started.
     */
    private static void writeRiteShadow(ServerPlayer player, int mana) {
        try {
            CompoundTag forge = player.getPersistentData();
            int clamped = clamp(mana, 0, Math.max(1, getMaxMana(player)));

            forge.m_128405_(ROR_MANA_TAG, clamped);
            forge.m_128405_(LAST_SHADOW_MANA, clamped);
            forge.m_128379_(TAKEOVER_INIT, true);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Looked up by reflection on every call; a missing class or method, or any result other than
     * true, counts as inactive.
     */
    private static boolean isLichActive(ServerPlayer player) {
        try {
            Class<?> lichClass = Class.forName("com.obdenix.riteofreturning.event.LichRitualEvents");
            Method isActive = lichClass.getMethod("isActive", ServerPlayer.class);
            Object result = isActive.invoke(null, player);
            return Boolean.TRUE.equals(result);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * A missing class, or a result that is not a Number, ends in the catch and gives 0.
     */
    private static int getSoulManaBonus(ServerPlayer player) {
        try {
            Class<?> soulCounterClass = Class.forName("com.obdenix.riteofreturning.state.SoulCounterState");
            Method getSoulManaBonus = soulCounterClass.getMethod("getSoulManaBonus", ServerPlayer.class);
            Object result = getSoulManaBonus.invoke(null, player);
            return ((Number) result).intValue();
        } catch (Throwable ignored) {
            return 0;
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Looked up and invoked by reflection; any failure is dropped, so the message may not be
     * shown.
     */
    private static void sendActionBar(ServerPlayer player, String text) {
        try {
            Class<?> component = Class.forName("net.minecraft.network.chat.Component");
            Method literal = component.getMethod("m_237113_", String.class);
            Object msg = literal.invoke(null, text);
            Method action = player.getClass().getMethod("m_5661_", component, boolean.class);
            action.invoke(player, msg, true);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reflection errors propagate to callers, which catch them. A null container, or an empty one
     * whose orElse(null) returns null, gives null, which callers treat as having no Ars mana.
     */
    public static Object getArsManaCap(LivingEntity entity) throws Exception {
        Object capabilityOptional = capabilityRegistryClass()
                .getMethod("getMana", LivingEntity.class)
                .invoke(null, entity);

        if (capabilityOptional == null) {
            return null;
        }

        return capabilityOptional.getClass()
                .getMethod("orElse", Object.class)
                .invoke(capabilityOptional, new Object[]{null});
    }

    private static double getArsMana(Object cap) throws Exception {
        return ((Number) arsManaCapClass().getMethod("getCurrentMana").invoke(cap)).doubleValue();
    }

    private static int getArsMaxMana(Object cap) throws Exception {
        return ((Number) arsManaCapClass().getMethod("getMaxMana").invoke(cap)).intValue();
    }

    /**
     * Falls back to 0 when the capability lacks this method, so the update packet can still be
     * built.
     */
    private static int getArsGlyphBonus(Object cap) {
        try {
            return ((Number) arsManaCapClass().getMethod("getGlyphBonus").invoke(cap)).intValue();
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Same fallback as the glyph bonus: 0 if the method cannot be called.
     */
    private static int getArsBookTier(Object cap) {
        try {
            return ((Number) arsManaCapClass().getMethod("getBookTier").invoke(cap)).intValue();
        } catch (Throwable ignored) {
            return 0;
        }
    }

    private static void setArsMana(Object cap, double mana) throws Exception {
        arsManaCapClass().getMethod("setMana", double.class).invoke(cap, mana);
    }

    /**
     * Builds Ars Nouveau's update packet from the four values read here and sends it to this
     * player only. Failures are ignored, which leaves the client display unchanged.
     */
    private static void syncArsClient(ServerPlayer player, Object cap) {
        try {
            double currentMana = getArsMana(cap);
            int maxMana = getArsMaxMana(cap);
            int glyphBonus = getArsGlyphBonus(cap);
            int bookTier = getArsBookTier(cap);

            Object packet = packetUpdateManaClass()
                    .getConstructor(double.class, int.class, int.class, int.class)
                    .newInstance(currentMana, maxMana, glyphBonus, bookTier);

            arsNetworkingClass()
                    .getMethod("sendToPlayerClient", Object.class, ServerPlayer.class)
                    .invoke(null, packet, player);
        } catch (Throwable ignored) {
        }
    }

    private static Class<?> capabilityRegistryClass() throws ClassNotFoundException {
        if (capabilityRegistryClass == null) {
            capabilityRegistryClass = Class.forName(
                    "com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry"
            );
        }

        return capabilityRegistryClass;
    }

    private static Class<?> arsManaCapClass() throws ClassNotFoundException {
        if (arsManaCapClass == null) {
            arsManaCapClass = Class.forName(
                    "com.hollingsworth.arsnouveau.api.mana.IManaCap"
            );
        }

        return arsManaCapClass;
    }

    private static Class<?> arsNetworkingClass() throws ClassNotFoundException {
        if (arsNetworkingClass == null) {
            arsNetworkingClass = Class.forName(
                    "com.hollingsworth.arsnouveau.common.network.Networking"
            );
        }

        return arsNetworkingClass;
    }

    private static Class<?> packetUpdateManaClass() throws ClassNotFoundException {
        if (packetUpdateManaClass == null) {
            packetUpdateManaClass = Class.forName(
                    "com.hollingsworth.arsnouveau.common.network.PacketUpdateMana"
            );
        }

        return packetUpdateManaClass;
    }
}
