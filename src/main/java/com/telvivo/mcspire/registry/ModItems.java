/*
 * Registers the mod's three items through a deferred register. The grimoire stacks to 1 and
 * resists fire. Bottled Soul and Strange Milk stack to 16 and are growth items with a type and an
 * amount.
 */
package com.telvivo.mcspire.registry;

import com.telvivo.mcspire.item.ForbiddenGrimoireItem;
import com.telvivo.mcspire.item.OstiGrowthItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "mcspire");

    // Registered under the path "osti_sigil"; OSTI_SIGIL is an alias for the same entry.
    public static final RegistryObject<Item> FORBIDDEN_GRIMOIRE = ITEMS.register("osti_sigil",
            () -> new ForbiddenGrimoireItem(new Item.Properties().m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> OSTI_SIGIL = FORBIDDEN_GRIMOIRE;

    /**
     * SUMMON growth with amount 3, shown in its tooltip through the effect translation.
     */
    public static final RegistryObject<Item> BOTTLED_SOUL = ITEMS.register("bottled_soul",
            () -> new OstiGrowthItem(OstiGrowthItem.GrowthType.SUMMON, 3, new Item.Properties().m_41487_(16)));

    /**
     * ATTACK growth with amount 4.
     */
    public static final RegistryObject<Item> STRANGE_MILK = ITEMS.register("strange_milk",
            () -> new OstiGrowthItem(OstiGrowthItem.GrowthType.ATTACK, 4, new Item.Properties().m_41487_(16)));

    private ModItems() {
    }

    /**
     * Must run on the mod event bus before any RegistryObject here is resolved.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
