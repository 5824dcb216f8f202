// Stand-in for Minecraft's text colours.
package net.minecraft;

public enum ChatFormatting {
    RED, GREEN, YELLOW, AQUA
}
