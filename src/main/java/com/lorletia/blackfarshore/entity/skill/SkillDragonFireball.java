/*
 * Fires three ender-dragon acid fireballs at the target: one straight at its eyes and two turned
 * sideways by a fixed 6°. start resets the counters and plays the roar. tick spaces the shots
 * after a windup and picks each shot's sideways offset from how many have already been fired.
 * spawn builds, places and launches one fireball per call.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.entity.HerobrineEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.phys.Vec3;

/**
 * 末影龙火球之舞——三发 {@link DragonFireball}（末影龙酸液火球）。
 *
 * 与 {@link SkillFireballVolley} 的小/大火球互补，命中后留下酸雾。
 *
 * 散布：首发直追（精确目标方向），第二发偏 +6°，第三发偏 -6°。
 */
public final class SkillDragonFireball implements HerobrineSkill {

    private static final int    WINDUP          = 19;       // 起手前摇（约 0.95 s）
    private static final int    SHOT_INTERVAL   = 9;        // 发射间隔（0.45 s）
    private static final int    SHOTS           = 3;
    private static final double SPEED           = 1.0;      // 发射速度倍率
    private static final double SPREAD          = Math.toRadians(6);  // 散布角（6°）

    private int elapsed;
    private int fired;

    @Override public String id() { return "dragon_fireball"; }
    @Override public int minPhase() { return HerobrineEntity.PHASE_TWO; }
    @Override public int cooldownTicks() { return 240; }    // 12 s 冷却
    @Override public double weight() { return 1.0; }

    @Override
    public boolean canStart(HerobrineEntity boss, ServerLevel level, Player target) {
        return target.isAlive();
    }

    @Override
    public void start(HerobrineEntity boss, ServerLevel level, Player target) {
        this.elapsed = 0;
        this.fired = 0;
        boss.setAnimParam("skill", "dragon_fireball");
        // 起手吼
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 2.0F, 1.2F);
    }

    @Override
    public boolean tick(HerobrineEntity boss, ServerLevel level, Player target) {
        elapsed++;

        if (fired >= SHOTS) {
            // Shots land on elapsed 19, 28 and 37; this test then ends the skill at 19 + 3 × 9 +
            // 10 = 56, nineteen ticks after the third shot.
            return elapsed >= WINDUP + SHOTS * SHOT_INTERVAL + 10;    // 多等 0.5 s 让收势动画淡出
        }

        if (elapsed >= WINDUP && (elapsed - WINDUP) % SHOT_INTERVAL == 0) {
            double yawOffset;
            // The offset is read from fired before it is incremented: fired 0 gives 0, fired 1
            // gives +6°, fired 2 gives −6°.
            switch (fired) {
                case 1 -> yawOffset = SPREAD;
                case 2 -> yawOffset = -SPREAD;
                default -> yawOffset = 0;
            }
            fired++;
            spawn(boss, level, target, yawOffset);
        }

        return false;
    }

    /** 朝目标方向 + yaw 偏角发射一颗 DragonFireball，owner 挂 boss。 */
    private void spawn(HerobrineEntity boss, ServerLevel level, Player target, double yawOffset) {
        Vec3 from = new Vec3(boss.getX(), boss.getEyeY() - 0.3, boss.getZ());
        Vec3 base = target.getEyePosition().subtract(from).normalize();
        Vec3 dir  = base;
        if (yawOffset != 0) {
            // Rotates only the horizontal part of the aim about the vertical axis and keeps y, so
            // pitch is unchanged. For example, base (1, 0, 0) turned +6° becomes about (0.9945, 0,
            // 0.1045).
            double cos = Math.cos(yawOffset);
            double sin = Math.sin(yawOffset);
            dir = new Vec3(
                    base.x * cos - base.z * sin,
                    base.y,
                    base.x * sin + base.z * cos);
        }

        // The direction handed to the constructor is already scaled by SPEED, and setPos then puts
        // the ball at the muzzle point.
        DragonFireball ball = new DragonFireball(level, boss, dir.scale(SPEED));
        ball.setOwner(boss);
        ball.setPos(from.x, from.y, from.z);
        level.addFreshEntity(ball);
        level.playSound(null, from.x, from.y, from.z,
                SoundEvents.ENDER_DRAGON_SHOOT, SoundSource.HOSTILE, 2.0F, 1.0F);
    }

    @Override
    public void stop(HerobrineEntity boss, ServerLevel level) {
        // Clears the animation and the counters; start zeroes them again, so every run begins at
        // zero.
        boss.setAnimParam("skill", "");
        this.elapsed = 0;
        this.fired = 0;
    }
}
