// Stand-in for Minecraft's server world, with a generated terrain.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;

public class ServerLevel extends Level {
    public ServerLevel(Identifier dimension) {
        super(dimension);
    }

    public int getMinY() {
        return dimension() == OVERWORLD ? -64 : 0;
    }

    public int getMaxY() {
        // The Nether tops out at 127 here; Minecraft builds it up to 255, with 128 only as its
        // logical height.
        return dimension() == OVERWORLD ? 319 : dimension() == NETHER ? 127 : 255;
    }

    /**
     * Does nothing: terrain is computed per block on demand, so there is nothing to load.
     */
    public void getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
    }

    /** One above the highest solid or fluid block. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--) {
            Block block = block(x, y, z);
            if (!block.canBeReplaced() || block == Blocks.WATER || block == Blocks.LAVA) {
                return y + 1;
            }
        }
        return getMinY();
    }

    public BlockState getBlockState(BlockPos pos) {
        return block(pos.getX(), pos.getY(), pos.getZ());
    }

    private Block block(int x, int y, int z) {
        if (dimension() == NETHER) {
            return y == 0 || y == 127 ? Blocks.BEDROCK : y > 40 && y < 100 ? Blocks.AIR : Blocks.NETHERRACK;
        }
        if (dimension() == END) {
            return x * x + z * z < 80 * 80 && y >= 50 && y <= 60 ? Blocks.END_STONE : Blocks.AIR;
        }
        if (y == -64) {
            return Blocks.BEDROCK;
        }
        int height = 64 + (int) (6 * Math.sin(x / 23.0) + 6 * Math.cos(z / 31.0));
        if (Math.sin(x / 400.0) * Math.cos(z / 400.0) > 0.5) {
            int floor = height - 20;
            return y < floor ? Blocks.STONE : y == floor ? Blocks.SAND : y <= 62 ? Blocks.WATER : Blocks.AIR;
        }
        if (Math.floorMod(x + 50, 97) < 3 && Math.floorMod(z + 50, 89) < 3 && y > height - 2 && y <= height) {
            return Blocks.LAVA;
        }
        return y < height ? Blocks.STONE : y == height ? Blocks.GRASS_BLOCK : y == height + 1 ? Blocks.SHORT_GRASS : Blocks.AIR;
    }
}
