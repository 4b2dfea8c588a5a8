// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer: the value type of a synced key (values are handed over as objects, so it carries no codec).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
