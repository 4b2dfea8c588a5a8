// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: target whatever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private int timestamp = -1;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob);
        this.toIgnoreDamage = toIgnoreDamage;
    }

    /** A new hurt (timestamp changed) by an attackable entity not of an ignored class. */
    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (mob.getLastHurtByMobTimestamp() == timestamp || attacker == null) return false;
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isInstance(attacker)) return false;
        }
        return canAttack(attacker);
    }

    @Override
    public void start() {
        mob.m_6710_(mob.getLastHurtByMob());
        timestamp = mob.getLastHurtByMobTimestamp();
    }
}
