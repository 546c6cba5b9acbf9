// Stand-in for Ars Nouveau's Networking: keeps the last packet sent to each player's client.
package com.hollingsworth.arsnouveau.common.network;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class Networking {

    private static final Map<ServerPlayer, Object> LAST_SENT = new WeakHashMap<>();

    private Networking() {
    }

    public static void sendToPlayerClient(Object packet, ServerPlayer player) {
        LAST_SENT.put(player, packet);
    }

    public static Object lastSent(ServerPlayer player) {
        return LAST_SENT.get(player);
    }
}
