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
    protected final String name;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    private final List<String> triggeredHistory = new ArrayList<>();
    @Nullable
    private String triggeredAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> setAnimationSpeedHandler(Function<T, Double> speedHandler) {
        return this;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) {
            return false;
        }
        triggeredAnimation = animName;
        triggeredHistory.add(animName);
        return true;
    }

    // Stops the running triggered animation (any one when animName is null); the state handler takes over again.
    public void stopTriggeredAnimation(@Nullable String animName) {
        if (triggeredAnimation == null || (animName != null && !animName.equals(triggeredAnimation))) {
            return;
        }
        triggeredAnimation = null;
    }

    @Nullable
    public String getTriggeredAnimation() {
        return triggeredAnimation;
    }

    // Host: every animation name triggered on this controller, in order.
    public List<String> getTriggeredHistory() {
        return Collections.unmodifiableList(triggeredHistory);
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
