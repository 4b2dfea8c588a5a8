/*
 * Harmful mob effect with colour 0x55DDEB and no behaviour of its own; the damage event handler
 * applies its 25% boost.
 */
package com.telvivo.mcspire.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class VulnerableEffect extends MobEffect {
    public VulnerableEffect() {
        super(MobEffectCategory.HARMFUL, 0x55DDEB);
    }
}
