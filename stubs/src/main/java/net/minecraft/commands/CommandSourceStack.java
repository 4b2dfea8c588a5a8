// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or none) and its permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    /** player may be null (a source that is no player). */
    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        send(message.get());
    }

    public void m_81352_(Component message) {
        send(Component.m_237113_(message.getString()).m_130940_(ChatFormatting.RED));
    }

    /** To the player's chat; a source without a player prints the text as the console would. */
    private void send(Component message) {
        if (player != null) {
            player.m_213846_(message);
        } else {
            Main.print("[console] " + message.getString());
        }
    }
}
