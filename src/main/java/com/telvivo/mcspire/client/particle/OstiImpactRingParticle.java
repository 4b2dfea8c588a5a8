/*
 * Draws a flat horizontal impact ring that grows and fades over 12 ticks, as two stacked quads: a
 * white outer one and a tinted inner one. The Provider builds each ring from a spawn call and
 * reads its size scale from the x speed. Each render frame takes progress from age plus partial
 * tick and eases it cubically. From that it derives both radii and the opacity, then emits the
 * quads relative to the camera at a fixed light value.
 */
package com.telvivo.mcspire.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class OstiImpactRingParticle extends TextureSheetParticle {
    /**
     * Lifetime in ticks; progress reaches 1 when age hits this.
     */
    private static final int RING_LIFETIME = 12;
    /**
     * Radii at scale 1; the ring's effectScale multiplies them.
     */
    private static final float START_RADIUS = 0.36F;
    private static final float END_RADIUS = 2.45F;

    /**
     * Size multiplier from the Provider, always between 1 and 4.
     */
    private final float effectScale;

    private OstiImpactRingParticle(ClientLevel level, double x, double y, double z, float effectScale, SpriteSet sprites) {
        super(level, x, y, z);
        this.effectScale = effectScale;
        this.f_107225_ = RING_LIFETIME;
        this.f_107219_ = false;
        this.f_107226_ = 0.0F;
        // Starting opacity, replaced by the fade formula on the first render.
        this.f_107230_ = 0.92F;
        this.m_108335_(sprites);
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
        // Age 6 with partial 0 gives progress 0.5 and eased 1 - 0.5³ = 0.875, so the ring grows
        // fast early and slows near the end.
        float progress = Mth.m_14036_((f_107224_ + partialTick) / f_107225_, 0.0F, 1.0F);
        float eased = 1.0F - (float) Math.pow(1.0F - progress, 3.0D);
        // At eased 0.875 the outer radius is 0.36 + 0.875 × 2.09 ≈ 2.19 before scaling.
        float outerRadius = Mth.m_14179_(eased, START_RADIUS, END_RADIUS) * effectScale;
        // The inner ring runs from 0.2232 to 1.6905, which keeps it inside the outer ring.
        float innerRadius = Mth.m_14179_(eased, START_RADIUS * 0.62F, END_RADIUS * 0.69F) * effectScale;
        // Opacity falls to 0 at the end; at progress 0.5 it is 0.5 × 0.86 = 0.43.
        f_107230_ = (1.0F - progress) * (1.0F - progress * 0.28F);

        Vec3 cameraPosition = camera.m_90583_();
        // The position is interpolated between the previous and current tick, minus the camera,
        // because vertices are emitted camera-relative.
        float centerX = (float) (Mth.m_14139_(partialTick, f_107209_, f_107212_) - cameraPosition.m_7096_());
        float centerY = (float) (Mth.m_14139_(partialTick, f_107210_, f_107213_) - cameraPosition.m_7098_());
        float centerZ = (float) (Mth.m_14139_(partialTick, f_107211_, f_107214_) - cameraPosition.m_7094_());
        int light = m_6355_(partialTick);
        renderRing(consumer, centerX, centerY, centerZ, outerRadius, f_107230_, 1.0F, 1.0F, 1.0F, light);
        // Raised 0.008 so it does not z-fight with the outer quad; it has reduced red and 68% of
        // the outer opacity.
        renderRing(consumer, centerX, centerY + 0.008F, centerZ, innerRadius, f_107230_ * 0.68F, 0.60F, 1.0F, 1.0F, light);
    }

    private void renderRing(VertexConsumer consumer, float centerX, float centerY, float centerZ, float radius,
                            float opacity, float red, float green, float blue, int light) {
        // A square with side 2 × radius, centred on the ring and lying in the horizontal plane.
        Vector3f[] corners = {
                new Vector3f(centerX - radius, centerY, centerZ - radius),
                new Vector3f(centerX - radius, centerY, centerZ + radius),
                new Vector3f(centerX + radius, centerY, centerZ + radius),
                new Vector3f(centerX + radius, centerY, centerZ - radius)
        };
        // The corners map to the sprite's u and v bounds, so the whole sprite stretches across the
        // square.
        addVertex(consumer, corners[0], m_5952_(), m_5950_(), red, green, blue, opacity, light);
        addVertex(consumer, corners[1], m_5952_(), m_5951_(), red, green, blue, opacity, light);
        addVertex(consumer, corners[2], m_5970_(), m_5951_(), red, green, blue, opacity, light);
        addVertex(consumer, corners[3], m_5970_(), m_5950_(), red, green, blue, opacity, light);
    }

    private void addVertex(VertexConsumer consumer, Vector3f position, float u, float v, float red, float green,
                           float blue, float opacity, int light) {
        // Each chain completes one vertex; renderRing's four calls form one quad.
        consumer.m_5483_(position.x(), position.y(), position.z())
                .m_7421_(u, v)
                .m_85950_(red, green, blue, opacity)
                .m_85969_(light)
                .m_5752_();
    }

    @Override
    public int m_6355_(float partialTick) {
        // Returns a fixed value whatever partialTick is, so the ring's brightness ignores nearby
        // light.
        return 240;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public boolean shouldCull() {
        // Culling is off for this particle.
        return false;
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        /**
         * The absolute value is clamped to 1 through 4, so xSpeed -2.5 gives scale 2.5 and 0 gives
         * 1.
         */
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            // The x speed argument carries the ring's size scale
            return new OstiImpactRingParticle(level, x, y, z, Mth.m_14036_((float) Math.abs(xSpeed), 1.0F, 4.0F), sprites);
        }
    }
}
