// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FloatGoal: swims up in water; there is no water in the stand-in, so it never runs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
