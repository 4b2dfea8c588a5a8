/*
 * Holds the one recall key mapping, G by default, which ClientModEvents registers and
 * ClientForgeEvents polls.
 */
package com.telvivo.mcspire.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public final class OstiKeyMappings {
    public static final KeyMapping RECALL_OSTI = new KeyMapping(
            "key.mcspire.recall_osti",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.mcspire");

    private OstiKeyMappings() {
    }
}
