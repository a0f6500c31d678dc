/*
 * Fires a quick burst at a distant player. After a windup, it launches five small fireballs with
 * slight random spread and then two unspread large fireballs, one every STEP ticks. tick keeps the
 * boss looking at the target, counts ticks, and hands each shot to shoot with a flag saying small
 * or large. The counters are reset in start.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.entity.HerobrineEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.phys.Vec3;

/**
 * 狱火弹雨——先发 5 颗小火球，再发 2 颗大火球；小火球带少量散布。
 *
 * 目标需在 5 格外才起手。
 */
public final class SkillFireballVolley implements HerobrineSkill {

    private static final int WINDUP = 18;                   // 起手前摇（约 0.9 s）
    private static final int STEP = 4;                      // 连发间隔（0.2 s）
    private static final int SMALL_COUNT = 5;
    private static final int LARGE_COUNT = 2;
    private static final int TOTAL = SMALL_COUNT + LARGE_COUNT;
    /**
     * 18 + 6 × 4 = 42: shots land on ticks 18, 22, 26, 30 and 34 (small) and 38 and 42 (large),
     * and tick reports done at 43, the first tick past this.
     */
    private static final int LAST_SHOT_TICK = WINDUP + (TOTAL - 1) * STEP;

    private int ticks;
    private int fired;

    @Override public String id() { return "fireball_volley"; }
    @Override public int minPhase() { return HerobrineEntity.PHASE_ONE; }
    @Override public int cooldownTicks() { return 200; }    // 10 s 冷却
    @Override public double weight() { return 1.2; }

    @Override
    public boolean canStart(HerobrineEntity boss, ServerLevel level, Player target) {
        // Compares squared distance with 25, so no square root is needed.
        return boss.distanceToSqr(target) > 25;     // >5 格才起手
    }

    @Override
    public void start(HerobrineEntity boss, ServerLevel level, Player target) {
        this.ticks = 0;
        this.fired = 0;
        boss.setAnimParam("skill", "fireball_volley");
    }

    @Override
    public boolean tick(HerobrineEntity boss, ServerLevel level, Player target) {
        ticks++;
        boss.getLookControl().setLookAt(target, 30F, 30F);

        if (fired < TOTAL && ticks >= WINDUP && (ticks - WINDUP) % STEP == 0) {
            // The kind is fixed by the shot count: fired 0 to 4 are small, 5 and 6 are large.
            boolean small = fired < SMALL_COUNT;
            shoot(boss, level, target, small);
            fired++;
        }

        return fired >= TOTAL && ticks > LAST_SHOT_TICK;
    }

    @Override
    public void stop(HerobrineEntity boss, ServerLevel level) {
        boss.setAnimParam("skill", "");
    }

    private void shoot(HerobrineEntity boss, ServerLevel level, Player target, boolean small) {
        Vec3 from = new Vec3(boss.getX(), boss.getEyeY() - 0.3, boss.getZ());
        double spread = small ? 0.06 : 0.0;     // 只有小火球带散布
        // Horizontal jitter is (nextDouble() − 0.5) × spread × 20. Small shots drift up to ±0.6
        // blocks on x and z; large shots get none. Height aims half a block below the target's
        // eyes.
        Vec3 to = new Vec3(
                target.getX() - from.x + (level.getRandom().nextDouble() - 0.5) * spread * 20,
                target.getEyeY() - 0.5 - from.y,
                target.getZ() - from.z + (level.getRandom().nextDouble() - 0.5) * spread * 20);
        Vec3 dir = to.normalize();

        if (small) {
            SmallFireball f = new SmallFireball(level, boss, dir);
            f.setPos(from.x, from.y, from.z);
            level.addFreshEntity(f);
            level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                    SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 2F, 1F);
        } else {
            // The last argument is the large fireball's explosion power.
            LargeFireball f = new LargeFireball(level, boss, dir, 1);
            f.setPos(from.x, from.y, from.z);
            level.addFreshEntity(f);
            level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                    SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 3F, 0.8F);
        }
    }
}
