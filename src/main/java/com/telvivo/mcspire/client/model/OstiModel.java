/*
 * Tells GeckoLib where the Osti's geometry, texture and animation files live under the mod's
 * namespace. The entity argument is ignored, so every Osti uses the same three resources.
 */
package com.telvivo.mcspire.client.model;

import com.telvivo.mcspire.McSpireMod;
import com.telvivo.mcspire.entity.OstiEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class OstiModel extends GeoModel<OstiEntity> {
    @Override
    public ResourceLocation getModelResource(OstiEntity animatable) {
        return McSpireMod.id("geo/osti.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OstiEntity animatable) {
        return McSpireMod.id("textures/entity/osti.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OstiEntity animatable) {
        return McSpireMod.id("animations/osti.animation.json");
    }
}
