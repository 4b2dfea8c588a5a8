// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal: owner, tame flag, sit order, allies.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private static final EntityDataAccessor<Boolean> DATA_TAME = SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER = SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.OPTIONAL_UUID);
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_TAME, false);
        f_19804_.m_135372_(DATA_OWNER, Optional.empty());
    }

    public boolean m_21824_() { return f_19804_.m_135370_(DATA_TAME); }
    public void setTame(boolean tame) { f_19804_.m_135381_(DATA_TAME, tame); }
    @Override
    public UUID m_21805_() { return f_19804_.m_135370_(DATA_OWNER).orElse(null); }
    public void setOwnerUUID(UUID owner) { f_19804_.m_135381_(DATA_OWNER, Optional.ofNullable(owner)); }
    public boolean m_21827_() { return orderedToSit; }
    public void m_21839_(boolean sit) { orderedToSit = sit; }
    public boolean m_21830_(LivingEntity entity) { return entity != null && entity == m_269323_(); }

    public void m_21828_(Player player) {
        // Unlike vanilla, taming here triggers no advancement for the player.
        setTame(true);
        setOwnerUUID(player.m_20148_());
    }

    /** The owner and the owner's allies are allies. */
    @Override
    public boolean m_7307_(Entity other) {
        if (m_21824_()) {
            LivingEntity owner = m_269323_();
            if (other == owner) return true;
            if (owner != null) return owner.m_7307_(other);
        }
        return super.m_7307_(other);
    }

    @Override
    public boolean m_6779_(LivingEntity target) { return !m_21830_(target) && super.m_6779_(target); }

    public boolean m_7757_(LivingEntity target, LivingEntity owner) { return true; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (m_21805_() != null) tag.m_128362_("Owner", m_21805_());
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            setOwnerUUID(tag.m_128342_("Owner"));
            setTame(true);
        }
        // Vanilla also sets the sitting pose from this flag; this stub has no pose.
        orderedToSit = tag.m_128471_("Sitting");
    }
}
