// Stand-in for Forge's net.minecraftforge.network.PacketDistributor: who a server packet goes to (one player).
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(target);
    }

    public static final class PacketTarget {
        private final Supplier<?> target;

        private PacketTarget(Supplier<?> target) {
            this.target = target;
        }

        /** Host-internal: the receiving player. */
        public Object target() {
            return target.get();
        }
    }
}
