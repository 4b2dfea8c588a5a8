// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: vertex buffers by render type (renderers here print instead).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
