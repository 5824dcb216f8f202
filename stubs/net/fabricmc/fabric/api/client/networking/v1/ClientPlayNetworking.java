// Stand-in for Fabric API's client-side play networking.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    public static final Map<String, PlayPayloadHandler<CustomPacketPayload>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // A second receiver for an id replaces the first here; Fabric refuses it and returns
        // false.
        RECEIVERS.put(type.id().toString(), (PlayPayloadHandler) handler);
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}
