/*
 * Stores a player's soul guard as a float in the player's persistent data, clamped to 0..2048, and
 * sends every change that goes through grant or absorb to that player's client. grant adds to the
 * current value and absorb spends it against incoming damage. Both clamp and then sync through
 * ModNetwork. copyForClone writes the value straight into the replacement player's data.
 */
package com.telvivo.mcspire.guard;

import com.telvivo.mcspire.network.ModNetwork;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public final class SoulGuardData {
    /**
     * Upper bound applied both on read and on write, so a stored value above it still reads as
     * 2048.
     */
    private static final float MAX_STORED_GUARD = 2048.0F;
    private static final String AMOUNT_TAG = "mcspireBoneSoulGuard";

    private SoulGuardData() {
    }

    public static float get(Player player) {
        // An absent tag reads as zero, so a player who never gained guard gets 0.
        return Mth.m_14036_(player.getPersistentData().m_128457_(AMOUNT_TAG), 0.0F, MAX_STORED_GUARD);
    }

    public static void grant(ServerPlayer player, float amount) {
        // Zero or negative amounts are ignored, so grant can never lower guard; 2000 plus 100
        // stores 2048 because of the clamp.
        if (amount > 0.0F) {
            setAndSync(player, get(player) + amount);
        }
    }

    /**
     * Returns how much damage the guard soaked up; the caller applies only the remainder. With
     * guard 5 and damage 8, absorb returns 5, guard becomes 0 and 3 damage remains.
     */
    public static float absorb(ServerPlayer player, float incomingDamage) {
        float guard = get(player);
        if (guard <= 0.0F || incomingDamage <= 0.0F) {
            return 0.0F;
        }
        float absorbed = Math.min(guard, incomingDamage);
        setAndSync(player, guard - absorbed);
        return absorbed;
    }

    public static void sync(ServerPlayer player) {
        ModNetwork.sendSoulGuard(player, get(player));
    }

    public static void copyForClone(Player original, Player replacement, boolean wasDeath) {
        // Guard is lost on death and carried over otherwise.
        putRaw(replacement, wasDeath ? 0.0F : get(original));
    }

    private static void setAndSync(ServerPlayer player, float amount) {
        putRaw(player, amount);
        sync(player);
    }

    private static void putRaw(Player player, float amount) {
        CompoundTag data = player.getPersistentData();
        float clamped = Mth.m_14036_(amount, 0.0F, MAX_STORED_GUARD);
        // A zero result removes the tag rather than storing 0, which keeps get returning 0 through
        // the absent-tag read.
        if (clamped <= 0.0F) {
            data.m_128473_(AMOUNT_TAG);
        } else {
            data.m_128350_(AMOUNT_TAG, clamped);
        }
    }
}
