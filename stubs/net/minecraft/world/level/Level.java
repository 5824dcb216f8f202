// Stand-in for Minecraft's world; a dimension's key stands as its id.
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;

public class Level {
    public static final Identifier OVERWORLD = Identifier.fromNamespaceAndPath("minecraft", "overworld");
    public static final Identifier NETHER = Identifier.fromNamespaceAndPath("minecraft", "the_nether");
    public static final Identifier END = Identifier.fromNamespaceAndPath("minecraft", "the_end");
    private final Identifier dimension;

    protected Level(Identifier dimension) {
        this.dimension = dimension;
    }

    public Identifier dimension() {
        return dimension;
    }
}
