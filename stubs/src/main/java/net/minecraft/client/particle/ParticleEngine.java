// Stand-in for Minecraft's net.minecraft.client.particle.ParticleEngine: providers, live particles, ticking and drawing.
package net.minecraft.client.particle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParticleEngine {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParticleEngine.class);
    private static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();
    /**
     * Vanilla keeps one queue per render type, capped at 16384 particles with the oldest evicted;
     * this single list has no cap.
     */
    private final List<Particle> particles = new ArrayList<>();
    /** Particles asked for since the last frame whose type has no provider (vanilla ones): counted, not drawn. */
    private final Map<String, Integer> unprovided = new TreeMap<>();

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** Host-internal: builds the type's provider with the sprites listed in assets/<ns>/particles/<name>.json. */
    public static <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        if (id == null) throw new IllegalStateException("Particle type is not registered: " + type);
        ResourceLocation file = new ResourceLocation(id.getNamespace(), "particles/" + id.getPath() + ".json");
        JsonObject json = Minecraft.readJson(file);
        if (json == null) throw new IllegalStateException("Missing particle definition " + file + " for " + id);
        JsonArray textures = json.getAsJsonArray("textures");
        if (textures == null || textures.isEmpty()) throw new IllegalStateException(file + " lists no textures");
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        for (JsonElement texture : textures) {
            ResourceLocation name = new ResourceLocation(texture.getAsString());
            ResourceLocation png = new ResourceLocation(name.getNamespace(), "textures/particle/" + name.getPath() + ".png");
            if (Minecraft.findResource(png) == null) throw new IllegalStateException("Missing texture " + png + " for " + id);
            sprites.add(new TextureAtlasSprite(name));
        }
        PROVIDERS.put(type, registration.create(random -> sprites.get(random.nextInt(sprites.size()))));
        LOGGER.info("Registered particle provider for {} with {} sprite(s)", id, sprites.size());
    }

    /** Host-internal: makes the particle through its type's provider (ClientLevel.m_7106_). */
    @SuppressWarnings("unchecked")
    public void add(ParticleOptions options, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed,
                    double zSpeed) {
        ParticleProvider<ParticleOptions> provider = options instanceof ParticleType<?> type
                ? (ParticleProvider<ParticleOptions>) PROVIDERS.get(type) : null;
        // Vanilla makes no particle when the type has no provider and keeps no count; here the
        // request is tallied and reported at the next render.
        if (provider == null) {
            String name = options instanceof ParticleType<?> type ? String.valueOf(ForgeRegistries.PARTICLE_TYPES.getKey(type))
                    : options.getClass().getSimpleName();
            unprovided.merge(name, 1, Integer::sum);
            return;
        }
        Particle particle = provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) particles.add(particle);
    }

    public void tick() {
        List.copyOf(particles).forEach(Particle::tick);
        particles.removeIf(particle -> !particle.isAlive());
    }

    public void clear() {
        particles.clear();
        unprovided.clear();
    }

    /**
     * Prints "[particle] Class RENDER_TYPE age A/L at x y z", then each vertex it draws as
     * "[vertex] x y z uv u v color r g b a light L" (camera-relative), then "[particle] id xN (no provider)" counts.
     */
    public void render(Camera camera, float partialTick) {
        VertexConsumer recorder = new VertexRecorder();
        // Every live particle is printed and drawn in list order, ignoring shouldCull and the
        // view-frustum test the Forge engine applies, and without grouping by render type.
        for (Particle p : particles) {
            Main.print(String.format(Locale.ROOT, "[particle] %s %s age %d/%d at %.3f %.3f %.3f", p.getClass().getSimpleName(),
                    p.m_7556_(), p.f_107224_, p.f_107225_, p.f_107212_, p.f_107213_, p.f_107214_));
            p.m_5744_(recorder, camera, partialTick);
        }
        unprovided.forEach((name, count) -> Main.print("[particle] " + name + " x" + count + " (no provider)"));
        unprovided.clear();
    }

    private static final class VertexRecorder implements VertexConsumer {
        private double x, y, z;
        private float u, v, red, green, blue, alpha;
        private int light;

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int packedLight) {
            light = packedLight;
            return this;
        }

        @Override
        public void m_5752_() {
            Main.print(String.format(Locale.ROOT, "[vertex] %.3f %.3f %.3f uv %.3f %.3f color %.3f %.3f %.3f %.3f light %d",
                    x, y, z, u, v, red, green, blue, alpha, light));
        }
    }
}
