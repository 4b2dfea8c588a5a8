/*
 * Melee goal for the Osti that stays inactive while it is dormant or m_21827_ is true, and holds
 * still during attack animations. Out of reach, it tries crush or poke on a throttled cooldown. In
 * reach, when the parent's attack timer allows, it tries high five, crush, rattle and poke in that
 * order, and falls back to a slam.
 */
package com.telvivo.mcspire.entity.ai;

import com.telvivo.mcspire.entity.OstiEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

public final class OstiMeleeAttackGoal extends MeleeAttackGoal {
    private final OstiEntity osti;
    /**
     * Counts down only on ticks when the target is alive and out of reach, and is reset to 10
     * after each check.
     */
    private int techniqueCheckCooldown;

    public OstiMeleeAttackGoal(OstiEntity osti, double speedModifier, boolean followEvenIfNotSeen) {
        super(osti, speedModifier, followEvenIfNotSeen);
        this.osti = osti;
    }

    @Override
    public boolean m_8036_() {
        return !osti.isDormant() && !osti.m_21827_() && super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        return !osti.isDormant() && !osti.m_21827_() && super.m_8045_();
    }

    @Override
    public void m_8037_() {
        // While an attack animation plays, the parent tick is skipped so no pathing or new attack
        // starts mid-animation; the Osti only keeps turning toward the target.
        if (osti.isAttackAnimating()) {
            LivingEntity target = osti.m_5448_();
            osti.m_21573_().m_26573_();
            if (target != null) osti.m_21563_().m_24960_(target, 30.0F, 30.0F);
            return;
        }
        LivingEntity target = osti.m_5448_();
        // Because of short-circuiting, the post-decrement happens only after the earlier
        // conditions pass. Starting at 0, the check runs, then the next ten out-of-reach ticks (10
        // down to 1) skip it.
        if (target != null && target.m_6084_() && osti.m_20280_(target) > m_6639_(target) && techniqueCheckCooldown-- <= 0) {
            techniqueCheckCooldown = 10;
            // Out of melee reach: try the gap-closing techniques at most every 10 ticks.
            if (osti.tryBeginCrush(target) || osti.tryBeginPoke(target)) return;
        }
        // Reached when no technique started, so normal chasing and the parent's attack check
        // continue.
        super.m_8037_();
    }

    @Override
    protected void m_6739_(LivingEntity target, double distanceToTargetSqr) {
        // Acts only in reach and once the parent's attack timer has run out; the timer is
        // restarted before any technique, so every outcome uses up this attack window.
        if (distanceToTargetSqr > m_6639_(target) || !m_25564_()) return;
        m_25563_();
        // The first tryBegin that returns true ends the attack; beginSlam runs only if all four
        // decline.
        if (osti.tryBeginHighFive(target)) return;
        if (osti.tryBeginCrush(target)) return;
        if (osti.tryBeginRattle(target)) return;
        if (osti.tryBeginPoke(target)) return;
        osti.beginSlam(target);
    }

    /**
     * Fixed 30-tick attack interval reported to the parent goal.
     */
    @Override
    protected int m_25566_() {
        return 30;
    }
}
