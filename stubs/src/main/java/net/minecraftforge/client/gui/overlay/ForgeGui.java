// Stand-in for Forge's net.minecraftforge.client.gui.overlay.ForgeGui: the HUD, drawing its overlays in order.
package net.minecraftforge.client.gui.overlay;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;

public class ForgeGui {
    /** HUD overlays in drawing order: the vanilla ones, with RegisterGuiOverlaysEvent's placed among them. */
    public static final List<Overlay> OVERLAYS = new ArrayList<>();

    static {
        for (VanillaGuiOverlay vanilla : VanillaGuiOverlay.values()) OVERLAYS.add(new Overlay(vanilla.id(), vanilla.overlay));
    }

    public record Overlay(ResourceLocation id, IGuiOverlay overlay) {
    }

    private final Minecraft minecraft;
    /** Pixels above the screen bottom already used by left-side rows; the hotbar and its gap take 39. */
    public int leftHeight = 39;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    /** True unless the player is in creative (instabuild). */
    public boolean shouldDrawSurvivalElements() {
        return minecraft.f_91074_ != null && !minecraft.f_91074_.m_150110_().f_35937_;
    }

    /** Sets blending; there is no depth buffer, so depthTest changes nothing. */
    public void setupOverlayRenderState(boolean blend, boolean depthTest) {
        if (blend) RenderSystem.enableBlend();
        else RenderSystem.disableBlend();
    }

    /** Host-internal: prints "[overlay] <id>" and runs each overlay in order. */
    public void render(GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        for (Overlay overlay : OVERLAYS) {
            Main.print("[overlay] " + overlay.id());
            overlay.overlay().render(this, graphics, partialTick, screenWidth, screenHeight);
        }
    }
}
