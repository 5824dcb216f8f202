/*
 * Sets the mod up at startup: the RTP config is loaded and networking registered first, then a
 * /rtp command hands the calling player to RtpManager.startRtp. RtpManager.tick runs at the end of
 * every server tick, and that is what moves each queued request forward.
 */
package com.fenvilix.localrtp;

import com.fenvilix.localrtp.config.RtpConfig;
import com.fenvilix.localrtp.network.RtpNetworking;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalRTP implements ModInitializer {
    public static final String MOD_ID = "localrtp";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        RtpConfig.load();
        RtpNetworking.register();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(Commands.literal("rtp")
                        .executes(ctx -> {
                            // Sources without a player, such as the console, get 0 and start
                            // nothing. A player source returns 1 even when startRtp refuses with a
                            // message.
                            if (ctx.getSource().isPlayer()) {
                                ServerPlayer player = ctx.getSource().getPlayerOrException();
                                RtpManager.startRtp(player);
                                return 1;
                            }
                            return 0;
                        })));

        ServerTickEvents.END_SERVER_TICK.register(server -> RtpManager.tick());

        LOGGER.info("LocalRTP initialized");
    }
}
