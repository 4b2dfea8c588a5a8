/*
 * Owns the mod's single network channel and registers two packets on it: a server-to-client soul
 * guard sync and a client-to-server Osti recall request. Server code calls sendSoulGuard to push
 * one player's guard value. Client code calls requestOstiRecall. register must run before either
 * send is used.
 */
package com.telvivo.mcspire.network;

import com.telvivo.mcspire.McSpireMod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both the client and server version checks accept only the exact string "1", so a peer on any
     * other protocol string is rejected.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            McSpireMod.id("main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private static boolean registered;

    private ModNetwork() {
    }

    public static void register() {
        // The flag makes repeat calls no-ops; registering again would try to add the packet types
        // a second time.
        if (registered) {
            return;
        }
        registered = true;
        // Ids are handed out in registration order, 0 for the sync and 1 for the recall, so both
        // sides must register the same messages in the same order.
        int id = 0;
        CHANNEL.messageBuilder(SoulGuardSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SoulGuardSyncPacket::encode)
                .decoder(SoulGuardSyncPacket::decode)
                .consumerMainThread(SoulGuardSyncPacket::handle)
                .add();
        CHANNEL.messageBuilder(RecallOstiPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RecallOstiPacket::encode)
                .decoder(RecallOstiPacket::decode)
                .consumerMainThread(RecallOstiPacket::handle)
                .add();
    }

    public static void sendSoulGuard(ServerPlayer player, float amount) {
        // Targets only the given player, not everyone tracking them.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SoulGuardSyncPacket(amount));
    }

    public static void requestOstiRecall() {
        CHANNEL.sendToServer(new RecallOstiPacket());
    }
}
