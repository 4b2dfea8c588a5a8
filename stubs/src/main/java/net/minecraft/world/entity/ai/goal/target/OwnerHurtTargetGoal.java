// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal: a pet targets what its owner attacked.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal tamable;
    private LivingEntity attacked;
    private int timestamp = -1;

    public OwnerHurtTargetGoal(TamableAnimal tamable) {
        super(tamable);
        this.tamable = tamable;
    }

    /** Tame, not sitting, and the owner newly hit something the pet may and wants to attack. */
    @Override
    public boolean m_8036_() {
        LivingEntity owner = tamable.m_269323_();
        if (!tamable.m_21824_() || tamable.m_21827_() || owner == null) return false;
        attacked = owner.getLastHurtMob();
        return owner.getLastHurtMobTimestamp() != timestamp && canAttack(attacked) && tamable.m_7757_(attacked, owner);
    }

    @Override
    public void start() {
        mob.m_6710_(attacked);
        timestamp = tamable.m_269323_().getLastHurtMobTimestamp();
    }
}
