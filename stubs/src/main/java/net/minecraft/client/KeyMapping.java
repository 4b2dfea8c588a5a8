// Stand-in for Minecraft's net.minecraft.client.KeyMapping: a named key binding that queues presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
    /** Mappings registered through RegisterKeyMappingsEvent, by name: only these receive presses. */
    public static final Map<String, KeyMapping> REGISTERED = new LinkedHashMap<>();
    public final String name;
    /** GLFW key code; a letter's code is its upper-case ASCII code (G = 71). */
    public final int keyCode;
    public final String category;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** Host-internal: queues one press. */
    public void click() {
        clicks++;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
