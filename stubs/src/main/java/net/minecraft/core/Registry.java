// Stand-in for Minecraft's net.minecraft.core.Registry: only its type names registry keys here.
package net.minecraft.core;

public interface Registry<T> {
}
