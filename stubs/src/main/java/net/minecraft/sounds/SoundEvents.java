// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11708_ = of("block.bone_block.break");
    public static final SoundEvent f_11710_ = of("block.bone_block.hit");
    public static final SoundEvent f_11711_ = of("block.bone_block.place");
    public static final SoundEvent f_11712_ = of("block.bone_block.step");
    public static final SoundEvent f_11852_ = of("entity.enderman.teleport");
    public static final SoundEvent f_11857_ = of("entity.ender_pearl.throw");
    public static final SoundEvent f_12275_ = of("entity.player.levelup");
    public static final SoundEvent f_12314_ = of("entity.player.attack.knockback");
    public static final SoundEvent f_12404_ = of("particle.soul_escape");
    public static final SoundEvent f_12513_ = of("item.totem.use");
    public static final SoundEvent f_144243_ = of("block.amethyst_block.chime");
    public static final SoundEvent f_215670_ = of("entity.allay.ambient_with_item");
    public static final SoundEvent f_215671_ = of("entity.allay.ambient_without_item");
    public static final SoundEvent f_215740_ = of("block.sculk_catalyst.bloom");
    public static final SoundEvent f_215750_ = of("block.sculk_shrieker.shriek");
    public static final SoundEvent f_215771_ = of("entity.warden.sonic_boom");
    public static final SoundEvent f_215778_ = of("entity.warden.attack_impact");
    public static final SoundEvent f_276532_ = of("block.amethyst_block.resonate");

    private SoundEvents() {
    }

    /**
     * Builds the event without registering it; Minecraft's SoundEvents registers each one in the
     * sound event registry.
     */
    private static SoundEvent of(String path) {
        return new SoundEvent(new ResourceLocation("minecraft", path));
    }
}
