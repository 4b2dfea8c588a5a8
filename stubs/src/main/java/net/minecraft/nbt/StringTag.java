// Stand-in for Minecraft's net.minecraft.nbt.StringTag: a string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public StringTag m_6426_() {
        return this;
    }

    @Override
    public String toString() {
        // Always uses double quotes, unlike Minecraft, which wraps text in single quotes when its
        // first quote mark is a double quote.
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
