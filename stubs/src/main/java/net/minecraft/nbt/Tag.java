// Stand-in for Minecraft's net.minecraft.nbt.Tag: one NBT value (1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 10 compound, 11 int array).
package net.minecraft.nbt;

public interface Tag {
    /** The NBT type id. */
    byte getId();

    /** Deep copy. */
    Tag m_6426_();
}
