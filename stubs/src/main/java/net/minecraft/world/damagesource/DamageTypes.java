// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes: keys of the vanilla damage types.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only eight vanilla damage type keys; Minecraft's class declares many more.
 */
public final class DamageTypes {
    public static final ResourceKey<DamageType> f_268724_ = key("out_of_world");
    public static final ResourceKey<DamageType> f_286979_ = key("generic_kill");
    public static final ResourceKey<DamageType> f_268441_ = key("starve");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> ARROW = key("arrow");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> key(String id) {
        return new ResourceKey<>(new ResourceLocation("minecraft", "damage_type"), new ResourceLocation("minecraft", id));
    }
}
