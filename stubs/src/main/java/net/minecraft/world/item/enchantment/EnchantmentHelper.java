// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper: this host has no enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** No Sharpness, Smite or Bane: no bonus. */
    public static float m_44833_(ItemStack weapon, MobType target) {
        return 0.0F;
    }

    /** No Fire Aspect. */
    public static int m_44914_(LivingEntity entity) {
        return 0;
    }
}
