// Stand-in for Minecraft's net.minecraft.world.entity.MobType: creature group for enchantment bonuses.
package net.minecraft.world.entity;

public final class MobType {
    public static final MobType UNDEFINED = new MobType();

    private MobType() {
    }
}
