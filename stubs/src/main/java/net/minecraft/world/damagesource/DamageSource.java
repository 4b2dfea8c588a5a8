// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: damage type plus the direct and the causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity direct, causing;

    public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing) {
        // Takes the damage type's key, not a holder, and keeps no source position, unlike
        // Minecraft.
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.equals(key); }

    @Override
    public String toString() {
        return "DamageSource(" + type.location() + (causing == null ? "" : " by " + causing) + ")";
    }
}
