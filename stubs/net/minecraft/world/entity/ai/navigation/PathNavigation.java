// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.ai.navigation.PathNavigation: walks the mob in a straight
// horizontal line toward a point or an entity (no path finding); not part of the mod.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class PathNavigation {
    private static final double ARRIVED = 0.5;

    protected final Mob mob;
    private boolean moving;
    @Nullable private Entity targetEntity;
    private double targetX;
    private double targetZ;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.targetEntity = null;
        this.targetX = x;
        this.targetZ = z;
        this.speedModifier = speedModifier;
        this.moving = true;
        // Always reports success; the game returns false when no path is found.
        return true;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speedModifier);
        this.targetEntity = entity;
        return true;
    }

    public boolean isDone() {
        return !moving;
    }

    public void stop() {
        moving = false;
        targetEntity = null;
    }

    // Each tick the mob steps speedModifier x MOVEMENT_SPEED blocks toward the target and faces that way.
    public void tick() {
        if (!moving) {
            return;
        }
        if (targetEntity != null) {
            if (targetEntity.isRemoved()) {
                stop();
                return;
            }
            // Follows the entity each tick and never ends on reaching it; the game paths to where
            // it stood and finishes there.
            targetX = targetEntity.getX();
            targetZ = targetEntity.getZ();
        }
        double dx = targetX - mob.getX();
        double dz = targetZ - mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < ARRIVED) {
            if (targetEntity == null) {
                stop();
            }
            return;
        }
        double speed = mob.getAttribute(Attributes.MOVEMENT_SPEED) != null
                ? mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier : 0.0;
        double step = Math.min(speed, dist);
        if (step <= 0.0) {
            return;
        }
        mob.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
        mob.setPos(mob.getX() + dx / dist * step, mob.getY(), mob.getZ() + dz / dist * step);
    }
}
