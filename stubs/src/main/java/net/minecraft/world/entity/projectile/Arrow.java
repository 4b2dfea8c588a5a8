// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Arrow: an arrow; the start's `shoot` hurts with arrow(arrow, shooter) directly.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Arrow extends Projectile {
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    /** Starts at the shooter's eyes. */
    public Arrow(Level level, LivingEntity shooter) {
        this(EntityType.ARROW, level);
        Vec3 eye = shooter.m_146892_();
        setPos(eye.f_82479_, eye.f_82480_ - 0.1, eye.f_82481_);
    }
}
