// Stand-in for Minecraft's net.minecraft.world.entity.ai.sensing.Sensing: line of sight (nothing blocks it on the open flat world).
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** True when the entity is in the same level and not removed. */
    public boolean m_148306_(Entity entity) {
        return entity.m_9236_() == mob.m_9236_() && !entity.m_213877_();
    }
}
