// Stand-in for Forge's net.minecraftforge.registries.RegistryObject: a registry entry filled in when registries fire.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    ResourceLocation id() {
        return id;
    }

    void set(T value) {
        this.value = value;
    }
}
