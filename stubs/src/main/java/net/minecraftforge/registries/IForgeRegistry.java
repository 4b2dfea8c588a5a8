// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry: a registry of game objects by id.
package net.minecraftforge.registries;

import java.util.Collection;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** getValue and getKey return null when absent. */
    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    /** Host-internal: adds an entry; a taken id or an already registered object is refused. */
    void register(ResourceLocation key, V value);

    /** In registration order. */
    Collection<V> getValues();

    ResourceLocation getRegistryName();
}
