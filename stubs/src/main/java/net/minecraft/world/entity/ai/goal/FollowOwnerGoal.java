// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FollowOwnerGoal: a tamed mob walks after its owner, teleporting when far.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.phys.Vec3;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private final double speed;
    private final float startDistance, stopDistance;
    private LivingEntity owner;
    private int timeToRecalcPath;

    /** canFly only matters to flying pets; there are none in the stand-in. */
    public FollowOwnerGoal(TamableAnimal tamable, double speed, float startDistance, float stopDistance, boolean canFly) {
        this.tamable = tamable;
        this.speed = speed;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity o = tamable.m_269323_();
        if (o == null || tamable.m_21827_() || tamable.m_20280_(o) < startDistance * startDistance) return false;
        owner = o;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return !tamable.m_21573_().isDone() && !tamable.m_21827_() && owner.m_9236_() == tamable.m_9236_()
                && tamable.m_20280_(owner) > stopDistance * stopDistance;
    }

    @Override
    public void start() {
        timeToRecalcPath = 0;
    }

    @Override
    public void stop() {
        owner = null;
        tamable.m_21573_().m_26573_();
    }

    /** Every 10 ticks: teleports 2 blocks behind the owner when 12 or more blocks away, else walks to the owner. */
    @Override
    public void m_8037_() {
        tamable.m_21563_().m_24960_(owner, 10.0F, 40.0F);
        if (--timeToRecalcPath > 0) return;
        timeToRecalcPath = 10;
        if (tamable.m_20280_(owner) < 144) {
            tamable.m_21573_().moveTo(owner, speed);
            return;
        }
        Vec3 look = owner.m_20154_().m_82542_(1, 0, 1).m_82541_();
        Vec3 spot = owner.m_20182_().m_82546_(look.m_82490_(2));
        tamable.m_7678_(spot.f_82479_, owner.m_20186_(), spot.f_82481_, tamable.m_146908_(), tamable.m_146909_());
        tamable.m_21573_().m_26573_();
    }
}
