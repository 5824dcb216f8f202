// Stand-in for Minecraft's blocks.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air", true);
    public static final Block SHORT_GRASS = new Block("short_grass", true);
    public static final Block FIRE = new Block("fire", true);
    public static final Block WATER = new Block("water", true);
    public static final Block LAVA = new Block("lava", true);
    public static final Block STONE = new Block("stone", false);
    public static final Block GRASS_BLOCK = new Block("grass_block", false);
    public static final Block SAND = new Block("sand", false);
    public static final Block BEDROCK = new Block("bedrock", false);
    public static final Block BARRIER = new Block("barrier", false);
    public static final Block MAGMA_BLOCK = new Block("magma_block", false);
    public static final Block CACTUS = new Block("cactus", false);
    public static final Block NETHERRACK = new Block("netherrack", false);
    public static final Block END_STONE = new Block("end_stone", false);
}
