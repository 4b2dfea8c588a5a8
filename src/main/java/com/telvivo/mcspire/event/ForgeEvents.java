/*
 * Forge handlers that link players to their Osti, Soul Guard, the journal and the Vulnerable
 * effect. Player damage passes through LivingDamageEvent handlers in priority order. At HIGH,
 * Vulnerable multiplies the amount by 1.25 and projectile hits mark the shooter. At NORMAL, Soul
 * Guard absorbs part of it. At LOW, the nearest owned Osti may cap or take over the rest. Login,
 * respawn and dimension change resync Soul Guard, clones copy per-player flags, and enemy deaths
 * award soul experience to participating Osti.
 */
package com.telvivo.mcspire.event;

import com.telvivo.mcspire.McSpireMod;
import com.telvivo.mcspire.bond.OstiBondData;
import com.telvivo.mcspire.command.OstiCommands;
import com.telvivo.mcspire.compat.PatchouliCompat;
import com.telvivo.mcspire.entity.OstiEntity;
import com.telvivo.mcspire.guard.SoulGuardData;
import com.telvivo.mcspire.registry.ModEffects;

import java.util.Comparator;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mcspire", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ForgeEvents {
    private ForgeEvents() {}

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        OstiCommands.register(event.getDispatcher());
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void substituteOwnerDamage(LivingDamageEvent event) {
        // Amounts of zero or less are skipped, which covers damage that Soul Guard already fully
        // absorbed at NORMAL priority.
        if (!(event.getEntity() instanceof ServerPlayer owner) || event.getAmount() <= 0.0F) return;
        DamageSource source = event.getSource();
        // These damage types are never taken over by the Osti.
        if (source.m_276093_(DamageTypes.f_268724_) || source.m_276093_(DamageTypes.f_286979_)
            || source.m_276093_(DamageTypes.f_268441_)) return;
        // Picks the closest non-dormant, living Osti whose m_21805_ matches the player's id. The
        // inflated box is a cube, so the squared-distance filter trims it to a sphere of
        // SUBSTITUTE_RANGE.
        OstiEntity protector = owner.m_284548_().m_6443_(OstiEntity.class,
                owner.m_20191_().m_82400_(OstiEntity.SUBSTITUTE_RANGE),
                osti -> !osti.isDormant() && osti.m_21223_() > 0.0F
                    && owner.m_20148_().equals(osti.m_21805_())
                    && osti.m_20280_(owner) <= OstiEntity.SUBSTITUTE_RANGE * OstiEntity.SUBSTITUTE_RANGE)
            .stream()
            .min(Comparator.comparingDouble(owner::m_20280_))
            .orElse(null);
        if (protector == null) return;

        float incomingDamage = event.getAmount();
        // Emergency path: the applied damage is capped at the owner's health minus 1, never below
        // zero. For example, 6 health and 10 incoming gives 5 applied, while 0.5 health gives a
        // cap of 0.
        if (protector.shouldTriggerBoneShardsEmergency(owner, incomingDamage)) {
            float survivableDamage = Math.max(0.0F, owner.m_21223_() - 1.0F);
            event.setAmount(Math.min(incomingDamage, survivableDamage));
            // The emergency receives the uncapped incoming amount, not the applied one.
            protector.triggerBoneShardsEmergency(owner, source, incomingDamage);
            emitSubstituteTether(owner.m_284548_(), owner, protector);
            McSpireMod.LOGGER.info("Bone Shards capped owner damage incoming={} applied={} ownerHealth={} soulGuard={}",
                incomingDamage, event.getAmount(), owner.m_21223_(), SoulGuardData.get(owner));
            return;
        }
        // Otherwise the Osti absorbs what it can; the remainder stays on the owner, clamped at
        // zero.
        float absorbed = protector.absorbDamageForOwner(source, event.getAmount());
        if (absorbed <= 0.0F) return;

        event.setAmount(Math.max(0.0F, event.getAmount() - absorbed));
        emitSubstituteTether(owner.m_284548_(), owner, protector);
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void absorbDamageWithSoulGuard(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getAmount() <= 0.0F) return;
        // Runs after the Vulnerable boost and before the Osti substitute, so Soul Guard sees the
        // amplified amount, and the Osti only handles what is left.
        float absorbed = SoulGuardData.absorb(player, event.getAmount());
        if (absorbed <= 0.0F) return;
        event.setAmount(Math.max(0.0F, event.getAmount() - absorbed));
        // Particles are sent from the server so nearby clients see them.
        player.m_284548_().m_8767_(ParticleTypes.f_123771_,
            player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.62D, player.m_20189_(),
            Math.max(5, Mth.m_14167_(absorbed * 2.0F)), 0.32D, 0.40D, 0.32D, 0.035D);
        // Both particle counts scale with the absorbed amount, with floors of 5 and 3 for small
        // absorptions.
        player.m_284548_().m_8767_(ParticleTypes.f_123745_,
            player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.66D, player.m_20189_(),
            Math.max(3, Mth.m_14167_(absorbed)), 0.25D, 0.34D, 0.25D, 0.025D);
        McSpireMod.LOGGER.info("Soul Guard absorbed owner damage blocked={} remaining={}",
            absorbed, SoulGuardData.get(player));
    }

    @SubscribeEvent
    public static void copySoulGuardOnPlayerClone(PlayerEvent.Clone event) {
        // Only Soul Guard receives isWasDeath; the bond and journal flag are copied whether the
        // clone follows a death or not.
        SoulGuardData.copyForClone(event.getOriginal(), event.getEntity(), event.isWasDeath());
        OstiBondData.copyForClone(event.getOriginal(), event.getEntity());
        PatchouliCompat.copyForClone(event.getOriginal(), event.getEntity());
    }

    @SubscribeEvent
    public static void initializePlayerOnLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Both calls need a ServerPlayer, so other player entities are ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        SoulGuardData.sync(player);
        PatchouliCompat.grantJournalOnFirstLogin(player);
    }

    @SubscribeEvent
    public static void syncSoulGuardOnRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) SoulGuardData.sync(player);
    }

    @SubscribeEvent
    public static void syncSoulGuardOnDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) SoulGuardData.sync(player);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void amplifyVulnerableDamage(LivingDamageEvent event) {
        // HIGH priority runs before Soul Guard and the Osti substitute, so both work on the
        // boosted amount; for example, 8 damage becomes 10.
        if (event.getAmount() <= 0.0F
            || !event.getEntity().m_21023_(ModEffects.VULNERABLE.get())) return;
        float original = event.getAmount();
        event.setAmount(original * 1.25F);
        McSpireMod.LOGGER.info("Vulnerable amplified damage target={} original={} amplified={}",
            event.getEntity().m_20149_(), original, event.getAmount());
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void recordRangedThreat(LivingDamageEvent event) {
        // Counts only hits whose direct entity is a Projectile and whose causing entity is living.
        if (!(event.getSource().m_7640_() instanceof Projectile)
            || !(event.getSource().m_7639_() instanceof LivingEntity shooter)) return;
        // A hit Osti records its own attacker and stops; a hit owner alerts every non-dormant Osti
        // of theirs within 24 blocks.
        if (event.getEntity() instanceof OstiEntity osti) {
            osti.markRangedThreat(shooter);
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer owner)) return;
        owner.m_284548_().m_6443_(OstiEntity.class, owner.m_20191_().m_82400_(24.0D),
                candidate -> owner.m_20148_().equals(candidate.m_21805_()) && !candidate.isDormant())
            .forEach(osti -> osti.markRangedThreat(shooter));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void awardSoulExperience(LivingDeathEvent event) {
        // LOWEST priority plus the isCanceled check means only deaths that no other handler
        // cancelled give rewards; non-Enemy mobs, non-server levels and deaths without a causing
        // entity are skipped.
        if (event.isCanceled()
            || !(event.getEntity() instanceof Enemy)
            || !(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        LivingEntity defeated = event.getEntity();
        Entity killer = event.getSource().m_7639_();
        if (killer == null) return;
        int reward = soulReward(defeated);
        // Covers Osti within 128 blocks that either made the kill themselves or whose owner did;
        // an Osti whose consumeCombatParticipation returns false for this defeated mob gets
        // nothing.
        for (OstiEntity osti : level.m_6443_(OstiEntity.class,
                defeated.m_20191_().m_82400_(128.0D),
                osti -> killer == osti || (osti.m_21805_() != null && osti.m_21805_().equals(killer.m_20148_())))) {
            if (!osti.consumeCombatParticipation(defeated.m_20148_())) continue;
            osti.addSoulExperience(reward);
            McSpireMod.LOGGER.info("Osti soul XP award={} defeated={} soulLevel={} soulXP={}",
                reward, defeated.m_20149_(), osti.getSoulLevel(), osti.getSoulExperience());
        }
    }

    /**
     * Tiers by maximum health: 100 or more gives 10, 50 or more gives 5, 30 or more gives 2,
     * otherwise 1; for example, 40 max health returns 2.
     */
    private static int soulReward(LivingEntity defeated) {
        float maximumHealth = defeated.m_21233_();
        if (maximumHealth >= 100.0F) return 10;
        if (maximumHealth >= 50.0F) return 5;
        if (maximumHealth >= 30.0F) return 2;
        return 1;
    }

    private static void emitSubstituteTether(ServerLevel level, ServerPlayer owner, OstiEntity protector) {
        // The line runs from just below the owner's eye position to a point on the Osti scaled by
        // its visual growth.
        Vec3 start = owner.m_146892_().m_82520_(0.0D, -0.25D, 0.0D);
        Vec3 end = protector.m_20182_().m_82520_(0.0D, 0.52D * protector.getVisualGrowthScale(), 0.0D);
        // Fractions step/13 for steps 1 to 12 place every point strictly between the ends, and the
        // two particle types alternate; step 6, for example, sits at about 0.46 of the way.
        for (int step = 1; step <= 12; step++) {
            Vec3 point = start.m_165921_(end, step / 13.0D);
            level.m_8767_(step % 2 == 0 ? ParticleTypes.f_123745_ : ParticleTypes.f_123771_,
                point.m_7096_(), point.m_7098_(), point.m_7094_(), 1, 0.025D, 0.025D, 0.025D, 0.0D);
        }
        level.m_8767_(ParticleTypes.f_235898_,
            protector.m_20185_(), protector.m_20186_() + 0.52D * protector.getVisualGrowthScale(), protector.m_20189_(),
            14, 0.26D, 0.28D, 0.26D, 0.045D);
        level.m_5594_(null, owner.m_20183_(), SoundEvents.f_215740_,
            SoundSource.PLAYERS, 0.75F, 1.35F);
    }
}
