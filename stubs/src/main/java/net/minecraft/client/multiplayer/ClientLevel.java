// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's copy of a world; particles go to the engine.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    @Override
    public void m_7106_(ParticleOptions type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft.m_91087_().particleEngine.add(type, this, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
