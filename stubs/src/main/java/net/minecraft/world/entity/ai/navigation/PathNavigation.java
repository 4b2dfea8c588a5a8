// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: walks a mob in a straight line to a spot or an entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity targetEntity;
    private Vec3 targetPos;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity entity, double speed) {
        targetEntity = entity;
        targetPos = null;
        this.speed = speed;
        return true;
    }

    public boolean isDone() {
        return targetEntity == null && targetPos == null;
    }

    public void m_26573_() {
        targetEntity = null;
        targetPos = null;
    }

    /**
     * Host-internal, each server tick: while on the ground, sets the horizontal motion toward the goal at movement speed
     * x speed per tick; done when the bodies touch (entity) or within 0.5 blocks (spot), or when the entity has gone.
     */
    public void tick() {
        if (isDone() || !mob.onGround()) return;
        if (targetEntity != null && (targetEntity.m_213877_() || targetEntity.m_9236_() != mob.m_9236_())) {
            m_26573_();
            return;
        }
        Vec3 goal = targetEntity != null ? targetEntity.m_20182_() : targetPos;
        Vec3 offset = goal.m_82546_(mob.m_20182_()).m_82542_(1, 0, 1);
        double distance = offset.m_82553_();
        double stop = targetEntity != null ? (mob.m_20205_() + targetEntity.m_20205_()) / 2 : 0.5;
        if (distance <= stop) {
            m_26573_();
            return;
        }
        double step = Math.min(mob.m_21133_(Attributes.f_22279_) * speed, distance - stop);
        Vec3 motion = offset.m_82490_(step / distance);
        mob.m_20334_(motion.f_82479_, mob.m_20184_().f_82480_, motion.f_82481_);
        float yaw = (float) Math.toDegrees(Math.atan2(offset.f_82481_, offset.f_82479_)) - 90;
        mob.m_146922_(yaw);
        mob.f_20883_ = yaw;
    }
}
