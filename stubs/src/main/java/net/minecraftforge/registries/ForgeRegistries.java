// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries: the game's registries.
package net.minecraftforge.registries;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/**
 * Only five registries exist in this stub, unlike Forge's ForgeRegistries, which also holds
 * blocks, sounds and many others, so get throws for any registry key not among these.
 */
public final class ForgeRegistries {
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = create("mob_effect");
    public static final IForgeRegistry<Item> ITEMS = create("item");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = create("entity_type");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = create("particle_type");
    private static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = create("creative_mode_tab");
    /** Host-internal: every registry, in the order the loader fills them. */
    public static final List<IForgeRegistry<?>> ALL = List.of(MOB_EFFECTS, ITEMS, ENTITY_TYPES, PARTICLE_TYPES, CREATIVE_MODE_TABS);

    private ForgeRegistries() {
    }

    private static <V> IForgeRegistry<V> create(String path) {
        return new ForgeRegistry<>(new ResourceLocation("minecraft", path));
    }

    /** The registry named by a registry key such as Registries.f_279569_; throws for an unknown one. */
    @SuppressWarnings("unchecked")
    public static <T> IForgeRegistry<T> get(ResourceKey<? extends Registry<T>> key) {
        for (IForgeRegistry<?> registry : ALL) {
            if (registry.getRegistryName().equals(key.location())) return (IForgeRegistry<T>) registry;
        }
        throw new IllegalArgumentException("No registry " + key.location());
    }
}
