// Stand-in for Minecraft's client.
package net.minecraft.client;

import java.util.function.Consumer;
import net.fabricmc.fabric.api.client.networking.v1.*;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public String name = "Player";
    public MinecraftServer singleplayerServer;
    public Screen screen;
    private ClientPacketListener connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /**
     * Runs the task at once on the caller's thread; Minecraft hands tasks from other threads to
     * its main thread.
     */
    public synchronized void execute(Runnable task) {
        task.run();
    }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // The size is always 400 by 240 here; Minecraft passes the window's scaled size.
            screen.init(this, 400, 240);
        }
    }

    public synchronized void connect(Consumer<String> toServer) {
        connection = toServer::accept;
        toServer.accept("HELLO " + name + " " + String.join(",", ClientPlayNetworking.RECEIVERS.keySet()));
    }

    public synchronized void disconnect() {
        if (connection != null) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
            connection.accept(null);
            connection = null;
        }
    }

    /** A line from the server: "T COLOUR text" is a message, "P id data" a payload for its receiver. */
    public void handle(String line) {
        String[] parts = line.split(" ", 3);
        if (parts[0].equals("T")) {
            System.out.println("[" + parts[1] + "] " + parts[2]);
        } else {
            System.out.println("[payload " + parts[1] + "]");
            var receiver = ClientPlayNetworking.RECEIVERS.get(parts[1]);
            if (receiver != null) {
                receiver.receive(PayloadTypeRegistry.decode(parts[1], parts[2]), new ClientPlayNetworking.Context(this));
            }
        }
    }

    /** Lines to the server; null closes the connection. */
    public interface ClientPacketListener extends Consumer<String> {
    }
}
