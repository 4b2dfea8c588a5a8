// Stand-in for Minecraft's NBT number tags (ByteTag, IntTag, LongTag, FloatTag, DoubleTag under NumericTag).
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    /** id: 1 byte, 3 int, 4 long, 5 float, 6 double. */
    public NumericTag(int id, Number value) {
        this.id = (byte) id;
        this.value = value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public NumericTag m_6426_() {
        return this;
    }

    public Number getAsNumber() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NumericTag n && n.id == id && n.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value + switch (id) { case 1 -> "b"; case 4 -> "L"; case 5 -> "f"; case 6 -> "d"; default -> ""; };
    }
}
