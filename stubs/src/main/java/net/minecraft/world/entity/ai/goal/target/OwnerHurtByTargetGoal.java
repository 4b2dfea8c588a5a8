// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal: a pet targets what hurt its owner.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal tamable;
    private LivingEntity attacker;
    private int timestamp = -1;

    public OwnerHurtByTargetGoal(TamableAnimal tamable) {
        super(tamable);
        this.tamable = tamable;
    }

    /** Tame, not sitting, and the owner was newly hurt by something it may and wants to attack. */
    @Override
    public boolean m_8036_() {
        LivingEntity owner = tamable.m_269323_();
        if (!tamable.m_21824_() || tamable.m_21827_() || owner == null) return false;
        attacker = owner.getLastHurtByMob();
        return owner.getLastHurtByMobTimestamp() != timestamp && canAttack(attacker) && tamable.m_7757_(attacker, owner);
    }

    @Override
    public void start() {
        mob.m_6710_(attacker);
        timestamp = tamable.m_269323_().getLastHurtByMobTimestamp();
    }
}
