// Stand-in for Minecraft's net.minecraft.world.entity.monster.RangedAttackMob: marks mobs that attack from range (shooting is done by the start's `shoot`).
package net.minecraft.world.entity.monster;

public interface RangedAttackMob {
}
