// Stand-in for Minecraft's net.minecraft.core.particles.ItemParticleOption: item-crack particle of a stack.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
    }
}
