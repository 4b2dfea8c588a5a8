/*
 * Registers the Vulnerable mob effect under the mod's namespace through a deferred register. The
 * effect is created through VulnerableEffect's no-argument constructor.
 */
package com.telvivo.mcspire.registry;

import com.telvivo.mcspire.effect.VulnerableEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "mcspire");

    public static final RegistryObject<MobEffect> VULNERABLE =
            EFFECTS.register("vulnerable", VulnerableEffect::new);

    private ModEffects() {
    }

    /**
     * Must be given the mod event bus; until then VULNERABLE cannot be resolved.
     */
    public static void register(IEventBus bus) {
        EFFECTS.register(bus);
    }
}
