// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: an effect type (category and colour; no per-tick action).
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + category + ", #" + Integer.toHexString(color) + "]";
    }
}
