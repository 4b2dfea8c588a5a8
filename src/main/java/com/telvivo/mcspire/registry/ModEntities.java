/*
 * Registers the Osti creature type and supplies its attribute set. register attaches the deferred
 * register to the mod bus and listens for attribute creation. There it builds OstiEntity's
 * attributes for the registered type.
 */
package com.telvivo.mcspire.registry;

import com.telvivo.mcspire.McSpireMod;
import com.telvivo.mcspire.entity.OstiEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "mcspire");

    /**
     * Hitbox is 0.95 wide by 1.35 tall, tracked by clients within 12 chunks and updated every 2
     * ticks; the built type is keyed by the mod's "osti" id string.
     */
    public static final RegistryObject<EntityType<OstiEntity>> OSTI = ENTITY_TYPES.register("osti",
            () -> EntityType.Builder.m_20704_(OstiEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.95F, 1.35F)
                    .m_20702_(12)
                    .m_20717_(2)
                    .m_20712_(McSpireMod.id("osti").toString()));

    private ModEntities() {
    }

    public static void register(IEventBus bus) {
        ENTITY_TYPES.register(bus);
        // Living entity types need an attribute set, so the listener is added together with the
        // registry on the same bus.
        bus.addListener(ModEntities::registerAttributes);
    }

    private static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(OSTI.get(), OstiEntity.createAttributes().m_22265_());
    }
}
