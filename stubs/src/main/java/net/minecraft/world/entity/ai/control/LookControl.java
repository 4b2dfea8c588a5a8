// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl: turns a mob toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** Turns yaw (body and head) and pitch toward the entity's eyes by at most the given steps. */
    public void m_24960_(Entity entity, float maxYRotStep, float maxXRotStep) {
        double dx = entity.m_20185_() - mob.m_20185_(), dz = entity.m_20189_() - mob.m_20189_();
        double dy = entity.m_146892_().f_82480_ - mob.m_146892_().f_82480_;
        float yaw = rotate(mob.m_146908_(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90, maxYRotStep);
        mob.m_146922_(yaw);
        mob.f_20883_ = mob.f_20885_ = yaw;
        mob.setXRot(rotate(mob.m_146909_(), (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))), maxXRotStep));
    }

    private static float rotate(float from, float to, float maxStep) {
        float delta = ((to - from) % 360 + 540) % 360 - 180;
        return from + Math.max(-maxStep, Math.min(maxStep, delta));
    }
}
