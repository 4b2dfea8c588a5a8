// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal: keeps a tamed mob still while ordered to sit.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.TamableAnimal;

public class SitWhenOrderedToGoal extends Goal {
    private final TamableAnimal mob;

    public SitWhenOrderedToGoal(TamableAnimal mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean m_8036_() { return mob.m_21824_() && mob.m_21827_(); }

    @Override
    public boolean m_8045_() { return mob.m_21827_(); }

    @Override
    public void start() { mob.m_21573_().m_26573_(); }
}
