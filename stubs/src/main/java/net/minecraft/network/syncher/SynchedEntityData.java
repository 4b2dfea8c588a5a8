// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData: an entity's synced values with dirty tracking.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    /** Last id handed out per entity class; a subclass continues after its nearest registered superclass. */
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Item<?>> items = new TreeMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = -1;
        for (Class<?> c = owner; c != null && id < 0; c = c.getSuperclass()) {
            Integer last = LAST_ID.get(c);
            if (last != null) id = last + 1;
        }
        id = Math.max(id, 0);
        LAST_ID.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id());
        items.put(key.id(), new Item<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> Item<T> item(EntityDataAccessor<T> key) {
        Item<?> item = items.get(key.id());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + key.id() + " for " + entity);
        return (Item<T>) item;
    }

    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return item(key).value;
    }

    /** Stores the value; a change marks it dirty and calls the entity's m_7350_, as on both game sides. */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        Item<T> item = item(key);
        if (Objects.equals(item.value, value)) return;
        item.value = value;
        item.dirty = true;
        entity.m_7350_(key);
    }

    /** Host-internal: the values changed since the last call (then clean), for the client mirror. */
    public List<DataValue<?>> packDirty() {
        List<DataValue<?>> out = new ArrayList<>();
        for (Item<?> item : items.values()) {
            if (item.dirty) out.add(item.pack());
            item.dirty = false;
        }
        return out;
    }

    /** Host-internal: every value. */
    public List<DataValue<?>> getAll() {
        List<DataValue<?>> out = new ArrayList<>();
        for (Item<?> item : items.values()) out.add(item.pack());
        return out;
    }

    /** Host-internal: applies received values, calling m_7350_ for each. */
    @SuppressWarnings("unchecked")
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> v : values) {
            Item<Object> item = (Item<Object>) items.get(v.id());
            if (item == null) continue;
            item.value = v.value();
            entity.m_7350_(item.key);
        }
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }

    private static final class Item<T> {
        final EntityDataAccessor<T> key;
        T value;
        boolean dirty;

        Item(EntityDataAccessor<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        DataValue<T> pack() {
            return new DataValue<>(key.id(), key.serializer(), value);
        }
    }
}
