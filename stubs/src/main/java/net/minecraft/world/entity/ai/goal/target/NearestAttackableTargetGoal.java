// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: target the nearest attackable entity of a class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private final boolean mustSee;
    private LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob);
        this.targetType = targetType;
        this.mustSee = mustSee;
    }

    /** The nearest one within follow range (4 blocks up and down), checked every tick. */
    @Override
    public boolean m_8036_() {
        double range = mob.m_21133_(Attributes.f_22277_);
        target = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82377_(range, 4, range),
                        e -> canAttack(e) && (!mustSee || mob.m_21574_().m_148306_(e))).stream()
                .min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return target != null;
    }

    @Override
    public void start() {
        mob.m_6710_(target);
    }
}
