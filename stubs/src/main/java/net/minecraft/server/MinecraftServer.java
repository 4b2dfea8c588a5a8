// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: the integrated server with the overworld, the nether and one player.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("minecraft");
    private static final String PLAYER_NAME = "Dev";
    /** The offline-mode UUID of the name. */
    private static final UUID PLAYER_UUID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Map<UUID, PlayerAdvancements> playerAdvancements = new HashMap<>();
    private final Commands commands = new Commands();
    private ServerPlayer player;
    private CompoundTag savedPlayer;

    /** Creates the levels, loads the advancements and lets mods register their commands. */
    public MinecraftServer() {
        createLevels(0);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    private void createLevels(long gameTime) {
        levels.clear();
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER)) {
            ServerLevel level = new ServerLevel(this, key);
            level.setGameTime(gameTime);
            levels.put(key, level);
        }
    }

    public Iterable<ServerLevel> m_129785_() {
        return List.copyOf(levels.values());
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    /** Null while logged out. */
    public ServerPlayer getPlayer() {
        return player;
    }

    public Commands getCommands() {
        return commands;
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return playerAdvancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements(player.getGameProfileName()));
    }

    /** The player joins: from the saved data after a logout, else new at 0.5, 64, 0.5 in the overworld. */
    public ServerPlayer login() {
        if (player != null) throw new IllegalStateException(PLAYER_NAME + " is already logged in");
        String dimension = savedPlayer == null ? "" : savedPlayer.getString("Dimension");
        ServerLevel level = levels.values().stream().filter(l -> l.dimension().location().toString().equals(dimension))
                .findFirst().orElse(overworld());
        player = new ServerPlayer(this, level, PLAYER_UUID, PLAYER_NAME);
        if (savedPlayer != null) {
            player.load(savedPlayer);
        } else {
            player.m_7678_(0.5, 64, 0.5, 0, 0);
        }
        level.m_7967_(player);
        LOGGER.info("{} joined the game", PLAYER_NAME);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** The player leaves; its data is kept for the next login. */
    public void logout() {
        if (player == null) throw new IllegalStateException(PLAYER_NAME + " is not logged in");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savedPlayer = savePlayer();
        player.m_9236_().removeEntity(player);
        player = null;
        LOGGER.info("{} left the game", PLAYER_NAME);
    }

    /** The player's data as saved (the last saved data while logged out; null before the first login). */
    public CompoundTag savePlayer() {
        if (player != null) return player.saveWithId(new CompoundTag());
        return savedPlayer == null ? null : savedPlayer.m_6426_();
    }

    /** One server tick: every level, then the player. */
    public void tick() {
        for (ServerLevel level : levels.values()) level.tickEntities();
        if (player != null && !player.m_213877_()) player.tick();
    }

    /**
     * A new player object replaces the current one at the spawn point (after death, or on return from the End, which
     * keeps the inventory and health); abilities are kept. Posts PlayerEvent.Clone, then PlayerRespawnEvent.
     */
    public ServerPlayer respawn(boolean wasDeath) {
        ServerPlayer old = player;
        if (old == null) throw new IllegalStateException(PLAYER_NAME + " is not logged in");
        old.m_9236_().removeEntity(old);
        player = new ServerPlayer(this, overworld(), PLAYER_UUID, PLAYER_NAME);
        player.m_150110_().f_35937_ = old.m_150110_().f_35937_;
        if (!wasDeath) {
            for (int i = 0; i < old.m_150109_().m_6643_(); i++) player.m_150109_().m_6836_(i, old.m_150109_().m_8020_(i));
            player.m_21153_(old.m_21223_());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, wasDeath));
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        overworld().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /** Moves the player, at the same coordinates, into another level. */
    public void changeDimension(ResourceKey<Level> key) {
        ServerLevel to = levels.get(key);
        if (to == null) throw new IllegalArgumentException("Unknown dimension " + key.location());
        if (player == null || player.m_9236_() == to) return;
        player.m_264318_(to, player.m_20185_(), player.m_20186_(), player.m_20189_(), Set.of(), player.m_146908_(), player.m_146909_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    /**
     * Saves the world and opens it again, as quitting to the menu and reloading does: the player logs out, every
     * entity is saved and rebuilt from its data into fresh levels (new ids), the game time is kept, the player logs in.
     */
    public void saveAndReload() {
        boolean online = player != null;
        if (online) logout();
        Map<ResourceKey<Level>, List<CompoundTag>> saved = new LinkedHashMap<>();
        levels.forEach((key, level) -> {
            List<CompoundTag> tags = new ArrayList<>();
            for (Entity entity : level.m_8583_()) {
                if (!(entity instanceof Player)) tags.add(entity.saveWithId(new CompoundTag()));
            }
            saved.put(key, tags);
        });
        createLevels(overworld().m_46467_());
        saved.forEach((key, tags) -> tags.forEach(tag -> EntityType.create(tag, levels.get(key)).ifPresent(levels.get(key)::m_7967_)));
        LOGGER.info("Saved and reloaded the world");
        if (online) login();
    }
}
