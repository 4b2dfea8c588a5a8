/*
 * Declares the mod's creative tab through a deferred register. The tab has a translated title,
 * uses the grimoire as its icon and lists the three mod items. The tab is built lazily, and
 * register must be given the mod event bus for it to appear.
 */
package com.telvivo.mcspire.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "mcspire");

    /**
     * The icon and item suppliers call get on ModItems entries only when the tab is shown, by
     * which time those items are registered.
     */
    public static final RegistryObject<CreativeModeTab> MC_SPIRE = TABS.register("mcspire",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.mcspire"))
                    .m_257737_(() -> new ItemStack(ModItems.FORBIDDEN_GRIMOIRE.get()))
                    .m_257501_((parameters, output) -> {
                        // Items appear in the tab in this order: grimoire first, then the two
                        // growth items.
                        output.m_246326_(ModItems.FORBIDDEN_GRIMOIRE.get());
                        output.m_246326_(ModItems.BOTTLED_SOUL.get());
                        output.m_246326_(ModItems.STRANGE_MILK.get());
                    })
                    .m_257652_());

    private ModCreativeTabs() {
    }

    public static void register(IEventBus bus) {
        TABS.register(bus);
    }
}
