// Stand-in for Rite of Returning's ManaSyncPacket, sending its mana to the client.
package com.obdenix.riteofreturning.network;

import com.obdenix.riteofreturning.client.ManaClientData;

import java.util.function.Supplier;

import net.minecraftforge.network.NetworkEvent;

public record ManaSyncPacket(int mana, int overmax, int maxMana) {

    public static void handle(ManaSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ManaClientData.update(msg.mana(), msg.overmax(), msg.maxMana()));
        ctx.get().setPacketHandled(true);
    }
}
