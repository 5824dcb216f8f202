// Stand-in for Fabric Loader.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    public Path gameDir = Path.of("");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        dir.toFile().mkdirs();
        return dir;
    }
}
