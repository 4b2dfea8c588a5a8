// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: the level's factory of damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269333_(LivingEntity attacker) { return new DamageSource(DamageTypes.MOB_ATTACK, attacker, attacker); }
    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player); }
    /**
     * Accepts any entity as the arrow in this stub; Minecraft's arrow method takes an
     * AbstractArrow.
     */
    public DamageSource arrow(Entity arrow, Entity shooter) { return new DamageSource(DamageTypes.ARROW, arrow, shooter); }
    public DamageSource generic() { return new DamageSource(DamageTypes.GENERIC, null, null); }
    public DamageSource fellOutOfWorld() { return new DamageSource(DamageTypes.f_268724_, null, null); }
    public DamageSource genericKill() { return new DamageSource(DamageTypes.f_286979_, null, null); }
    public DamageSource starve() { return new DamageSource(DamageTypes.f_268441_, null, null); }
    public DamageSource onFire() { return new DamageSource(DamageTypes.ON_FIRE, null, null); }
}
