// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: the mod being constructed.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.ModLoader;

public final class FMLJavaModLoadingContext {
    private final IEventBus modBus;

    public FMLJavaModLoadingContext(IEventBus modBus) {
        this.modBus = modBus;
    }

    /** Only valid while the loader constructs a mod. */
    public static FMLJavaModLoadingContext get() {
        return ModLoader.constructing();
    }

    public IEventBus getModEventBus() {
        return modBus;
    }
}
