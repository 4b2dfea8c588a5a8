// Stand-in for Minecraft's net.minecraft.advancements.AdvancementProgress: which criteria a player has been granted.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> granted = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    /** Every criterion granted. */
    public boolean m_8193_() {
        return granted.containsAll(advancement.criteria());
    }

    /** Host-internal: grants a criterion of the advancement; false if unknown or already granted. */
    public boolean grant(String criterion) {
        return advancement.criteria().contains(criterion) && granted.add(criterion);
    }
}
