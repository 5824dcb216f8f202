// Stand-in for the game's launcher: Fabric Loader's and the host's part.
package standin;

import com.google.gson.*;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Consumer;
import net.fabricmc.api.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.level.Level;

public final class Launch {
    private static List<JsonObject> mods;

    public static void main(String[] args) throws Exception {
        List<String> options = List.of(args);
        boolean server = options.get(0).equals("server");
        ModMenuApi menu = load(Path.of(option(options, "--gameDir", "")), !server);
        BufferedReader console = reader(System.in);
        if (server) {
            MinecraftServer world = start(Integer.valueOf(option(options, "--port", "25565")));
            for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
                String command = line;
                world.execute(() -> console(world, command));
            }
            // Exits at once on "stop" or end of input, without the server stopping and stopped
            // events Fabric raises.
            System.exit(0);
        }
        Minecraft client = Minecraft.getInstance();
        client.name = option(options, "--username", "Player");
        for (String line; (line = console.readLine()) != null && !line.equals("quit"); ) {
            try {
                synchronized (client) {
                    clientLine(client, menu, line);
                }
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        client.disconnect();
        System.exit(0);
    }

    /** Calls the mods' entrypoints as Fabric Loader does; returns Mod Menu's on a client. */
    public static ModMenuApi load(Path gameDir, boolean client) throws Exception {
        FabricLoader.getInstance().gameDir = gameDir;
        entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        // Fabric Loader also calls each "server" entrypoint on a dedicated server; here a server
        // gets only the "main" ones.
        if (!client) {
            return null;
        }
        entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        // Takes the first modmenu entrypoint and fails when there is none, whereas Mod Menu reads
        // the entrypoints of every mod.
        return entrypoints("modmenu", ModMenuApi.class).get(0);
    }

    private static String option(List<String> options, String name, String otherwise) {
        int i = options.indexOf(name);
        return i < 0 ? otherwise : options.get(i + 1);
    }

    public static synchronized List<JsonObject> mods() throws IOException {
        if (mods == null) {
            mods = new ArrayList<>();
            // Every fabric.mod.json the class loader finds counts as a mod, with none of the
            // dependency or duplicate id checks Fabric Loader makes.
            for (URL url : Collections.list(Launch.class.getClassLoader().getResources("fabric.mod.json"))) {
                mods.add(JsonParser.parseReader(reader(url.openStream())).getAsJsonObject());
            }
        }
        return mods;
    }

    private static <T> List<T> entrypoints(String key, Class<T> type) throws Exception {
        List<T> result = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            for (JsonElement name : entrypoints.has(key) ? entrypoints.getAsJsonArray(key) : List.<JsonElement>of()) {
                // Each entry must be a plain class name with a no-argument constructor; Fabric
                // Loader also accepts objects naming a language adapter and references to a static
                // field or method.
                result.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            }
        }
        return result;
    }

    private static MinecraftServer start(Integer port) throws IOException {
        MinecraftServer server = new MinecraftServer();
        server.runServer();
        if (port != null) {
            // Binds to the loopback address only, where a Minecraft server with no server-ip set
            // listens on every address.
            ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                try {
                    while (true) {
                        Socket client = socket.accept();
                        Consumer<String> connection = server.connection(writer(client));
                        readLines(client, line -> server.execute(() -> connection.accept(line)));
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            System.out.println("Server started on 127.0.0.1:" + port);
        }
        return server;
    }

    private static BufferedReader reader(InputStream in) {
        return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    private static Consumer<String> writer(Socket socket) throws IOException {
        PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
        return line -> {
            if (line != null) {
                out.println(line);
            } else {
                out.close();
            }
        };
    }

    private static void readLines(Socket socket, Consumer<String> consumer) {
        daemon(() -> {
            try {
                reader(socket.getInputStream()).lines().forEach(consumer);
            } catch (IOException | UncheckedIOException e) {
                System.out.println("Connection closed");
            }
            consumer.accept(null);
        });
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private static void console(MinecraftServer server, String line) {
        String[] words = line.split(" ");
        ServerPlayer player = words.length > 1 ? server.getPlayerList().getPlayerByName(words[1]) : null;
        if (line.startsWith("/")) {
            server.performCommand(null, line.substring(1));
        } else if (player == null) {
            System.out.println("Unknown line or player: " + line);
        } else if (words[0].equals("hurt")) {
            player.setHealth(player.getHealth() - Float.parseFloat(words[2]));
        } else if (words[0].equals("tp")) {
            ServerLevel level = server.getLevel(words[2].equals("the_nether") ? Level.NETHER : words[2].equals("the_end") ? Level.END : Level.OVERWORLD);
            player.teleportTo(level, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]),
                    Set.of(), player.getYRot(), player.getXRot(), false);
        } else if (words[0].equals("where")) {
            BlockPos feet = player.blockPosition();
            BlockPos below = new BlockPos(feet.getX(), feet.getY() - 1, feet.getZ());
            System.out.println(player.name + " in " + player.level().dimension() + " at " + player.position()
                    + ", feet: " + player.level().getBlockState(feet) + ", below: " + player.level().getBlockState(below));
        }
    }

    private static void clientLine(Minecraft client, ModMenuApi menu, String line) throws IOException {
        String[] words = line.split(" ", 3);
        MinecraftServer world = client.singleplayerServer;
        switch (words[0]) {
            case "connect" -> {
                Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(words[1]));
                client.connect(writer(socket));
                readLines(socket, received -> {
                    if (received != null) {
                        client.handle(received);
                    } else {
                        client.disconnect();
                    }
                });
            }
            case "singleplayer" -> {
                MinecraftServer server = start(words.length > 1 ? Integer.valueOf(words[1]) : null);
                client.singleplayerServer = server;
                Consumer<String> connection = server.connection(client::handle);
                client.connect(sent -> server.execute(() -> connection.accept(sent)));
            }
            case "disconnect" -> {
                client.disconnect();
                if (world != null) {
                    world.halt();
                    client.singleplayerServer = null;
                }
            }
            case "config" -> client.setScreenAndShow(menu.getModConfigScreenFactory().create(null));
            case "type" -> ((EditBox) client.screen.widgets.get(Integer.parseInt(words[1]))).type(words.length > 2 ? words[2] : "");
            case "click" -> client.screen.widgets.get(Integer.parseInt(words[1])).onClick();
            case "esc" -> client.screen.onClose();
            default -> {
                if (line.startsWith("/") && client.getConnection() != null) {
                    client.getConnection().accept(line);
                } else if (world != null) {
                    world.execute(() -> console(world, line));
                } else {
                    System.out.println("Unknown line: " + line);
                }
                return;
            }
        }
        if (List.of("config", "type", "click", "esc").contains(words[0])) {
            System.out.println(client.screen == null ? "(no screen open)" : "== " + client.screen.getTitle() + " ==");
            for (int i = 0; client.screen != null && i < client.screen.widgets.size(); i++) {
                System.out.println(i + ": " + client.screen.widgets.get(i));
            }
        }
    }
}
