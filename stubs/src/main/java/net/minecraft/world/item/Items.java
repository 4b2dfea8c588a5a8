// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items the mod and the start use.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    /** Host-internal (vanilla AIR): the item of an empty stack. */
    public static final Item AIR = register("air", 64);
    public static final Item f_42049_ = register("soul_sand", 64);
    public static final Item f_42455_ = register("milk_bucket", 1);
    public static final Item f_42500_ = register("bone", 64);
    public static final Item f_42590_ = register("glass_bottle", 64);
    public static final Item f_151049_ = register("amethyst_shard", 64);

    private Items() {
    }

    private static Item register(String path, int maxStackSize) {
        Item item = new Item(new Item.Properties().m_41487_(maxStackSize));
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", path), item);
        return item;
    }
}
