// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.projectile.AbstractHurtingProjectile: starts at
// normalise(movement) x accelerationPower, then each tick gains accelerationPower along its course and is scaled by
// its inertia; not part of the mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft, the inertia stays the same in water, where the real projectile slows to 0.8.
 */
public abstract class AbstractHurtingProjectile extends Projectile {
    public double accelerationPower = 0.1;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z,
                                        Vec3 movement, Level level) {
        this(type, level);
        this.moveTo(x, y, z, getYRot(), getXRot());
        this.setDeltaMovement(movement.normalize().scale(accelerationPower));
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner,
                                        Vec3 movement, Level level) {
        this(type, owner.getX(), owner.getY(), owner.getZ(), movement, level);
        this.setOwner(owner);
        this.setYRot(owner.getYRot());
        this.setXRot(owner.getXRot());
    }

    protected float getInertia() {
        return 0.95F;
    }

    @Override
    protected void updateMotion() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.add(v.normalize().scale(accelerationPower)).scale(getInertia()));
    }
}
