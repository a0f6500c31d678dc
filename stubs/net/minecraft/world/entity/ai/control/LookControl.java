// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.ai.control.LookControl: turns the mob's head toward a wanted point; not part of the mod.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void setLookAt(double x, double y, double z) {
        // Fixed at 10 and 40 degrees; the game asks the mob for its head turn speed and maximum
        // head pitch.
        setLookAt(x, y, z, 10.0F, 40.0F);
    }

    public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookAtCooldown = 2;
    }

    // Yaw 0 faces +Z and the look direction is (-sin, cos); pitch is negative when looking up.
    public void tick() {
        // Once the cooldown ends the head stays put; the game turns it back toward the body.
        if (lookAtCooldown <= 0) {
            return;
        }
        lookAtCooldown--;
        double dx = wantedX - mob.getX();
        double dy = wantedY - mob.getEyeY();
        double dz = wantedZ - mob.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-5) {
            float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
            mob.setYHeadRot(turn(mob.getYHeadRot(), yaw, yMaxRotSpeed));
        }
        if (horizontal > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
            float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
            mob.setXRot(turn(mob.getXRot(), pitch, xMaxRotAngle));
        }
    }

    private static float turn(float from, float to, float maxStep) {
        float delta = to - from;
        delta = delta % 360.0F;
        if (delta >= 180.0F) delta -= 360.0F;
        if (delta < -180.0F) delta += 360.0F;
        delta = Math.max(-maxStep, Math.min(maxStep, delta));
        return from + delta;
    }
}
