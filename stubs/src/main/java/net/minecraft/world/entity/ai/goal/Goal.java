// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal: one AI behaviour and the controls (flags) it takes.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_();

    public boolean m_8045_() { return m_8036_(); }

    public void m_8037_() { }

    /** Host-internal: the goal starts / stops running. */
    public void start() { }
    public void stop() { }

    public void setFlags(EnumSet<Flag> flags) { this.flags = flags; }
    public EnumSet<Flag> getFlags() { return flags; }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
