// Stand-in for Minecraft's net.minecraft.core.particles.ItemParticleOption: item-crack particle of a stack.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack stack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
        this.type = type;
        this.stack = stack.copy();
    }

    @Override
    public ParticleType<ItemParticleOption> getType() {
        return type;
    }

    /** Host-internal (vanilla getItem): the stack whose texture breaks apart. */
    public ItemStack getItem() {
        return stack;
    }
}
