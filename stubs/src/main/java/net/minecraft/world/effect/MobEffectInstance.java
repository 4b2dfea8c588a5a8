// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance: an active effect with duration and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffect getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }

    /** Host-internal: one tick passes; false once the effect has run out. */
    public boolean tick() {
        // Counts down only and takes no entity; Minecraft's tick also applies the effect's
        // per-tick action to the entity.
        if (duration > 0) duration--;
        return duration > 0;
    }

    @Override
    public String toString() {
        return effect + " " + (amplifier + 1) + " for " + duration + " ticks" + (ambient ? ", ambient" : "") + (visible && showIcon ? "" : ", hidden");
    }
}
