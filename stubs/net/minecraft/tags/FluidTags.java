// Stand-in for Minecraft's fluid tags; a fluid stands as its block.
package net.minecraft.tags;

import net.minecraft.world.level.block.*;

public class FluidTags {
    public static final Block WATER = Blocks.WATER;
}
