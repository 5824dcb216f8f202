// Stand-in for Fabric API's server connection events.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>(listeners ->
            (handler, sender, server) -> listeners.forEach(l -> l.onPlayReady(handler, sender, server)));

    public interface Join {
        /**
         * Fabric API passes the packet listener here, not the player.
         */
        void onPlayReady(ServerPlayer handler, PacketSender sender, MinecraftServer server);
    }
}
