// Stand-in for GeckoLib 4.x's software.bernie.geckolib.animation.PlayState; not part of the mod.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE
}
