// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer: draws one kind of entity; this one prints it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** Prints "[entity] <id> <type> at x y z". */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                        int packedLight) {
        Main.print(describe(entity, partialTick, poseStack));
    }

    /** "[entity] <id> <type> at x y z": the interpolated position moved by the pose's translation. */
    protected String describe(T entity, float partialTick, PoseStack poseStack) {
        Vec3 position = entity.m_20318_(partialTick);
        Vector3d shift = poseStack.translation();
        return String.format(Locale.ROOT, "[entity] %d %s at %.3f %.3f %.3f", entity.m_19879_(), entity.getType().getKey(),
                position.f_82479_ + shift.x, position.f_82480_ + shift.y, position.f_82481_ + shift.z);
    }
}
