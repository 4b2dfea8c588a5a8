// Stand-in for Minecraft's net.minecraft.nbt.IntArrayTag: an int array (UUIDs are stored as four ints).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class IntArrayTag implements Tag {
    private final int[] data;

    /**
     * Copies the array, as getAsIntArray also does; Minecraft's tag keeps and returns the caller's
     * array itself.
     */
    public IntArrayTag(int[] data) {
        this.data = data.clone();
    }

    @Override
    public byte getId() {
        return 11;
    }

    @Override
    public IntArrayTag m_6426_() {
        return new IntArrayTag(data);
    }

    public int[] getAsIntArray() {
        return data.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IntArrayTag a && Arrays.equals(a.data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return Arrays.stream(data).mapToObj(String::valueOf).collect(Collectors.joining(",", "[I;", "]"));
    }
}
