// Stand-in for Minecraft's net.minecraft.world.entity.monster.Ravager: 100 health, attack 12; chases and hits players and tamed animals (attributes in DefaultAttributes).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Ravager extends Monster {
    public Ravager(EntityType<? extends Ravager> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        addMeleeGoals(1.0);
    }
}
