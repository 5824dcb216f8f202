/*
 * Client-side setup that lets RtpConfig tell a remote server from singleplayer. A config received
 * from the server becomes the remote config, and disconnecting clears it.
 */
package com.fenvilix.localrtp.client;

import com.fenvilix.localrtp.config.RtpConfig;
import com.fenvilix.localrtp.network.RtpConfigPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

@Environment(EnvType.CLIENT)
public class LocalRTPClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // A connection without an integrated server means a remote server
        RtpConfig.setPlayingOnRemoteServerCheck(() -> {
            var mc = Minecraft.getInstance();
            return mc.getConnection() != null && !mc.hasSingleplayerServer();
        });

        // Payloads arrive off the client thread, so execute hands setRemote to the client thread.
        ClientPlayNetworking.registerGlobalReceiver(RtpConfigPayload.TYPE,
                (payload, context) -> context.client().execute(() -> RtpConfig.setRemote(payload.toConfig())));

        // Drop the server-provided config on disconnect
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> RtpConfig.clearRemote());
    }
}
