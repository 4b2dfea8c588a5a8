/*
 * Registers the mod's client-only pieces on the mod event bus at startup: the Osti entity
 * renderer, the sprite-based provider for the impact ring particle, the soul guard HUD overlay and
 * the recall key mapping. The key mapping registered here is the same static object that
 * ClientForgeEvents polls every tick.
 */
package com.telvivo.mcspire.client;

import com.telvivo.mcspire.client.particle.OstiImpactRingParticle;
import com.telvivo.mcspire.client.renderer.OstiRenderer;
import com.telvivo.mcspire.registry.ModEntities;
import com.telvivo.mcspire.registry.ModParticles;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mcspire", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.OSTI.get(), OstiRenderer::new);
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // The sprite set loaded for this particle type is passed to each Provider, which hands it
        // to every ring it creates.
        event.registerSpriteSet(ModParticles.OSTI_IMPACT_RING.get(), OstiImpactRingParticle.Provider::new);
    }

    @SubscribeEvent
    public static void registerGuiOverlays(RegisterGuiOverlaysEvent event) {
        // Placed above the health overlay; SoulGuardOverlay reads and then raises gui.leftHeight,
        // so its position in this order decides where its rows stack.
        event.registerAbove(VanillaGuiOverlay.PLAYER_HEALTH.id(), "soul_guard", SoulGuardOverlay.INSTANCE);
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OstiKeyMappings.RECALL_OSTI);
    }
}
