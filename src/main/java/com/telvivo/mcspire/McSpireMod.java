/*
 * Entry point that the Forge loader builds for the mod id "mcspire". It initializes GeckoLib and
 * hands the mod event bus to the entity, effect, item, particle and creative-tab registries. It
 * also adds a common-setup listener that later registers networking and brewing recipes. The
 * static id helper builds namespaced resource locations that the other classes use.
 */
package com.telvivo.mcspire;

import com.telvivo.mcspire.network.ModNetwork;
import com.telvivo.mcspire.registry.ModBrewingRecipes;
import com.telvivo.mcspire.registry.ModCreativeTabs;
import com.telvivo.mcspire.registry.ModEffects;
import com.telvivo.mcspire.registry.ModEntities;
import com.telvivo.mcspire.registry.ModItems;
import com.telvivo.mcspire.registry.ModParticles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.bernie.geckolib.GeckoLib;

@Mod(McSpireMod.MOD_ID)
public final class McSpireMod
{
    public static final String MOD_ID = "mcspire";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public McSpireMod()
    {
        GeckoLib.initialize();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // These registrations only hand the bus to each registry; the entries themselves are
        // registered when the loader later fires its registry events.
        ModEntities.register(modBus);
        ModEffects.register(modBus);
        ModItems.register(modBus);
        ModParticles.register(modBus);
        ModCreativeTabs.register(modBus);
        modBus.addListener(this::commonSetup);
        LOGGER.info("Osti Companion is preparing to wake up.");
    }

    private void commonSetup(final FMLCommonSetupEvent event)
    {
        // enqueueWork defers the body to the main thread, because common setup handlers may run in
        // parallel across mods.
        event.enqueueWork(() -> {
            ModNetwork.register();
            ModBrewingRecipes.register();
        });
    }

    /**
     * Example: id("story/awaken_osti") yields the location mcspire:story/awaken_osti.
     */
    public static ResourceLocation id(String path)
    {
        return new ResourceLocation(MOD_ID, path);
    }
}
