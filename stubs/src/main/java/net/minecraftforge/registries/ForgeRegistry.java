// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry: the IForgeRegistry implementation.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public V getValue(ResourceLocation key) {
        return values.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    /**
     * There is no lock check here, so entries can be added at any time, unlike Forge's
     * ForgeRegistry, which refuses an object added after the registry is locked.
     */
    @Override
    public void register(ResourceLocation key, V value) {
        if (values.containsKey(key)) throw new IllegalStateException("Duplicate id " + key + " in registry " + name);
        if (keys.containsKey(value)) throw new IllegalStateException(value + " is already registered as " + keys.get(value) + " in " + name);
        values.put(key, value);
        keys.put(value, key);
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(values.values());
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }
}
