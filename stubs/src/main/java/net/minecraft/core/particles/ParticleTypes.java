// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: the vanilla particle types the mod spawns.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleTypes {
    public static final SimpleParticleType f_123745_ = register("soul_fire_flame", new SimpleParticleType(false));
    /**
     * The item type is built here with no deserializer or codec, unlike Minecraft, whose item
     * particle type takes both so the stack can be read and written.
     */
    public static final ParticleType<ItemParticleOption> f_123752_ = register("item", new ParticleType<>(false));
    public static final SimpleParticleType f_123771_ = register("witch", new SimpleParticleType(false));
    public static final SimpleParticleType f_123789_ = register("reverse_portal", new SimpleParticleType(false));
    public static final SimpleParticleType f_123797_ = register("crit", new SimpleParticleType(false));
    public static final SimpleParticleType f_123799_ = register("dragon_breath", new SimpleParticleType(false));
    public static final SimpleParticleType f_123810_ = register("end_rod", new SimpleParticleType(false));
    public static final SimpleParticleType f_175830_ = register("electric_spark", new SimpleParticleType(false));
    public static final SimpleParticleType f_235898_ = register("sculk_soul", new SimpleParticleType(false));
    public static final SimpleParticleType f_235900_ = register("sculk_charge_pop", new SimpleParticleType(false));
    public static final SimpleParticleType f_235902_ = register("sonic_boom", new SimpleParticleType(false));

    private ParticleTypes() {
    }

    private static <T extends ParticleType<?>> T register(String path, T type) {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", path), type);
        return type;
    }
}
