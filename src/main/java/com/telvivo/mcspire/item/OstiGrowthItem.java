/*
 * Defines a consumable growth item that carries a growth type and an integer amount, both fixed at
 * construction. Other code can read them through the getters. The hover text shows the type's
 * effect line with the amount filled in. It then picks which brewing hint to show from the type.
 * ModItems builds both registered variants from this class.
 */
package com.telvivo.mcspire.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class OstiGrowthItem extends Item {
    /**
     * Chooses both the tooltip wording and colour through the enum below.
     */
    private final GrowthType growthType;
    /**
     * Passed as the argument of the effect translation, so it appears in the first tooltip line.
     */
    private final int amount;

    public OstiGrowthItem(GrowthType growthType, int amount, Properties properties) {
        super(properties);
        this.growthType = growthType;
        this.amount = amount;
    }

    public GrowthType getGrowthType() {
        return growthType;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237110_(growthType.tooltipKey, amount)
                .m_130940_(growthType.color));
        tooltip.add(Component.m_237115_("tooltip.mcspire.osti_growth.use")
                .m_130940_(ChatFormatting.GRAY));
        // SUMMON shows the bottled soul brewing hint; ATTACK, the only other type, shows the
        // strange milk hint.
        tooltip.add(Component.m_237115_(growthType == GrowthType.SUMMON
                        ? "tooltip.mcspire.bottled_soul.brewing"
                        : "tooltip.mcspire.strange_milk.brewing")
                .m_130940_(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.m_237115_("tooltip.mcspire.osti_growth.life_bound")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    /**
     * Each constant pairs the translation key of its effect line with the colour that line is
     * drawn in.
     */
    public enum GrowthType {
        SUMMON("tooltip.mcspire.bottled_soul.effect", ChatFormatting.AQUA),
        ATTACK("tooltip.mcspire.strange_milk.effect", ChatFormatting.LIGHT_PURPLE);

        private final String tooltipKey;
        private final ChatFormatting color;

        GrowthType(String tooltipKey, ChatFormatting color) {
            this.tooltipKey = tooltipKey;
            this.color = color;
        }
    }
}
