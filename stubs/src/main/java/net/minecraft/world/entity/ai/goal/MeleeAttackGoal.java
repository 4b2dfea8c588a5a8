// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.MeleeAttackGoal: chase the target and hit it in reach when the cooldown allows.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** A live target (every path is open on the flat world). */
    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        // Unlike vanilla, creative or spectator players stay valid targets.
        return target != null && target.m_6084_() && (followingTargetEvenIfNotSeen || !mob.m_21573_().isDone());
    }

    @Override
    public void start() {
        mob.m_21573_().moveTo(mob.m_5448_(), speedModifier);
        ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        mob.m_21573_().m_26573_();
    }

    /** Looks at the target, walks toward it, counts the cooldown down and calls m_6739_ with the squared distance. */
    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // Vanilla repaths only after a randomized delay; here moveTo runs on every such tick.
        if (followingTargetEvenIfNotSeen || mob.m_21574_().m_148306_(target)) mob.m_21573_().moveTo(target, speedModifier);
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        m_6739_(target, mob.m_20280_(target));
    }

    protected void m_6739_(LivingEntity target, double distanceToTargetSqr) {
        if (distanceToTargetSqr <= m_6639_(target) && m_25564_()) {
            m_25563_();
            // Vanilla swings the main hand before this hit; this stub does not.
            mob.m_7327_(target);
        }
    }

    protected double m_6639_(LivingEntity target) {
        double reach = mob.m_20205_() * 2.0F;
        return reach * reach + target.m_20205_();
    }

    protected void m_25563_() { ticksUntilNextAttack = m_25566_(); }
    protected boolean m_25564_() { return ticksUntilNextAttack <= 0; }
    protected int m_25566_() { return 20; }
}
