// Stand-in for GeckoLib 4.x's software.bernie.geckolib.animation.AnimationState: the state handed to an animation handler; not part of the mod.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    public void setAnimation(RawAnimation animation) {
    }

    public PlayState setAndContinue(RawAnimation animation) {
        setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
