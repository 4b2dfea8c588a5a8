// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal: an ageable creature fed with its food (love mode; breeding itself is not simulated).
package net.minecraft.world.entity.animal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /** Each animal names its food (vanilla's default is wheat). */
    public abstract boolean m_6898_(ItemStack stack);

    public boolean m_7848_(Animal other) {
        return other != this && other.getClass() == getClass() && inLove > 0 && other.inLove > 0;
    }

    /** Feeding its food puts it in love for 600 ticks (the item is used up unless the player is in creative). */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!m_6898_(stack) || inLove > 0) return super.m_6071_(player, hand);
        if (!m_9236_().f_46443_) {
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            inLove = 600;
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (inLove > 0) inLove--;
    }
}
