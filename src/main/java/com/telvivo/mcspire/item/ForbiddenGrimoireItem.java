/*
 * Defines a single-stack item whose held use, after 32 ticks, asks OstiSummoningService to awaken
 * a bond on the server. Right-clicking is refused with an action-bar message when OstiBondData
 * already reports the player as bound. Otherwise the item plays a block-style use animation. When
 * the use completes, one item is consumed only if the awakening succeeded and the player is not in
 * creative building mode. The hover text is a fixed sequence of translated lines.
 */
package com.telvivo.mcspire.item;

import com.telvivo.mcspire.bond.OstiBondData;
import com.telvivo.mcspire.bond.OstiSummoningService;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class ForbiddenGrimoireItem extends Item {
    /**
     * Use duration in ticks, which is 1.6 seconds at the normal 20 ticks per second.
     */
    private static final int CONTRACT_USE_TICKS = 32;

    public ForbiddenGrimoireItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The bound check runs only on the server side; there the failed result stops the use
        // before it starts.
        if (!level.f_46443_ && OstiBondData.isBound(player)) {
            // The true flag shows the message on the action bar rather than in chat.
            player.m_5661_(Component.m_237115_("message.mcspire.grimoire.already_bound")
                    .m_130940_(ChatFormatting.DARK_PURPLE), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Starting the use is what later leads to the completion method below once the duration
        // elapses.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity living) {
        // Awakening runs only on the server and only for a player, so other living entities that
        // finish using the item get nothing.
        if (!level.f_46443_ && living instanceof ServerPlayer player) {
            boolean awakened = OstiSummoningService.awakenFromGrimoire(player);
            // A failed awakening leaves the stack untouched, and creative players keep the item
            // even on success.
            if (awakened && !player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return CONTRACT_USE_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BLOCK;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.mcspire.forbidden_grimoire.quote")
                .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237115_("tooltip.mcspire.forbidden_grimoire.source")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        // Empty line separating the two flavour lines from the usage lines.
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237115_("tooltip.mcspire.forbidden_grimoire.use")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.mcspire.forbidden_grimoire.consume")
                .m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237115_("tooltip.mcspire.forbidden_grimoire.recall")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.mcspire.forbidden_grimoire.flame")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
    }
}
