/*
 * Draws the soul guard amount as rows of heart icons over the health bar, two points per icon and
 * ten icons per row. Each frame it reads SoulGuardClientState and draws nothing at zero or below.
 * It then raises the shared leftHeight cursor by 10 per row so that later left-side overlays stack
 * above it.
 */
package com.telvivo.mcspire.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.telvivo.mcspire.McSpireMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public final class SoulGuardOverlay {
    private static final ResourceLocation TEXTURE = McSpireMod.id("textures/gui/soul_guard_hearts.png");
    private static final int ICON_SIZE = 9;
    private static final int ICONS_PER_ROW = 10;

    public static final IGuiOverlay INSTANCE = SoulGuardOverlay::render;

    private SoulGuardOverlay() {
    }

    private static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = gui.getMinecraft();
        float guard = SoulGuardClientState.getAmount();
        if (guard <= 0.0F || minecraft.f_91074_ == null || !gui.shouldDrawSurvivalElements()) {
            return;
        }
        // Rounded up, so guard 5 gives 3 icons and ceil(0.3) = 1 row, while 21 gives 11 icons over
        // 2 rows.
        int iconCount = Mth.m_14167_(guard / 2.0F);
        int rows = Mth.m_14167_(iconCount / (float) ICONS_PER_ROW);
        int left = screenWidth / 2 - 91;
        // Starts at the current leftHeight cursor so the hearts sit above whatever earlier
        // overlays drew.
        int baseY = screenHeight - gui.leftHeight;
        // Alternates between the two texture frames every 8 game ticks
        boolean brightFrame = minecraft.f_91073_ != null && ((minecraft.f_91073_.m_46467_() / 8L) & 1L) == 1L;
        int frameOffset = brightFrame ? 18 : 0;
        gui.setupOverlayRenderState(true, false);
        RenderSystem.enableBlend();
        for (int index = 0; index < iconCount; index++) {
            int row = index / ICONS_PER_ROW;
            int column = index % ICONS_PER_ROW;
            int x = left + column * 8;
            int y = baseY - row * 10;
            // With guard 5, index 2 holds 1 point, so it takes the half icon at u = 9 while
            // indexes 0 and 1 take the full icon.
            float pointsInIcon = guard - index * 2.0F;
            int u = frameOffset + (pointsInIcon >= 2.0F ? 0 : ICON_SIZE);
            // The texture is four 9-pixel frames wide (36 pixels): full and half, then the bright
            // full and half at offset 18.
            graphics.m_280163_(TEXTURE, x, y, u, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE * 4, ICON_SIZE);
        }
        RenderSystem.disableBlend();
        // Rows grow upward by 10 pixels, matching the row spacing used in the loop.
        gui.leftHeight += rows * 10;
    }
}
