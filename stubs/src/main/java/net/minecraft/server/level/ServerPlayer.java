// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: the player as the integrated server sees it.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.f_8924_ = server;
    }

    /** Kept by the server per player, so it survives respawn, relog and reload. */
    public PlayerAdvancements m_8960_() {
        return f_8924_.getPlayerAdvancements(this);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** Also saves the dimension, which the server reads at login. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.putString("Dimension", m_9236_().dimension().location().toString());
    }
}
