// Stand-in for Minecraft's command source; no player is the console.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(ServerPlayer player) {
    public boolean isPlayer() {
        return player != null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required");
        }
        return player;
    }
}
