// Stand-in for Minecraft's net.minecraft.client.particle.Particle: a client-only effect with a position and a lifetime.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final RandomSource random = RandomSource.create();
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    /** Kept for the subclasses; the stand-in moves no particle, so it has no effect. */
    protected boolean f_107219_ = true;
    protected int f_107224_;
    protected int f_107225_;
    /** Kept for the subclasses; the stand-in moves no particle, so it has no effect. */
    protected float f_107226_;
    protected float f_107230_ = 1.0F;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        f_107209_ = f_107212_ = x;
        f_107210_ = f_107213_ = y;
        f_107211_ = f_107214_ = z;
    }

    /** One client tick: remembers the position for interpolation, ages, and is removed when age reaches lifetime. */
    public void tick() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (++f_107224_ >= f_107225_) removed = true;
    }

    public abstract void m_5744_(VertexConsumer consumer, Camera camera, float partialTick);

    public abstract ParticleRenderType m_7556_();

    protected int m_6355_(float partialTick) {
        return Minecraft.OPEN_SKY_LIGHT;
    }

    public boolean shouldCull() {
        return true;
    }

    /** Host-internal: false once the lifetime has run out. */
    public boolean isAlive() {
        return !removed;
    }
}
