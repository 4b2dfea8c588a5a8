// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomLookAroundGoal: looks around at random; idle looking is not simulated, so it never runs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    public RandomLookAroundGoal(Mob mob) {
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
