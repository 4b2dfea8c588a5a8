// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: named tags in an in-memory map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, and getAllKeys and toString follow it, unlike Minecraft,
     * whose compound holds a hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    /** Returns the previous tag under the key, or null. */
    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    /** Present with that type; type 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && (tag.getId() == type || type == 99 && tag instanceof NumericTag);
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.getAsNumber() : 0;
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, new NumericTag(1, (byte) (value ? 1 : 0)));
    }

    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new NumericTag(3, value));
    }

    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public void m_128350_(String key, float value) {
        tags.put(key, new NumericTag(5, value));
    }

    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    public void putDouble(String key, double value) {
        tags.put(key, new NumericTag(6, value));
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public void m_128359_(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    /** Host-internal alias of m_128359_. */
    public void putString(String key, String value) {
        m_128359_(key, value);
    }

    /** Empty string if missing. */
    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits(), least = value.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4;
    }

    /** Throws when no UUID is stored under the key. */
    public UUID m_128342_(String key) {
        if (!m_128403_(key)) throw new IllegalArgumentException("No UUID under " + key);
        int[] a = ((IntArrayTag) tags.get(key)).getAsIntArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** The stored compound (writes go into this tag), or a new empty one that is not stored. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey()
                : new StringTag(e.getKey()).toString()) + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
