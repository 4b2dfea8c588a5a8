// Stand-in for Forge's net.minecraftforge.fml.ModList: which mods the loader loaded.
package net.minecraftforge.fml;

import net.minecraftforge.fml.loading.ModLoader;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return ModLoader.loadedMods().containsKey(modId);
    }
}
