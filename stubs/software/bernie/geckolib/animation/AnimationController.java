// Stand-in for GeckoLib 4.x's software.bernie.geckolib.animation.AnimationController: keeps its triggerable animations and what was triggered or stopped; not part of the mod.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import javax.annotation.Nullable;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    protected Function<T, Double> animationSpeedModifier = animatable -> 1.0;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    private final List<String> triggeredHistory = new ArrayList<>();
    private final List<String> stoppedHistory = new ArrayList<>();
    @Nullable
    private String triggeredAnimation;
    @Nullable
    private RawAnimation currentRawAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = handler;
    }

    public String getName() {
        return name;
    }

    public int getTransitionLength() {
        return transitionLength;
    }

    public AnimationController<T> setAnimationSpeedHandler(Function<T, Double> speedHandler) {
        this.animationSpeedModifier = speedHandler;
        return this;
    }

    public double getAnimationSpeed() {
        return animationSpeedModifier.apply(animatable);
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public Map<String, RawAnimation> getTriggerableAnimations() {
        return Collections.unmodifiableMap(triggerableAnimations);
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) {
            return false;
        }
        triggeredAnimation = animName;
        currentRawAnimation = anim;
        triggeredHistory.add(animName);
        return true;
    }

    // Stops the running triggered animation (any one when animName is null); the state handler takes over again.
    public void stopTriggeredAnimation(@Nullable String animName) {
        if (triggeredAnimation == null || (animName != null && !animName.equals(triggeredAnimation))) {
            return;
        }
        stoppedHistory.add(triggeredAnimation);
        triggeredAnimation = null;
        currentRawAnimation = null;
    }

    // Host: one animation step as the renderer would run it: a triggered animation wins, else the state handler decides.
    public PlayState handleAnimationState(AnimationState<T> state) {
        if (currentRawAnimation != null) {
            state.setAnimation(currentRawAnimation);
            return PlayState.CONTINUE;
        }
        return stateHandler.handle(state);
    }

    @Nullable
    public String getTriggeredAnimation() {
        return triggeredAnimation;
    }

    @Nullable
    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    // Host: every animation name triggered on this controller, in order.
    public List<String> getTriggeredHistory() {
        return Collections.unmodifiableList(triggeredHistory);
    }

    // Host: every triggered animation that was stopped, in order.
    public List<String> getStoppedHistory() {
        return Collections.unmodifiableList(stoppedHistory);
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
