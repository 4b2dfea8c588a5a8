// Stand-in for Minecraft's net.minecraft.advancements.Advancement: an advancement's id, criteria and display.
package net.minecraft.advancements;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Host-internal record: every criterion is required; title and description are null without a display;
 * frame is task, goal or challenge.
 */
public record Advancement(ResourceLocation id, List<String> criteria, Component title, Component description, String frame) {
}
