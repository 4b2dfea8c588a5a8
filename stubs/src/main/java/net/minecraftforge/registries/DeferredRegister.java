// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister: entries created when their registry fires.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modId) {
        return new DeferredRegister<>(ForgeRegistries.get(key), modId);
    }

    /**
     * A repeated name is caught only when the registry fires, by ForgeRegistry.register; Forge
     * refuses it here, and also refuses calls after the registry has fired.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> factory) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modId, name));
        entries.put(object, factory);
        return object;
    }

    /** Hooks this register to a mod bus: its entries are created when the loader fires its registry. */
    public void register(IEventBus modBus) {
        modBus.addListener(this::fill);
    }

    @SuppressWarnings("unchecked")
    private void fill(RegisterEvent event) {
        if (event.getRegistry() != registry) return;
        entries.forEach((object, factory) -> {
            T value = factory.get();
            registry.register(object.id(), value);
            ((RegistryObject<T>) object).set(value);
        });
    }
}
