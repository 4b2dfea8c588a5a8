// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.TargetGoal: base of goals that choose the mob's target.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;

    protected TargetGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    /** Keeps (and re-asserts) the mob's target while it stays attackable. */
    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (!canAttack(target)) return false;
        mob.m_6710_(target);
        return true;
    }

    @Override
    public void stop() {
        mob.m_6710_(null);
    }

    /** Alive, in this level, within follow range, not an ally, and m_6779_ agrees. */
    protected boolean canAttack(LivingEntity target) {
        AttributeInstance range = mob.m_21051_(Attributes.f_22277_);
        double r = range == null ? 16 : range.getValue();
        return target != null && target != mob && target.m_6084_() && target.m_9236_() == mob.m_9236_()
                && mob.m_20280_(target) <= r * r && !mob.m_7307_(target) && mob.m_6779_(target);
    }
}
