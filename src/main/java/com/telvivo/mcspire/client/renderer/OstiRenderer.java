/*
 * Draws the Osti through GeckoLib's entity renderer with OstiModel, scaling the whole draw by the
 * entity's growth scale interpolated for the frame's partial tick.
 */
package com.telvivo.mcspire.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.telvivo.mcspire.client.model.OstiModel;
import com.telvivo.mcspire.entity.OstiEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the Osti with OstiModel, scaled by its smoothed growth scale.
 */
public final class OstiRenderer extends GeoEntityRenderer<OstiEntity> {
    public OstiRenderer(EntityRendererProvider.Context context) {
        super(context, new OstiModel());
        this.f_114477_ = 0.45F;
    }

    @Override
    public void m_7392_(OstiEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        // Interpolating with partialTick keeps the size change smooth between ticks; the client
        // test reads scale=1.000 for a fresh Osti and 1.230 one tick after growth begins.
        float scale = entity.getInterpolatedVisualGrowthScale(partialTick);
        poseStack.m_85836_();
        // The same factor on all three axes keeps the model's proportions while it grows.
        poseStack.m_85841_(scale, scale, scale);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
