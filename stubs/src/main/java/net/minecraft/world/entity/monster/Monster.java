// Stand-in for Minecraft's net.minecraft.world.entity.monster.Monster: a hostile pathfinding mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Vanilla Monster registers no goals itself; this stub's addMeleeGoals, which vanilla lacks, gives
 * its subclasses one shared set of melee and targeting goals.
 */
public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** Host-internal: mob attributes plus attack damage 2. */
    public static AttributeSupplier.Builder createMonsterAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22281_, 2);
    }

    /** Host-internal: melee the target; fight back; hunt the nearest player, then the nearest tamed animal. */
    protected void addMeleeGoals(double speed) {
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, speed, false));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, TamableAnimal.class, true));
    }
}
