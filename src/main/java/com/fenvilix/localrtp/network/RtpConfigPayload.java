/*
 * Carries eight random-teleport config values from server to client as a custom play payload.
 * `from` copies a config's fields into the record. `STREAM_CODEC` writes them to the buffer and
 * reads them back in one fixed order. `toConfig` rebuilds a config on the receiving side and
 * clamps it before returning it.
 */
package com.fenvilix.localrtp.network;

import com.fenvilix.localrtp.config.RtpConfig;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RtpConfigPayload(
        int minRadius,
        int maxRadius,
        boolean allowWater,
        int cooldownSeconds,
        int countdownSeconds,
        boolean cancelOnMoveOrDamage,
        boolean supportNether,
        boolean supportEnd
) implements CustomPacketPayload {
    /**
     * The `localrtp:config` identifier names the channel, and both sides must register this same
     * type for the payload to be matched.
     */
    public static final Type<RtpConfigPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("localrtp", "config")
    );

    /**
     * The reader must consume fields in exactly the order the writer emits them, so adding,
     * removing or reordering a field on only one side misaligns every later read. Varints keep
     * small radii and second counts to few bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RtpConfigPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeVarInt(payload.minRadius);
                buf.writeVarInt(payload.maxRadius);
                buf.writeBoolean(payload.allowWater);
                buf.writeVarInt(payload.cooldownSeconds);
                buf.writeVarInt(payload.countdownSeconds);
                buf.writeBoolean(payload.cancelOnMoveOrDamage);
                buf.writeBoolean(payload.supportNether);
                buf.writeBoolean(payload.supportEnd);
            },
            buf -> new RtpConfigPayload(
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readBoolean(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean()
            )
    );

    /**
     * Snapshots the config's public fields at call time, so later changes to that config are not
     * reflected in this payload.
     */
    public static RtpConfigPayload from(RtpConfig config) {
        return new RtpConfigPayload(
                config.minRadius,
                config.maxRadius,
                config.allowWater,
                config.cooldownSeconds,
                config.countdownSeconds,
                config.cancelOnMoveOrDamage,
                config.supportNether,
                config.supportEnd
        );
    }

    /**
     * Clamping after copying means values that arrive over the network pass through the same
     * limits `RtpConfig.clamp` applies, instead of being used exactly as sent.
     */
    public RtpConfig toConfig() {
        RtpConfig config = new RtpConfig();
        config.minRadius = minRadius;
        config.maxRadius = maxRadius;
        config.allowWater = allowWater;
        config.cooldownSeconds = cooldownSeconds;
        config.countdownSeconds = countdownSeconds;
        config.cancelOnMoveOrDamage = cancelOnMoveOrDamage;
        config.supportNether = supportNether;
        config.supportEnd = supportEnd;
        config.clamp();
        return config;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
