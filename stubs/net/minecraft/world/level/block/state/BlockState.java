// Stand-in for Minecraft's block state; each block has one, and its fluid state stands as itself.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    private final String name;
    private final boolean replaceable;

    public BlockState(String name, boolean replaceable) {
        this.name = name;
        this.replaceable = replaceable;
    }

    public boolean canBeReplaced() {
        return replaceable;
    }

    public boolean is(Block block) {
        return this == block;
    }

    public BlockState getFluidState() {
        return this;
    }

    @Override
    public String toString() {
        return name;
    }
}
