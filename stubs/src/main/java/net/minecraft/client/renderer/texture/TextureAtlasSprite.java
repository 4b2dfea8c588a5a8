// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite: one texture; each fills its own uv 0..1.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name, float u0, float u1, float v0, float v1) {
    public TextureAtlasSprite(ResourceLocation name) {
        this(name, 0.0F, 1.0F, 0.0F, 1.0F);
    }
}
