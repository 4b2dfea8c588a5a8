// Stand-in for the Patchouli mod (vazkii.patchouli): registers only its guide book item, patchouli:guide_book.
package vazkii.patchouli.common.base;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("patchouli")
public final class Patchouli {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "patchouli");

    static {
        // This is a plain item here, while Patchouli's guide book opens the book named in its tag.
        ITEMS.register("guide_book", () -> new Item(new Item.Properties().m_41487_(1)));
    }

    public Patchouli() {
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
