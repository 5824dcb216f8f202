// Stand-in for Minecraft's command helpers.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;

public class Commands {
    public static CommandDispatcher.Literal<CommandSourceStack> literal(String name) {
        return new CommandDispatcher.Literal<>(name, null);
    }

    /**
     * Minecraft also has DEDICATED and INTEGRATED.
     */
    public enum CommandSelection {
        ALL
    }
}
