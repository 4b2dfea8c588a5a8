// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client singleton, its mirror of the world, keys and frames.
package net.minecraft.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Minecraft {
    /** Frames are drawn as at the end of a tick, so interpolated values are the latest ones. */
    public static final float PARTIAL_TICK = 1.0F;
    /** GUI-scaled screen of an 854 x 480 window at GUI scale 2. */
    public static final int SCREEN_WIDTH = 427, SCREEN_HEIGHT = 240;
    /** Packed light under the open sky of the flat world: sky light 15, block light 0. */
    public static final int OPEN_SKY_LIGHT = 15 << 20;
    /** Renderer providers registered through EntityRenderersEvent.RegisterRenderers, by entity type. */
    public static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERER_PROVIDERS = new LinkedHashMap<>();
    private static final Logger LOGGER = LoggerFactory.getLogger(Minecraft.class);
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    /** No screens exist in the stand-in: always null. */
    public Screen f_91080_;
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final MinecraftServer server;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    /** Server entity to its client copy (the server player maps to the LocalPlayer). */
    private Map<Entity, Entity> copies = new IdentityHashMap<>();
    private Level mirrored;
    private boolean loggedIn;

    public Minecraft(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** Creates the client for the integrated server and joins the world of its logged-in player. */
    public static Minecraft start(MinecraftServer server) {
        Minecraft minecraft = new Minecraft(server);
        minecraft.login();
        return minecraft;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    /** Joins on the client side (after the server's login): a ClientLevel for the player's dimension, a LocalPlayer. */
    public void login() {
        ServerPlayer player = server.getPlayer();
        if (player == null) throw new IllegalStateException("no player is logged in on the server");
        loggedIn = true;
        mirror(player, false);
    }

    public void logout() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        loggedIn = false;
        f_91073_ = null;
        f_91074_ = null;
        mirrored = null;
        copies.clear();
        particleEngine.clear();
        LOGGER.info("Client left the world");
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        ServerPlayer player = server.getPlayer();
        if (loggedIn && player != null) {
            mirror(player, true);
            particleEngine.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Copies the server level of the player into the ClientLevel: new entities get a copy of their type with the same
     * id and all synched values, known ones the changed values; copies of gone entities are dropped. With tick, each
     * copy then ticks on the client and takes the server position, keeping its previous one for interpolation.
     */
    private void mirror(ServerPlayer player, boolean tick) {
        Level level = player.m_9236_();
        if (level != mirrored) {
            mirrored = level;
            copies.clear();
            particleEngine.clear();
            f_91073_ = new ClientLevel(level.dimension());
            f_91074_ = null;
            LOGGER.info("Client joined {}", level.dimension().location());
        }
        f_91073_.setGameTime(level.m_46467_());
        Map<Entity, Entity> old = copies;
        copies = new IdentityHashMap<>();
        for (Entity entity : level.entities()) {
            if (entity.m_213877_()) continue;
            SynchedEntityData data = entity.getEntityData();
            Entity copy = old.remove(entity);
            if (copy == null) {
                copy = entity == player ? new LocalPlayer(f_91073_, player.m_20148_(), player.getGameProfileName())
                        : entity.getType().m_20615_(f_91073_);
                if (copy == null) continue;
                copy.setId(entity.m_19879_());
                copy.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
                data.packDirty();
                copy.getEntityData().assignValues(data.getAll());
                f_91073_.m_7967_(copy);
                if (copy instanceof LocalPlayer local) f_91074_ = local;
            } else {
                List<SynchedEntityData.DataValue<?>> changed = data.packDirty();
                if (!changed.isEmpty()) copy.getEntityData().assignValues(changed);
            }
            copies.put(entity, copy);
        }
        old.values().forEach(f_91073_::removeEntity);
        // The game mode reaches the client: creative (instabuild) hides the survival HUD.
        if (f_91074_ != null) f_91074_.m_150110_().f_35937_ = player.m_150110_().f_35937_;
        if (!tick) return;
        copies.forEach((entity, copy) -> {
            Vec3 was = copy.m_20182_();
            copy.tick();
            copy.m_7678_(was.f_82479_, was.f_82480_, was.f_82481_, entity.m_146908_(), entity.m_146909_());
            copy.setPos(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            if (copy instanceof LivingEntity living) living.f_20883_ = ((LivingEntity) entity).f_20883_;
        });
    }

    /** Presses a key mapping given by name (key.mcspire.recall_osti) or by its key's letter (G). */
    public void pressKey(String key) {
        int pressed = 0;
        for (KeyMapping mapping : KeyMapping.REGISTERED.values()) {
            if (mapping.name.equals(key) || key.length() == 1 && mapping.keyCode == Character.toUpperCase(key.charAt(0))) {
                mapping.click();
                pressed++;
            }
        }
        if (pressed == 0) throw new IllegalArgumentException("No key mapping named or bound to " + key);
    }

    /**
     * Draws one frame and prints it: every living entity but the local player (first person) through
     * RenderLivingEvent.Pre and its renderer, then the particles seen from the player's eyes, then the HUD overlays.
     */
    public void renderFrame() {
        if (f_91073_ == null) {
            Main.print("[frame] no world");
            return;
        }
        Main.print("[frame] " + f_91073_.dimension().location() + " tick " + f_91073_.m_46467_());
        MultiBufferSource buffers = new MultiBufferSource() { };
        for (Entity entity : List.copyOf(f_91073_.entities())) {
            if (!(entity instanceof LivingEntity living) || entity == f_91074_ || entity.m_213877_()) continue;
            PoseStack poseStack = new PoseStack();
            if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(living, PARTIAL_TICK, poseStack))) continue;
            renderer(entity).m_7392_(entity, entity.m_146908_(), PARTIAL_TICK, poseStack, buffers, OPEN_SKY_LIGHT);
        }
        if (f_91074_ != null) particleEngine.render(new Camera(f_91074_.m_146892_()), PARTIAL_TICK);
        new ForgeGui(this).render(new GuiGraphics(), PARTIAL_TICK, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    /** The registered renderer of the entity's type, or a plain one that prints the entity. */
    @SuppressWarnings("unchecked")
    private EntityRenderer<Entity> renderer(Entity entity) {
        return (EntityRenderer<Entity>) renderers.computeIfAbsent(entity.getType(), type -> {
            EntityRendererProvider<?> provider = RENDERER_PROVIDERS.get(type);
            EntityRendererProvider.Context context = new EntityRendererProvider.Context();
            return provider != null ? provider.create(context) : new EntityRenderer<>(context) { };
        });
    }

    /** Host-internal: the class-path file assets/<namespace>/<path>, or null. */
    public static URL findResource(ResourceLocation id) {
        return Minecraft.class.getClassLoader().getResource("assets/" + id.getNamespace() + "/" + id.getPath());
    }

    /** Host-internal: assets/<namespace>/<path> parsed as a JSON object; null when the file is missing. */
    public static JsonObject readJson(ResourceLocation id) {
        URL url = findResource(id);
        if (url == null) return null;
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + id + " as a JSON object: " + e.getMessage(), e);
        }
    }
}
