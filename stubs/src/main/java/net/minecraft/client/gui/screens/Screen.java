// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: the type of Minecraft's open screen (none open).
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
