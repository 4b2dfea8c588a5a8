// Stand-in for Minecraft's net.minecraft.client.particle.ParticleRenderType: the sheet a particle is drawn in.
package net.minecraft.client.particle;

public final class ParticleRenderType {
    public static final ParticleRenderType f_107431_ = new ParticleRenderType("PARTICLE_SHEET_TRANSLUCENT");
    private final String name;

    private ParticleRenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
