// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute: a named attribute.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String id;

    public Attribute(String id) {
        this.id = id;
    }

    /** Host-internal: the registry id, e.g. minecraft:generic.max_health. */
    public String id() { return id; }

    @Override
    public String toString() { return id; }
}
