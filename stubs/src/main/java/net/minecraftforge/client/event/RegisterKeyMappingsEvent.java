// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent: mods add their key mappings.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

import org.slf4j.LoggerFactory;

/**
 * Stores each mapping by its name in KeyMapping.REGISTERED.
 */
public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
        KeyMapping.REGISTERED.put(key.name, key);
        LoggerFactory.getLogger(RegisterKeyMappingsEvent.class).info("Registered key mapping {} (key code {}, {})",
                key.name, key.keyCode, key.category);
    }
}
