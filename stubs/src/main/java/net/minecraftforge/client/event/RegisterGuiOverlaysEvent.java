// Stand-in for Forge's net.minecraftforge.client.event.RegisterGuiOverlaysEvent: mods add HUD overlays in order.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.loading.ModLoader;

import org.slf4j.LoggerFactory;

/**
 * Adds the overlay to ForgeGui.OVERLAYS at once; registering the same id again replaces the
 * earlier one here, where Forge rejects a duplicate.
 */
public class RegisterGuiOverlaysEvent extends Event {
    /** Adds the overlay <active mod id>:<id> right after (drawn over) the overlay named other. */
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(ModLoader.activeMod(), id);
        List<ForgeGui.Overlay> overlays = ForgeGui.OVERLAYS;
        overlays.removeIf(entry -> entry.id().equals(key));
        int below = overlays.indexOf(overlays.stream().filter(entry -> entry.id().equals(other)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No GUI overlay " + other + " to register " + key + " above")));
        overlays.add(below + 1, new ForgeGui.Overlay(key, overlay));
        LoggerFactory.getLogger(RegisterGuiOverlaysEvent.class).info("Registered GUI overlay {} above {}", key, other);
    }
}
