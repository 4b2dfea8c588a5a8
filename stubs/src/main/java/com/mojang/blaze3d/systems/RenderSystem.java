// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem: render state switches (no real graphics).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean blend;

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /** Host-internal: whether what is drawn now is alpha-blended. */
    public static boolean isBlendEnabled() {
        return blend;
    }
}
