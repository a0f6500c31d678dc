// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.projectile.Projectile: owner, shoot, and a flight step that
// moves by the velocity each tick and reports entity and block hits; not part of the mod.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        this.ownerUUID = owner == null ? null : owner.getUUID();
        this.cachedOwner = owner;
    }

    @Nullable
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) {
            return cachedOwner;
        }
        if (ownerUUID != null && level() instanceof ServerLevel serverLevel) {
            cachedOwner = serverLevel.getEntity(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    // Velocity = the normalised direction, with a small random spread scaled by inaccuracy, times velocity;
    // the rotation follows the velocity.
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172 * inaccuracy;
        Vec3 motion = new Vec3(x, y, z).normalize()
                .add(random.triangle(0.0, spread), random.triangle(0.0, spread), random.triangle(0.0, spread))
                .scale(velocity);
        setDeltaMovement(motion);
        faceMotion(motion);
    }

    protected void faceMotion(Vec3 motion) {
        double horizontal = Math.sqrt(motion.x * motion.x + motion.z * motion.z);
        setYRot((float) Math.toDegrees(Math.atan2(-motion.x, motion.z)));
        setXRot((float) -Math.toDegrees(Math.atan2(motion.y, horizontal)));
    }

    protected boolean canHitEntity(Entity entity) {
        return entity != this && entity.canBeHitByProjectile() && !entity.isSpectator() && entity != getOwner();
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        if (!level().isClientSide) {
            Entity hit = findHitEntity(from, to);
            if (hit != null) {
                onHitEntity(hit);
                if (isRemoved()) {
                    return;
                }
            }
        }
        setPos(to.x, to.y, to.z);
        if (!level().isClientSide) {
            BlockPos pos = blockPosition();
            if (!level().getBlockState(pos).isAir()) {
                onHitBlock(pos);
                if (isRemoved()) {
                    return;
                }
            }
            if (getY() < level().getMinBuildHeight() - 64) {
                discard();
                return;
            }
        }
        updateMotion();
    }

    // Changes the velocity after each step (drag, gravity, acceleration); nothing here.
    protected void updateMotion() {
    }

    protected void onHitEntity(Entity entity) {
    }

    protected void onHitBlock(BlockPos pos) {
    }

    // The nearest hittable entity whose box the swept box of this step touches; entities whose box already held
    // the start point (the shooter's own box, say) are passed through.
    @Nullable
    protected Entity findHitEntity(Vec3 from, Vec3 to) {
        AABB swept = getBoundingBox().expandTowards(to.x - from.x, to.y - from.y, to.z - from.z);
        Entity nearest = null;
        double best = Double.MAX_VALUE;
        for (Entity e : level().getEntitiesOfClass(Entity.class, swept.inflate(0.3), this::canHitEntity)) {
            if (e.getBoundingBox().inflate(0.3).contains(from)) {
                continue;
            }
            double d = e.distanceToSqr(from);
            if (d < best) {
                best = d;
                nearest = e;
            }
        }
        return nearest;
    }

    protected void explodeHere(float radius) {
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.explode(this, getX(), getY(), getZ(), radius, Level.ExplosionInteraction.NONE);
        }
    }
}
