// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: a collision shape made of one box.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final AABB box;

    public VoxelShape(AABB box) {
        this.box = box;
    }

    /** The box of the shape in world coordinates. */
    public AABB bounds() {
        return box;
    }
}
