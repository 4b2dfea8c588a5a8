// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers: the serializer constants.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.network.chat.Component;

public final class EntityDataSerializers {
    /**
     * Empty bodies here; Minecraft's serializers write and read their values on the network
     * buffer.
     */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { };
    /** Host-internal: a tamed animal's owner, a custom name. */
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Optional<Component>> OPTIONAL_COMPONENT = new EntityDataSerializer<>() { };

    private EntityDataSerializers() {
    }
}
