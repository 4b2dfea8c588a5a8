// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.RawAnimation: animations to play one after another.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    /**
     * These loop types form a plain enum here, while GeckoLib takes them from Animation.LoopType,
     * which also has DEFAULT and lacks the thenWait stages.
     */
    public enum LoopType { LOOP, PLAY_ONCE, HOLD_ON_LAST_FRAME }

    public record Stage(String animationName, LoopType loopType) {
    }

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String animationName) {
        return then(animationName, LoopType.LOOP);
    }

    public RawAnimation thenPlay(String animationName) {
        return then(animationName, LoopType.PLAY_ONCE);
    }

    public RawAnimation thenPlayAndHold(String animationName) {
        return then(animationName, LoopType.HOLD_ON_LAST_FRAME);
    }

    private RawAnimation then(String animationName, LoopType loopType) {
        stages.add(new Stage(animationName, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return stages;
    }
}
