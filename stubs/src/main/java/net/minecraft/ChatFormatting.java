// Stand-in for Minecraft's net.minecraft.ChatFormatting: text colours and the italic style.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, ITALIC
}
