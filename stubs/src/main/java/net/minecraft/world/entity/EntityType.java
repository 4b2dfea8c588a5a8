// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: a kind of entity with its factory and size; vanilla types register on class load.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** Players are not made by the type (create returns null), as in the game. */
    public static final EntityType<Player> PLAYER = vanilla("player", Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F));
    public static final EntityType<Zombie> ZOMBIE = vanilla("zombie", Builder.m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Skeleton> SKELETON = vanilla("skeleton", Builder.m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
    public static final EntityType<Ravager> RAVAGER = vanilla("ravager", Builder.m_20704_(Ravager::new, MobCategory.MONSTER).m_20699_(1.95F, 2.2F));
    public static final EntityType<Arrow> ARROW = vanilla("arrow", Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<ItemEntity> ITEM = vanilla("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;

    private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends Entity> EntityType<T> vanilla(String id, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(id);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    /** Host-internal: loading this class registers the vanilla types. */
    public static void bootstrapVanilla() {
    }

    /** A new entity of this type in the level, or null for types that cannot be made this way. */
    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    /** Host-internal: rebuilds a saved entity from its "id". */
    public static Optional<Entity> create(CompoundTag tag, Level level) {
        EntityType<?> type = byKey(new ResourceLocation(tag.getString("id")));
        Entity entity = type == null ? null : type.m_20615_(level);
        if (entity != null) entity.load(tag);
        return Optional.ofNullable(entity);
    }

    /** Host-internal: the registered type with that id, or null. */
    public static EntityType<?> byKey(ResourceLocation id) {
        return ForgeRegistries.ENTITY_TYPES.getValue(id);
    }

    public ResourceLocation getKey() { return ForgeRegistries.ENTITY_TYPES.getKey(this); }
    public EntityDimensions getDimensions() { return dimensions; }

    /** "entity.<namespace>.<path>", the language key of the type's name. */
    public String getDescriptionId() {
        ResourceLocation key = getKey();
        return "entity." + key.getNamespace() + "." + key.getPath();
    }

    @Override
    public String toString() {
        return String.valueOf(getKey());
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = new EntityDimensions(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            dimensions = new EntityDimensions(width, height);
            return this;
        }

        /** Tracking range and update interval only matter to a networked game; they are not used. */
        public Builder<T> m_20702_(int chunks) {
            return this;
        }

        public Builder<T> m_20717_(int ticks) {
            return this;
        }

        /** The id names the type for the data fixer in the game; here it is not needed. */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, dimensions);
        }
    }
}
