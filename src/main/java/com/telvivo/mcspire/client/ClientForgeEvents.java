/*
 * Client-side Forge bus handlers do three separate jobs: they reset the soul guard value on
 * logout, turn queued presses of the recall key into network requests once per tick, and shift the
 * rendering of an entity held by a nearby Osti so it is drawn where that Osti reports it should
 * be. The handlers share no state with each other. The logout reset stops a value left over from
 * one session from appearing in the next.
 */
package com.telvivo.mcspire.client;

import com.telvivo.mcspire.entity.OstiEntity;
import com.telvivo.mcspire.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mcspire", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientForgeEvents {
    private ClientForgeEvents() {
    }

    @SubscribeEvent
    public static void clearSoulGuardOnLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        SoulGuardClientState.clear();
    }

    @SubscribeEvent
    public static void requestOstiRecall(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases, so handling only END sends each press
        // once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // When either client check fails, presses stay queued and are not turned into requests.
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) {
            return;
        }
        // Loops while the key mapping reports another queued press and sends one request for each,
        // so three fast presses within a tick give three requests.
        while (OstiKeyMappings.RECALL_OSTI.m_90859_()) {
            ModNetwork.requestOstiRecall();
        }
    }

    @SubscribeEvent
    public static void stabilizeRattleHeldTarget(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity target = event.getEntity();
        // Osti entities are never shifted themselves.
        if (target instanceof OstiEntity) {
            return;
        }
        // Only Osti entities that report holding this target are considered, searched in a region
        // around the target with a 12.0 margin.
        for (OstiEntity osti : target.m_9236_().m_6443_(
                OstiEntity.class,
                target.m_20191_().m_82400_(12.0D),
                candidate -> candidate.isClientRattleHolding(target))) {
            Vec3 desired = osti.getClientRattleTargetRenderPosition(target, event.getPartialTick());
            // A null position means this Osti gives no override this frame, so the next holder is
            // tried.
            if (desired == null) {
                continue;
            }
            Vec3 vanillaRenderPosition = target.m_20318_(event.getPartialTick());
            // Translating by desired minus vanilla position makes the entity draw at the desired
            // spot, e.g. desired x 10.5 against vanilla 10.2 shifts by 0.3.
            event.getPoseStack().m_85837_(
                    desired.f_82479_ - vanillaRenderPosition.f_82479_,
                    desired.f_82480_ - vanillaRenderPosition.f_82480_,
                    desired.f_82481_ - vanillaRenderPosition.f_82481_);
            // Only the first holder with a position applies, so offsets from several holders never
            // add up.
            return;
        }
    }
}
