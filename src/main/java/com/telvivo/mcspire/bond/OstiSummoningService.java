/*
 * Brings a player's Osti to a point two blocks ahead of them, either the first time through the
 * grimoire or later through a recall key. Both paths look for an Osti already owned by the player
 * across all server levels. They move it if one is found and spawn a new one otherwise, then write
 * the result back to OstiBondData, play particles and a sound, and message the player. Only the
 * grimoire path binds the player and awards the awaken advancement. Only the recall path restores
 * saved progress into a newly spawned Osti and puts a cooldown on the grimoire item, which also
 * gates the next recall.
 */
package com.telvivo.mcspire.bond;

import com.telvivo.mcspire.McSpireMod;
import com.telvivo.mcspire.advancement.ModAdvancements;
import com.telvivo.mcspire.entity.OstiEntity;
import com.telvivo.mcspire.registry.ModEntities;
import com.telvivo.mcspire.registry.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class OstiSummoningService
{
    /**
     * 40 ticks is two seconds at the standard 20 ticks per second; this cooldown is set only after
     * a successful recall.
     */
    private static final int RECALL_COOLDOWN_TICKS = 40;

    private OstiSummoningService()
    {
    }

    public static boolean awakenFromGrimoire(ServerPlayer player)
    {
        // An already bound player gets a message and false, and nothing is spawned or rebound.
        if (OstiBondData.isBound(player))
        {
            player.m_5661_(Component.m_237115_("message.mcspire.grimoire.already_bound").m_130940_(ChatFormatting.DARK_PURPLE), true);
            return false;
        }

        Destination destination = destinationFor(player);
        // An owned Osti left over from before binding is moved rather than duplicated; duplicates
        // are not discarded here because the player is not yet bound.
        OstiEntity osti = findOwnedLoadedOsti(player).orElse(null);
        if (osti == null)
        {
            // With false, the new Osti starts fresh and no stored progress is applied.
            osti = createOsti(player, destination, false);
            if (osti == null)
            {
                return false;
            }
            player.m_5661_(Component.m_237115_("message.mcspire.osti.summoned"), true);
        }
        else
        {
            moveToDestination(osti, player.m_284548_(), destination);
            player.m_5661_(Component.m_237115_("message.mcspire.osti.recalled"), true);
        }

        // Binding happens only after an Osti exists, so a failed spawn leaves the player unbound
        // and free to retry.
        OstiBondData.bind(player, osti);
        ModAdvancements.award(player, ModAdvancements.AWAKEN_OSTI);
        emitAwakeningEffects(player.m_284548_(), destination, true);
        player.m_213846_(Component.m_237115_("message.mcspire.grimoire.bound").m_130940_(ChatFormatting.LIGHT_PURPLE));
        McSpireMod.LOGGER.info("Forbidden Grimoire bound player={} activeOsti={}", player.m_20149_(), osti.m_20149_());
        return true;
    }

    public static boolean recallFromKey(ServerPlayer player)
    {
        if (!OstiBondData.isBound(player))
        {
            player.m_5661_(Component.m_237115_("message.mcspire.osti.not_bound").m_130940_(ChatFormatting.DARK_GRAY), true);
            return false;
        }

        // While the grimoire is on cooldown, the recall fails silently, so repeated presses within
        // 40 ticks do nothing.
        if (player.m_36335_().m_41519_(ModItems.FORBIDDEN_GRIMOIRE.get()))
        {
            return false;
        }

        Destination destination = destinationFor(player);
        OstiEntity osti = findOwnedLoadedOsti(player).orElse(null);
        // reformed is true only when no owned Osti was found; it also picks the larger effects
        // below, while a plain move gets the smaller ones.
        boolean reformed = osti == null;
        if (reformed)
        {
            // If Osti failed to materialize nothing about the bond is unlocked or spent.
            osti = createOsti(player, destination, true);
            if (osti == null)
            {
                return false;
            }
            player.m_5661_(Component.m_237115_("message.mcspire.osti.reformed_from_bond"), true);
        }
        else
        {
            moveToDestination(osti, player.m_284548_(), destination);
            player.m_5661_(Component.m_237115_("message.mcspire.osti.recalled"), true);
        }

        // Refreshes the stored snapshot from the live Osti, whether it was moved or newly spawned.
        OstiBondData.remember(player, osti);
        emitAwakeningEffects(player.m_284548_(), destination, reformed);
        player.m_36335_().m_41524_(ModItems.FORBIDDEN_GRIMOIRE.get(), RECALL_COOLDOWN_TICKS);
        McSpireMod.LOGGER.info("Osti key recall player={} activeOsti={} reformed={}", player.m_20149_(), osti.m_20149_(), reformed);
        return true;
    }

    public static Optional<OstiEntity> findOwnedLoadedOsti(ServerPlayer player)
    {
        // A match needs an owner UUID equal to the player's UUID and a false m_213877_() result.
        List<OstiEntity> matches = new ArrayList<>();
        for (ServerLevel level : player.f_8924_.m_129785_())
        {
            for (Entity entity : level.m_8583_())
            {
                if (entity instanceof OstiEntity osti && player.m_20148_().equals(osti.m_21805_()) && !osti.m_213877_())
                {
                    matches.add(osti);
                }
            }
        }

        if (matches.isEmpty())
        {
            return Optional.empty();
        }

        Optional<UUID> activeId = OstiBondData.getActiveOsti(player);
        // The Osti whose UUID equals the stored active id is preferred; otherwise the one with the
        // smallest m_20280_ value from the player is used. Example: if three matches exist and the
        // stored id matches none, the one with the smallest of the three values is chosen.
        OstiEntity selected = activeId
                .flatMap(id -> matches.stream().filter(osti -> id.equals(osti.m_20148_())).findFirst())
                .orElseGet(() -> matches.stream()
                        .min(Comparator.comparingDouble(player::m_20280_))
                        .orElse(matches.get(0)));

        // Only for bound players is every unselected match discarded, which leaves one Osti per
        // player.
        if (OstiBondData.isBound(player))
        {
            matches.stream()
                    .filter(osti -> osti != selected)
                    .forEach(duplicate -> {
                        McSpireMod.LOGGER.warn("Discarding stale duplicate Osti={} for bonded player={}", duplicate.m_20149_(), player.m_20149_());
                        duplicate.m_146870_();
                    });
        }

        return Optional.of(selected);
    }

    private static OstiEntity createOsti(ServerPlayer player, Destination destination, boolean restorePermanentProgress)
    {
        ServerLevel level = player.m_284548_();
        OstiEntity osti = ModEntities.OSTI.get().m_20615_(level);
        // A null here is logged and returned, and each caller then returns false without touching
        // the bond data.
        if (osti == null)
        {
            McSpireMod.LOGGER.error("Failed to create Osti for {}", player.m_6302_());
            return null;
        }

        // The Osti is positioned and given its owner before it is added to the level, using the
        // player's yaw and zero pitch.
        osti.m_7678_(destination.x, destination.y, destination.z, player.m_146908_(), 0.0F);
        osti.initializeForOwner(player);
        // Stored progress is applied only when reforming through the recall key.
        if (restorePermanentProgress)
        {
            osti.restoreBondProgress(
                    OstiBondData.getSoulLevel(player),
                    OstiBondData.getSoulExperience(player),
                    OstiBondData.getBoneShardsCooldown(player));
        }
        // If the level rejects the entity, null is returned, just as when creation fails.
        if (!level.m_7967_(osti))
        {
            McSpireMod.LOGGER.error("Failed to add Osti entity for {}", player.m_6302_());
            return null;
        }
        return osti;
    }

    private static void moveToDestination(OstiEntity osti, ServerLevel destinationLevel, Destination destination)
    {
        // Within the same level, recallTo is used; otherwise the Osti is teleported across levels
        // with no relative flags and keeps its own yaw.
        if (osti.m_9236_() == destinationLevel)
        {
            osti.recallTo(destination.x, destination.y, destination.z);
            return;
        }

        osti.m_21839_(false);
        osti.m_264318_(destinationLevel, destination.x, destination.y, destination.z, Set.of(), osti.m_146908_(), 0.0F);
    }

    private static Destination destinationFor(ServerPlayer player)
    {
        Vec3 look = player.m_20154_();
        // The horizontal look vector is normalized so that the offset is always two blocks,
        // whatever the pitch. Example: a look of (0.6, -0.8, 0) has horizontal length 0.6, which
        // gives an offset of (2, 0) along x. Looking straight up gives x and z of 0, so the 0.001
        // floor avoids a division by zero and the offset is 0.
        double horizontalLength = Math.max(0.001D, Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_));
        return new Destination(
                player.m_20185_() + (look.f_82479_ / horizontalLength) * 2.0D,
                player.m_20186_() + 0.05D,
                player.m_20189_() + (look.f_82481_ / horizontalLength) * 2.0D);
    }

    private static void emitAwakeningEffects(ServerLevel level, Destination destination, boolean major)
    {
        // major raises the three particle counts from 22/14/8 to 34/24/18 and sets the sound to
        // volume 0.9 and pitch 0.9, instead of 0.72 and 1.25.
        level.m_8767_(
                ParticleTypes.f_123745_,
                destination.x, destination.y + 0.45D, destination.z,
                major ? 34 : 22, 0.48D, 0.50D, 0.48D, 0.04D);
        level.m_8767_(
                ParticleTypes.f_123789_,
                destination.x, destination.y + 0.35D, destination.z,
                major ? 24 : 14, 0.38D, 0.34D, 0.38D, 0.03D);
        level.m_8767_(
                ParticleTypes.f_123771_,
                destination.x, destination.y + 0.30D, destination.z,
                major ? 18 : 8, 0.40D, 0.24D, 0.40D, 0.02D);
        level.m_5594_(
                null,
                BlockPos.m_274561_(destination.x, destination.y, destination.z),
                SoundEvents.f_215740_,
                SoundSource.PLAYERS,
                major ? 0.9F : 0.72F,
                major ? 0.9F : 1.25F);
    }

    private record Destination(double x, double y, double z)
    {
    }
}
