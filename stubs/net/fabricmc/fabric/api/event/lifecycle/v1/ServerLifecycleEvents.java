// Stand-in for Fabric API's server lifecycle events.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = new Event<>(listeners ->
            (server, resourceManager, success) -> listeners.forEach(l -> l.endDataPackReload(server, resourceManager, success)));

    public interface EndDataPackReload {
        void endDataPackReload(MinecraftServer server, Object resourceManager, boolean success);
    }
}
