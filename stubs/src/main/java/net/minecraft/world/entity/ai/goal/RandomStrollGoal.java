// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomStrollGoal: wanders about; idle wandering is not simulated, so it never runs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    public RandomStrollGoal(PathfinderMob mob, double speed) {
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
