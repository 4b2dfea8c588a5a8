// Stand-in for Minecraft's net.minecraft.world.entity.Entity: id, position, motion against the flat ground, ticking, synced data, save/load.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity {
    private static int lastId;
    private static final EntityDataAccessor<Optional<Component>> DATA_CUSTOM_NAME =
            SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.OPTIONAL_COMPONENT);
    private final EntityType<?> type;
    private Level level;
    private int id = ++lastId;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    /** Position on the previous tick. */
    public double xo, yo, zo;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private EntityDimensions dimensions;
    private AABB bb;
    protected boolean onGround;
    private boolean noGravity, customNameVisible, removed;
    private int remainingFireTicks;
    private CompoundTag persistentData;
    public float f_19789_;
    protected final RandomSource f_19796_ = RandomSource.create();
    public int f_19797_;
    public int f_19802_;
    protected final SynchedEntityData f_19804_;
    public boolean f_19812_;
    public boolean f_19864_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.f_19804_ = new SynchedEntityData(this);
        this.f_19804_.m_135372_(DATA_CUSTOM_NAME, Optional.empty());
        this.m_8097_();
        this.setPos(0, 0, 0);
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> getType() { return type; }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String m_20149_() { return uuid.toString(); }
    public String m_6302_() { return m_20149_(); }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public DamageSources m_269291_() { return level.damageSources(); }
    public SynchedEntityData getEntityData() { return f_19804_; }
    public CompoundTag getPersistentData() { return persistentData == null ? persistentData = new CompoundTag() : persistentData; }

    /** One game tick. */
    public void tick() {
        baseTick();
    }

    protected void baseTick() {
        xo = x;
        yo = y;
        zo = z;
        f_19797_++;
        if (f_19802_ > 0) f_19802_--;
        if (remainingFireTicks > 0) {
            // Burns every entity alike here; Minecraft skips fire-immune entities, and water puts
            // the fire out.
            if (remainingFireTicks % 20 == 0 && !level.f_46443_) m_6469_(m_269291_().onFire(), 1.0F);
            remainingFireTicks--;
        }
    }

    /** Plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_6084_() { return !removed; }
    public boolean m_6094_() { return false; }
    /**
     * Always false in this stub; Minecraft compares the two entities' teams.
     */
    public boolean m_7307_(Entity other) { return false; }
    public void m_7350_(EntityDataAccessor<?> key) { }
    /**
     * Empty in this stub; Minecraft applies the enchantment effects of the attacker and target
     * after a hit, such as Thorns.
     */
    public void m_19970_(LivingEntity attacker, Entity target) { }
    public void m_213846_(Component message) { }
    /**
     * Empty in this stub; Minecraft plays the block's step sound.
     */
    protected void m_7355_(BlockPos pos, BlockState state) { }

    /** Host-internal: a player's right click; plain entities ignore it. */
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Always plays at the block position with the NEUTRAL source and ignores a silent flag;
        // Minecraft uses the exact position and the entity's own sound source, and a silent entity
        // plays nothing.
        level.m_5594_(null, m_20183_(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    // position, size and motion

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public Vec3 m_146892_() { return new Vec3(x, y + dimensions.height() * 0.85, z); }
    public Vec3 m_20318_(float partialTick) { return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick, zo + (z - zo) * partialTick); }
    public double m_20280_(Entity o) { return m_20182_().m_82546_(o.m_20182_()).m_82556_(); }
    public AABB m_20191_() { return bb; }
    public AABB m_6921_() { return m_20191_(); }
    public float m_20205_() { return dimensions.width(); }
    public float m_20206_() { return dimensions.height(); }
    public EntityDimensions m_6972_(Pose pose) { return type.getDimensions(); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = dimensions.width() / 2;
        bb = new AABB(x - w, y, z - w, x + w, y + dimensions.height(), z + w);
    }

    public void m_6210_() {
        dimensions = m_6972_(Pose.STANDING);
        setPos(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    /** Moves within this level or into another one (the same object is moved). */
    public boolean m_264318_(ServerLevel to, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (relative.contains(RelativeMovement.X)) x += this.x;
        if (relative.contains(RelativeMovement.Y)) y += this.y;
        if (relative.contains(RelativeMovement.Z)) z += this.z;
        if (relative.contains(RelativeMovement.Y_ROT)) yRot += this.yRot;
        if (relative.contains(RelativeMovement.X_ROT)) xRot += this.xRot;
        // Minecraft does not move this object into another level: it creates a copy of the entity
        // there and removes this one.
        if (to != level) {
            level.removeEntity(this);
            setLevel(to);
            m_7678_(x, y, z, yRot, xRot);
            to.m_7967_(this);
        } else {
            m_7678_(x, y, z, yRot, xRot);
        }
        return true;
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isNoGravity() { return noGravity; }
    /**
     * Ignored in this stub; Minecraft stores the sprint flag in the entity's shared flags.
     */
    public void m_6858_(boolean sprinting) { }
    public boolean onGround() { return onGround; }
    /**
     * Both are always false here, as riding is not modelled; in Minecraft they report whether the
     * entity rides another or carries a passenger.
     */
    public boolean m_20159_() { return false; }
    public boolean m_20160_() { return false; }

    /** Moves by the motion; only downward movement collides, against the level's block shapes (the flat ground). */
    public void m_6478_(MoverType type, Vec3 motion) {
        double dy = motion.f_82480_;
        if (dy < 0) {
            for (VoxelShape shape : level.m_186434_(this, bb.m_82386_(0, dy, 0))) {
                double top = shape.bounds().f_82292_;
                if (top <= bb.f_82289_ + 1.0E-7) dy = Math.max(dy, top - bb.f_82289_);
            }
        }
        setPos(x + motion.f_82479_, y + dy, z + motion.f_82481_);
        if (motion.f_82480_ != 0) onGround = dy != motion.f_82480_;
        if (onGround) {
            f_19789_ = 0;
            if (deltaMovement.f_82480_ < 0) deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        } else if (dy < 0) {
            f_19789_ -= dy;
        }
    }

    // rotation

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    // name, fire, removal

    public Component m_7755_() {
        return f_19804_.m_135370_(DATA_CUSTOM_NAME).orElseGet(() -> Component.m_237115_(type.getDescriptionId()));
    }

    public Component getCustomName() { return f_19804_.m_135370_(DATA_CUSTOM_NAME).orElse(null); }
    public void m_6593_(Component name) { f_19804_.m_135381_(DATA_CUSTOM_NAME, Optional.ofNullable(name)); }
    public void m_20340_(boolean visible) { customNameVisible = visible; }
    /**
     * Ignores fire protection; Minecraft shortens the burn time of a living entity that wears it.
     */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }

    // save and load (the vanilla keys; vectors are compounds of x, y, z here, as the stand-in NBT has no lists)

    public CompoundTag saveWithId(CompoundTag tag) {
        tag.putString("id", type.getKey().toString());
        tag.m_128365_("Pos", vec(m_20182_()));
        tag.m_128365_("Motion", vec(deltaMovement));
        CompoundTag rotation = new CompoundTag();
        rotation.m_128350_("yaw", yRot);
        rotation.m_128350_("pitch", xRot);
        tag.m_128365_("Rotation", rotation);
        tag.m_128362_("UUID", uuid);
        Component name = getCustomName();
        if (name != null) tag.putString("CustomName", name.getString());
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (remainingFireTicks > 0) tag.m_128405_("Fire", remainingFireTicks);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        CompoundTag pos = tag.m_128469_("Pos"), motion = tag.m_128469_("Motion"), rotation = tag.m_128469_("Rotation");
        m_7678_(pos.getDouble("x"), pos.getDouble("y"), pos.getDouble("z"), rotation.m_128457_("yaw"), rotation.m_128457_("pitch"));
        m_20334_(motion.getDouble("x"), motion.getDouble("y"), motion.getDouble("z"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        m_6593_(tag.contains("CustomName") ? Component.m_237113_(tag.getString("CustomName")) : null);
        customNameVisible = tag.m_128471_("CustomNameVisible");
        noGravity = tag.m_128471_("NoGravity");
        remainingFireTicks = tag.m_128451_("Fire");
        persistentData = tag.m_128425_("ForgeData", 10) ? tag.m_128469_("ForgeData").m_6426_() : null;
        m_7378_(tag);
    }

    private static CompoundTag vec(Vec3 v) {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("x", v.f_82479_);
        tag.putDouble("y", v.f_82480_);
        tag.putDouble("z", v.f_82481_);
        return tag;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " " + type.getKey() + String.format(" %.2f, %.2f, %.2f]", x, y, z);
    }
}
