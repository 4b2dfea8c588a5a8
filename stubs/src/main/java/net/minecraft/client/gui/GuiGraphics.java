// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: HUD drawing, here printing each blit.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** Prints "[blit] texture x= y= u= v= w= h= texture=WxH" plus " blend" and " (missing texture)" when so. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        Main.print("[blit] " + texture + " x=" + x + " y=" + y + " u=" + u + " v=" + v + " w=" + width + " h=" + height
                + " texture=" + textureWidth + "x" + textureHeight + (RenderSystem.isBlendEnabled() ? " blend" : "")
                + (Minecraft.findResource(texture) == null ? " (missing texture)" : ""));
    }
}
