// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider: makes the renderer for an entity type.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What renderers are built with (models and textures in the game; nothing is needed here). */
    class Context {
    }
}
