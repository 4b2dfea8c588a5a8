// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes: attribute suppliers by entity type (vanilla ones plus Forge's).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        put(EntityType.PLAYER, LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22281_, 1).m_22268_(Attributes.f_22279_, 0.1).m_22265_());
        put(EntityType.ZOMBIE, Monster.createMonsterAttributes().m_22268_(Attributes.f_22277_, 35).m_22268_(Attributes.f_22279_, 0.23)
                .m_22268_(Attributes.f_22281_, 3).m_22265_());
        put(EntityType.SKELETON, Monster.createMonsterAttributes().m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        put(EntityType.RAVAGER, Mob.m_21552_().m_22268_(Attributes.f_22276_, 100).m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22278_, 0.75).m_22268_(Attributes.f_22281_, 12).m_22268_(Attributes.ATTACK_KNOCKBACK, 1.5)
                .m_22268_(Attributes.f_22277_, 32).m_22265_());
    }

    private DefaultAttributes() {
    }

    /** Host-internal: sets the supplier of a type (Forge's EntityAttributeCreationEvent.put). */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    /** Host-internal: the supplier of a type; a type without one cannot be built, as in the game. */
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("Entity " + type + " has no attributes");
        return supplier;
    }
}
