// Stand-in for Minecraft's block type, which is here its only state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockState {
    public Block(String name, boolean replaceable) {
        super(name, replaceable);
    }
}
