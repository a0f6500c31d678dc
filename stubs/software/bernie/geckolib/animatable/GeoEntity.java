// Stand-in for GeckoLib 4.x's software.bernie.geckolib.animatable.GeoEntity: triggers go straight to the entity's own controllers (no network sync); not part of the mod.
package software.bernie.geckolib.animatable;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public interface GeoEntity extends GeoAnimatable {
    default void triggerAnim(@Nullable String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId())
                .tryTriggerAnimation(controllerName, animName);
    }

    default void stopTriggeredAnim(@Nullable String controllerName, @Nullable String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId())
                .stopTriggeredAnimation(controllerName, animName);
    }
}
