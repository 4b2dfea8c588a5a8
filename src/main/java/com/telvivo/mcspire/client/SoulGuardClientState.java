/*
 * Keeps the client's copy of the soul guard amount in one static field, which the overlay reads
 * and logout resets. setAmount clamps negatives, so -3 stores 0.
 */
package com.telvivo.mcspire.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class SoulGuardClientState {
    private static float amount;

    private SoulGuardClientState() {
    }

    public static float getAmount() {
        return amount;
    }

    public static void setAmount(float value) {
        amount = Math.max(0.0F, value);
    }

    public static void clear() {
        amount = 0.0F;
    }
}
