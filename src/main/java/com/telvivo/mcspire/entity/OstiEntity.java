/*
 * Implements a tamed companion mob that fights with five timed techniques, grows with items, and
 * falls dormant at zero health instead of dying. Each server tick counts down the synced attack
 * timer and passes the elapsed tick to the tick method of the running technique. That method moves
 * the mob, applies damage once at a fixed contact tick, and hands off to finishAttack when the
 * timer reaches zero, which clears the shared transient state. Growth items raise summon power
 * (maximum health and size) and attack bonus. At zero health the mob goes dormant and revives
 * after a fixed delay, and a Bone Shards emergency can sacrifice it for its owner. Clients read
 * the synced fields to pick GeckoLib animations, smooth the growth scale and place a held rattle
 * target.
 */
package com.telvivo.mcspire.entity;

import com.telvivo.mcspire.McSpireMod;
import com.telvivo.mcspire.advancement.ModAdvancements;
import com.telvivo.mcspire.bond.OstiBondData;
import com.telvivo.mcspire.entity.ai.OstiMeleeAttackGoal;
import com.telvivo.mcspire.guard.SoulGuardData;
import com.telvivo.mcspire.item.OstiGrowthItem;
import com.telvivo.mcspire.registry.ModEffects;
import com.telvivo.mcspire.registry.ModParticles;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class OstiEntity extends TamableAnimal implements GeoEntity {
    /**
     * Soul level runs from 1 to 10. It is clamped to that range on load, on bond restore and on
     * debug set, and experience is stored as 0 once the top level is reached.
     */
    public static final int MAX_SOUL_LEVEL = 10;
    public static final int MAX_LEVEL = MAX_SOUL_LEVEL;
    /**
     * Maximum health is set to 1 plus summon power, so capping summon power one below this value
     * keeps maximum health at or under 200.
     */
    public static final int MAX_HEALTH_CAP = 200;
    public static final double BASE_ATTACK_DAMAGE = 5.0;
    public static final double SUBSTITUTE_RANGE = 24.0;
    private static final int MAX_SUMMON_POWER = MAX_HEALTH_CAP - 1;

    /**
     * Slam timeline: the attack lasts 24 ticks and its single damage check runs once elapsed
     * reaches 16.
     */
    public static final int ATTACK_LENGTH_TICKS = 24;
    public static final int ATTACK_CONTACT_TICK = 16;

    /**
     * Poke unlocks at soul level 2. The dash runs from elapsed 7 through 11, contact is at 12, and
     * the 50-tick cooldown starts when the poke begins, not when it lands.
     */
    public static final int POKE_UNLOCK_SOUL_LEVEL = 2;
    public static final int POKE_LENGTH_TICKS = 20;
    public static final int POKE_DASH_TICK = 7;
    public static final int POKE_CONTACT_TICK = 12;
    public static final int POKE_COOLDOWN_TICKS = 50;
    public static final double POKE_BASE_DAMAGE = 6.0;
    public static final double POKE_RANGE = 8.0;
    public static final double POKE_BASE_KNOCKBACK = 2.4;

    /**
     * Crush unlocks at level 3. It teleports onto the target at elapsed 8 and deals damage at 17.
     * After an automatic crush, any target waits 200 ticks and the same target waits 300. Ranged
     * threats can be crushed from 20 blocks, everything else only from 5.
     */
    public static final int CRUSH_UNLOCK_SOUL_LEVEL = 3;
    public static final int CRUSH_LENGTH_TICKS = 28;
    public static final int CRUSH_TELEPORT_TICK = 8;
    public static final int CRUSH_CONTACT_TICK = 17;
    public static final int CRUSH_COOLDOWN_TICKS = 200;
    public static final int CRUSH_SAME_TARGET_COOLDOWN_TICKS = 300;
    public static final double CRUSH_BASE_DAMAGE = 25.0;
    public static final double CRUSH_CLOSE_RANGE = 5.0;
    public static final double CRUSH_RANGED_RANGE = 20.0;
    public static final float CRUSH_EMPOWERED_CHANCE = 0.05F;

    /**
     * Rattle unlocks at level 4. Each hit has its own contact tick in RATTLE_CONTACT_TICKS. The
     * toss comes 6 ticks after the final contact, and total length is looked up by hit count.
     * Example with 2 hits: contacts at 21 and 27, toss at 33, length 40. Index 0 of the length
     * table is never read because the hit count is clamped to 1..4 first.
     */
    public static final int RATTLE_UNLOCK_SOUL_LEVEL = 4;
    public static final int RATTLE_LENGTH_TICKS = 52;
    public static final int RATTLE_COOLDOWN_TICKS = 120;
    public static final int RATTLE_COMBO_WINDOW_TICKS = 120;
    public static final int RATTLE_MAX_HITS = 4;
    public static final int RATTLE_GRAB_TICK = 12;
    public static final int RATTLE_FIRST_APEX_TICK = 17;
    public static final int[] RATTLE_CONTACT_TICKS = {21, 27, 33, 39};
    private static final int[] RATTLE_LENGTH_TICKS_BY_HITS = {0, 34, 40, 46, 52};
    private static final int RATTLE_TOSS_DELAY_TICKS = 6;
    public static final double RATTLE_BASE_DAMAGE = 7.0;
    public static final double RATTLE_RANGE = 4.0;
    private static final int RATTLE_ABORT_RECOVERY_TICKS = 6;
    private static final double RATTLE_MAX_APPROACH_SPEED = 0.7;
    private static final double RATTLE_FINAL_STEP = 0.65;
    /**
     * These per-scale factors are multiplied by the visual growth scale, so the grip distance and
     * arc of a held target widen as the mob grows. At scale 1 the arc spans 0.05 to 1.05 blocks up
     * and -0.04 to 0.74 blocks forward.
     */
    private static final double RATTLE_GRIP_FORWARD_PER_SCALE = 0.24;
    private static final double RATTLE_GRIP_BODY_WIDTH_FACTOR = 0.18;
    private static final double RATTLE_HIGH_OFFSET_PER_SCALE = 1.05;
    private static final double RATTLE_LOW_OFFSET_PER_SCALE = 0.05;
    private static final double RATTLE_ARC_INWARD_PER_SCALE = 0.04;
    private static final double RATTLE_ARC_OUTWARD_PER_SCALE = 0.74;
    private static final double RATTLE_TOSS_HIGH_OFFSET_PER_SCALE = 2.35;
    private static final double RATTLE_TOSS_INWARD_PER_SCALE = 0.22;
    private static final double RATTLE_TOSS_FORWARD_SPEED = 0.92;
    private static final double RATTLE_TOSS_UPWARD_SPEED = 0.78;

    /**
     * High five unlocks at level 5. The mob stands still for elapsed 0-3, steps back from 4 to 11
     * and rushes in from 12 to 15, and contact is at 16. Hit targets get the vulnerable effect for
     * 160 ticks.
     */
    public static final int HIGH_FIVE_UNLOCK_SOUL_LEVEL = 5;
    public static final int HIGH_FIVE_LENGTH_TICKS = 28;
    public static final int HIGH_FIVE_BACKSTEP_START_TICK = 4;
    public static final int HIGH_FIVE_APPROACH_START_TICK = 12;
    public static final int HIGH_FIVE_CONTACT_TICK = 16;
    public static final int HIGH_FIVE_COOLDOWN_TICKS = 180;
    public static final double HIGH_FIVE_BASE_DAMAGE = 11.0;
    public static final double HIGH_FIVE_RADIUS = 4.5;
    public static final double HIGH_FIVE_APPROACH_RANGE = 6.5;
    public static final int HIGH_FIVE_VULNERABLE_TICKS = 160;
    private static final double HIGH_FIVE_BACKSTEP_SPEED = 0.045;
    private static final double HIGH_FIVE_MAX_APPROACH_SPEED = 1.6;
    private static final double HIGH_FIVE_FINAL_STEP = 0.65;
    private static final double HIGH_FIVE_PALM_REACH_PER_SCALE = 0.22;

    /**
     * Bone Shards unlocks at level 7. It is not started by the attack timer; owner-protection code
     * calls it. It has a 2400-tick cooldown and grants the owner 9 soul guard.
     */
    public static final int BONE_SHARDS_UNLOCK_SOUL_LEVEL = 7;
    public static final int BONE_SHARDS_COOLDOWN_TICKS = 2_400;
    public static final double BONE_SHARDS_BASE_DAMAGE = 9.0;
    public static final double BONE_SHARDS_RADIUS = 5.0;
    public static final float BONE_SHARDS_SOUL_GUARD = 9.0F;

    /**
     * Lifetimes in game ticks: a combat participation mark lasts 200, a ranged threat mark lasts
     * 120, and dormancy lasts 70 before revival.
     */
    private static final int COMBAT_PARTICIPATION_TICKS = 200;
    private static final int RANGED_THREAT_TICKS = 120;
    public static final int DORMANT_DURATION_TICKS = 70;

    /**
     * Synced fields are written on the server and read on clients. ATTACK_TICKS counts down the
     * current attack and ATTACK_TECHNIQUE holds its AttackTechnique id. The RATTLE_* fields let
     * clients redraw a held target without knowing the server-only rattle state.
     */
    private static final EntityDataAccessor<Integer> SOUL_LEVEL =
            SynchedEntityData.m_135353_(OstiEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SOUL_XP =
            SynchedEntityData.m_135353_(OstiEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SUMMON_POWER =
            SynchedEntityData.m_135353_(OstiEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ATTACK_BONUS =
            SynchedEntityData.m_135353_(OstiEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ATTACK_TICKS =
            SynchedEntityData.m_135353_(OstiEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ATTACK_TECHNIQUE =
            SynchedEntityData.m_135353_(OstiEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> RATTLE_HITS =
            SynchedEntityData.m_135353_(OstiEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Holds the entity id of the rattle target while it is held and movable, and -1 at all other
     * times.
     */
    private static final EntityDataAccessor<Integer> RATTLE_TARGET_ID =
            SynchedEntityData.m_135353_(OstiEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> RATTLE_HOLD_DIRECTION_X =
            SynchedEntityData.m_135353_(OstiEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RATTLE_HOLD_DIRECTION_Z =
            SynchedEntityData.m_135353_(OstiEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RATTLE_TARGET_BASE_Y =
            SynchedEntityData.m_135353_(OstiEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Set to 9 when the mob takes damage or absorbs damage for its owner, then lowered by one each
     * server tick. The hurt animation plays while it is above zero.
     */
    private static final EntityDataAccessor<Integer> HURT_ANIMATION_TICKS =
            SynchedEntityData.m_135353_(OstiEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DORMANT =
            SynchedEntityData.m_135353_(OstiEntity.class, EntityDataSerializers.f_135035_);

    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("animation.osti.idle");
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("animation.osti.walk");
    private static final RawAnimation ATTACK_ANIM = RawAnimation.begin().thenPlay("animation.osti.attack");
    private static final RawAnimation POKE_ANIM = RawAnimation.begin().thenPlay("animation.osti.poke");
    private static final RawAnimation CRUSH_ANIM = RawAnimation.begin().thenPlay("animation.osti.crush");
    /**
     * Indexed by rattle hit count minus one, so each length of rattle has its own clip.
     * getRattleHits clamps the count to 1..4, so the index stays between 0 and 3.
     */
    private static final RawAnimation[] RATTLE_ANIMS = {
            RawAnimation.begin().thenPlay("animation.osti.rattle_1"),
            RawAnimation.begin().thenPlay("animation.osti.rattle_2"),
            RawAnimation.begin().thenPlay("animation.osti.rattle_3"),
            RawAnimation.begin().thenPlay("animation.osti.rattle_4")
    };
    private static final RawAnimation HIGH_FIVE_ANIM = RawAnimation.begin().thenPlay("animation.osti.high_five");
    private static final RawAnimation HURT_ANIM = RawAnimation.begin().thenPlay("animation.osti.hurt");
    /**
     * The death clip plays and then holds its last pose for as long as the mob stays dormant.
     */
    private static final RawAnimation DEATH_ANIM = RawAnimation.begin().thenPlayAndHold("animation.osti.death");

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counts server ticks since dormancy began. It is saved and loaded so revival resumes where it
     * stopped, and it resets to 0 on entering and leaving dormancy.
     */
    private int dormantTicks;
    /**
     * Target captured when an attack begins. Contact, tick and finish methods read it instead of
     * the goal target, and it is cleared in finishAttack and on dormancy.
     */
    private LivingEntity pendingAttackTarget;
    /**
     * Makes the contact step of slam, poke, crush and high five run exactly once per attack, even
     * though its tick condition stays true for every later tick.
     */
    private boolean attackContactApplied;
    private boolean crushTeleported;
    private boolean pendingCrushEmpowered;
    private int pokeCooldownTicks;
    private int crushCooldownTicks;
    /**
     * While positive, lastCrushTarget cannot be crushed again. The tick that brings it to zero
     * also forgets lastCrushTarget.
     */
    private int sameTargetCrushCooldownTicks;
    private int rattleCooldownTicks;
    private int highFiveCooldownTicks;
    private int boneShardsCooldownTicks;
    /**
     * Snapshot of health, summon power and attack bonus taken when Bone Shards fires. Revival uses
     * it to restore growth if the owner still has soul guard.
     */
    private boolean boneShardsRecoveryPending;
    private float boneShardsRecoveryHealth;
    private int boneShardsRecoverySummonPower;
    private int boneShardsRecoveryAttackBonus;
    /**
     * Rattle bookkeeping: planned hit count, hits already performed, logged total damage, whether
     * the attack was counted as a success, and hold and toss flags. tickRattle treats planned
     * equal to applied with no hold as "nothing left to do".
     */
    private int pendingRattleHits;
    private int rattleHitsApplied;
    private double pendingRattleTotalDamage;
    private boolean rattleAttackRecorded;
    private boolean rattleTossApplied;
    private boolean rattleTargetHeld;
    private boolean rattleTargetMovable;
    /**
     * Horizontal unit vector from the mob to the target, fixed at grab time. The held target is
     * kept on this line so the arc does not swing if the mob turns.
     */
    private Vec3 rattleHoldDirection = Vec3.f_82478_;
    /**
     * Target position at grab time, on the grip line. Its y is the floor of the arc and the ground
     * height for the final impact ring.
     */
    private Vec3 rattleTargetBasePosition = Vec3.f_82478_;
    private Vec3 highFiveStartPosition = Vec3.f_82478_;
    private double highFiveStartTargetDistance;
    private UUID lastCrushTarget;
    /**
     * Game times of successful attacks, oldest first. Entries older than 120 ticks are pruned, and
     * the count left decides the rattle hit count.
     */
    private final ArrayDeque<Long> recentAttackTimes = new ArrayDeque<>();
    /**
     * Maps target UUIDs to the game time at which this mob's claim to their kill expires.
     * consumeCombatParticipation reads and removes these entries one at a time.
     */
    private final Map<UUID, Long> combatParticipation = new HashMap<>();
    /**
     * Maps attacker UUIDs to the expiry time of their ranged-threat mark. A live mark widens crush
     * range to 20 blocks.
     */
    private final Map<UUID, Long> rangedThreats = new HashMap<>();
    /**
     * Scale applied to the hitbox. It is kept at one third of the visual growth above 1, so it
     * reaches 2.0 when the visual scale reaches 4.0.
     */
    private float collisionGrowthScale = 1.0F;
    /**
     * Client-only smoothed visual scale and its previous-tick value, used for partial-tick
     * interpolation when rendering.
     */
    private float clientVisualGrowthScale = 1.0F;
    private float clientVisualGrowthScaleOld = 1.0F;
    /**
     * Client-only rattle clock that advances one per client tick. It is resynced from the synced
     * attack ticks when it drifts, so the held target moves smoothly between server updates.
     */
    private float clientRattleElapsed;
    private float clientRattleElapsedOld;
    private boolean clientRattleClockActive;

    /**
     * Ids are stored in the synced ATTACK_TECHNIQUE integer. fromId turns any unknown id into
     * NONE, so a bad value reads as no attack instead of failing.
     */
    public enum AttackTechnique {
        NONE(0), SLAM(1), CRUSH(2), POKE(3), RATTLE(4), HIGH_FIVE(5);

        private final int id;

        AttackTechnique(int id) {
            this.id = id;
        }

        public int id() {
            return id;
        }

        public static AttackTechnique fromId(int id) {
            return switch (id) {
                case 1 -> SLAM;
                case 2 -> CRUSH;
                case 3 -> POKE;
                case 4 -> RATTLE;
                case 5 -> HIGH_FIVE;
                default -> NONE;
            };
        }
    }

    /**
     * Sizes the collision box from the summon power present at construction, which is 0 until
     * saved data or growth raises it.
     */
    public OstiEntity(EntityType<? extends OstiEntity> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.updateGrowthDimensions();
    }

    /**
     * The first attribute is the one updateLifeAttributes later sets to 1 plus summon power, and
     * the third is attack damage, later set to base plus bonus. The other values stay fixed.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22281_, BASE_ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22277_, 28.0D)
                .m_22268_(Attributes.f_22278_, 0.25D);
    }

    /**
     * Default synced values: level 1, no experience or growth, no attack running, no rattle target
     * (-1), and not dormant.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(SOUL_LEVEL, 1);
        this.f_19804_.m_135372_(SOUL_XP, 0);
        this.f_19804_.m_135372_(SUMMON_POWER, 0);
        this.f_19804_.m_135372_(ATTACK_BONUS, 0);
        this.f_19804_.m_135372_(ATTACK_TICKS, 0);
        this.f_19804_.m_135372_(ATTACK_TECHNIQUE, AttackTechnique.NONE.id());
        this.f_19804_.m_135372_(RATTLE_HITS, 0);
        this.f_19804_.m_135372_(RATTLE_TARGET_ID, -1);
        this.f_19804_.m_135372_(RATTLE_HOLD_DIRECTION_X, 0.0F);
        this.f_19804_.m_135372_(RATTLE_HOLD_DIRECTION_Z, 0.0F);
        this.f_19804_.m_135372_(RATTLE_TARGET_BASE_Y, 0.0F);
        this.f_19804_.m_135372_(HURT_ANIMATION_TICKS, 0);
        this.f_19804_.m_135372_(DORMANT, false);
    }

    /**
     * Lower numbers win, so the sit order (1) suppresses melee (2), and melee suppresses following
     * (3). Target goals prefer whoever hurt the owner, then whatever the owner attacked, then
     * whoever hurt this mob.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(2, new OstiMeleeAttackGoal(this, 1.22D, true));
        this.f_21345_.m_25352_(3, new FollowOwnerGoal(this, 1.15D, 4.0F, 1.5F, false));
        this.f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.82D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
    }

    /**
     * Clients only smooth visuals and return early. The server lowers every cooldown, does a bond
     * check and map pruning every 20 ticks, and then advances any running attack.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) {
            this.tickClientGrowthScale();
            this.tickClientRattleClock();
            this.spawnManeParticles();
            return;
        }
        if (this.pokeCooldownTicks > 0) this.pokeCooldownTicks--;
        if (this.crushCooldownTicks > 0) this.crushCooldownTicks--;
        if (this.sameTargetCrushCooldownTicks > 0) {
            this.sameTargetCrushCooldownTicks--;
            if (this.sameTargetCrushCooldownTicks == 0) this.lastCrushTarget = null;
        }
        if (this.rattleCooldownTicks > 0) this.rattleCooldownTicks--;
        if (this.highFiveCooldownTicks > 0) this.highFiveCooldownTicks--;
        if (this.boneShardsCooldownTicks > 0) this.boneShardsCooldownTicks--;

        if (this.f_19797_ % 20 == 0) {
            // A bound owner has one active companion UUID. Any other instance owned by that player
            // is discarded, so duplicates cannot act. The surviving instance re-registers itself
            // each time.
            if (this.m_269323_() instanceof ServerPlayer owner && OstiBondData.isBound(owner)) {
                UUID activeOsti = OstiBondData.getActiveOsti(owner).orElse(null);
                if (activeOsti != null && !activeOsti.equals(this.m_20148_())) {
                    McSpireMod.LOGGER.warn("Discarding non-authoritative Osti={} activeOsti={} owner={}",
                            this.m_20149_(), activeOsti, owner.m_20149_());
                    this.m_146870_();
                    return;
                }
                OstiBondData.remember(owner, this);
            }
            // Map values are expiry times, so entries whose time is earlier than now are dropped.
            // Entries expiring this very tick survive until the next pass.
            long now = this.m_9236_().m_46467_();
            this.combatParticipation.entrySet().removeIf(entry -> entry.getValue() < now);
            this.rangedThreats.entrySet().removeIf(entry -> entry.getValue() < now);
            this.pruneRecentAttacks(now);
        }

        int hurtTicks = this.getHurtAnimationTicks();
        if (hurtTicks > 0) this.f_19804_.m_135381_(HURT_ANIMATION_TICKS, hurtTicks - 1);

        // Elapsed is counted up from the countdown. A poke starts at 20, so the first tick gives
        // next 19 and elapsed 1, and when next reaches 8, elapsed is 12 and contact fires. The
        // length comes from the current technique; for rattle it reads the synced hit count set at
        // begin.
        int attackTicks = this.getAttackTicks();
        if (attackTicks > 0) {
            int next = attackTicks - 1;
            this.f_19804_.m_135381_(ATTACK_TICKS, next);
            AttackTechnique technique = this.getAttackTechnique();
            int elapsed = this.getAttackLength(technique) - next;
            switch (technique) {
                case CRUSH -> this.tickCrush(elapsed);
                case POKE -> this.tickPoke(elapsed);
                case RATTLE -> this.tickRattle(elapsed);
                case HIGH_FIVE -> this.tickHighFive(elapsed);
                case SLAM -> {
                    if (!this.attackContactApplied && elapsed >= ATTACK_CONTACT_TICK) {
                        this.attackContactApplied = true;
                        this.performSlamContact();
                    }
                }
                default -> {
                }
            }
            // finishAttack runs after the technique has ticked with elapsed equal to the full
            // length, so the last frame's logic still runs before the state is cleared.
            if (next == 0) {
                this.finishAttack(technique);
            }
        }
    }

    /**
     * Called from the melee override. It only arms the attack; damage lands at elapsed 16 through
     * performSlamContact. Calls are ignored on clients, while dormant, during another attack, or
     * when the target fails the targeting check.
     */
    public void beginSlam(LivingEntity target) {
        if (this.m_9236_().f_46443_ || this.isDormant() || this.isAttackAnimating()) return;
        if (!this.m_6779_(target)) return;

        this.pendingAttackTarget = target;
        this.attackContactApplied = false;
        this.crushTeleported = false;
        this.pendingCrushEmpowered = false;
        this.f_19804_.m_135381_(ATTACK_TECHNIQUE, AttackTechnique.SLAM.id());
        this.f_19804_.m_135381_(ATTACK_TICKS, ATTACK_LENGTH_TICKS);
        this.m_21573_().m_26573_();
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11710_, SoundSource.NEUTRAL, 0.65F, 0.78F);
    }

    /**
     * After the usual checks, the chance is 55% when the target is farther than 2.5 blocks (6.25
     * is 2.5 squared) and 30% when closer. A failed roll starts nothing and sets no cooldown.
     */
    public boolean tryBeginPoke(LivingEntity target) {
        if (!this.canBeginPoke(target, false)) return false;
        double distanceSqr = this.m_20280_(target);
        float chance = distanceSqr > 6.25D ? 0.55F : 0.30F;
        if (this.f_19796_.m_188501_() >= chance) return false;
        beginPoke(target);
        return true;
    }

    /**
     * The debug path skips the cooldown, the 8-block range and the sensing check, but it still
     * needs the unlock level, a live attackable target and an idle, awake mob.
     */
    public boolean beginDebugPoke(LivingEntity target) {
        if (!this.canBeginPoke(target, true)) return false;
        beginPoke(target);
        return true;
    }

    /**
     * Shared gate for the automatic and debug pokes. The range test compares squared distance with
     * 8 squared (64).
     */
    private boolean canBeginPoke(LivingEntity target, boolean debug) {
        if (this.m_9236_().f_46443_
                || this.getSoulLevel() < POKE_UNLOCK_SOUL_LEVEL
                || this.isDormant()
                || this.isAttackAnimating()
                || target == null
                || !target.m_6084_()
                || !this.m_6779_(target)) {
            return false;
        }
        if (debug) return true;
        if (this.pokeCooldownTicks > 0 || this.m_20280_(target) > POKE_RANGE * POKE_RANGE) return false;
        return this.m_21574_().m_148306_(target);
    }

    /**
     * The cooldown is charged at start, so a poke that misses still waits 50 ticks. The flag set
     * here is cleared again in finishAttack, on dormancy and on load.
     */
    private void beginPoke(LivingEntity target) {
        this.pendingAttackTarget = target;
        this.attackContactApplied = false;
        this.crushTeleported = false;
        this.pendingCrushEmpowered = false;
        this.pokeCooldownTicks = POKE_COOLDOWN_TICKS;
        this.f_19804_.m_135381_(ATTACK_TECHNIQUE, AttackTechnique.POKE.id());
        this.f_19804_.m_135381_(ATTACK_TICKS, POKE_LENGTH_TICKS);
        this.m_21573_().m_26573_();
        this.faceAttackTarget(target);
        this.m_6858_(true);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11711_, SoundSource.NEUTRAL, 0.58F, 1.48F);
    }

    /**
     * During elapsed 7-11 the mob's horizontal velocity is set toward the target each tick. Speed
     * is 0.42 times the distance, clamped to 0.55..1.45: 3 blocks gives 1.26, 1 block gives 0.55,
     * and 5 blocks is capped at 1.45. Vertical velocity is kept, so gravity still applies.
     */
    private void tickPoke(int elapsed) {
        LivingEntity target = this.pendingAttackTarget;
        if (target != null && target.m_6084_()) {
            this.faceAttackTarget(target);
            if (elapsed >= POKE_DASH_TICK && elapsed < POKE_CONTACT_TICK) {
                // Multiplying by (1, 0, 1) drops the height difference, so a target on a ledge
                // does not make the dash fly up or down.
                Vec3 horizontal = target.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
                double distance = horizontal.m_82553_();
                // Skips normalizing when the two entities share an x/z position, which would
                // otherwise divide by zero.
                if (distance > 0.0001D) {
                    Vec3 direction = horizontal.m_82490_(1.0D / distance);
                    double speed = Mth.m_14008_(distance * 0.42D, 0.55D, 1.45D);
                    this.m_20334_(direction.f_82479_ * speed, this.m_20184_().f_82480_, direction.f_82481_ * speed);
                    this.f_19812_ = true;
                }
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    float scale = this.getVisualGrowthScale();
                    serverLevel.m_8767_(ParticleTypes.f_235898_, this.m_20185_(),
                            this.m_20186_() + 0.34D * scale, this.m_20189_(), Math.max(1, Math.round(2.0F * scale)),
                            0.12D * scale, 0.10D * scale, 0.12D * scale, 0.025D);
                }
            }
        }
        // Contact runs even if the target died or vanished during the dash. performPokeContact
        // checks the target again and does nothing in that case.
        if (!this.attackContactApplied && elapsed >= POKE_CONTACT_TICK) {
            this.attackContactApplied = true;
            this.performPokeContact();
        }
    }

    /**
     * Computes the yaw from the horizontal offset in degrees, minus 90 to match the entity yaw
     * convention. It writes the same value to rotation, body yaw and head yaw so there is no turn
     * lag, then points the look control at the target.
     */
    private void faceAttackTarget(LivingEntity target) {
        Vec3 offset = target.m_20182_().m_82546_(this.m_20182_());
        float yaw = (float) (Mth.m_14136_(offset.f_82481_, offset.f_82479_) * (180.0F / Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
        this.m_21563_().m_24960_(target, 360.0F, 360.0F);
    }

    /**
     * A 32% roll after the checks; a failed roll leaves the cooldown untouched. The hit count
     * comes from recent successes inside beginRattle.
     */
    public boolean tryBeginRattle(LivingEntity target) {
        if (!this.canBeginRattle(target, false)) return false;
        if (this.f_19796_.m_188501_() >= 0.32F) return false;
        this.beginRattle(target, 0);
        return true;
    }

    /**
     * Forces a hit count clamped to 1..4 and skips cooldown, range and sensing. A requested 0 or a
     * negative number becomes 1, and 9 becomes 4.
     */
    public boolean beginDebugRattle(LivingEntity target, int hits) {
        if (!this.canBeginRattle(target, true)) return false;
        this.beginRattle(target, Mth.m_14045_(hits, 1, RATTLE_MAX_HITS));
        return true;
    }

    /**
     * Gate for rattle. The range is 4 blocks, compared squared with 16.
     */
    private boolean canBeginRattle(LivingEntity target, boolean debug) {
        if (this.m_9236_().f_46443_
                || this.getSoulLevel() < RATTLE_UNLOCK_SOUL_LEVEL
                || this.isDormant()
                || this.isAttackAnimating()
                || target == null
                || !target.m_6084_()
                || !this.m_6779_(target)) {
            return false;
        }
        if (debug) return true;
        if (this.rattleCooldownTicks > 0 || this.m_20280_(target) > RATTLE_RANGE * RATTLE_RANGE) return false;
        return this.m_21574_().m_148306_(target);
    }

    /**
     * Hit count is one more than the successful attacks in the last 120 ticks, clamped to 1..4.
     * Two recent hits give 3 rattle hits, a 46-tick length and a toss at 39. Total damage is 7 per
     * hit plus the bonus once: with bonus 2 and 3 hits that is 23, matching the per-hit amounts
     * where only the last hit carries the bonus.
     */
    private void beginRattle(LivingEntity target, int forcedHits) {
        this.pruneRecentAttacks(this.m_9236_().m_46467_());
        int hits = forcedHits > 0
                ? forcedHits
                : Mth.m_14045_(1 + this.recentAttackTimes.size(), 1, RATTLE_MAX_HITS);

        this.pendingAttackTarget = target;
        this.attackContactApplied = false;
        this.crushTeleported = false;
        this.pendingCrushEmpowered = false;
        this.pendingRattleHits = hits;
        this.rattleHitsApplied = 0;
        this.pendingRattleTotalDamage = RATTLE_BASE_DAMAGE * hits + this.getAttackBonus();
        this.rattleAttackRecorded = false;
        this.rattleTossApplied = false;
        this.rattleTargetHeld = false;
        this.rattleTargetMovable = false;
        this.rattleHoldDirection = Vec3.f_82478_;
        this.rattleTargetBasePosition = Vec3.f_82478_;
        // Clears any synced hold left from an earlier state, so clients draw nothing until a grab
        // actually succeeds at tick 12.
        this.clearSyncedRattleTarget();
        this.rattleCooldownTicks = RATTLE_COOLDOWN_TICKS;
        this.f_19804_.m_135381_(RATTLE_HITS, hits);
        this.f_19804_.m_135381_(ATTACK_TECHNIQUE, AttackTechnique.RATTLE.id());
        this.f_19804_.m_135381_(ATTACK_TICKS, getRattleLengthTicks(hits));
        this.m_21573_().m_26573_();
        this.faceAttackTarget(target);
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11711_, SoundSource.NEUTRAL, 0.68F, 1.20F);
        McSpireMod.LOGGER.info("Osti rattle begin hits={} totalDamage={} target={}", hits, this.pendingRattleTotalDamage, target.m_20149_());
    }

    /**
     * Phases: approach until elapsed 12, grab at 12 or abort, then hold, hit at each contact tick,
     * and toss 6 ticks after the last hit. Any tick that finds the target invalid aborts.
     */
    private void tickRattle(int elapsed) {
        // Stops all work once the planned hits are done and the target is no longer held, which
        // happens after a toss, an abort or a blocked final hit. The remaining timer then just
        // runs out.
        if (this.pendingRattleHits <= this.rattleHitsApplied && !this.rattleTargetHeld) return;
        LivingEntity target = this.pendingAttackTarget;
        if (target == null || !target.m_6084_() || !this.m_6779_(target)) {
            this.abortRattle("invalid_target");
            return;
        }

        this.faceAttackTarget(target);
        if (!this.rattleTargetHeld) {
            if (elapsed < RATTLE_GRAB_TICK) {
                this.driveRattleToward(target, elapsed);
                return;
            }
            if (!this.beginRattleHold(target)) {
                this.abortRattle("missed_grab");
                return;
            }
        }

        this.updateRattleHeldTargetPosition(target, elapsed);
        // A loop rather than a single check, so every contact tick that has passed is handled even
        // if elapsed skipped past more than one. Each index fires once because rattleHitsApplied
        // advances after each hit, including blocked ones.
        while (this.rattleHitsApplied < this.pendingRattleHits
                && elapsed >= RATTLE_CONTACT_TICKS[this.rattleHitsApplied]) {
            this.performRattleHit(this.rattleHitsApplied, this.pendingRattleHits);
            this.rattleHitsApplied++;
            // A kill ends the plan at the hits already done and cuts the remaining timer to 6
            // recovery ticks. Example: a 4-hit rattle that kills on hit 2 at elapsed 27 finishes 6
            // ticks later instead of at 52.
            if (!target.m_6084_()) {
                this.releaseRattleTarget("target_defeated");
                this.pendingRattleHits = this.rattleHitsApplied;
                if (this.getAttackTicks() > RATTLE_ABORT_RECOVERY_TICKS) {
                    this.f_19804_.m_135381_(ATTACK_TICKS, RATTLE_ABORT_RECOVERY_TICKS);
                }
                break;
            }
        }
        // The toss needs the target still held. A blocked final downstroke releases it, so no toss
        // follows in that case.
        if (this.rattleTargetHeld && this.rattleHitsApplied >= this.pendingRattleHits
                && elapsed >= getRattleTossTick(this.pendingRattleHits)) {
            this.performRattleToss(target);
        }
    }

    /**
     * Moves the mob itself with collision instead of setting a velocity, then zeroes horizontal
     * velocity so physics adds no drift. Example: distance 3, grip 0.5, elapsed 2 gives a 2.5 gap
     * over 10 ticks, 0.25 per tick. The 0.16 floor and 0.7 cap can make it arrive early or late.
     */
    private void driveRattleToward(LivingEntity target, int elapsed) {
        Vec3 towardTarget = this.horizontalOffsetTo(target);
        double distance = towardTarget.m_82553_();
        if (distance <= 0.0001D) return;
        double gap = distance - getRattleGripDistance(target);
        if (gap <= 0.0D) {
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            return;
        }

        // Spread the remaining gap over the ticks left before the grab.
        int movementTicks = Math.max(1, RATTLE_GRAB_TICK - elapsed);
        double speed = Mth.m_14008_(gap / movementTicks, 0.16D, RATTLE_MAX_APPROACH_SPEED);
        Vec3 velocity = towardTarget.m_82490_(speed / distance);
        this.m_6478_(MoverType.SELF, velocity);
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        this.f_19812_ = true;
    }
    /**
     * Makes one last step of up to 0.65 blocks toward the grip point, then requires the mob to be
     * within 0.12 of grip distance. Example: grip 0.5 at distance 1.4 steps 0.65 to reach 0.75,
     * which is over 0.62, so the grab fails and the rattle aborts as a missed grab.
     */
    private boolean beginRattleHold(LivingEntity target) {
        Vec3 towardTarget = this.horizontalOffsetTo(target);
        double distance = towardTarget.m_82553_();
        if (distance <= 0.0001D) return false;
        double gripDistance = getRattleGripDistance(target);
        double remainingGap = distance - gripDistance;

        if (remainingGap > 0.0D) {
            double step = Math.min(remainingGap, RATTLE_FINAL_STEP);
            this.m_6478_(MoverType.SELF, towardTarget.m_82490_(step / distance));
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            towardTarget = this.horizontalOffsetTo(target);
            distance = towardTarget.m_82553_();
        }
        if (distance > gripDistance + 0.12D) return false;

        // Freeze the source->target direction so the held target follows a stable arc.
        this.rattleHoldDirection = towardTarget.m_82490_(1.0D / Math.max(distance, 0.0001D));
        // The base point lies on the frozen direction at grip distance and at the target's current
        // height. All later arc heights are offsets from this y, and it is the lowest height
        // findRattleSafeY will try.
        this.rattleTargetBasePosition = new Vec3(
                this.m_20185_() + this.rattleHoldDirection.f_82479_ * gripDistance,
                target.m_20186_(),
                this.m_20189_() + this.rattleHoldDirection.f_82481_ * gripDistance);
        // Only targets that pass two mount-state checks and fit the size limits are carried along
        // the arc. Width may be up to the larger of 2.5 and 2.4 times this mob's width, and height
        // up to the larger of 4 and 3 times its height. Example: own width 0.8 gives a width limit
        // of 2.5.
        this.rattleTargetMovable = !target.m_20159_()
                && !target.m_20160_()
                && target.m_20205_() <= Math.max(2.5D, this.m_20205_() * 2.4D)
                && target.m_20206_() <= Math.max(4.0D, this.m_20206_() * 3.0D);
        this.rattleTargetHeld = true;
        // A carried target is published to clients. A target too large to carry is still held and
        // hit in place but not moved, and clients get the cleared values.
        if (this.rattleTargetMovable) {
            this.f_19804_.m_135381_(RATTLE_TARGET_ID, target.m_19879_());
            this.f_19804_.m_135381_(RATTLE_HOLD_DIRECTION_X, (float) this.rattleHoldDirection.f_82479_);
            this.f_19804_.m_135381_(RATTLE_HOLD_DIRECTION_Z, (float) this.rattleHoldDirection.f_82481_);
            this.f_19804_.m_135381_(RATTLE_TARGET_BASE_Y, (float) this.rattleTargetBasePosition.f_82480_);
        } else {
            this.clearSyncedRattleTarget();
        }
        // Zeroes the target's velocity and f_19789_ and stops a mob target's path, so nothing
        // moves it away on the grab tick. updateRattleHeldTargetPosition repeats this every tick.
        target.m_20256_(Vec3.f_82478_);
        target.f_19789_ = 0.0F;
        if (target instanceof Mob mob) {
            mob.m_21573_().m_26573_();
        }

        this.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11711_, SoundSource.NEUTRAL, 0.82F, 0.74F);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            float scale = this.getVisualGrowthScale();
            serverLevel.m_8767_(ParticleTypes.f_235898_, target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(), Math.round(10.0F * scale),
                    0.18D * scale, 0.24D * scale, 0.18D * scale, 0.045D);
        }
        McSpireMod.LOGGER.info("Osti rattle grabbed target={} movable={} gripDistance={} rootDistance={}",
                target.m_20149_(), this.rattleTargetMovable, gripDistance, distance);
        return true;
    }

    /**
     * Reapplies the freeze every held tick, because hits and other systems may have pushed the
     * target. Only carried targets are then repositioned. The target sits at grip distance plus
     * the arc's forward offset along the frozen direction, at the arc height lowered until it fits
     * the terrain.
     */
    private void updateRattleHeldTargetPosition(LivingEntity target, int elapsed) {
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        target.m_20256_(Vec3.f_82478_);
        target.f_19789_ = 0.0F;
        if (target instanceof Mob mob) {
            mob.m_21573_().m_26573_();
        }
        if (!this.rattleTargetMovable) return;

        RattleArcPose arcPose = getRattleArcPose(elapsed, this.getVisualGrowthScale(), this.pendingRattleHits);
        double gripDistance = Math.max(0.1D, getRattleGripDistance(target) + arcPose.forwardOffset());
        double x = this.m_20185_() + this.rattleHoldDirection.f_82479_ * gripDistance;
        double z = this.m_20189_() + this.rattleHoldDirection.f_82481_ * gripDistance;
        double desiredY = this.rattleTargetBasePosition.f_82480_ + arcPose.verticalOffset();
        double safeY = this.findRattleSafeY(target, x, desiredY, z, this.rattleTargetBasePosition.f_82480_);
        target.m_6021_(x, safeY, z);
        if (isRattleApexTick(elapsed)) {
            McSpireMod.LOGGER.info("Osti rattle arc apex elapsed={} targetY={} rootDistance={}",
                    elapsed, target.m_20186_(), this.horizontalOffsetTo(target).m_82553_());
        }
    }

    /**
     * Tries heights from the desired value down to the floor in 0.125 steps and returns the first
     * where the target's moved box has no collision. Example: desired base+1.05 tries 9 heights
     * ending at base+0.05. If none fit, it returns the target's current y so the target is not
     * pushed into blocks.
     */
    private double findRattleSafeY(LivingEntity target, double x, double desiredY, double z, double minimumY) {
        // Step down from the desired height until the target's collision box fits without hitting terrain.
        for (double candidate = desiredY; candidate >= minimumY; candidate -= 0.125D) {
            AABB destination = target.m_20191_().m_82386_(
                    x - target.m_20185_(), candidate - target.m_20186_(), z - target.m_20189_());
            if (!this.m_9236_().m_186434_(target, destination).iterator().hasNext()) return candidate;
        }
        return target.m_20186_();
    }

    /**
     * Builds the held target's pose from quarter-sine pieces. From grab to 17 it rises to the high
     * point; each contact brings it down to the low, outward point; between contacts it rises to
     * an apex 3 ticks before the next contact; after the last contact it rises to the toss height.
     * At scale 1, elapsed 17 gives (1.05, -0.04) and elapsed 21 gives (0.05, 0.74). Elapsed is a
     * double so the fractional client clock works.
     */
    private RattleArcPose getRattleArcPose(double elapsed, double scale, int hits) {
        int clampedHits = Mth.m_14045_(hits, 1, RATTLE_MAX_HITS);
        double high = RATTLE_HIGH_OFFSET_PER_SCALE * scale;
        double low = RATTLE_LOW_OFFSET_PER_SCALE * scale;
        double inward = -RATTLE_ARC_INWARD_PER_SCALE * scale;
        double outward = RATTLE_ARC_OUTWARD_PER_SCALE * scale;

        if (elapsed <= RATTLE_GRAB_TICK) return new RattleArcPose(0.0D, 0.0D);
        if (elapsed <= RATTLE_FIRST_APEX_TICK) {
            // Elapsed is a double, so the division is fractional: elapsed 14.5 gives progress 0.5,
            // a 45 degree angle and a height of about 0.74 at scale 1.
            double progress = (elapsed - RATTLE_GRAB_TICK) / (RATTLE_FIRST_APEX_TICK - RATTLE_GRAB_TICK);
            double theta = Mth.m_14008_(progress, 0.0D, 1.0D) * Math.PI * 0.5D;
            return new RattleArcPose(high * Math.sin(theta), inward * (1.0D - Math.cos(theta)));
        }
        if (elapsed <= RATTLE_CONTACT_TICKS[0]) {
            double progress = (elapsed - RATTLE_FIRST_APEX_TICK)
                    / (RATTLE_CONTACT_TICKS[0] - RATTLE_FIRST_APEX_TICK);
            return sampleRattleArc(progress, high, low, inward, outward, false);
        }
        // For hit k the rise runs from contact k-1 to 3 ticks before contact k, and the fall fills
        // those 3 ticks. Example: between 21 and 27 it rises until 24, then falls until 27. Only
        // hits within the planned count are scanned.
        for (int hit = 1; hit < clampedHits; hit++) {
            int previousContact = RATTLE_CONTACT_TICKS[hit - 1];
            int apex = RATTLE_CONTACT_TICKS[hit] - 3;
            if (elapsed <= apex) {
                double progress = (elapsed - previousContact) / (apex - previousContact);
                return sampleRattleArc(progress, high, low, inward, outward, true);
            }
            if (elapsed <= RATTLE_CONTACT_TICKS[hit]) {
                double progress = (elapsed - apex) / (RATTLE_CONTACT_TICKS[hit] - apex);
                return sampleRattleArc(progress, high, low, inward, outward, false);
            }
        }

        int finalContact = RATTLE_CONTACT_TICKS[clampedHits - 1];
        int tossTick = getRattleTossTick(clampedHits);
        // Lifts from the low point toward 2.35 times scale while the forward offset slides from
        // outward to -0.22 times scale. With one hit this runs from 21 to 27.
        if (elapsed <= tossTick) {
            double progress = (elapsed - finalContact) / Math.max(1, tossTick - finalContact);
            double theta = Mth.m_14008_(progress, 0.0D, 1.0D) * Math.PI * 0.5D;
            double tossHigh = RATTLE_TOSS_HIGH_OFFSET_PER_SCALE * scale;
            double tossInward = -RATTLE_TOSS_INWARD_PER_SCALE * scale;
            return new RattleArcPose(
                    low + (tossHigh - low) * Math.sin(theta), tossInward + (outward - tossInward) * Math.cos(theta));
        }
        // After the toss tick the pose stays at the toss peak. The client clock can still sample
        // it until the timer ends.
        return new RattleArcPose(RATTLE_TOSS_HIGH_OFFSET_PER_SCALE * scale, -RATTLE_TOSS_INWARD_PER_SCALE * scale);
    }

    /**
     * With rising set, progress 0 gives (low, outward) and progress 1 gives (high, inward); the
     * falling form runs the other way. Progress is clamped, so ticks outside the window still give
     * an end pose.
     */
    private RattleArcPose sampleRattleArc(
            double progress, double high, double low, double inward, double outward, boolean rising) {
        double clamped = Mth.m_14008_(progress, 0.0D, 1.0D);
        double theta = (rising ? clamped : 1.0D - clamped) * Math.PI * 0.5D;
        return new RattleArcPose(low + (high - low) * Math.sin(theta), inward + (outward - inward) * Math.cos(theta));
    }

    /**
     * Only used to choose when to log; it matches the first apex and each later apex within the
     * planned hit count.
     */
    private boolean isRattleApexTick(int elapsed) {
        if (elapsed == RATTLE_FIRST_APEX_TICK) return true;
        for (int hit = 1; hit < this.pendingRattleHits; hit++) {
            if (elapsed == RATTLE_CONTACT_TICKS[hit] - 3) return true;
        }
        return false;
    }

    /**
     * The last contact tick plus the 6-tick delay: 1 hit gives 27 and 4 hits give 45, both before
     * the matching lengths of 34 and 52.
     */
    private static int getRattleTossTick(int hits) {
        int clampedHits = Mth.m_14045_(hits, 1, RATTLE_MAX_HITS);
        return RATTLE_CONTACT_TICKS[clampedHits - 1] + RATTLE_TOSS_DELAY_TICKS;
    }

    private record RattleArcPose(double verticalOffset, double forwardOffset) {
    }

    /**
     * Grip distance is 0.18 times own width, plus 0.24 times visual scale, plus 0.08 times target
     * width. Example: widths 1.0 and 0.6 at scale 1 give 0.18 + 0.24 + 0.048 = 0.468. The
     * two-argument form lets the client pass an interpolated scale.
     */
    private double getRattleGripDistance(LivingEntity target) {
        return this.getRattleGripDistance(target, this.getVisualGrowthScale());
    }

    private double getRattleGripDistance(LivingEntity target, double visualScale) {
        return this.m_20205_() * RATTLE_GRIP_BODY_WIDTH_FACTOR
                + visualScale * RATTLE_GRIP_FORWARD_PER_SCALE
                + target.m_20205_() * 0.08D;
    }

    /**
     * Marks every remaining hit as done so tickRattle returns early, and cuts a longer remaining
     * timer to 6. A timer already at 6 or below is left alone, so recovery is never extended.
     */
    private void abortRattle(String reason) {
        this.releaseRattleTarget(reason);
        this.pendingRattleHits = this.rattleHitsApplied;
        if (this.getAttackTicks() > RATTLE_ABORT_RECOVERY_TICKS) {
            this.f_19804_.m_135381_(ATTACK_TICKS, RATTLE_ABORT_RECOVERY_TICKS);
        }
        McSpireMod.LOGGER.info("Osti rattle aborted reason={} hitsApplied={}", reason, this.rattleHitsApplied);
    }

    /**
     * Does nothing if no target is held, so it is safe to call from several exits. It clears the
     * synced hold so clients stop drawing the target in the Osti's grip.
     */
    private void releaseRattleTarget(String reason) {
        if (!this.rattleTargetHeld) return;
        LivingEntity target = this.pendingAttackTarget;
        if (target != null) {
            target.f_19789_ = 0.0F;
        }
        McSpireMod.LOGGER.info("Osti rattle released target={} reason={}", target == null ? "none" : target.m_20149_(), reason);
        this.rattleTargetHeld = false;
        this.rattleTargetMovable = false;
        this.clearSyncedRattleTarget();
    }

    private void clearSyncedRattleTarget() {
        this.f_19804_.m_135381_(RATTLE_TARGET_ID, -1);
        this.f_19804_.m_135381_(RATTLE_HOLD_DIRECTION_X, 0.0F);
        this.f_19804_.m_135381_(RATTLE_HOLD_DIRECTION_Z, 0.0F);
        this.f_19804_.m_135381_(RATTLE_TARGET_BASE_Y, 0.0F);
    }

    /**
     * Hits only a held, live, attackable target within 4 times the collision scale plus its width,
     * compared with squared 3D distance. The target's f_19802_ is zeroed first;
     * absorbDamageForOwner marks the same field as invulnerability frames, and clearing it lets
     * hits 6 ticks apart all land. Each hit deals 7, and the final one adds the attack bonus.
     */
    private void performRattleHit(int hitIndex, int totalHits) {
        LivingEntity target = this.pendingAttackTarget;
        if (!this.rattleTargetHeld || target == null || !target.m_6084_() || !this.m_6779_(target)) return;

        double contactDistance = RATTLE_RANGE * this.getCollisionGrowthScale() + target.m_20205_();
        if (this.m_20280_(target) > contactDistance * contactDistance) return;
        target.f_19802_ = 0;
        boolean finalHit = hitIndex + 1 == totalHits;
        double damageThisHit = RATTLE_BASE_DAMAGE + (finalHit ? this.getAttackBonus() : 0.0D);
        if (!this.hurtTargetWithUnboundedDamage(target, damageThisHit, "rattle", false)) {
            if (finalHit) this.releaseRattleTarget("final_downstroke_blocked");
            return;
        }
        // At most one entry per rattle goes into recentAttackTimes, however many downstrokes land,
        // so a 4-hit rattle does not by itself build the next one to 4.
        if (!this.rattleAttackRecorded) {
            this.recordSuccessfulOstiAttack();
            this.rattleAttackRecorded = true;
        }
        // Puts the target back at the exact contact-tick pose after the damage call, which may
        // have moved it, so the downstroke visibly ends at the low point.
        if (target.m_6084_() && this.rattleTargetHeld) {
            target.m_20256_(Vec3.f_82478_);
            target.f_19864_ = true;
            target.f_19789_ = 0.0F;
            this.updateRattleHeldTargetPosition(target, RATTLE_CONTACT_TICKS[hitIndex]);
        }
        McSpireMod.LOGGER.info(
                "Osti rattle downstroke hit={}/{} intendedDamage={} targetY={} rootDistance={} held={}",
                hitIndex + 1, totalHits, damageThisHit, target.m_20186_(),
                this.horizontalOffsetTo(target).m_82553_(), this.rattleTargetHeld);

        float scale = this.getVisualGrowthScale();
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            double impactY = target.m_20186_() + target.m_20206_() * 0.42D;
            serverLevel.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), impactY, target.m_20189_(),
                    Math.round((7 + hitIndex * 2) * scale), 0.18D * scale, 0.16D * scale, 0.18D * scale, 0.10D);
            serverLevel.m_8767_(ParticleTypes.f_235898_, target.m_20185_(), impactY, target.m_20189_(),
                    Math.round(4.0F * scale), 0.14D * scale, 0.12D * scale, 0.14D * scale, 0.04D);
        }
        // Each later downstroke is a little louder and lower: hit 1 plays at 0.62 volume and 1.45
        // pitch, hit 4 at 0.83 and 1.15.
        this.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11710_, SoundSource.NEUTRAL,
                0.62F + hitIndex * 0.07F, 1.45F - hitIndex * 0.10F);
        // The ring is placed at the grab-time height, not the target's current height, so it
        // appears on the ground under the arc.
        if (finalHit) {
            double impactGroundY = this.rattleTargetBasePosition.f_82480_;
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ModParticles.OSTI_IMPACT_RING.get(), target.m_20185_(), impactGroundY + 0.035D, target.m_20189_(),
                        0, scale * 0.78D, 0.0D, 0.0D, 1.0D);
            }
            McSpireMod.LOGGER.info(
                    "Osti rattle final downstroke complete hits={} totalDamage={} target={} awaitingToss=true",
                    totalHits, this.pendingRattleTotalDamage, target.m_20149_());
        }
    }

    /**
     * Runs once per rattle. The target is released first so the hold no longer pins it, then
     * launched along the frozen direction. Horizontal speed is 0.92 plus 0.10 per scale above 1,
     * capped at 1.35; upward speed is 0.78 plus 0.06 per scale, capped at 1.02. At scale 4 this
     * gives 1.22 and 0.96.
     */
    private void performRattleToss(LivingEntity target) {
        if (this.rattleTossApplied || !this.rattleTargetHeld || !target.m_6084_()) return;
        this.rattleTossApplied = true;
        float scale = this.getVisualGrowthScale();
        double horizontalSpeed = Math.min(1.35D, RATTLE_TOSS_FORWARD_SPEED
                + Math.max(0.0F, scale - 1.0F) * 0.10D);
        double upwardSpeed = Math.min(1.02D, RATTLE_TOSS_UPWARD_SPEED
                + Math.max(0.0F, scale - 1.0F) * 0.06D);
        Vec3 launch = this.rattleHoldDirection.m_82490_(horizontalSpeed).m_82520_(0.0D, upwardSpeed, 0.0D);

        this.releaseRattleTarget("final_toss");
        target.m_20256_(launch);
        target.f_19864_ = true;
        target.f_19789_ = 0.0F;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            double centerY = target.m_20186_() + target.m_20206_() * 0.5D;
            serverLevel.m_8767_(ParticleTypes.f_235898_, target.m_20185_(), centerY, target.m_20189_(),
                    Math.round(12.0F * scale), 0.20D * scale, 0.24D * scale, 0.20D * scale, 0.065D);
            serverLevel.m_8767_(ParticleTypes.f_123745_, target.m_20185_(), centerY, target.m_20189_(),
                    Math.round(7.0F * scale), 0.16D * scale, 0.18D * scale, 0.16D * scale, 0.045D);
        }
        this.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11857_, SoundSource.NEUTRAL,
                0.86F, 1.18F);
        McSpireMod.LOGGER.info(
                "Osti rattle toss target={} releaseY={} velocity=({},{},{}) hits={} totalDamage={}",
                target.m_20149_(), target.m_20186_(), launch.f_82479_, launch.f_82480_, launch.f_82481_,
                this.pendingRattleHits, this.pendingRattleTotalDamage);
        McSpireMod.LOGGER.info("Osti rattle complete hits={} totalDamage={} target={}",
                this.pendingRattleHits, this.pendingRattleTotalDamage, target.m_20149_());
    }
    /**
     * Besides the usual checks it needs at least two hostile mobs near this mob, then a 46% roll.
     */
    public boolean tryBeginHighFive(LivingEntity target) {
        if (!this.canBeginHighFive(target, false)) return false;
        if (!this.hasHighFiveCrowd()) return false;
        if (this.f_19796_.m_188501_() >= 0.46F) return false;
        this.beginHighFive(target);
        return true;
    }

    public boolean beginDebugHighFive(LivingEntity target) {
        if (!this.canBeginHighFive(target, true)) return false;
        this.beginHighFive(target);
        return true;
    }

    /**
     * Unlike the other gates, the 6.5-block range check also applies on the debug path. Only
     * cooldown and sensing are skipped for debug.
     */
    private boolean canBeginHighFive(LivingEntity target, boolean debug) {
        if (this.m_9236_().f_46443_
                || this.getSoulLevel() < HIGH_FIVE_UNLOCK_SOUL_LEVEL
                || this.isDormant()
                || this.isAttackAnimating()
                || target == null
                || !target.m_6084_()
                || !this.m_6779_(target)) {
            return false;
        }
        if (this.m_20280_(target) > HIGH_FIVE_APPROACH_RANGE * HIGH_FIVE_APPROACH_RANGE) return false;
        return debug || (this.highFiveCooldownTicks <= 0 && this.m_21574_().m_148306_(target));
    }

    /**
     * Resets the rattle counters too, since tickRattle's early-exit test reads them. Start
     * position and start distance are kept only for the contact log.
     */
    private void beginHighFive(LivingEntity target) {
        this.pendingAttackTarget = target;
        this.attackContactApplied = false;
        this.crushTeleported = false;
        this.pendingCrushEmpowered = false;
        this.pendingRattleHits = 0;
        this.rattleHitsApplied = 0;
        this.highFiveCooldownTicks = HIGH_FIVE_COOLDOWN_TICKS;
        this.highFiveStartPosition = this.m_20182_();
        this.highFiveStartTargetDistance = this.horizontalDistanceTo(target);
        this.f_19804_.m_135381_(ATTACK_TECHNIQUE, AttackTechnique.HIGH_FIVE.id());
        this.f_19804_.m_135381_(ATTACK_TICKS, HIGH_FIVE_LENGTH_TICKS);
        this.m_21573_().m_26573_();
        this.faceAttackTarget(target);
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215750_, SoundSource.NEUTRAL, 0.28F, 1.55F);
        McSpireMod.LOGGER.info(
                "Osti high_five begin primary={} startDistance={} start=({}, {}) target=({}, {})",
                target.m_20149_(), this.highFiveStartTargetDistance, this.m_20185_(), this.m_20189_(), target.m_20185_(), target.m_20189_());
    }

    /**
     * Movement happens only while elapsed is below 16 and the target is alive: standing still for
     * 0-3, backing off for 4-11, rushing for 12-15. At 16 it closes any remaining gap, stops, and
     * runs the contact once, even if the target is gone.
     */
    private void tickHighFive(int elapsed) {
        LivingEntity target = this.pendingAttackTarget;
        if (target != null && target.m_6084_() && elapsed < HIGH_FIVE_CONTACT_TICK) {
            this.faceAttackTarget(target);
            if (elapsed >= HIGH_FIVE_APPROACH_START_TICK) {
                this.driveHighFiveToward(target, elapsed);
            } else if (elapsed >= HIGH_FIVE_BACKSTEP_START_TICK) {
                this.stepHighFiveAway(target);
            } else {
                this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            }
        }
        if (!this.attackContactApplied && elapsed >= HIGH_FIVE_CONTACT_TICK) {
            if (target != null && target.m_6084_()) {
                this.closeHighFiveContactGap(target);
            }
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            this.attackContactApplied = true;
            this.performHighFiveContact();
        }
    }

    /**
     * Backs away 0.045 blocks per tick, or 0.36 blocks over the 8-tick window, moving directly and
     * keeping horizontal velocity at zero.
     */
    private void stepHighFiveAway(LivingEntity target) {
        Vec3 towardTarget = this.horizontalOffsetTo(target);
        double distance = towardTarget.m_82553_();
        if (distance <= 0.0001D) return;
        Vec3 away = towardTarget.m_82490_(-HIGH_FIVE_BACKSTEP_SPEED / distance);
        this.m_6478_(MoverType.SELF, away);
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        this.f_19812_ = true;
    }

    /**
     * Speed is the remaining gap spread over the ticks until contact, clamped to 0.24..1.6.
     * Example: at elapsed 12 a 4-block gap over 4 ticks moves 1.0 per tick. Once inside palm reach
     * the mob just stops.
     */
    private void driveHighFiveToward(LivingEntity target, int elapsed) {
        Vec3 towardTarget = this.horizontalOffsetTo(target);
        double distance = towardTarget.m_82553_();
        if (distance <= 0.0001D) return;
        double gap = distance - this.getHighFivePalmReach(target);
        if (gap <= 0.0D) {
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            return;
        }

        int movementTicks = Math.max(1, HIGH_FIVE_CONTACT_TICK - elapsed);
        double speed = Mth.m_14008_(gap / movementTicks, 0.24D, HIGH_FIVE_MAX_APPROACH_SPEED);
        Vec3 velocity = towardTarget.m_82490_(speed / distance);
        this.m_6478_(MoverType.SELF, velocity);
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        this.f_19812_ = true;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            float scale = this.getVisualGrowthScale();
            serverLevel.m_8767_(ParticleTypes.f_235898_, this.m_20185_(),
                    this.m_20186_() + 0.42D * scale, this.m_20189_(), Math.max(1, Math.round(2.0F * scale)),
                    0.10D * scale, 0.10D * scale, 0.10D * scale, 0.02D);
        }
    }

    /**
     * A final step of at most 0.65 blocks, taken on the contact tick before the contact test,
     * which helps a rush that fell a little short.
     */
    private void closeHighFiveContactGap(LivingEntity target) {
        Vec3 towardTarget = this.horizontalOffsetTo(target);
        double distance = towardTarget.m_82553_();
        if (distance <= 0.0001D) return;
        double gap = distance - this.getHighFivePalmReach(target);
        if (gap <= 0.0D) return;
        double step = Math.min(gap, HIGH_FIVE_FINAL_STEP);
        this.m_6478_(MoverType.SELF, towardTarget.m_82490_(step / distance));
    }

    private Vec3 horizontalOffsetTo(Entity target) {
        return new Vec3(target.m_20185_() - this.m_20185_(), 0.0D, target.m_20189_() - this.m_20189_());
    }

    private double horizontalDistanceTo(Entity target) {
        return this.horizontalOffsetTo(target).m_82553_();
    }

    /**
     * Half the sum of both widths plus 0.22 times scale. Example: widths 1.0 and 0.6 at scale 1
     * give 0.8 + 0.22 = 1.02.
     */
    private double getHighFivePalmReach(LivingEntity target) {
        return (this.m_20205_() + target.m_20205_()) * 0.5D
                + HIGH_FIVE_PALM_REACH_PER_SCALE * this.getVisualGrowthScale();
    }

    /**
     * Direct contact needs overlapping height ranges, with this mob's box stretched 0.3 times
     * scale up and down, and a horizontal distance within palm reach plus 0.06.
     */
    private boolean hasDirectHighFiveContact(LivingEntity target) {
        double verticalPadding = 0.30D * this.getVisualGrowthScale();
        AABB ownBounds = this.m_20191_().m_82377_(0.0D, verticalPadding, 0.0D);
        AABB targetBounds = target.m_20191_();
        boolean verticalOverlap = ownBounds.f_82292_ >= targetBounds.f_82289_
                && ownBounds.f_82289_ <= targetBounds.f_82292_;
        return verticalOverlap && this.horizontalDistanceTo(target) <= this.getHighFivePalmReach(target) + 0.06D;
    }

    public boolean hasHighFiveCrowd() {
        return this.getNearbyHostileTargets(HIGH_FIVE_RADIUS).size() >= 2;
    }

    /**
     * Searches a box grown by the radius horizontally and by the larger of 2.5 and 0.65 times the
     * radius vertically: 2.925 for 4.5, 3.25 for 5. Only live, attackable Enemy mobs other than
     * this one are kept.
     */
    private List<LivingEntity> getNearbyHostileTargets(double radius) {
        return this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82377_(radius, Math.max(2.5D, radius * 0.65D), radius),
                entity -> entity != this && entity instanceof Enemy && entity.m_6084_() && this.m_6779_(entity));
    }

    /**
     * Without direct contact on the primary target nothing is damaged. Otherwise the primary and
     * every enemy in the box around it take 11 plus the bonus, get the vulnerable effect and are
     * knocked back. The primary is handled first and skipped in the loop, so it is never hit
     * twice. Crowd members are still hit if the primary's own hit fails.
     */
    private void performHighFiveContact() {
        LivingEntity primary = this.pendingAttackTarget;
        double primaryDistance = primary == null ? Double.POSITIVE_INFINITY : this.horizontalDistanceTo(primary);
        double palmReach = primary == null ? 0.0D : this.getHighFivePalmReach(primary);
        double travel = this.m_20182_().m_82546_(this.highFiveStartPosition)
                .m_82542_(1.0D, 0.0D, 1.0D).m_82553_();
        boolean directContact = primary != null
                && primary.m_6084_()
                && this.m_6779_(primary)
                && hasDirectHighFiveContact(primary);
        McSpireMod.LOGGER.info(
                "Osti high_five contact direct={} primaryDistance={} palmReach={} rootTravel={} primary={}",
                directContact, primaryDistance, palmReach, travel,
                primary == null ? "none" : primary.m_20149_());
        if (!directContact) {
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11710_, SoundSource.NEUTRAL, 0.42F, 0.72F);
            McSpireMod.LOGGER.info(
                    "Osti high_five targets=0 intendedDamage={} vulnerableTicks={} reason=no_direct_contact",
                    HIGH_FIVE_BASE_DAMAGE + this.getAttackBonus(), HIGH_FIVE_VULNERABLE_TICKS);
            return;
        }

        // The splash box is centred on the primary target, not on this mob, so enemies clustered
        // behind the target are included.
        AABB impactArea = primary.m_20191_().m_82377_(HIGH_FIVE_RADIUS,
                Math.max(2.5D, HIGH_FIVE_RADIUS * 0.65D), HIGH_FIVE_RADIUS);
        List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, impactArea,
                entity -> entity != this && entity instanceof Enemy && entity.m_6084_() && this.m_6779_(entity));
        double intendedDamage = HIGH_FIVE_BASE_DAMAGE + this.getAttackBonus();
        int hitCount = 0;
        if (this.hurtTargetWithUnboundedDamage(primary, intendedDamage, "high_five", false)) {
            hitCount++;
            primary.m_147207_(new MobEffectInstance(ModEffects.VULNERABLE.get(),
                    HIGH_FIVE_VULNERABLE_TICKS, 0, false, true, true), this);
            // Knockback gets the offset from target to Osti, the same convention the poke fallback
            // uses for its source direction.
            primary.m_147240_(0.72D, this.m_20185_() - primary.m_20185_(), this.m_20189_() - primary.m_20189_());
        }
        for (LivingEntity target : targets) {
            if (target == primary || !this.hurtTargetWithUnboundedDamage(
                    target, intendedDamage, "high_five", false)) continue;
            hitCount++;
            target.m_147207_(new MobEffectInstance(ModEffects.VULNERABLE.get(),
                    HIGH_FIVE_VULNERABLE_TICKS, 0, false, true, true), this);
            target.m_147240_(0.72D, this.m_20185_() - target.m_20185_(), this.m_20189_() - target.m_20189_());
        }
        if (hitCount > 0) this.recordSuccessfulOstiAttack();

        float scale = this.getVisualGrowthScale();
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ModParticles.OSTI_IMPACT_RING.get(), primary.m_20185_(),
                    primary.m_20186_() + 0.06D, primary.m_20189_(), 0, scale * 1.85D, 0.0D, 0.0D, 1.0D);
            serverLevel.m_8767_(ParticleTypes.f_235902_, primary.m_20185_(),
                    primary.m_20186_() + primary.m_20206_() * 0.55D, primary.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            serverLevel.m_8767_(ParticleTypes.f_235898_, primary.m_20185_(),
                    primary.m_20186_() + primary.m_20206_() * 0.48D, primary.m_20189_(),
                    Math.round(42.0F * scale), 2.16D, 0.35D * scale, 2.16D, 0.075D);
            serverLevel.m_8767_(ParticleTypes.f_175830_, primary.m_20185_(),
                    primary.m_20186_() + primary.m_20206_() * 0.50D, primary.m_20189_(),
                    Math.round(34.0F * scale), 2.475D, 0.20D * scale, 2.475D, 0.11D);
        }
        this.m_9236_().m_5594_(null, primary.m_20183_(), SoundEvents.f_215771_, SoundSource.NEUTRAL, 0.86F, 1.18F);
        McSpireMod.LOGGER.info("Osti high_five targets={} intendedDamage={} vulnerableTicks={}",
                hitCount, intendedDamage, HIGH_FIVE_VULNERABLE_TICKS);
    }

    /**
     * Targets beyond 5 blocks qualify only as ranged threats, and then at a 70% chance; closer
     * targets roll at 18%. A second, separate 5% roll picks the empowered version.
     */
    public boolean tryBeginCrush(LivingEntity target) {
        if (!this.canBeginCrush(target, false)) return false;
        double distanceSqr = this.m_20280_(target);
        boolean rangedThreat = this.isRangedThreat(target);
        if (distanceSqr > CRUSH_CLOSE_RANGE * CRUSH_CLOSE_RANGE && !rangedThreat) return false;
        float chance = rangedThreat && distanceSqr > CRUSH_CLOSE_RANGE * CRUSH_CLOSE_RANGE ? 0.70F : 0.18F;
        if (this.f_19796_.m_188501_() >= chance) return false;
        beginCrush(target, this.f_19796_.m_188501_() < CRUSH_EMPOWERED_CHANCE, false);
        return true;
    }

    /**
     * Debug crush bypasses all cooldowns and range and does not start any cooldown in beginCrush.
     */
    public boolean beginDebugCrush(LivingEntity target, boolean empowered) {
        if (!this.canBeginCrush(target, true)) return false;
        beginCrush(target, empowered, true);
        return true;
    }

    /**
     * Order matters only for speed: sensing, global cooldown, same-target cooldown, then range.
     * Range is 20 for a ranged threat and 5 otherwise, compared squared.
     */
    private boolean canBeginCrush(LivingEntity target, boolean ignoreCooldown) {
        if (this.m_9236_().f_46443_
                || this.getSoulLevel() < CRUSH_UNLOCK_SOUL_LEVEL
                || this.isDormant()
                || this.isAttackAnimating()
                || target == null
                || !target.m_6084_()
                || !this.m_6779_(target)) {
            return false;
        }
        if (ignoreCooldown) return true;
        if (!this.m_21574_().m_148306_(target)) return false;
        if (this.crushCooldownTicks > 0) return false;
        if (this.sameTargetCrushCooldownTicks > 0 && target.m_20148_().equals(this.lastCrushTarget)) return false;
        double maxRange = this.isRangedThreat(target) ? CRUSH_RANGED_RANGE : CRUSH_CLOSE_RANGE;
        return this.m_20280_(target) <= maxRange * maxRange;
    }

    /**
     * Only automatic crushes start the global and same-target cooldowns and remember the target's
     * UUID. The flag set here is cleared in finishAttack, on dormancy and on load.
     */
    private void beginCrush(LivingEntity target, boolean empowered, boolean ignoreCooldown) {
        this.pendingAttackTarget = target;
        this.attackContactApplied = false;
        this.crushTeleported = false;
        this.pendingCrushEmpowered = empowered;
        if (!ignoreCooldown) {
            this.crushCooldownTicks = CRUSH_COOLDOWN_TICKS;
            this.sameTargetCrushCooldownTicks = CRUSH_SAME_TARGET_COOLDOWN_TICKS;
            this.lastCrushTarget = target.m_20148_();
        }
        this.f_19804_.m_135381_(ATTACK_TECHNIQUE, AttackTechnique.CRUSH.id());
        this.f_19804_.m_135381_(ATTACK_TICKS, CRUSH_LENGTH_TICKS);
        this.m_21573_().m_26573_();
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 0.55D * this.getVisualGrowthScale(),
                    this.m_20189_(), Math.round(18.0F * this.getVisualGrowthScale()), 0.28D, 0.32D, 0.28D, 0.08D);
        }
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11852_, SoundSource.NEUTRAL,
                0.62F, empowered ? 0.62F : 0.88F);
    }

    /**
     * Teleports once at elapsed 8. From then on, each tick it pins itself 0.04 above the target's
     * box top with zero velocity, so it rides a moving target until contact at 17 and the end at
     * 28. A target dead by tick 8 gets no teleport.
     */
    private void tickCrush(int elapsed) {
        LivingEntity target = this.pendingAttackTarget;
        if (!this.crushTeleported && elapsed >= CRUSH_TELEPORT_TICK) {
            this.crushTeleported = true;
            if (target != null && target.m_6084_()) this.teleportAboveTarget(target);
        }
        if (this.crushTeleported && target != null && target.m_6084_()) {
            double y = target.m_20191_().f_82292_ + 0.04D;
            this.m_7678_(target.m_20185_(), y, target.m_20189_(), this.m_146908_(), this.m_146909_());
            this.m_20256_(Vec3.f_82478_);
        }
        if (!this.attackContactApplied && elapsed >= CRUSH_CONTACT_TICK) {
            this.attackContactApplied = true;
            this.performCrushContact();
        }
    }

    /**
     * Checks heights above the target's box top at +0, +0.5, +1.0 and +1.5 for a free box. If all
     * four are blocked, the loop ends at +2.0 and moves there without checking.
     */
    private void teleportAboveTarget(LivingEntity target) {
        double y = target.m_20191_().f_82292_ + 0.04D;
        AABB destination = this.m_20191_().m_82386_(target.m_20185_() - this.m_20185_(), y - this.m_20186_(),
                target.m_20189_() - this.m_20189_());
        int offset = 0;
        while (offset <= 3 && !this.m_9236_().m_45756_(this, destination)) {
            y += 0.5D;
            destination = this.m_20191_().m_82386_(target.m_20185_() - this.m_20185_(), y - this.m_20186_(), target.m_20189_() - this.m_20189_());
            offset++;
        }
        this.m_7678_(target.m_20185_(), y, target.m_20189_(), this.m_146908_(), this.m_146909_());
        this.m_21563_().m_24960_(target, 360.0F, 360.0F);
        // The 23-tick effect, applied at tick 8, lasts until tick 31 and so covers the remaining
        // 20 ticks of the crush.
        target.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 23, 4, false, false, true), this);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            float scale = this.getVisualGrowthScale();
            serverLevel.m_8767_(ParticleTypes.f_235898_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    Math.round(22.0F * scale), 0.30D * scale, 0.18D, 0.30D * scale, 0.08D);
            serverLevel.m_8767_(ParticleTypes.f_123745_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D,
                    target.m_20189_(), Math.round(14.0F * scale), 0.32D, target.m_20206_() * 0.34D, 0.32D, 0.035D);
        }
        this.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11852_, SoundSource.NEUTRAL, 0.82F,
                this.pendingCrushEmpowered ? 0.58F : 0.78F);
    }

    /**
     * The squared distance is compared with 5.3 times the squared collision scale, a radius of
     * about 2.3 blocks at scale 1 and 4.6 at scale 2. Damage is the larger of base plus bonus and
     * the attack attribute. Knockback strength is 0.65 times the visual scale, with the scale
     * capped at 2.
     */
    private void performSlamContact() {
        LivingEntity target = this.pendingAttackTarget;
        double contactScale = this.getCollisionGrowthScale();
        if (target == null || !target.m_6084_() || !this.m_6779_(target)) return;
        if (this.m_20280_(target) > 5.3D * contactScale * contactScale) return; // Slightly forgive collision contact distance.
        if (!this.hurtTargetWithUnboundedDamage(target, this.getOstiAttackDamage(), "slam", false)) return;
        this.recordSuccessfulOstiAttack();
        float visualScale = this.getVisualGrowthScale();
        target.m_147240_(0.65D * Math.min(2.0F, visualScale), this.m_20185_() - target.m_20185_(), this.m_20189_() - target.m_20189_());

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ModParticles.OSTI_IMPACT_RING.get(), target.m_20185_(), target.m_20186_() + 0.035D, target.m_20189_(),
                    0, visualScale, 0.0D, 0.0D, 1.0D);
            serverLevel.m_8767_(ParticleTypes.f_235898_, target.m_20185_(),
                    target.m_20186_() + 0.25D, target.m_20189_(), Math.round(16.0F * visualScale),
                    0.48D * visualScale, 0.22D * visualScale, 0.48D * visualScale, 0.045D * visualScale);
            serverLevel.m_8767_(ParticleTypes.f_123745_, target.m_20185_(),
                    target.m_20186_() + 0.2D, target.m_20189_(), Math.round(12.0F * visualScale),
                    0.38D * visualScale, 0.16D * visualScale, 0.38D * visualScale, 0.035D * visualScale);
            serverLevel.m_8767_(ParticleTypes.f_175830_, target.m_20185_(),
                    target.m_20186_() + 0.18D, target.m_20189_(), Math.round(24.0F * visualScale),
                    0.68D * visualScale, 0.12D * visualScale, 0.68D * visualScale, 0.14D * visualScale);
            serverLevel.m_8767_(ParticleTypes.f_235900_, target.m_20185_(),
                    target.m_20186_() + 0.12D, target.m_20189_(), Math.round(10.0F * visualScale),
                    0.48D * visualScale, 0.08D * visualScale, 0.48D * visualScale, 0.055D * visualScale);
        }
        this.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_215778_, SoundSource.NEUTRAL, 0.70F, 1.28F);
    }

    /**
     * Reach is 4.2 times the collision scale plus the target's width. Knockback is 2.4 plus 0.15
     * per scale above 1, capped at 3: at scale 4 it is 2.85.
     */
    private void performPokeContact() {
        LivingEntity target = this.pendingAttackTarget;
        if (target == null || !target.m_6084_() || !this.m_6779_(target)) return;
        double contactDistance = 4.2D * this.getCollisionGrowthScale() + target.m_20205_();
        if (this.m_20280_(target) > contactDistance * contactDistance) return;

        double intendedDamage = POKE_BASE_DAMAGE + this.getAttackBonus();
        if (!this.hurtTargetWithUnboundedDamage(target, intendedDamage, "poke", false)) return;
        this.recordSuccessfulOstiAttack();

        float scale = this.getVisualGrowthScale();
        double knockback = Math.min(3.0D, POKE_BASE_KNOCKBACK + Math.max(0.0F, scale - 1.0F) * 0.15D);
        double sourceX = this.m_20185_() - target.m_20185_();
        double sourceZ = this.m_20189_() - target.m_20189_();
        if (sourceX * sourceX + sourceZ * sourceZ < 0.0001D) {
            // Fall back to the facing direction when the two are stacked on top of each other.
            Vec3 forward = this.m_20154_().m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
            sourceX = -forward.f_82479_;
            sourceZ = -forward.f_82481_;
        }
        target.m_147240_(knockback, sourceX, sourceZ);
        // Keeps only 18% of the dash's horizontal velocity so the mob stops near the target
        // instead of sliding through it.
        this.m_20256_(this.m_20184_().m_82542_(0.18D, 1.0D, 0.18D));
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            double impactY = target.m_20186_() + target.m_20206_() * 0.58D;
            serverLevel.m_8767_(ModParticles.OSTI_IMPACT_RING.get(), target.m_20185_(),
                    target.m_20186_() + 0.035D, target.m_20189_(), 0, scale * 0.58D, 0.0D, 0.0D, 1.0D);
            serverLevel.m_8767_(ParticleTypes.f_175830_, target.m_20185_(), impactY, target.m_20189_(),
                    Math.round(15.0F * scale), 0.24D * scale, 0.20D * scale, 0.24D * scale, 0.18D);
            serverLevel.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), impactY, target.m_20189_(),
                    Math.round(12.0F * scale), 0.22D * scale, 0.18D * scale, 0.22D * scale, 0.14D);
            serverLevel.m_8767_(ParticleTypes.f_123745_, target.m_20185_(), impactY, target.m_20189_(),
                    Math.round(7.0F * scale), 0.18D * scale, 0.14D * scale, 0.18D * scale, 0.055D);
        }
        this.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12314_, SoundSource.NEUTRAL, 0.95F, 1.32F);
        this.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11710_, SoundSource.NEUTRAL, 0.72F, 1.46F);
        McSpireMod.LOGGER.info("Osti poke knockback={} target={}", knockback, target.m_20149_());
    }

    /**
     * Damage is 25 plus the bonus plus 5 for each unlocked technique beyond the first. At level 3
     * there are 3 unlocked, so 35 plus the bonus. Empowered adds the mob's maximum health, so
     * summon power 99 adds 100.
     */
    private void performCrushContact() {
        LivingEntity target = this.pendingAttackTarget;
        if (target == null || !target.m_6084_() || !this.m_6779_(target)) return;
        double intendedDamage = CRUSH_BASE_DAMAGE + this.getAttackBonus()
                + 5.0D * Math.max(0, this.getUnlockedOstiAttackCount() - 1);
        if (this.pendingCrushEmpowered) intendedDamage += this.m_21233_();
        if (!this.hurtTargetWithUnboundedDamage(target, intendedDamage, "crush", this.pendingCrushEmpowered)) return;
        this.recordSuccessfulOstiAttack();
        float scale = this.getVisualGrowthScale();
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ModParticles.OSTI_IMPACT_RING.get(), target.m_20185_(), target.m_20186_() + 0.035D, target.m_20189_(),
                    0, scale * 1.35D, 0.0D, 0.0D, 1.0D);
            serverLevel.m_8767_(ParticleTypes.f_235898_, target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.55D, target.m_20189_(), Math.round(30.0F * scale),
                    0.34D * scale, 0.44D, 0.34D * scale, 0.095D);
            serverLevel.m_8767_(ParticleTypes.f_123745_, target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.50D, target.m_20189_(), Math.round(24.0F * scale), 0.28D * scale,
                    0.40D, 0.28D * scale, 0.075D);
            serverLevel.m_8767_(this.pendingCrushEmpowered ? ParticleTypes.f_123799_ : ParticleTypes.f_123797_,
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.52D, target.m_20189_(),
                    Math.round((this.pendingCrushEmpowered ? 42 : 24) * scale), 0.40D * scale, 0.36D, 0.40D * scale, 0.12D);
        }
        this.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_215771_, SoundSource.NEUTRAL,
                this.pendingCrushEmpowered ? 1.25F : 0.90F, this.pendingCrushEmpowered ? 0.62F : 0.82F);
    }

    /**
     * Clamps the double damage to the float range, adds the enchantment bonus of the main-hand
     * item against the target, and sets the target on fire for 4 times any fire-aspect level.
     * Damage is dealt from a source built for this mob. Only on a landed hit are the two follow-up
     * hooks called and the hit logged.
     */
    private boolean hurtTargetWithUnboundedDamage(
            LivingEntity target, double intendedDamage, String technique, boolean empowered) {
        float damage = (float) Math.min(Float.MAX_VALUE, intendedDamage);
        damage += EnchantmentHelper.m_44833_(this.m_21205_(), target.m_6336_());
        int fireAspect = EnchantmentHelper.m_44914_(this);
        if (fireAspect > 0) {
            target.m_20254_(fireAspect * 4);
        }

        // Record participation before hurting, since the target may die inside the hurt call;
        // restore the previous entry if the hit does not land.
        Long previousParticipation = this.combatParticipation.put(
                target.m_20148_(), this.m_9236_().m_46467_() + COMBAT_PARTICIPATION_TICKS);
        boolean hit = target.m_6469_(this.m_269291_().m_269333_(this), damage);
        if (hit) {
            this.m_19970_(this, target);
            this.m_21335_(target);
            McSpireMod.LOGGER.info("Osti attack technique={} intendedDamage={} appliedDamage={} empowered={} target={} targetAlive={}",
                    technique, intendedDamage, damage, empowered, target.m_20149_(), target.m_6084_());
        } else if (previousParticipation == null) {
            this.combatParticipation.remove(target.m_20148_());
        } else {
            this.combatParticipation.put(target.m_20148_(), previousParticipation);
        }
        return hit;
    }

    /**
     * Prunes first so the deque holds only entries within 120 ticks, then appends now.
     */
    private void recordSuccessfulOstiAttack() {
        long now = this.m_9236_().m_46467_();
        this.pruneRecentAttacks(now);
        this.recentAttackTimes.addLast(now);
    }

    /**
     * Removes from the front while the oldest time is before now minus 120. At now 1000, times
     * below 880 go and 880 stays.
     */
    private void pruneRecentAttacks(long now) {
        long oldestAllowed = now - RATTLE_COMBO_WINDOW_TICKS;
        while (!this.recentAttackTimes.isEmpty() && this.recentAttackTimes.peekFirst() < oldestAllowed) {
            this.recentAttackTimes.removeFirst();
        }
    }

    /**
     * Crush clears its flag and gets a small downward velocity. Poke and high five keep 12% and 8%
     * of horizontal velocity. Rattle releases its target. Those four retarget the pending target
     * if alive, or clear the target. Slam changes neither movement nor target. Every technique
     * then resets all transient attack state and sets the technique back to NONE.
     */
    private void finishAttack(AttackTechnique technique) {
        LivingEntity target = this.pendingAttackTarget;
        if (technique == AttackTechnique.CRUSH) {
            this.m_20242_(false);
            this.m_20334_(0.0D, -0.08D, 0.0D);
            if (target != null && target.m_6084_()) this.m_6710_(target);
            else this.m_6710_(null);
        } else if (technique == AttackTechnique.POKE) {
            this.m_6858_(false);
            this.m_20256_(this.m_20184_().m_82542_(0.12D, 1.0D, 0.12D));
            if (target != null && target.m_6084_()) this.m_6710_(target);
            else this.m_6710_(null);
        } else if (technique == AttackTechnique.HIGH_FIVE) {
            this.m_20256_(this.m_20184_().m_82542_(0.08D, 1.0D, 0.08D));
            if (target != null && target.m_6084_()) this.m_6710_(target);
            else this.m_6710_(null);
        } else if (technique == AttackTechnique.RATTLE) {
            this.releaseRattleTarget("attack_finished");
            if (target != null && target.m_6084_()) this.m_6710_(target);
            else this.m_6710_(null);
        }
        this.pendingAttackTarget = null;
        this.attackContactApplied = false;
        this.crushTeleported = false;
        this.pendingCrushEmpowered = false;
        this.pendingRattleHits = 0;
        this.rattleHitsApplied = 0;
        this.pendingRattleTotalDamage = 0.0D;
        this.rattleAttackRecorded = false;
        this.rattleTossApplied = false;
        this.rattleTargetHeld = false;
        this.rattleTargetMovable = false;
        this.rattleHoldDirection = Vec3.f_82478_;
        this.rattleTargetBasePosition = Vec3.f_82478_;
        this.f_19804_.m_135381_(RATTLE_HITS, 0);
        this.highFiveStartPosition = Vec3.f_82478_;
        this.highFiveStartTargetDistance = 0.0D;
        this.f_19804_.m_135381_(ATTACK_TECHNIQUE, AttackTechnique.NONE.id());
    }

    /**
     * Any living entity starts a slam and counts as hit at once; real damage comes later at the
     * contact tick, if the slam is allowed to begin at all. Non-living entities are refused.
     */
    @Override
    public boolean m_7327_(Entity entity) {
        if (entity instanceof LivingEntity living) {
            this.beginSlam(living);
            return true;
        }
        return false;
    }

    /**
     * Takes no damage while dormant or from its owner and allies. A landed hit that leaves it
     * alive and awake starts the 9-tick hurt animation.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.isDormant()) return false;
        Entity attacker = source.m_7639_();
        if (attacker != null && (attacker == this.m_269323_() || this.m_7307_(attacker))) return false; // Protect owner/team/allies.

        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !this.isDormant() && this.m_6084_()) {
            this.f_19804_.m_135381_(HURT_ANIMATION_TICKS, 9);
        }
        return hurt;
    }

    /**
     * Replaces death with dormancy: health goes to 0, the two death fields are set, and all attack
     * state, synced attack fields and recent successes are cleared. A call while already dormant
     * is ignored. The held target is released first because releaseRattleTarget needs the hold
     * flag that the reset below clears.
     */
    @Override
    public void m_6667_(DamageSource source) {
        if (this.isDormant()) return;
        // Release any held rattle target before the transient attack state is cleared.
        this.releaseRattleTarget("osti_dormant");
        this.setDormant(true);
        this.m_21153_(0.0F);
        this.f_20890_ = true;
        this.f_20919_ = 0;
        this.dormantTicks = 0;
        this.f_19804_.m_135381_(ATTACK_TICKS, 0);
        this.f_19804_.m_135381_(ATTACK_TECHNIQUE, AttackTechnique.NONE.id());
        this.f_19804_.m_135381_(HURT_ANIMATION_TICKS, 0);
        this.pendingAttackTarget = null;
        this.attackContactApplied = false;
        this.crushTeleported = false;
        this.pendingCrushEmpowered = false;
        this.pendingRattleHits = 0;
        this.rattleHitsApplied = 0;
        this.pendingRattleTotalDamage = 0.0D;
        this.rattleAttackRecorded = false;
        this.rattleTossApplied = false;
        this.rattleTargetHeld = false;
        this.rattleTargetMovable = false;
        this.rattleHoldDirection = Vec3.f_82478_;
        this.rattleTargetBasePosition = Vec3.f_82478_;
        this.f_19804_.m_135381_(RATTLE_HITS, 0);
        this.recentAttackTimes.clear();

        this.m_6858_(false);
        this.m_20242_(false);
        this.m_6710_(null);
        this.m_21573_().m_26573_();

        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12404_, SoundSource.NEUTRAL, 0.85F, 0.70F);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(), 22, 0.42D, 0.48D, 0.42D, 0.04D);
        }
    }

    /**
     * Runs in place of the superclass version with no super call. It advances the death counter
     * and dormantTicks, keeps the body still, and on the server revives once dormantTicks reaches
     * 70.
     */
    @Override
    protected void m_6153_() {
        this.f_20919_++;
        this.dormantTicks++;
        this.m_20334_(0.0D, 0.0D, 0.0D);
        if (this.dormantTicks >= DORMANT_DURATION_TICKS && !this.m_9236_().f_46443_) {
            this.reviveFromDormancy();
        }
    }

    /**
     * Either restores the Bone Shards snapshot or resets to base growth with 1 health. It then
     * clears the sit order, sets f_19802_ to 40, and gives a small upward hop.
     */
    private void reviveFromDormancy() {
        this.f_20890_ = false;
        this.f_20919_ = 0;
        this.dormantTicks = 0;
        if (!this.restoreBoneShardsGrowthIfGuardRemains()) {
            this.resetLifeGrowth(); // Revive with base growth and 1 HP.
            this.m_21153_(1.0F);
        }
        this.setDormant(false);
        this.m_21839_(false);
        this.f_19802_ = 40;
        this.m_20334_(0.0D, 0.18D, 0.0D);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215670_, SoundSource.NEUTRAL, 0.9F, 0.72F);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 0.65D, this.m_20189_(), 35, 0.55D, 0.55D, 0.55D, 0.055D);
            serverLevel.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 0.45D, this.m_20189_(), 12, 0.38D, 0.38D, 0.38D, 0.025D);
        }
    }

    /**
     * Returns false when no snapshot is pending. If the owner is not an online server player, the
     * guard counts as remaining. The snapshot is cleared whether or not it is used, so a later
     * dormancy does not restore stale growth. Restored health is clamped between 1 and the new
     * maximum.
     */
    private boolean restoreBoneShardsGrowthIfGuardRemains() {
        if (!this.boneShardsRecoveryPending) return false;
        float remainingGuard = 0.0F;
        boolean ownerAvailable = this.m_269323_() instanceof ServerPlayer;
        if (this.m_269323_() instanceof ServerPlayer owner) {
            remainingGuard = SoulGuardData.get(owner);
        }
        boolean guardRemains = !ownerAvailable || remainingGuard > 0.0F;
        float restoredHealth = this.boneShardsRecoveryHealth;
        int restoredSummonPower = this.boneShardsRecoverySummonPower;
        int restoredAttackBonus = this.boneShardsRecoveryAttackBonus;
        this.clearBoneShardsRecovery();

        if (!guardRemains) {
            McSpireMod.LOGGER.info("Osti Bone Shards growth expired: soulGuard={} -> base HP1 reform",
                    remainingGuard);
            return false;
        }

        this.f_19804_.m_135381_(SUMMON_POWER, Mth.m_14045_(restoredSummonPower, 0, MAX_SUMMON_POWER));
        this.f_19804_.m_135381_(ATTACK_BONUS, Math.max(0, restoredAttackBonus));
        this.updateLifeAttributes();
        this.m_21153_(Mth.m_14036_(restoredHealth, 1.0F, this.m_21233_()));
        McSpireMod.LOGGER.info(
                "Osti Bone Shards growth restored: soulGuard={} HP={}/{} summon={} attackBonus={}",
                remainingGuard, this.m_21223_(), this.m_21233_(), this.getSummonPower(), this.getAttackBonus());
        return true;
    }

    private void captureBoneShardsRecovery() {
        this.boneShardsRecoveryPending = true;
        this.boneShardsRecoveryHealth = this.m_21223_();
        this.boneShardsRecoverySummonPower = this.getSummonPower();
        this.boneShardsRecoveryAttackBonus = this.getAttackBonus();
    }

    private void clearBoneShardsRecovery() {
        this.boneShardsRecoveryPending = false;
        this.boneShardsRecoveryHealth = 0.0F;
        this.boneShardsRecoverySummonPower = 0;
        this.boneShardsRecoveryAttackBonus = 0;
    }

    /**
     * Client-side, about 7% of ticks emit one particle near the top of the body, scaled with
     * growth. Nothing is emitted while dormant or while the m_21525_ check is true.
     */
    private void spawnManeParticles() {
        if (this.isDormant() || this.m_21525_() || this.f_19796_.m_188501_() > 0.07F) return;
        float scale = this.getVisualGrowthScale();
        double side = (this.f_19796_.m_188500_() - 0.5D) * 0.28D * scale;
        double back = (this.f_19796_.m_188500_() - 0.5D) * 0.22D * scale;
        this.m_9236_().m_7106_(this.f_19796_.m_188499_() ? ParticleTypes.f_123745_ : ParticleTypes.f_235898_,
                this.m_20185_() + side, this.m_20186_() + (1.08D + this.f_19796_.m_188500_() * 0.25D) * scale,
                this.m_20189_() + back, 0.0D, 0.008D * scale, 0.0D);
    }

    /**
     * A summon power change resizes the collision box on both sides. The rest runs on clients
     * only: waking from dormancy clears the four client death and hurt fields and restarts the
     * animation. An attack tick value equal to the full length marks a fresh attack. Either attack
     * field change also resyncs the rattle clock.
     */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (SUMMON_POWER.equals(key)) this.updateGrowthDimensions();
        if (!this.m_9236_().f_46443_) return;
        if (DORMANT.equals(key)) {
            if (!this.isDormant()) {
                this.f_20890_ = false;
                this.f_20919_ = 0;
                this.f_20916_ = 0;
                this.f_20917_ = 0;
            }
            this.resetMainAnimation();
        } else if (ATTACK_TICKS.equals(key) || ATTACK_TECHNIQUE.equals(key)) {
            if (ATTACK_TICKS.equals(key) && this.getAttackTicks() == this.getAttackLength(this.getAttackTechnique())) {
                // Restart the animation at attack start, including back-to-back attacks of the same kind.
                this.resetMainAnimation();
            }
            this.synchronizeClientRattleClock();
        }
    }

    /**
     * Looks up the controller registered as "main" in registerControllers; the null check covers a
     * manager with no controller under that name.
     */
    private void resetMainAnimation() {
        var controller = this.getAnimatableInstanceCache().getManagerForId(this.m_19879_())
                .getAnimationControllers().get("main");
        if (controller != null) controller.forceAnimationReset();
    }

    /**
     * Checks run in order, and the first match decides: owner growth items (refused while
     * dormant), then the heal item when damaged, then a sit/follow toggle. The client returns the
     * same sided result without acting, and only the server changes state.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (this.m_21830_(player) && stack.m_41720_() instanceof OstiGrowthItem growthItem) {
            if (this.isDormant()) {
                if (!this.m_9236_().f_46443_) {
                    player.m_5661_(Component.m_237115_(
                            "message.mcspire.osti.growth_dormant").m_130940_(ChatFormatting.GRAY), true);
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }
            if (!this.m_9236_().f_46443_) {
                // The item is used up only when the growth actually applied, so a capped summon at
                // full health keeps the bottle.
                boolean applied = switch (growthItem.getGrowthType()) {
                    case SUMMON -> this.applySummon(growthItem.getAmount());
                    case ATTACK -> this.applyAttackBonus(growthItem.getAmount());
                };
                if (applied) {
                    consumeGrowthBottle(player, hand, stack);
                    if (player instanceof ServerPlayer serverPlayer) {
                        ModAdvancements.award(serverPlayer, ModAdvancements.NURTURE_OSTI);
                    }
                }
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        // The same item m_6898_ accepts; it heals 7 and is used up unless the player's f_35937_
        // ability flag is set.
        if (this.m_21830_(player)
                && stack.m_150930_(Items.f_151049_)
                && this.m_21223_() < this.m_21233_()
                && !this.isDormant()) {
            if (!this.m_9236_().f_46443_) {
                this.m_5634_(7.0F);
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144243_, SoundSource.NEUTRAL, 0.75F, 1.15F);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        if (this.m_21830_(player) && !this.isDormant()) {
            if (!this.m_9236_().f_46443_) {
                boolean sit = !this.m_21827_();
                this.m_21839_(sit);
                this.m_6710_(null);
                this.m_21573_().m_26573_();
                player.m_5661_(Component.m_237115_(
                        sit ? "message.mcspire.osti.sit" : "message.mcspire.osti.follow"), true);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    /**
     * Does nothing when the f_35937_ flag is set. Otherwise it removes one item and returns an
     * f_42590_ stack: into the hand if the stack emptied, else into the inventory, else dropped at
     * the player.
     */
    private static void consumeGrowthBottle(Player player, InteractionHand hand, ItemStack stack) {
        if (player.m_150110_().f_35937_) return;
        stack.m_41774_(1);
        ItemStack bottle = new ItemStack(Items.f_42590_);
        if (stack.m_41619_()) {
            player.m_21008_(hand, bottle);
        } else if (!player.m_150109_().m_36054_(bottle)) {
            player.m_36176_(bottle, false);
        }
    }

    /**
     * Binds the mob to the owner and stands it up. updateLifeAttributes sets maximum health to 1
     * plus current summon power, and health starts at 1.
     */
    public void initializeForOwner(Player owner) {
        this.m_21828_(owner);
        this.m_21839_(false);
        this.m_21530_();
        this.updateLifeAttributes();
        this.m_21153_(1.0F);
        this.updateDisplayName();
    }

    /**
     * Server only. Clamps the level to 1..10, zeroes experience at the top level, and floors
     * negative experience and cooldown at 0.
     */
    public void restoreBondProgress(int soulLevel, int soulExperience, int restoredBoneShardsCooldown) {
        if (this.m_9236_().f_46443_) return;
        this.f_19804_.m_135381_(SOUL_LEVEL, Mth.m_14045_(soulLevel, 1, MAX_LEVEL));
        this.f_19804_.m_135381_(SOUL_XP, this.getSoulLevel() >= MAX_LEVEL ? 0 : Math.max(0, soulExperience));
        this.boneShardsCooldownTicks = Math.max(0, restoredBoneShardsCooldown);
        this.updateDisplayName();
    }

    /**
     * Moves to the point keeping rotation, clears the sit order and path, and zeroes velocity so
     * no momentum carries over.
     */
    public void recallTo(double x, double y, double z) {
        this.m_7678_(x, y, z, this.m_146908_(), this.m_146909_());
        this.m_21839_(false);
        this.m_21573_().m_26573_();
        this.m_20334_(0.0D, 0.0D, 0.0D);
    }

    /**
     * Each level needs 5 plus 3 per level above 1: 5, 8, 11 and so on. Example: level 1 with 3
     * experience gains 12, so 15 pays 5 to reach level 2, 10 pays 8 to reach level 3, and 2
     * remains because 11 is needed next. Zero or negative amounts and a maxed level are ignored.
     * Crossing several thresholds at once sends every matching unlock message.
     */
    public void addSoulExperience(int amount) {
        if (this.m_9236_().f_46443_ || amount <= 0 || this.getSoulLevel() >= MAX_LEVEL) return;
        int oldLevel = this.getSoulLevel();
        int xp = this.getSoulExperience() + amount;
        boolean leveled = false;
        while (this.getSoulLevel() < MAX_LEVEL && xp >= this.experienceForNextLevel()) {
            xp -= this.experienceForNextLevel();
            this.f_19804_.m_135381_(SOUL_LEVEL, this.getSoulLevel() + 1);
            leveled = true;
        }
        this.f_19804_.m_135381_(SOUL_XP, this.getSoulLevel() >= MAX_LEVEL ? 0 : xp);
        // Persist progress immediately.
        if (this.m_269323_() instanceof ServerPlayer serverPlayer) {
            OstiBondData.remember(serverPlayer, this);
        }

        if (leveled) {
            this.updateDisplayName();
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12275_, SoundSource.NEUTRAL, 0.80F, 1.30F);
            if (this.m_269323_() instanceof Player owner) {
                owner.m_213846_(Component.m_237110_(
                        "message.mcspire.osti.level_up", this.getSoulLevel()).m_130940_(ChatFormatting.AQUA));
                if (owner instanceof ServerPlayer serverPlayer
                        && oldLevel < POKE_UNLOCK_SOUL_LEVEL && this.getSoulLevel() >= POKE_UNLOCK_SOUL_LEVEL) {
                    ModAdvancements.award(serverPlayer, ModAdvancements.SOUL_TECHNIQUE);
                }
                if (oldLevel < POKE_UNLOCK_SOUL_LEVEL && this.getSoulLevel() >= POKE_UNLOCK_SOUL_LEVEL) {
                    owner.m_213846_(Component.m_237115_("message.mcspire.osti.poke_unlocked")
                            .m_130940_(ChatFormatting.YELLOW));
                }
                if (oldLevel < CRUSH_UNLOCK_SOUL_LEVEL && this.getSoulLevel() >= CRUSH_UNLOCK_SOUL_LEVEL) {
                    owner.m_213846_(Component.m_237115_("message.mcspire.osti.crush_unlocked")
                            .m_130940_(ChatFormatting.LIGHT_PURPLE));
                }
                if (oldLevel < RATTLE_UNLOCK_SOUL_LEVEL && this.getSoulLevel() >= RATTLE_UNLOCK_SOUL_LEVEL) {
                    owner.m_213846_(Component.m_237115_("message.mcspire.osti.rattle_unlocked")
                            .m_130940_(ChatFormatting.GOLD));
                }
                if (oldLevel < HIGH_FIVE_UNLOCK_SOUL_LEVEL && this.getSoulLevel() >= HIGH_FIVE_UNLOCK_SOUL_LEVEL) {
                    owner.m_213846_(Component.m_237115_("message.mcspire.osti.high_five_unlocked")
                            .m_130940_(ChatFormatting.AQUA));
                }
                if (oldLevel < BONE_SHARDS_UNLOCK_SOUL_LEVEL && this.getSoulLevel() >= BONE_SHARDS_UNLOCK_SOUL_LEVEL) {
                    owner.m_213846_(Component.m_237115_("message.mcspire.osti.bone_shards_unlocked")
                            .m_130940_(ChatFormatting.BLUE));
                }
            }
        }
    }

    public void addOstiExperience(int amount) {
        this.addSoulExperience(amount);
    }

    public void setSoulLevelForDebug(int level) {
        if (this.m_9236_().f_46443_) return;
        this.f_19804_.m_135381_(SOUL_LEVEL, Mth.m_14045_(level, 1, MAX_LEVEL));
        this.f_19804_.m_135381_(SOUL_XP, 0);
        this.updateDisplayName();
        if (this.m_269323_() instanceof ServerPlayer serverPlayer && OstiBondData.isBound(serverPlayer)) {
            OstiBondData.remember(serverPlayer, this);
        }
    }

    /**
     * Marks the attacker as a ranged threat for 120 ticks. A mob that is not sitting and has no
     * target takes it as its target.
     */
    public void markRangedThreat(LivingEntity attacker) {
        if (this.m_9236_().f_46443_ || attacker == null || !attacker.m_6084_() || !this.m_6779_(attacker)) return;
        this.rangedThreats.put(attacker.m_20148_(), this.m_9236_().m_46467_() + RANGED_THREAT_TICKS);
        if (!this.m_21827_() && this.m_5448_() == null) this.m_6710_(attacker);
    }

    /**
     * One-shot: the entry is removed even when expired, and true is returned only if it had not
     * yet expired.
     */
    public boolean consumeCombatParticipation(UUID defeated) {
        Long expiresAt = this.combatParticipation.remove(defeated);
        return expiresAt != null && expiresAt >= this.m_9236_().m_46467_();
    }

    /**
     * One for slam plus one per unlock level reached, from 1 at level 1 to 6 at level 7 and above.
     */
    public int getUnlockedOstiAttackCount() {
        int count = 1;
        if (this.getSoulLevel() >= POKE_UNLOCK_SOUL_LEVEL) count++;
        if (this.getSoulLevel() >= CRUSH_UNLOCK_SOUL_LEVEL) count++;
        if (this.getSoulLevel() >= RATTLE_UNLOCK_SOUL_LEVEL) count++;
        if (this.getSoulLevel() >= HIGH_FIVE_UNLOCK_SOUL_LEVEL) count++;
        if (this.getSoulLevel() >= BONE_SHARDS_UNLOCK_SOUL_LEVEL) count++;
        return count;
    }

    /**
     * A RangedAttackMob always counts; anything else counts only while its mark has not expired.
     */
    private boolean isRangedThreat(LivingEntity target) {
        if (target instanceof RangedAttackMob) return true;
        Long expiresAt = this.rangedThreats.get(target.m_20148_());
        return expiresAt != null && expiresAt >= this.m_9236_().m_46467_();
    }

    /**
     * Sets maximum health to 1 plus summon power and the attack attribute to 5 plus the bonus,
     * lowers health to the new maximum if it went over, then resizes.
     */
    private void updateLifeAttributes() {
        if (this.m_21051_(Attributes.f_22276_) != null) {
            this.m_21051_(Attributes.f_22276_).m_22100_(1.0D + this.getSummonPower());
        }
        if (this.m_21051_(Attributes.f_22281_) != null) {
            this.m_21051_(Attributes.f_22281_).m_22100_(BASE_ATTACK_DAMAGE + this.getAttackBonus());
        }
        if (this.m_21223_() > this.m_21233_()) this.m_21153_(this.m_21233_());
        this.updateGrowthDimensions();
    }

    /**
     * Summon power is capped at 199. When already capped and at full health it only reports the
     * cap and fails. When capped but hurt it still heals by the amount. Example: power 190 plus 20
     * gives 199 and maximum 200, and health 150 becomes 170.
     */
    public boolean applySummon(int amount) {
        if (this.m_9236_().f_46443_ || this.isDormant() || amount <= 0) return false;
        int current = this.getSummonPower();
        int updated = Math.min(MAX_SUMMON_POWER, current + amount);
        if (updated == current && this.m_21223_() >= this.m_21233_()) {
            if (this.m_269323_() instanceof Player owner) {
                owner.m_5661_(Component.m_237110_(
                        "message.mcspire.osti.summon_capped", MAX_HEALTH_CAP).m_130940_(ChatFormatting.GRAY), true);
            }
            return false;
        }

        float oldHealth = this.m_21223_();
        this.f_19804_.m_135381_(SUMMON_POWER, updated);
        this.updateLifeAttributes();
        this.m_21153_(Math.min(this.m_21233_(), oldHealth + amount));
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12404_, SoundSource.NEUTRAL, 0.72F, 1.35F);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            float scale = this.getVisualGrowthScale();
            serverLevel.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 0.62D * scale,
                    this.m_20189_(), Math.round(18.0F * scale), 0.32D * scale, 0.38D * scale, 0.32D * scale, 0.035D * scale);
            serverLevel.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 0.50D * scale,
                    this.m_20189_(), Math.round(7.0F * scale), 0.25D * scale, 0.28D * scale, 0.25D * scale, 0.020D * scale);
        }
        if (this.m_269323_() instanceof Player owner) {
            owner.m_5661_(Component.m_237110_("message.mcspire.osti.summon_applied",
                    amount, (int) this.m_21223_(), (int) this.m_21233_()).m_130940_(ChatFormatting.AQUA), true);
        }
        return true;
    }

    /**
     * Adds with saturation at Integer.MAX_VALUE; once saturated, further calls return false and
     * consume nothing.
     */
    public boolean applyAttackBonus(int amount) {
        if (this.m_9236_().f_46443_ || this.isDormant() || amount <= 0) return false;
        int current = this.getAttackBonus();
        int updated = current > Integer.MAX_VALUE - amount ? Integer.MAX_VALUE : current + amount;
        if (updated == current) return false;
        this.f_19804_.m_135381_(ATTACK_BONUS, updated);
        this.updateLifeAttributes();
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_276532_, SoundSource.NEUTRAL, 0.78F, 0.74F);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            float scale = this.getVisualGrowthScale();
            serverLevel.m_8767_(ParticleTypes.f_123771_, this.m_20185_(), this.m_20186_() + 0.62D * scale,
                    this.m_20189_(), Math.round(22.0F * scale), 0.36D * scale, 0.42D * scale, 0.36D * scale, 0.045D * scale);
            serverLevel.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 0.52D * scale,
                    this.m_20189_(), Math.round(12.0F * scale), 0.30D * scale, 0.30D * scale, 0.30D * scale, 0.055D * scale);
        }
        if (this.m_269323_() instanceof Player owner) {
            owner.m_5661_(Component.m_237110_("message.mcspire.osti.attack_applied",
                    amount, String.format("%.1f", this.getOstiAttackDamage())).m_130940_(ChatFormatting.LIGHT_PURPLE), true);
        }
        return true;
    }

    /**
     * Drops both growth values to 0, which shrinks maximum health to 1 and the scale to 1.
     */
    private void resetLifeGrowth() {
        this.f_19804_.m_135381_(SUMMON_POWER, 0);
        this.f_19804_.m_135381_(ATTACK_BONUS, 0);
        this.updateLifeAttributes();
    }

    /**
     * Takes up to its current health from the hit and returns how much it took. Example: health 10
     * against 25 absorbs 10, drops to 0 and goes dormant. Hurt frames are cleared so later absorbs
     * are not blocked.
     */
    public float absorbDamageForOwner(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_ || this.isDormant() || amount <= 0.0F || this.m_21223_() <= 0.0F) return 0.0F;
        float absorbed = Math.min(amount, this.m_21223_());
        float remainingHealth = this.m_21223_() - absorbed;
        this.f_19804_.m_135381_(HURT_ANIMATION_TICKS, 9);
        this.f_19802_ = 0; // Clear invulnerability frames.
        if (remainingHealth <= 0.0F) {
            this.m_21153_(0.0F);
            this.m_6667_(source);
        } else {
            this.m_21153_(remainingHealth);
        }
        return absorbed;
    }

    /**
     * Fires when even after this mob soaks its whole health, the rest would equal or exceed the
     * owner's health. Example: incoming 30, Osti health 10, owner 20 gives 20 ≥ 20, so it
     * triggers.
     */
    public boolean shouldTriggerBoneShardsEmergency(ServerPlayer owner, float incomingDamage) {
        return !this.m_9236_().f_46443_ && owner != null && this.m_21830_(owner)
                && this.getSoulLevel() >= BONE_SHARDS_UNLOCK_SOUL_LEVEL
                && this.boneShardsCooldownTicks <= 0
                && !this.isDormant()
                && this.m_21223_() > 0.0F
                && incomingDamage > 0.0F
                && incomingDamage - this.m_21223_() >= owner.m_21223_();
    }

    /**
     * The cooldown and bond record are set first, and the snapshot is taken before any damage so
     * revival can restore pre-emergency growth. Hostiles within 5 take 9 plus the bonus and are
     * pushed away. The owner gains 9 guard, then the mob goes dormant through the death override.
     */
    public void triggerBoneShardsEmergency(ServerPlayer owner, DamageSource source, float incomingDamage) {
        if (this.m_9236_().f_46443_ || this.isDormant()) return;
        this.boneShardsCooldownTicks = BONE_SHARDS_COOLDOWN_TICKS;
        OstiBondData.remember(owner, this);
        this.captureBoneShardsRecovery();
        double intendedDamage = BONE_SHARDS_BASE_DAMAGE + this.getAttackBonus();
        int hitCount = 0;
        for (LivingEntity target : this.getNearbyHostileTargets(BONE_SHARDS_RADIUS)) {
            if (this.hurtTargetWithUnboundedDamage(target, intendedDamage, "bone_shards", false)) {
                hitCount++;
                Vec3 away = target.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
                target.m_147240_(1.05D, -away.f_82479_, -away.f_82481_);
            }
        }
        if (hitCount > 0) this.recordSuccessfulOstiAttack();
        SoulGuardData.grant(owner, BONE_SHARDS_SOUL_GUARD);
        ModAdvancements.award(owner, ModAdvancements.BONE_SHARDS);
        owner.m_213846_(Component.m_237115_("message.mcspire.osti.bone_shards_saved").m_130940_(ChatFormatting.AQUA));

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            float scale = this.getVisualGrowthScale();
            serverLevel.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(Items.f_42500_)),
                    this.m_20185_(), this.m_20186_() + 0.62D * scale, this.m_20189_(),
                    Math.round(72.0F * scale), 0.72D * scale, 0.64D * scale, 0.72D * scale, 0.16D);
            serverLevel.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 0.56D * scale,
                    this.m_20189_(), Math.round(55.0F * scale), 1.50D, 0.50D * scale, 1.50D, 0.11D);
            serverLevel.m_8767_(ParticleTypes.f_235900_, this.m_20185_(), this.m_20186_() + 0.34D * scale,
                    this.m_20189_(), Math.round(38.0F * scale), 1.70D, 0.28D * scale, 1.70D, 0.10D);
            serverLevel.m_8767_(ModParticles.OSTI_IMPACT_RING.get(), this.m_20185_(), this.m_20186_() + 0.04D,
                    this.m_20189_(), 0, scale * 2.15D, 0.0D, 0.0D, 1.0D);
        }
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12513_, SoundSource.NEUTRAL, 1.05F, 0.78F);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11708_, SoundSource.NEUTRAL, 1.25F, 0.62F);
        McSpireMod.LOGGER.info(
                "Osti Bone Shards emergency owner={} incomingDamage={} ostiHealth={} targets={} damage={} cooldown={}",
                owner.m_20149_(), incomingDamage, this.m_21223_(), hitCount, intendedDamage, this.boneShardsCooldownTicks);
        this.m_6667_(source);
    }

    public int getSummonPower() {
        return this.f_19804_.m_135370_(SUMMON_POWER);
    }

    public int getAttackBonus() {
        return this.f_19804_.m_135370_(ATTACK_BONUS);
    }

    /**
     * The larger of base plus bonus and the live attack attribute, so attribute modifiers can
     * raise slam damage but not lower it.
     */
    public double getOstiAttackDamage() {
        return Math.max(BASE_ATTACK_DAMAGE + this.getAttackBonus(),
                this.m_21133_(Attributes.f_22281_));
    }

    /**
     * Clients return the smoothed value; the server computes it exactly from summon power each
     * call.
     */
    public float getVisualGrowthScale() {
        return this.m_9236_().f_46443_ ? this.clientVisualGrowthScale : this.calculateVisualGrowthScale();
    }

    public float getInterpolatedVisualGrowthScale(float partialTick) {
        return Mth.m_14179_(partialTick, this.clientVisualGrowthScaleOld, this.clientVisualGrowthScale);
    }

    /**
     * True only on clients, for the entity whose id matches the synced rattle target, while a
     * rattle is still running.
     */
    public boolean isClientRattleHolding(LivingEntity target) {
        return this.m_9236_().f_46443_
                && target != null
                && target.m_19879_() == this.f_19804_.m_135370_(RATTLE_TARGET_ID)
                && this.getAttackTechnique() == AttackTechnique.RATTLE
                && this.getAttackTicks() > 0;
    }

    /**
     * Client-side copy of the server's carried position, using the interpolated scale, the
     * fractional rattle clock and the rendered body position. Returns null when not holding or
     * when the synced direction is near zero, as after a clear.
     */
    @Nullable
    public Vec3 getClientRattleTargetRenderPosition(LivingEntity target, float partialTick) {
        if (!this.isClientRattleHolding(target)) return null;
        Vec3 direction = new Vec3(
                this.f_19804_.m_135370_(RATTLE_HOLD_DIRECTION_X), 0.0D,
                this.f_19804_.m_135370_(RATTLE_HOLD_DIRECTION_Z));
        if (direction.m_82556_() <= 1.0E-6D) return null;
        direction = direction.m_82541_();
        double visualScale = this.getInterpolatedVisualGrowthScale(partialTick);
        double elapsed = Mth.m_14179_(partialTick, this.clientRattleElapsedOld, this.clientRattleElapsed);
        RattleArcPose arcPose = getRattleArcPose(elapsed, visualScale, this.getRattleHits());
        double gripDistance = Math.max(0.1D,
                this.getRattleGripDistance(target, visualScale) + arcPose.forwardOffset());
        // Anchor to the Osti's interpolated render position so the held target follows the rendered body.
        Vec3 renderedOstiPosition = this.m_20318_(partialTick);
        double x = renderedOstiPosition.f_82479_ + direction.f_82479_ * gripDistance;
        double z = renderedOstiPosition.f_82481_ + direction.f_82481_ * gripDistance;
        double minimumY = this.f_19804_.m_135370_(RATTLE_TARGET_BASE_Y);
        double desiredY = minimumY + arcPose.verticalOffset();
        double safeY = this.findRattleSafeY(target, x, desiredY, z, minimumY);
        return new Vec3(x, safeY, z);
    }

    /**
     * Falls back to 1 for a non-positive value, so dimension scaling never collapses the hitbox.
     */
    public float getCollisionGrowthScale() {
        return this.collisionGrowthScale <= 0.0F ? 1.0F : this.collisionGrowthScale;
    }

    /**
     * Scale is 1 plus 3 times (power/199) raised to 0.65: power 0 gives 1, 199 gives 4, and about
     * half power gives 1 + 3 × 0.637, about 2.91. The exponent makes early growth look bigger.
     */
    private float calculateVisualGrowthScale() {
        float progress = Mth.m_14036_(this.getSummonPower() / (float) MAX_SUMMON_POWER, 0.0F, 1.0F);
        return 1.0F + 3.0F * (float) Math.pow(progress, 0.65D);
    }

    /**
     * Collision scale grows at one third the rate: visual 2.91 gives 1.64 and visual 4 gives 2.
     * Dimensions are refreshed only when the change exceeds 0.001. On a client's first tick the
     * smoothed scale jumps straight to the target so a new entity does not visibly grow in.
     */
    private void updateGrowthDimensions() {
        float visualScale = this.calculateVisualGrowthScale();
        float updatedCollisionScale = 1.0F + (visualScale - 1.0F) / 3.0F; // Cap at 2.0x width/height.
        if (Math.abs(updatedCollisionScale - this.collisionGrowthScale) > 0.001F) {
            this.collisionGrowthScale = updatedCollisionScale;
            this.m_6210_();
        }
        if (this.m_9236_().f_46443_ && this.f_19797_ <= 1) {
            this.clientVisualGrowthScale = visualScale;
            this.clientVisualGrowthScaleOld = visualScale;
        }
    }

    /**
     * Moves 12% of the remaining way toward the true scale each client tick, keeping the old value
     * for interpolation.
     */
    private void tickClientGrowthScale() {
        this.clientVisualGrowthScaleOld = this.clientVisualGrowthScale;
        this.clientVisualGrowthScale += (this.calculateVisualGrowthScale() - this.clientVisualGrowthScale) * 0.12F;
    }

    /**
     * Resets whenever no rattle runs. On the first rattle tick it starts from the synced elapsed
     * value, then advances one per tick, capped at the attack length.
     */
    private void tickClientRattleClock() {
        if (this.getAttackTechnique() != AttackTechnique.RATTLE || this.getAttackTicks() <= 0) {
            this.clientRattleElapsed = 0.0F;
            this.clientRattleElapsedOld = 0.0F;
            this.clientRattleClockActive = false;
            return;
        }
        if (!this.clientRattleClockActive) {
            float authoritativeElapsed = this.getAttackLength(AttackTechnique.RATTLE) - this.getAttackTicks();
            this.clientRattleElapsed = authoritativeElapsed;
            this.clientRattleElapsedOld = authoritativeElapsed;
            this.clientRattleClockActive = true;
        }
        this.clientRattleElapsedOld = this.clientRattleElapsed;
        this.clientRattleElapsed = Math.min(this.getAttackLength(AttackTechnique.RATTLE),
                this.clientRattleElapsed + 1.0F);
    }

    /**
     * Snaps the clock to the server's elapsed value when it is inactive or more than 2 ticks off,
     * so small delays stay smooth but an abort's jump to recovery is followed.
     */
    private void synchronizeClientRattleClock() {
        if (this.getAttackTechnique() != AttackTechnique.RATTLE || this.getAttackTicks() <= 0) return;
        float authoritativeElapsed = this.getAttackLength(AttackTechnique.RATTLE) - this.getAttackTicks();
        if (!this.clientRattleClockActive || Math.abs(authoritativeElapsed - this.clientRattleElapsed) > 2.0F) {
            this.clientRattleElapsed = authoritativeElapsed;
            this.clientRattleElapsedOld = authoritativeElapsed;
            this.clientRattleClockActive = true;
        }
    }

    private void updateDisplayName() {
        this.m_6593_(Component.m_237110_("entity.mcspire.osti.level", this.getSoulLevel()));
        this.m_20340_(false);
    }

    /**
     * Needs 5 at level 1 and 3 more per level, so 32 at level 10.
     */
    public int experienceForNextLevel() {
        return 5 + (this.getSoulLevel() - 1) * 3;
    }

    public int getSoulLevel() {
        return this.f_19804_.m_135370_(SOUL_LEVEL);
    }

    public int getSoulExperience() {
        return this.f_19804_.m_135370_(SOUL_XP);
    }

    public int getOstiLevel() {
        return this.getSoulLevel();
    }

    public int getOstiExperience() {
        return this.getSoulExperience();
    }

    public int getAttackTicks() {
        return this.f_19804_.m_135370_(ATTACK_TICKS);
    }

    public AttackTechnique getAttackTechnique() {
        return AttackTechnique.fromId(this.f_19804_.m_135370_(ATTACK_TECHNIQUE));
    }

    /**
     * Clamped to 1..4, so the idle value 0 reads as 1 and indexing RATTLE_ANIMS stays in bounds.
     */
    public int getRattleHits() {
        return Mth.m_14045_(this.f_19804_.m_135370_(RATTLE_HITS), 1, RATTLE_MAX_HITS);
    }

    /**
     * Slam and NONE share the 24-tick length; rattle depends on the synced hit count.
     */
    private int getAttackLength(AttackTechnique technique) {
        return switch (technique) {
            case CRUSH -> CRUSH_LENGTH_TICKS;
            case POKE -> POKE_LENGTH_TICKS;
            case RATTLE -> getRattleLengthTicks(this.getRattleHits());
            case HIGH_FIVE -> HIGH_FIVE_LENGTH_TICKS;
            default -> ATTACK_LENGTH_TICKS;
        };
    }

    private static int getRattleLengthTicks(int hits) {
        return RATTLE_LENGTH_TICKS_BY_HITS[Mth.m_14045_(hits, 1, RATTLE_MAX_HITS)];
    }

    public int getPokeCooldownTicks() {
        return this.pokeCooldownTicks;
    }

    public int getCrushCooldownTicks() {
        return this.crushCooldownTicks;
    }

    public int getRattleCooldownTicks() {
        return this.rattleCooldownTicks;
    }

    public int getHighFiveCooldownTicks() {
        return this.highFiveCooldownTicks;
    }

    public int getBoneShardsCooldownTicks() {
        return this.boneShardsCooldownTicks;
    }

    public int getHurtAnimationTicks() {
        return this.f_19804_.m_135370_(HURT_ANIMATION_TICKS);
    }

    public boolean isAttackAnimating() {
        return this.getAttackTicks() > 0;
    }

    public boolean isDormant() {
        return this.f_19804_.m_135370_(DORMANT);
    }

    private void setDormant(boolean dormant) {
        this.f_19804_.m_135381_(DORMANT, dormant);
    }

    /**
     * The owner and allies are never valid targets, and nothing is while dormant. Every attack
     * gate and contact check goes through here.
     */
    @Override
    public boolean m_6779_(LivingEntity target) {
        if (target == this.m_269323_() || this.m_7307_(target)) return false;
        return !this.isDormant() && super.m_6779_(target);
    }

    /**
     * Refuses tamed animals with the same owner and the owner itself, and otherwise defers to the
     * superclass rule.
     */
    @Override
    public boolean m_7757_(LivingEntity target, LivingEntity owner) {
        if (target instanceof TamableAnimal tame && tame.m_21824_()) {
            UUID theirOwner = tame.m_21805_();
            if (theirOwner != null && theirOwner.equals(this.m_21805_())) return false;
        }
        return target != owner && super.m_7757_(target, owner);
    }

    @Override
    public boolean m_6094_() {
        return !this.isDormant() && super.m_6094_();
    }

    /**
     * Scales the base pose dimensions by the collision scale, which m_7350_ refreshes when summon
     * power changes.
     */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return super.m_6972_(pose).m_20388_(this.getCollisionGrowthScale());
    }

    /**
     * Grows the box by 1.8 times the gap between visual and collision scale: at full growth that
     * gap is 4 - 2 = 2, giving 3.6.
     */
    @Override
    public AABB m_6921_() {
        double extra = Math.max(0.0D, (this.getVisualGrowthScale() - this.getCollisionGrowthScale()) * 1.8D);
        return super.m_6921_().m_82400_(extra);
    }

    /**
     * Only the same item the interaction uses for healing is accepted.
     */
    @Override
    public boolean m_6898_(ItemStack stack) {
        return stack.m_150930_(Items.f_151049_);
    }

    @Override
    public boolean m_7848_(Animal otherAnimal) {
        return false; // Osti does not breed.
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return null;
    }

    /**
     * Saves growth, dormancy and the Bone Shards cooldown. The recovery snapshot values are
     * written only while recovery is pending.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SoulLevel", this.getSoulLevel());
        tag.m_128405_("SoulExperience", this.getSoulExperience());
        tag.m_128405_("OstiSummonPower", this.getSummonPower());
        tag.m_128405_("OstiAttackBonus", this.getAttackBonus());
        tag.m_128379_("Dormant", this.isDormant());
        tag.m_128405_("DormantTicks", this.dormantTicks);
        tag.m_128405_("BoneShardsCooldown", this.boneShardsCooldownTicks);
        tag.m_128379_("BoneShardsRecoveryPending", this.boneShardsRecoveryPending);
        if (this.boneShardsRecoveryPending) {
            tag.m_128350_("BoneShardsRecoveryHealth", this.boneShardsRecoveryHealth);
            tag.m_128405_("BoneShardsRecoverySummonPower", this.boneShardsRecoverySummonPower);
            tag.m_128405_("BoneShardsRecoveryAttackBonus", this.boneShardsRecoveryAttackBonus);
        }
    }

    /**
     * Loading always cancels an in-progress attack and its flags. Saves without summon data get
     * growth from level: level 5 gives summon 23 + 8 = 31 and bonus round(0.75 × 4) = 3.
     * Attributes are updated before health is clamped, so a saved health above base 1 is not cut
     * down.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.m_20242_(false);
        this.m_6858_(false);
        this.f_19804_.m_135381_(ATTACK_TICKS, 0);
        this.f_19804_.m_135381_(ATTACK_TECHNIQUE, AttackTechnique.NONE.id());

        // Tag type 3 is an int tag; fall back to the older key names.
        int soulLevel = tag.m_128425_("SoulLevel", 3)
                ? tag.m_128451_("SoulLevel") : tag.m_128451_("OstiLevel");
        int soulExperience = tag.m_128425_("SoulExperience", 3)
                ? tag.m_128451_("SoulExperience") : tag.m_128451_("OstiExperience");
        this.f_19804_.m_135381_(SOUL_LEVEL, Mth.m_14045_(soulLevel, 1, MAX_LEVEL));
        this.f_19804_.m_135381_(SOUL_XP, Math.max(0, soulExperience));
        if (tag.m_128425_("OstiSummonPower", 3)) {
            this.f_19804_.m_135381_(SUMMON_POWER,
                    Mth.m_14045_(tag.m_128451_("OstiSummonPower"), 0, MAX_SUMMON_POWER));
            this.f_19804_.m_135381_(ATTACK_BONUS, Math.max(0, tag.m_128451_("OstiAttackBonus")));
        } else {
            this.f_19804_.m_135381_(SUMMON_POWER, Math.min(MAX_SUMMON_POWER, 23 + (this.getSoulLevel() - 1) * 2));
            this.f_19804_.m_135381_(ATTACK_BONUS, Math.max(0, Math.round((this.getSoulLevel() - 1) * 0.75F)));
        }
        this.updateLifeAttributes();

        boolean wasDormant = tag.m_128471_("Dormant");
        this.setDormant(wasDormant);
        this.dormantTicks = Math.max(0, tag.m_128451_("DormantTicks"));
        this.boneShardsCooldownTicks = Math.max(0, tag.m_128451_("BoneShardsCooldown"));
        this.boneShardsRecoveryPending = tag.m_128471_("BoneShardsRecoveryPending");
        if (this.boneShardsRecoveryPending) {
            this.boneShardsRecoveryHealth = Math.max(1.0F, tag.m_128457_("BoneShardsRecoveryHealth"));
            this.boneShardsRecoverySummonPower = Mth.m_14045_(
                    tag.m_128451_("BoneShardsRecoverySummonPower"), 0, MAX_SUMMON_POWER);
            this.boneShardsRecoveryAttackBonus = Math.max(0, tag.m_128451_("BoneShardsRecoveryAttackBonus"));
        } else {
            this.clearBoneShardsRecovery();
        }
        // A dormant save reloads with 0 health and the death flag set, so the mob resumes dormancy
        // instead of coming back alive.
        if (wasDormant) {
            this.m_21153_(0.0F); // Keep the dormant state across save/load.
            this.f_20890_ = true;
        } else if (this.m_21223_() > this.m_21233_()) {
            this.m_21153_(this.m_21233_());
        }
        this.updateDisplayName();
    }

    /**
     * One controller named "main" with a 3-tick blend; resetMainAnimation looks it up by that
     * name.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 3, this::animationPredicate));
    }

    /**
     * Priority is dormant death pose, then the running attack's clip, then the hurt clip, then
     * walk or idle.
     */
    private PlayState animationPredicate(AnimationState<OstiEntity> state) {
        if (this.isDormant()) {
            return state.setAndContinue(DEATH_ANIM);
        }
        if (this.isAttackAnimating()) {
            RawAnimation animation = switch (this.getAttackTechnique()) {
                case CRUSH -> CRUSH_ANIM;
                case POKE -> POKE_ANIM;
                case RATTLE -> RATTLE_ANIMS[this.getRattleHits() - 1];
                case HIGH_FIVE -> HIGH_FIVE_ANIM;
                default -> ATTACK_ANIM;
            };
            return state.setAndContinue(animation);
        }
        if (this.getHurtAnimationTicks() > 0) {
            return state.setAndContinue(HURT_ANIM);
        }
        return state.setAndContinue(state.isMoving() ? WALK_ANIM : IDLE_ANIM);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_215671_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_11708_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12404_;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(SoundEvents.f_11712_, 0.22F, 1.35F + this.f_19796_.m_188501_() * 0.12F);
    }

    @Override
    protected float m_6121_() {
        return 0.55F;
    }

    /**
     * Always returns false regardless of player distance.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }
}
