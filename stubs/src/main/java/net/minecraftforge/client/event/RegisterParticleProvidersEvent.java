// Stand-in for Forge's net.minecraftforge.client.event.RegisterParticleProvidersEvent: mods give particle types their providers.
package net.minecraftforge.client.event;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    /** The provider gets the sprites listed in assets/<ns>/particles/<name>.json; fails when they are missing. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
                                                              ParticleEngine.SpriteParticleRegistration<T> registration) {
        ParticleEngine.register(type, registration);
    }
}
