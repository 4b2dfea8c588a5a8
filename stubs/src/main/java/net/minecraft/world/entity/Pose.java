// Stand-in for Minecraft's net.minecraft.world.entity.Pose: body pose (only standing exists in the stand-in).
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
