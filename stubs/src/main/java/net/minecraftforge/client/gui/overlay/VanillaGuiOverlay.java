// Stand-in for Forge's net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: the game's own HUD layers.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    /** The hearts: in survival, prints them and takes 10 pixels of leftHeight per row of 10 hearts. */
    PLAYER_HEALTH("player_health", (gui, graphics, partialTick, width, height) -> {
        LocalPlayer player = gui.getMinecraft().f_91074_;
        if (player == null || !gui.shouldDrawSurvivalElements()) return;
        int rows = (int) Math.ceil(player.m_21233_() / 20.0F);
        Main.print("[hud] hearts " + player.m_21223_() + "/" + player.m_21233_() + " rows=" + rows + " y=" + (height - gui.leftHeight));
        gui.leftHeight += rows * 10;
    });

    private final ResourceLocation id;
    final IGuiOverlay overlay;

    VanillaGuiOverlay(String path, IGuiOverlay overlay) {
        this.id = new ResourceLocation("minecraft", path);
        this.overlay = overlay;
    }

    public ResourceLocation id() {
        return id;
    }
}
