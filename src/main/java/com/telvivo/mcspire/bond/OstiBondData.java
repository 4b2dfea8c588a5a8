/*
 * Stores a player's bond with their Osti as one compound nested under a single key in the player's
 * Forge persistent data. The compound holds a bound flag, the active Osti's UUID, soul level, soul
 * experience and bone-shards cooldown. Every getter and writer goes through data(), which creates
 * the compound on first use, so even a read leaves an empty compound behind. remember snapshots a
 * live Osti's progress so it can be restored later, copyForClone carries the compound to a
 * replacement player object, and clear removes it.
 */
package com.telvivo.mcspire.bond;

import com.telvivo.mcspire.entity.OstiEntity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public final class OstiBondData
{
    private static final String BOND_TAG = "mcspireOstiBond";
    private static final String BOUND = "Bound";
    private static final String ACTIVE_OSTI = "ActiveOsti";
    private static final String SOUL_LEVEL = "SoulLevel";
    private static final String SOUL_XP = "SoulExperience";
    private static final String BONE_SHARDS_COOLDOWN = "BoneShardsCooldown";

    private OstiBondData()
    {
    }

    public static boolean isBound(Player player)
    {
        return data(player).m_128471_(BOUND);
    }

    public static void bind(ServerPlayer player, OstiEntity osti)
    {
        CompoundTag data = data(player);
        data.m_128379_(BOUND, true);
        remember(player, osti);
    }

    public static Optional<UUID> getActiveOsti(Player player)
    {
        CompoundTag data = data(player);
        return data.m_128403_(ACTIVE_OSTI) ? Optional.of(data.m_128342_(ACTIVE_OSTI)) : Optional.empty();
    }

    public static int getSoulLevel(Player player)
    {
        CompoundTag data = data(player);
        // 3 is the NBT int tag type
        int level = data.m_128425_(SOUL_LEVEL, 3) ? data.m_128451_(SOUL_LEVEL) : 1;
        return Mth.m_14045_(level, 1, OstiEntity.MAX_SOUL_LEVEL);
    }

    public static int getSoulExperience(Player player)
    {
        // Negative stored values read as 0; the cooldown getter below applies the same floor.
        return Math.max(0, data(player).m_128451_(SOUL_XP));
    }

    public static int getBoneShardsCooldown(Player player)
    {
        return Math.max(0, data(player).m_128451_(BONE_SHARDS_COOLDOWN));
    }

    public static void remember(ServerPlayer player, OstiEntity osti)
    {
        remember(player, osti.m_20148_(), osti.getSoulLevel(), osti.getSoulExperience(), osti.getBoneShardsCooldownTicks());
    }

    public static void remember(ServerPlayer player, UUID ostiUuid, int soulLevel, int soulExperience, int boneShardsCooldown)
    {
        CompoundTag data = data(player);
        // Bound is set here too, so a snapshot alone marks the player bound. Values are clamped to
        // the same bounds the getters use: soulLevel 0 is stored as 1, and a cooldown of -5 as 0.
        data.m_128379_(BOUND, true);
        data.m_128362_(ACTIVE_OSTI, ostiUuid);
        data.m_128405_(SOUL_LEVEL, Mth.m_14045_(soulLevel, 1, OstiEntity.MAX_SOUL_LEVEL));
        data.m_128405_(SOUL_XP, Math.max(0, soulExperience));
        data.m_128405_(BONE_SHARDS_COOLDOWN, Math.max(0, boneShardsCooldown));
    }

    public static void copyForClone(Player original, Player replacement)
    {
        CompoundTag originalPersistent = original.getPersistentData();
        // 10 is the NBT compound tag type
        if (originalPersistent.m_128425_(BOND_TAG, 10))
        {
            replacement.getPersistentData().m_128365_(BOND_TAG, originalPersistent.m_128469_(BOND_TAG).m_6426_());
        }
    }

    public static void clear(Player player)
    {
        player.getPersistentData().m_128473_(BOND_TAG);
    }

    private static CompoundTag data(Player player)
    {
        CompoundTag persistent = player.getPersistentData();
        // A missing key, or one holding a non-compound value, is overwritten with a fresh empty
        // compound.
        if (!persistent.m_128425_(BOND_TAG, 10))
        {
            persistent.m_128365_(BOND_TAG, new CompoundTag());
        }
        return persistent.m_128469_(BOND_TAG);
    }
}
