// Stand-in for Forge's net.minecraftforge.client.event.RenderLivingEvent: fired around drawing a living entity.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** M is the entity model type in Forge; nothing uses it here. */
public abstract class RenderLivingEvent<T extends LivingEntity, M> extends Event {
    private final T entity;
    private final float partialTick;
    private final PoseStack poseStack;

    protected RenderLivingEvent(T entity, float partialTick, PoseStack poseStack) {
        this.entity = entity;
        this.partialTick = partialTick;
        this.poseStack = poseStack;
    }

    public T getEntity() {
        return entity;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    /** Forge bus, before the renderer runs; cancelling skips the entity. */
    @Cancelable
    public static class Pre<T extends LivingEntity, M> extends RenderLivingEvent<T, M> {
        public Pre(T entity, float partialTick, PoseStack poseStack) {
            super(entity, partialTick, poseStack);
        }
    }
}
