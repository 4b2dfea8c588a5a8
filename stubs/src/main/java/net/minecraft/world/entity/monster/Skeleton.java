// Stand-in for Minecraft's net.minecraft.world.entity.monster.Skeleton: 20 health; a ranged attacker that stands still (its shots come from the start's `shoot`) (attributes in DefaultAttributes).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Skeleton extends Monster implements RangedAttackMob {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
    }

}
