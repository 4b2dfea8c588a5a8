// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: glances at a nearby entity; idle looking is not simulated, so it never runs.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAt, float distance) {
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
