// Stand-in for Minecraft's server; ticks and tasks run on one thread.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.commands.*;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer {
    private final Map<Identifier, ServerLevel> levels = new HashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();

    public MinecraftServer() {
        commands.register(Commands.literal("reload").executes(context -> {
            // Fires only the end-of-reload event, with a null resource manager, and nothing is
            // reloaded; Fabric fires the start event first.
            ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, null, true);
            return 1;
        }));
        CommandRegistrationCallback.EVENT.invoker().register(commands, null, Commands.CommandSelection.ALL);
    }

    public ServerLevel getLevel(Identifier key) {
        // Creates a level for any key on first ask, where Minecraft returns null for a dimension
        // it lacks.
        return levels.computeIfAbsent(key, ServerLevel::new);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void tickServer() {
        // Only the end-of-tick event fires; Fabric's start-of-tick event is never raised.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public int performCommand(ServerPlayer player, String line) {
        try {
            return commands.execute(line, new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
            return 0;
        }
    }

    public ServerPlayer join(String name, Set<String> channels, Consumer<String> toClient) {
        ServerLevel overworld = getLevel(Level.OVERWORLD);
        Vec3 spawn = new Vec3(0.5, overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        ServerPlayer player = new ServerPlayer(name, overworld, spawn, channels, toClient);
        playerList.players.add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player, payload -> ServerPlayNetworking.send(player, payload), this);
        return player;
    }

    /** One client's lines, taken on the server thread: "HELLO name id,id" joins, "/command" runs, null leaves. */
    public Consumer<String> connection(Consumer<String> toClient) {
        ServerPlayer[] player = {null};
        return line -> {
            if (player[0] == null && line != null) {
                String[] hello = (line + " ").split(" ");
                player[0] = join(hello[1], Set.of(hello.length > 2 ? hello[2].split(",") : new String[0]), toClient);
            } else if (line != null) {
                performCommand(player[0], line.substring(1));
            } else if (player[0] != null) {
                player[0].disconnected = true;
                playerList.players.remove(player[0]);
            }
        };
    }

    public void execute(Runnable task) {
        thread.execute(task);
    }

    public void runServer() {
        thread.scheduleAtFixedRate(this::tickServer, 0, 50, TimeUnit.MILLISECONDS);
    }

    public void halt() {
        thread.shutdown();
    }

    public static class PlayerList {
        private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

        public List<ServerPlayer> getPlayers() {
            return players;
        }

        public ServerPlayer getPlayerByName(String name) {
            return players.stream().filter(p -> p.name.equals(name)).findFirst().orElse(null);
        }
    }
}
