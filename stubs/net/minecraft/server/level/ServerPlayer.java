// Stand-in for Minecraft's server-side player.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer {
    public final String name;
    public final Set<String> channels;
    public final Consumer<String> toClient;
    private ServerLevel level;
    private Vec3 position;
    private float health = 20;
    private float yRot;
    private float xRot;
    public boolean disconnected;

    public ServerPlayer(String name, ServerLevel level, Vec3 position, Set<String> channels, Consumer<String> toClient) {
        this.name = name;
        this.level = level;
        this.position = position;
        this.channels = channels;
        this.toClient = toClient;
    }

    public UUID getUUID() {
        // Hashes the bare name; Minecraft's offline mode hashes "OfflinePlayer:" plus the name.
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public ServerLevel level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x()), (int) Math.floor(position.y()), (int) Math.floor(position.z()));
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        // Stores any value, even below zero, where Minecraft clamps health between zero and the
        // maximum.
        this.health = health;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean resetCamera) {
        this.level = level;
        this.position = new Vec3(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void sendSystemMessage(Component message) {
        toClient.accept("T " + message.color() + " " + message.getString());
    }

    public boolean hasDisconnected() {
        return disconnected;
    }
}
