// Stand-in for GeckoLib's software.bernie.geckolib.renderer.GeoEntityRenderer: animates a GeckoLib entity, checks its files, prints it.
package software.bernie.geckolib.renderer;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.GeckoLibException;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    /** Horizontal blocks per tick above which the entity counts as moving. */
    private static final double MOVING = 0.01;
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    /**
     * Runs each controller's handler, loads the model, texture and animation files the GeoModel names (failing like
     * GeckoLib when one is missing or lacks a chosen animation) and prints
     * "[entity] <id> <type> at x y z model=… texture=… animation=… scale=…" with the pose's scale.
     */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                        int packedLight) {
        Vec3 before = entity.m_20318_(0.0F), now = entity.m_20182_();
        boolean moving = Math.hypot(now.f_82479_ - before.f_82479_, now.f_82481_ - before.f_82481_) > MOVING;
        // This stub times animations in whole ticks of the level's game time with no partial tick,
        // while GeckoLib adds the frame's partial tick.
        long tick = entity.m_9236_().m_46467_();
        ResourceLocation modelFile = model.getModelResource(entity);
        ResourceLocation texture = model.getTextureResource(entity);
        ResourceLocation animationFile = model.getAnimationResource(entity);
        JsonObject geometry = Minecraft.readJson(modelFile);
        if (geometry == null) throw new GeckoLibException(modelFile, "Unable to find model");
        if (!geometry.has("minecraft:geometry")) throw new GeckoLibException(modelFile, "No minecraft:geometry in model");
        if (Minecraft.findResource(texture) == null) throw new GeckoLibException(texture, "Unable to find texture");
        JsonObject file = Minecraft.readJson(animationFile);
        if (file == null) throw new GeckoLibException(animationFile, "Unable to find animation file");
        JsonObject animations = file.has("animations") ? file.getAsJsonObject("animations") : new JsonObject();
        List<String> playing = new ArrayList<>();
        for (AnimationController<T> controller : entity.getAnimatableInstanceCache().<T>getManagerForId(entity.m_19879_())
                .getAnimationControllers().values()) {
            // A change of animation takes effect at once in this stub, whereas GeckoLib blends
            // from the old animation over the controller's transition ticks.
            controller.process(new AnimationState<>(moving), tick);
            RawAnimation raw = controller.getCurrentRawAnimation();
            if (raw != null) playing.add(stage(raw, tick - controller.getStartTick(), animations, animationFile));
        }
        // Nothing is drawn here: buffer, packedLight and entityYaw go unused and only a line is
        // printed, while GeckoLib's renderer draws the model's cubes into the buffer.
        Main.print(String.format(Locale.ROOT, "%s model=%s texture=%s animation=%s scale=%.3f", describe(entity, partialTick,
                poseStack), modelFile, texture, playing.isEmpty() ? "none" : String.join(",", playing), poseStack.scale().x));
    }

    /** The stage playing after the given ticks, by the "animation_length" (seconds) of each stage in the file. */
    private static String stage(RawAnimation raw, long ticks, JsonObject animations, ResourceLocation file) {
        for (RawAnimation.Stage stage : raw.getAnimationStages()) {
            if (!animations.has(stage.animationName())) {
                throw new GeckoLibException(file, "Unable to find animation: " + stage.animationName());
            }
        }
        double seconds = ticks / 20.0;
        String last = "none";
        for (RawAnimation.Stage stage : raw.getAnimationStages()) {
            JsonObject animation = animations.getAsJsonObject(stage.animationName());
            // A stage without animation_length counts as zero seconds here, so a PLAY_ONCE stage
            // ends at once, while GeckoLib works out the length from the keyframes.
            double length = animation.has("animation_length") ? animation.get("animation_length").getAsDouble() : 0.0;
            last = stage.animationName();
            if (stage.loopType() != RawAnimation.LoopType.PLAY_ONCE || seconds < length) return last;
            seconds -= length;
        }
        return last + "(finished)";
    }
}
