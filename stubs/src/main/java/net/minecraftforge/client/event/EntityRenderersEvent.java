// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent: client events about entity renderers.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

import org.slf4j.LoggerFactory;

public final class EntityRenderersEvent {
    private EntityRenderersEvent() {
    }

    /** Mod bus: each mod names the renderer of its entity types. */
    public static class RegisterRenderers extends Event {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            Minecraft.RENDERER_PROVIDERS.put(type, provider);
            LoggerFactory.getLogger(EntityRenderersEvent.class).info("Registered entity renderer for {}", type.getKey());
        }
    }
}
