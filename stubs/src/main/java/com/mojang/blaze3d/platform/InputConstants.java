// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants: the kinds of input a key mapping binds.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    /** KEYSYM: a keyboard key named by its GLFW key code. */
    public enum Type { KEYSYM }
}
