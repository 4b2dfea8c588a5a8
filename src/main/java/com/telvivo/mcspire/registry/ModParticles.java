/*
 * Registers the mod's particle types through a DeferredRegister under the mcspire namespace;
 * register must be handed the mod event bus, or OSTI_IMPACT_RING is never added to the particle
 * registry and neither the server nor the client can use it.
 */
package com.telvivo.mcspire.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "mcspire");

    /**
     * Sent by the server with ServerLevel.m_8767_; the client draws it with OstiImpactRingParticle.
     */
    public static final RegistryObject<SimpleParticleType> OSTI_IMPACT_RING =
            PARTICLE_TYPES.register("osti_impact_ring", () -> new SimpleParticleType(false));

    private ModParticles() {
    }

    /**
     * Call once with the mod event bus during mod setup.
     */
    public static void register(IEventBus bus) {
        PARTICLE_TYPES.register(bus);
    }
}
