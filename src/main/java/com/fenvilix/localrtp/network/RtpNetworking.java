/*
 * Registers the config payload for the clientbound play phase and pushes the local config to
 * clients. Each player gets it once on joining. After a successful data pack reload, the config is
 * reloaded and then sent to every online player. `register` must run before these events fire,
 * because sending needs the payload type registered.
 */
package com.fenvilix.localrtp.network;

import com.fenvilix.localrtp.config.RtpConfig;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class RtpNetworking {
    private RtpNetworking() {
    }

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(RtpConfigPayload.TYPE, RtpConfigPayload.STREAM_CODEC);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // `canSend` skips connections that have not declared they accept this payload type.
            if (ServerPlayNetworking.canSend(handler, RtpConfigPayload.TYPE)) {
                sender.sendPacket(RtpConfigPayload.from(RtpConfig.local()));
            }
        });

        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
            // A failed reload returns early, leaving both the config and the clients' copies
            // unchanged.
            if (!success) {
                return;
            }
            // The config is loaded before syncing so players receive the freshly read values, not
            // the previous ones.
            RtpConfig.load();
            syncToAll(server);
        });
    }

    public static void syncToAll(MinecraftServer server) {
        // The payload is built once and the same instance is sent to every eligible player.
        RtpConfigPayload payload = RtpConfigPayload.from(RtpConfig.local());
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (ServerPlayNetworking.canSend(player, RtpConfigPayload.TYPE)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }
}
