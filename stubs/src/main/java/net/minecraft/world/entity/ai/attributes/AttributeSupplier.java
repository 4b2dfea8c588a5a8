// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier: the attributes (with base values) an entity type has.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = Map.copyOf(values);
    }

    /** Host-internal: fresh instances for a new entity. */
    public Map<Attribute, AttributeInstance> createInstances() {
        Map<Attribute, AttributeInstance> out = new LinkedHashMap<>();
        values.forEach((attribute, value) -> out.put(attribute, new AttributeInstance(attribute, value)));
        return out;
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        /**
         * Vanilla also offers an overload using the attribute's default value; this stub has none.
         */
        public Builder m_22268_(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(values);
        }
    }
}
