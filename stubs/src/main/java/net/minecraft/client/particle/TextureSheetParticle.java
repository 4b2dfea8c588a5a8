// Stand-in for Minecraft's net.minecraft.client.particle.TextureSheetParticle: a quad particle textured by a sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected void m_108335_(SpriteSet sprites) {
        sprite = sprites.m_213979_(random);
    }

    @Override
    protected float m_5970_() {
        return sprite.u0();
    }

    @Override
    protected float m_5952_() {
        return sprite.u1();
    }

    @Override
    protected float m_5951_() {
        return sprite.v0();
    }

    @Override
    protected float m_5950_() {
        return sprite.v1();
    }
}
