/*
 * Holds the ids of the story advancements and a server-side helper that grants one to a player.
 * award looks the advancement up by id and returns early if the id is unknown or the player's
 * progress check already passes. Otherwise it awards the "trigger" criterion, and logs only when
 * that call reports success.
 */
package com.telvivo.mcspire.advancement;

import com.telvivo.mcspire.McSpireMod;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class ModAdvancements
{
    public static final ResourceLocation AWAKEN_OSTI = McSpireMod.id("story/awaken_osti");
    public static final ResourceLocation NURTURE_OSTI = McSpireMod.id("story/nurture_osti");
    public static final ResourceLocation SOUL_TECHNIQUE = McSpireMod.id("story/soul_technique");
    public static final ResourceLocation BONE_SHARDS = McSpireMod.id("story/bone_shards");

    private ModAdvancements()
    {
    }

    public static void award(ServerPlayer player, ResourceLocation id)
    {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
        if (advancement == null || player.m_8960_().m_135996_(advancement).m_8193_())
        {
            return;
        }
        // "trigger" has to name a criterion defined for that advancement; if the call returns
        // false, nothing is logged.
        boolean awarded = player.m_8960_().m_135988_(advancement, "trigger");
        if (awarded)
        {
            McSpireMod.LOGGER.info("Osti advancement awarded player={} advancement={}", player.m_20149_(), id);
        }
    }
}
