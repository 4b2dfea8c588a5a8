// Stand-in for Minecraft's net.minecraft.world.entity.OwnableEntity: an entity with an owner player.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public interface OwnableEntity {
    UUID m_21805_();

    Level m_9236_();

    /** The owner if it is a player in this entity's level, else null. */
    default LivingEntity m_269323_() {
        UUID uuid = m_21805_();
        return uuid == null ? null : m_9236_().getPlayerByUUID(uuid);
    }
}
