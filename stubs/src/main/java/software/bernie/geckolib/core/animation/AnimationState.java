// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.AnimationState: what a controller's handler sees and sets.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final boolean moving;
    RawAnimation animation;

    /** moving: the animatable moved since the previous tick. */
    public AnimationState(boolean moving) {
        this.moving = moving;
    }

    public boolean isMoving() {
        return moving;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        this.animation = animation;
        return PlayState.CONTINUE;
    }
}
