// Stand-in for Fabric API's payload registry.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.*;
import java.util.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry CLIENTBOUND_PLAY = new PayloadTypeRegistry();
    private final Map<String, StreamCodec<RegistryFriendlyByteBuf, ? extends CustomPacketPayload>> codecs = new HashMap<>();

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND_PLAY;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        // A repeated id overwrites the earlier codec here; Fabric throws instead.
        codecs.put(type.id().toString(), codec);
    }

    /**
     * Fabric's registry has no such method; here a payload travels as Base64 text.
     */
    public static String encode(CustomPacketPayload payload) {
        StreamCodec codec = CLIENTBOUND_PLAY.codecs.get(payload.type().id().toString());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        return Base64.getEncoder().encodeToString(ByteBufUtil.getBytes(buf));
    }

    public static CustomPacketPayload decode(String id, String data) {
        byte[] bytes = Base64.getDecoder().decode(data);
        return CLIENTBOUND_PLAY.codecs.get(id).decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes)));
    }
}
