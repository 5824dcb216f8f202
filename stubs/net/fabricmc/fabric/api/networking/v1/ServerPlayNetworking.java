// Stand-in for Fabric API's server-side play networking.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player.channels.contains(type.id().toString());
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (canSend(player, payload.type())) {
            player.toClient.accept("P " + payload.type().id() + " " + PayloadTypeRegistry.encode(payload));
        }
    }
}
