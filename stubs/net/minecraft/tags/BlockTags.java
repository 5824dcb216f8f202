// Stand-in for Minecraft's block tags; a tag of one block stands as that block.
package net.minecraft.tags;

import net.minecraft.world.level.block.*;

public class BlockTags {
    public static final Block FIRE = Blocks.FIRE;
}
