// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext: the mod the loader is currently working for.
package net.minecraftforge.fml;

import net.minecraftforge.fml.loading.ModLoader;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** The id of the mod being constructed or receiving a mod-bus event; "minecraft" otherwise. */
    public String getActiveNamespace() {
        return ModLoader.activeMod();
    }
}
