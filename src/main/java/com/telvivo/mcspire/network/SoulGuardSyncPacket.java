/*
 * Carries one float guard amount from server to client. encode and decode read and write that
 * float in the same order. Because ModNetwork registers handle as a main-thread consumer, the
 * handler can write client state directly.
 */
package com.telvivo.mcspire.network;

import com.telvivo.mcspire.client.SoulGuardClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SoulGuardSyncPacket(float amount) {
    public static void encode(SoulGuardSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.writeFloat(packet.amount);
    }

    public static SoulGuardSyncPacket decode(FriendlyByteBuf buffer) {
        return new SoulGuardSyncPacket(buffer.readFloat());
    }

    public static void handle(SoulGuardSyncPacket packet, Supplier<NetworkEvent.Context> context) {
        // The double lambda defers touching the client-only class, so running on a dedicated
        // server leaves it unloaded.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SoulGuardClientState.setAmount(packet.amount));
    }
}
