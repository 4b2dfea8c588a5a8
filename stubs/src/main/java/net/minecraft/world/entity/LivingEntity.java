// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: attributes, health, the hurt and death pipeline, effects, hands, walking physics.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LivingEntity extends Entity {
    private static final Logger LOGGER = LoggerFactory.getLogger("minecraft");
    private static final EntityDataAccessor<Float> DATA_HEALTH = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;
    private float absorption;
    public float f_20883_, f_20885_;
    protected boolean f_20890_;
    public int f_20916_, f_20917_, f_20919_;

    /** Throws IllegalStateException when the type has no attribute supplier, like the game. */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type).createInstances();
        m_21153_(m_21233_());
    }

    /** Host-internal: max health 20, knockback resistance 0, movement speed 0.7, armor 0. */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22278_, 0)
                .m_22268_(Attributes.f_22279_, 0.7).m_22268_(Attributes.f_22284_, 0);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_HEALTH, 1.0F);
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    // health

    public float m_21223_() { return f_19804_.m_135370_(DATA_HEALTH); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float health) { f_19804_.m_135381_(DATA_HEALTH, Math.max(0, Math.min(health, m_21233_()))); }
    public float m_6103_() { return absorption; }

    public void m_5634_(float amount) {
        // Posts no LivingHealEvent here; Forge fires it, heals by its possibly changed amount and
        // skips healing when it is cancelled.
        if (m_21223_() > 0) m_21153_(m_21223_() + amount);
    }

    @Override
    public boolean m_6084_() { return super.m_6084_() && m_21223_() > 0; }

    @Override
    public boolean m_6094_() { return m_6084_(); }

    // ticking

    @Override
    public void tick() {
        super.tick();
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (f_20916_ > 0) f_20916_--;
        if (!m_9236_().f_46443_) effects.values().removeIf(effect -> !effect.tick());
        if (m_21223_() <= 0) m_6153_();
        if (!m_213877_()) m_8107_();
    }

    /** Server side: AI while alive, then walking physics (gravity 0.08, ground and air drag). */
    public void m_8107_() {
        if (m_9236_().f_46443_) return;
        if (m_21223_() > 0) serverAiStep();
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        double drag = onGround ? 0.546 : 0.91;
        m_20334_(v.f_82479_ * drag, isNoGravity() ? v.f_82480_ * 0.98 : (v.f_82480_ - 0.08) * 0.98, v.f_82481_ * drag);
    }

    /** Host-internal: Mob runs its goals here. */
    protected void serverAiStep() {
    }

    /** Counts deathTime and removes the body at 20, as vanilla. */
    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_146870_();
    }

    // damage

    /**
     * Refused on the client, when dead, or while more than 10 hurt-immunity ticks remain. Records the attacker, knocks
     * back from the direct attacker, then posts LivingDamageEvent and lowers absorption and health; at 0 health posts
     * LivingDeathEvent and, unless it was cancelled, dies.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Refuses every hit while more than 10 immunity ticks remain; Minecraft still applies the
        // part of a stronger hit that exceeds the last damage taken.
        if (m_9236_().f_46443_ || m_213877_() || m_21223_() <= 0 || f_19802_ > 10) return false;
        f_19802_ = 20;
        f_20916_ = f_20917_ = 10;
        if (source.m_7639_() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        Entity direct = source.m_7640_();
        if (direct != null && direct != this) m_147240_(0.4, direct.m_20185_() - m_20185_(), direct.m_20189_() - m_20189_());
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        // Only this event is posted here, with no armor reduction; Forge also fires
        // LivingAttackEvent and LivingHurtEvent, and armor and effects lower the damage first.
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount - absorbed);
        float damage = MinecraftForge.EVENT_BUS.post(event) ? 0 : event.getAmount();
        if (damage > 0) m_21153_(m_21223_() - damage);
        SoundEvent sound = m_21223_() <= 0 ? m_5592_() : m_7975_(source);
        if (sound != null) m_5496_(sound, m_6121_(), 1.0F);
        if (m_21223_() <= 0 && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) m_6667_(source);
        return true;
    }

    /** Marks the entity dead (vanilla also drops loot and experience, which the stand-in has not). */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        LOGGER.info("{} died: {}", this, source);
    }

    public void m_147240_(double strength, double x, double z) {
        AttributeInstance resistance = m_21051_(Attributes.f_22278_);
        // Posts no LivingKnockBackEvent; Forge fires it before the push and may change or cancel
        // it.
        strength *= 1 - (resistance == null ? 0 : resistance.getValue());
        if (strength <= 0) return;
        f_19812_ = true;
        Vec3 v = m_20184_(), push = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2 - push.f_82479_, onGround ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_, v.f_82481_ / 2 - push.f_82481_);
    }

    /** Vanilla LivingEntity only records the target. */
    public boolean m_7327_(Entity target) {
        m_21335_(target);
        return false;
    }

    public boolean m_6779_(LivingEntity target) { return target.m_6084_(); }
    public MobType m_6336_() { return MobType.UNDEFINED; }

    public void setLastHurtByMob(LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTimestamp = f_19797_;
    }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void m_21335_(Entity target) {
        lastHurtMob = target instanceof LivingEntity living ? living : null;
        lastHurtMobTimestamp = f_19797_;
    }

    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }

    /** No generic hurt and death sounds in the stand-in. */
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }
    protected float m_6121_() { return 1.0F; }

    // effects

    /** Adds the effect, or replaces a weaker (lower amplifier) or shorter one; true when something changed. */
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = effects.get(effect.getEffect());
        // Checks no immunity here and posts no effect event; Minecraft refuses effects the entity
        // cannot take, and Forge lets listeners block them.
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    // hands

    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    /** Only players use items (WORLD's Player overrides this). */
    public void m_6672_(InteractionHand hand) {
        // Minecraft lets any living entity use items, not only players.
        throw new UnsupportedOperationException("only players use items in the stand-in");
    }

    // save and load: "Attributes" (base values by id) before "Health", so a raised max health is back before health is clamped

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        CompoundTag saved = new CompoundTag();
        attributes.forEach((attribute, instance) -> saved.putDouble(attribute.id(), instance.getBaseValue()));
        tag.m_128365_("Attributes", saved);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        CompoundTag saved = tag.m_128469_("Attributes");
        attributes.forEach((attribute, instance) -> {
            if (saved.contains(attribute.id())) instance.m_22100_(saved.getDouble(attribute.id()));
        });
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
    }
}
