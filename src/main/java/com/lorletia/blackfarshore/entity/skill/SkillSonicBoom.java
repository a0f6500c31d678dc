/*
 * Ranged sonic boom for the boss. canStart accepts a target whose squared distance lies between 16
 * and 900, that is between 4 and 30 blocks. start resets the charge counter, plays the charge
 * sound and sets the animation parameter. tick turns the boss toward the target every call, and on
 * its 30th call runs fire and returns true. The ticks counter is the only state and start zeroes
 * it, so start must come before the first tick.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.entity.HerobrineEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * 远程音爆：蓄力后朝玩家方向放射一道音爆粒子，命中造成高额穿透伤害与击退。
 */
public final class SkillSonicBoom implements HerobrineSkill {

    private static final int CHARGE_TICKS = 30; // 1.5s 蓄力
    private static final float DAMAGE = 10.0F;
    private static final double RANGE = 25.0;
    private static final double KNOCKBACK = 2.5;
    /**
     * 0.85 is the cosine of about 31.8 degrees, the widest angle between the shot line and the
     * boss's facing that still hits.
     */
    private static final double AIM_COS = 0.85; // 命中需大致朝向

    private int ticks;

    @Override
    public String id() { return "sonic_boom"; }

    @Override
    public int minPhase() { return HerobrineEntity.PHASE_ONE; }

    @Override
    public int cooldownTicks() { return 160; }

    @Override
    public double weight() { return 1.0; }

    @Override
    public boolean canStart(HerobrineEntity boss, ServerLevel level, Player target) {
        double d2 = boss.distanceToSqr(target);
        return d2 > 16.0 && d2 < 900.0;
    }

    @Override
    public void start(HerobrineEntity boss, ServerLevel level, Player target) {
        this.ticks = 0;
        boss.setAnimParam("skill", "sonic_boom");
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 3.0F, 1.0F);
    }

    @Override
    public boolean tick(HerobrineEntity boss, ServerLevel level, Player target) {
        this.ticks++;
        boss.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (this.ticks < CHARGE_TICKS) {
            // With 30 charge ticks, bursts fall on ticks 4, 8 and so on up to 28, which makes
            // seven bursts of two particles.
            if (this.ticks % 4 == 0) {
                level.sendParticles(ParticleTypes.SONIC_BOOM, boss.getX(), boss.getEyeY(), boss.getZ(),
                        2, 0.3, 0.3, 0.3, 0.0);
            }
            return false;
        }
        fire(boss, level, target);
        return true;
    }

    @Override
    public void stop(HerobrineEntity boss, ServerLevel level) {
        boss.setAnimParam("skill", "");
    }

    /** 沿直线步进播放粒子，目标在范围内且朝向吻合则造成伤害与击退。 */
    private void fire(HerobrineEntity boss, ServerLevel level, Player target) {
        Vec3 origin = new Vec3(boss.getX(), boss.getEyeY(), boss.getZ());
        Vec3 toward = new Vec3(target.getX() - origin.x, target.getEyeY() - origin.y, target.getZ() - origin.z);
        double dist = toward.length();
        // Here the boss's and the target's eyes coincide, and a zero vector has no direction to
        // normalize, so nothing fires and no sound plays.
        if (dist < 1.0e-4) {
            return;
        }
        Vec3 dir = toward.normalize();
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 4.0F, 1.0F);

        // 粒子轨迹
        for (double r = 1.0; r <= RANGE; r += 1.0) {
            // One-block steps from r = 1 to 25 draw 25 particles along the line, even when the
            // target is farther than RANGE.
            Vec3 p = origin.add(dir.scale(r));
            level.sendParticles(ParticleTypes.SONIC_BOOM, p.x, p.y, p.z, 1, 0.0, 0.0, 0.0, 0.0);
            // 轨迹经过目标附近时标记其运动需同步
            if (target.distanceToSqr(p) < 2.25) {
                target.hurtMarked = true;
            }
        }

        // 判定：目标在范围内、朝向吻合
        if (dist <= RANGE) {
            // The boss's facing, as its look control has turned it toward the target during the charge.
            Vec3 facing = Vec3.directionFromRotation(boss.getXRot(), boss.getYHeadRot());
            if (dir.dot(facing) >= AIM_COS) {
                target.hurt(level.damageSources().sonicBoom(boss), DAMAGE);
                Vec3 push = dir.scale(KNOCKBACK);
                // Knockback is the shot direction times 2.5 plus a fixed 0.4 upward; a level shot
                // due east pushes by (2.5, 0.4, 0).
                target.push(push.x, push.y + 0.4, push.z);
                // Flags the changed velocity so the server sends it to the player's client.
                target.hurtMarked = true;
            }
        }
    }
}
