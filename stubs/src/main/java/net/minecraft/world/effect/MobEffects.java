// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: vanilla effects, registered when this class loads.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class MobEffects {
    /** minecraft:slowness (stored only: it does not slow movement in the stand-in). */
    public static final MobEffect f_19597_ = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81));

    private MobEffects() {
    }

    private static MobEffect register(String id, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), effect);
        return effect;
    }
}
