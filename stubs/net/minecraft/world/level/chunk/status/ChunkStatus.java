// Stand-in for Minecraft's chunk generation stage.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus {
    FULL
}
