// Stand-in for GeckoLib 4.x's software.bernie.geckolib.animation.AnimationState: keeps the animation the handler sets; not part of the mod.
package software.bernie.geckolib.animation;

import javax.annotation.Nullable;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final float partialTick;
    private final boolean isMoving;
    @Nullable
    private RawAnimation animation;

    public AnimationState(T animatable, float partialTick, boolean isMoving) {
        this.animatable = animatable;
        this.partialTick = partialTick;
        this.isMoving = isMoving;
    }

    public T getAnimatable() {
        return animatable;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void setAnimation(RawAnimation animation) {
        this.animation = animation;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        setAnimation(animation);
        return PlayState.CONTINUE;
    }

    // Host: the animation the handler chose.
    @Nullable
    public RawAnimation getAnimation() {
        return animation;
    }
}
