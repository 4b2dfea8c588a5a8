// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: a level of the integrated server.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
    }

    /** The live entities (a copy, so callers may discard while iterating). */
    public Iterable<Entity> m_8583_() {
        return entities().stream().filter(e -> !e.m_213877_()).toList();
    }

    /**
     * Sends particles to the client when it shows this level: count 0 is one particle moving (dx, dy, dz) * speed;
     * otherwise count particles spread by gaussian offsets * (dx, dy, dz), each with gaussian speed * speed.
     * Returns how many players got them (0 or 1).
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz,
                                                   double speed) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel client = minecraft == null ? null : minecraft.f_91073_;
        if (client == null || !client.dimension().equals(dimension())) return 0;
        if (count == 0) {
            client.m_7106_(type, x, y, z, dx * speed, dy * speed, dz * speed);
        }
        for (int i = 0; i < count; i++) {
            client.m_7106_(type, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy, z + random.nextGaussian() * dz,
                    random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
        }
        return 1;
    }
}
