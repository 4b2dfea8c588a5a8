// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance: an entity's value of one attribute (no modifiers).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.baseValue = baseValue;
    }

    public double getBaseValue() { return baseValue; }
    public void m_22100_(double value) { baseValue = value; }

    /** The current value: the base value, as no modifiers exist in the stand-in. */
    public double getValue() { return baseValue; }
}
