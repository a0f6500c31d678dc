/*
 * A blink attack for the boss. When its live target is 8 to 16 blocks away and the cooldown has
 * passed, it faces the target and shows portal particles for 10 ticks. It then teleports to a
 * point 6 to 10 blocks behind the target, clamped to the temple arena. The finished flag ends the
 * goal right after the jump. Whether it jumped or the target died first, stop clears the teleport
 * animation parameter and sets a cooldown that shortens in later phases.
 */
package com.lorletia.blackfarshore.entity.ai;

import com.lorletia.blackfarshore.entity.HerobrineEntity;
import com.lorletia.blackfarshore.world.temple.FarShoreTempleBuilder;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class HerobrineTeleportGoal extends Goal {

    private static final int WINDUP_TICKS = 10;
    private static final double MIN_RANGE = 8.0D;
    private static final double MAX_RANGE = 16.0D;
    private static final double MIN_TARGET_DISTANCE = 6.0D;

    private final HerobrineEntity mob;
    private LivingEntity target;
    private int windup;
    private int nextUseTick;
    private boolean finished;

    public HerobrineTeleportGoal(HerobrineEntity mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        if (mob.tickCount < nextUseTick) return false;
        LivingEntity candidate = mob.getTarget();
        if (candidate == null || !candidate.isAlive()) return false;
        double distance = mob.distanceTo(candidate);
        // Both bounds are inclusive, so distances of exactly 8.0 and 16.0 pass.
        if (distance < MIN_RANGE || distance > MAX_RANGE) return false;
        this.target = candidate;
        return true;
    }

    @Override
    public void start() {
        windup = WINDUP_TICKS;
        finished = false;
        mob.setAnimParam("teleport", true);
    }

    @Override
    public void tick() {
        if (target == null || finished) return;
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        spawnWindupParticles();
        if (--windup <= 0) {
            teleportBehind(target);
            finished = true;
        }
    }

    @Override
    public boolean canContinueToUse() {
        return !finished && target != null && target.isAlive();
    }

    @Override
    public void stop() {
        mob.setAnimParam("teleport", false);
        nextUseTick = mob.tickCount + cooldownTicks();
        target = null;
    }

    private int cooldownTicks() {
        RandomSource random = mob.getRandom();
        int phase = mob.getPhase();
        // Ranges in ticks: phase three 40 to 59, phase two 80 to 119, otherwise 120 to 179.
        if (phase >= HerobrineEntity.PHASE_THREE) return 40 + random.nextInt(20);
        if (phase >= HerobrineEntity.PHASE_TWO) return 80 + random.nextInt(40);
        return 120 + random.nextInt(60);
    }

    private void teleportBehind(LivingEntity victim) {
        RandomSource random = mob.getRandom();
        double yaw = Math.toRadians(victim.getYRot());
        // Minecraft yaw faces along (-sin, cos) in XZ, so (sin, -cos) points behind the victim. At
        // yaw 0 the victim faces +Z and behind is (0, -1).
        double behindX = Math.sin(yaw);
        double behindZ = -Math.cos(yaw);

        // A skew in [-0.4, 0.4) radians, about ±23 degrees, applied by rotating the behind vector
        // in the XZ plane.
        double skewAngle = (random.nextDouble() - 0.5D) * 0.8D;
        double cos = Math.cos(skewAngle);
        double sin = Math.sin(skewAngle);
        double rx = behindX * cos - behindZ * sin;
        double rz = behindX * sin + behindZ * cos;

        // The distance is 6 to 10 blocks. At yaw 0 with no skew and distance 6, the boss lands at
        // the victim's x and at the victim's z minus 6.
        double distance = MIN_TARGET_DISTANCE + random.nextDouble() * 4.0D;
        double targetX = victim.getX() + rx * distance;
        double targetZ = victim.getZ() + rz * distance;
        // The height is the boss's own, not the victim's; only the arena clamp can change it.
        double targetY = mob.getY();

        ServerLevel sl = mob.level() instanceof ServerLevel s ? s : null;
        if (sl != null) {
            Vec3 clamped = FarShoreTempleBuilder.clampToArena(sl, targetX, targetY, targetZ);
            targetX = clamped.x;
            targetY = clamped.y;
            targetZ = clamped.z;
        }

        if (sl != null) {
            // Departure particles are sent before teleportTo, so they appear where the boss was.
            sl.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    mob.getX(), mob.getY() + 1.0, mob.getZ(), 50, 0.4, 0.9, 0.4, 0.3);
        }

        mob.teleportTo(targetX, targetY, targetZ);
        mob.notifyTeleported();
        mob.getLookControl().setLookAt(victim, 60.0F, 60.0F);

        if (sl != null) {
            sl.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    targetX, targetY + 1.0, targetZ, 50, 0.4, 0.9, 0.4, 0.3);
            sl.playSound(null, targetX, targetY, targetZ,
                    SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.0F, 1.2F);
        }
    }

    private void spawnWindupParticles() {
        if (!(mob.level() instanceof ServerLevel sl)) return;
        sl.sendParticles(ParticleTypes.REVERSE_PORTAL,
                mob.getX(), mob.getY() + 1.0, mob.getZ(), 6, 0.4, 0.9, 0.4, 0.1);
    }
}
