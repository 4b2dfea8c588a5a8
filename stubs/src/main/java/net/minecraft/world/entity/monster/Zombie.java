// Stand-in for Minecraft's net.minecraft.world.entity.monster.Zombie: 20 health, attack 3; chases and hits players and tamed animals (attributes in DefaultAttributes).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        addMeleeGoals(1.0);
    }
}
