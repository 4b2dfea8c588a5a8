/*
 * Carries the recall-key request with no payload: encode writes nothing, decode returns a fresh
 * empty record, and handle passes the sending player to OstiSummoningService.recallFromKey.
 */
package com.telvivo.mcspire.network;

import com.telvivo.mcspire.bond.OstiSummoningService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RecallOstiPacket() {
    public static void encode(RecallOstiPacket packet, FriendlyByteBuf buffer) {
    }

    public static RecallOstiPacket decode(FriendlyByteBuf buffer) {
        return new RecallOstiPacket();
    }

    public static void handle(RecallOstiPacket packet, Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        // With no sending player in the context the request is dropped.
        if (player != null) {
            OstiSummoningService.recallFromKey(player);
        }
    }
}
