// Stand-in for Minecraft's net.minecraft.world.item.Item: an item type with the vanilla defaults of a plain item.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only the stack size is kept from the properties: m_41486_ returns them unchanged, while
 * vanilla's fire-resistant setting keeps the item's dropped entity from burning in fire or lava.
 */
public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** Host-internal (vanilla getMaxStackSize). */
    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** A plain item does nothing when used. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return stack;
    }

    public int m_8105_(ItemStack stack) {
        return 0;
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** Host-internal: the language key of the name, item.<namespace>.<path>. */
    public String getDescriptionId() {
        return "item." + String.valueOf(ForgeRegistries.ITEMS.getKey(this)).replace(':', '.').replace('/', '.');
    }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
    }

    public static class Properties {
        private int maxStackSize = 64;

        public Properties m_41487_(int max) {
            maxStackSize = max;
            return this;
        }

        public Properties m_41486_() {
            return this;
        }
    }
}
