// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.AnimationController: picks an animatable's animation.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;
    private long startTick;
    private boolean reset;

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    /** The next process starts the chosen animation over, even when it is the one playing. */
    public void forceAnimationReset() {
        reset = true;
    }

    /** Host-internal: runs the handler; a newly chosen animation (or any after a reset) starts at this tick. */
    public void process(AnimationState<T> state, long tick) {
        state.animation = null;
        PlayState result = handler.handle(state);
        RawAnimation next = result == PlayState.STOP ? null : state.animation != null ? state.animation : current;
        if (next != current || reset) {
            current = next;
            startTick = tick;
            reset = false;
        }
    }

    /** The animation playing (null when stopped). */
    public RawAnimation getCurrentRawAnimation() {
        return current;
    }

    /** Host-internal: the game tick the current animation started at. */
    public long getStartTick() {
        return startTick;
    }
}
