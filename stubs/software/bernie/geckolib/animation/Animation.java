// Stand-in for GeckoLib 4.x's software.bernie.geckolib.animation.Animation: only its loop types, which RawAnimation stages carry; not part of the mod.
package software.bernie.geckolib.animation;

public final class Animation {
    private Animation() {
    }

    public enum LoopType {
        PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP
    }
}
