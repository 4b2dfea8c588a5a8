// Stand-in for Minecraft's net.minecraft.world.entity.Mob: goal and target selectors, navigation, look control, target, melee hit.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final PathNavigation navigation = new PathNavigation(this);
    private final Sensing sensing = new Sensing(this);
    private LivingEntity target;
    private boolean persistenceRequired, noAi;

    /** Registers the goals on the server side, as vanilla. */
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** Living attributes plus follow range 16 and attack knockback 0. */
    public static AttributeSupplier.Builder m_21552_() {
        return createLivingAttributes().m_22268_(Attributes.f_22277_, 16).m_22268_(Attributes.ATTACK_KNOCKBACK, 0);
    }

    protected void m_8099_() {
    }

    /** Target goals, behaviour goals, then walking along the path. */
    @Override
    protected void serverAiStep() {
        // Unlike vanilla, sensing and the move, look and jump controls are not ticked here.
        if (noAi) return;
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
    }

    public LookControl m_21563_() { return lookControl; }
    public PathNavigation m_21573_() { return navigation; }
    public Sensing m_21574_() { return sensing; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public boolean m_21525_() { return noAi; }
    public void m_21530_() { persistenceRequired = true; }
    /** Despawning is not simulated; the answer is vanilla's. */
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }
    protected SoundEvent m_7515_() { return null; }

    /** Deals ATTACK_DAMAGE as a mob attack, with the attack knockback; records the target. */
    @Override
    public boolean m_7327_(Entity target) {
        // Unlike vanilla, there is no enchantment damage or knockback, no fire aspect, no shield
        // disabling and no slowing of this mob after a knockback hit.
        float damage = (float) m_21133_(Attributes.f_22281_);
        AttributeInstance knockback = m_21051_(Attributes.ATTACK_KNOCKBACK);
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt) {
            if (knockback != null && knockback.getValue() > 0 && target instanceof LivingEntity living) {
                double yaw = Math.toRadians(m_146908_());
                living.m_147240_(knockback.getValue() * 0.5, Math.sin(yaw), -Math.cos(yaw));
            }
            m_19970_(this, target);
            m_21335_(target);
        }
        return hurt;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Vanilla handles leads and name tags before m_6071_; this stub does not.
        return m_6084_() ? m_6071_(player, hand) : InteractionResult.PASS;
    }

    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) tag.m_128379_("NoAI", true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
    }
}
