// Stand-in for Minecraft's net.minecraft.world.level.Level: a flat world (solid ground below y 64) holding entities in add order.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");
    /** Top of the ground: blocks at y 63 and below are solid everywhere. */
    private static final double GROUND_TOP = 64.0;
    private static final Logger LOGGER = LoggerFactory.getLogger("minecraft");
    public final boolean f_46443_;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    private static ResourceKey<Level> dimension(String path) {
        return ResourceKey.create(ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "dimension")),
                new ResourceLocation("minecraft", path));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /** The live list, in add order; removed entities stay until the next tick. */
    public List<Entity> entities() {
        return entities;
    }

    /** Null if no live entity has the id. */
    public Entity getEntity(int id) {
        return entities.stream().filter(e -> e.m_19879_() == id && !e.m_213877_()).findFirst().orElse(null);
    }

    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** One tick: the game time advances, every live entity but the players (their own loop ticks them) ticks, removed ones go. */
    public void tickEntities() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_() && !(entity instanceof Player) && entity.m_9236_() == this) entity.tick();
        }
        entities.removeIf(Entity::m_213877_);
    }

    public long m_46467_() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public List<Player> players() {
        return entities.stream().filter(e -> e instanceof Player && !e.m_213877_()).map(e -> (Player) e).toList();
    }

    public Player getPlayerByUUID(UUID uuid) {
        return players().stream().filter(p -> p.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    /** Live entities of the class whose box meets the given box and that pass the filter, in add order. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** True when the box does not reach into the ground. */
    public boolean m_45756_(Entity entity, AABB box) {
        return !m_186434_(entity, box).iterator().hasNext();
    }

    /** The ground under the box (whole blocks up to y 64) when the box reaches below y 64, else nothing. */
    public Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        if (box.f_82289_ >= GROUND_TOP - 1.0E-7) return List.of();
        return List.of(new VoxelShape(new AABB(Math.floor(box.f_82288_), Math.floor(box.f_82289_), Math.floor(box.f_82290_),
                Math.ceil(box.f_82291_), GROUND_TOP, Math.ceil(box.f_82293_))));
    }

    /** Nothing is heard in this host; the sound is logged at debug level. */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        LOGGER.debug("Sound {} at {} ({}, volume {}, pitch {})", sound, pos, source, volume, pitch);
    }

    /** Client-side particles; nothing on the server (ClientLevel draws them). */
    public void m_7106_(ParticleOptions type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }
}
