/*
 * Fires a short volley of wither skulls at the target's head. start zeroes the tick and shot
 * counters and plays the wither ambient sound. After WINDUP ticks, tick calls spawn once every
 * SHOT_INTERVAL ticks, and the last BLUE shots are flagged dangerous. Once all TOTAL skulls are
 * out, tick keeps returning false until a trailing pause ends. stop clears the animation and both
 * counters.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.entity.HerobrineEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.phys.Vec3;

/**
 * 凋灵骷髅连射。
 * <ul>
 *   <li>连射 {@code TOTAL} 颗：前 {@code BLACK} 颗黑骷髅，剩余为蓝骷髅。</li>
 *   <li>方向 = 瞄准玩家头部；蓝骷髅额外带一点向上偏移。</li>
 * </ul>
 * 直接基于原版 {@link WitherSkull} 实体；蓝色骷髅通过 {@link WitherSkull#setDangerous(boolean)} 标记。
 */
public final class SkillWitherSkull implements HerobrineSkill {

    private static final int BLACK = 3;
    private static final int BLUE = 1;
    private static final int TOTAL = BLACK + BLUE;
    private static final double SPEED = 1.1;
    private static final int SHOT_INTERVAL = 5; // 每 5 tick 一颗
    /** 前摇 tick：从 start 起到首发骷髅 */
    private static final int WINDUP = 19;

    private int elapsed;
    /**
     * Skulls fired so far; a value above BLACK marks the current shot as blue.
     */
    private int fired;

    @Override
    public String id() { return "wither_skull"; }

    @Override
    public int minPhase() { return HerobrineEntity.PHASE_TWO; }

    @Override
    public int cooldownTicks() { return 220; }

    @Override
    public double weight() { return 1.1; }

    @Override
    public boolean canStart(HerobrineEntity boss, ServerLevel level, Player target) {
        // Only a living target starts a volley.
        return target.isAlive();
    }

    @Override
    public void start(HerobrineEntity boss, ServerLevel level, Player target) {
        this.elapsed = 0;
        this.fired = 0;
        boss.setAnimParam("skill", "wither_skull");
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.WITHER_AMBIENT, SoundSource.HOSTILE, 2.0F, 1.0F);
    }

    @Override
    public boolean tick(HerobrineEntity boss, ServerLevel level, Player target) {
        this.elapsed++;
        if (this.fired >= TOTAL) {
            // With these numbers the skill ends at tick 19 + 5 × 4 + 10 = 49; this check first
            // runs at tick 35, so the pause lasts fourteen ticks.
            return this.elapsed >= WINDUP + SHOT_INTERVAL * TOTAL + 10; // 收尾等待
        }
        if (this.elapsed < WINDUP) {
            return false;
        }
        // Shots fall on elapsed 19, 24, 29 and 34, and the fourth one is blue.
        if ((this.elapsed - WINDUP) % SHOT_INTERVAL != 0) {
            return false;
        }
        this.fired++;
        boolean blue = this.fired > BLACK;
        spawn(boss, level, target, blue);
        return false;
    }

    private void spawn(HerobrineEntity boss, ServerLevel level, Player target, boolean blue) {
        // 起点：眼睛高度略下方
        Vec3 start = new Vec3(boss.getX(), boss.getEyeY() - 0.4, boss.getZ());
        // 瞄准目标头部
        Vec3 targetVec = target.getEyePosition();
        Vec3 dir = targetVec.subtract(start).normalize().scale(SPEED);
        if (blue) {
            // The 0.06 is added to the vertical part after scaling, so the blue skull aims a
            // little high and moves slightly faster than SPEED.
            dir = dir.add(0.0, 0.06, 0.0);
        }

        WitherSkull skull = new WitherSkull(level, boss, dir);
        skull.setOwner(boss);
        skull.setDangerous(blue); // 蓝色骷髅
        // Places the skull at the computed start point, 0.4 below the eyes, where the aim line
        // begins.
        skull.setPos(start.x, start.y, start.z);
        level.addFreshEntity(skull);

        level.playSound(null, start.x, start.y, start.z,
                SoundEvents.WITHER_SHOOT, SoundSource.HOSTILE, 1.5F, blue ? 0.7F : 1.2F);
    }

    @Override
    public void stop(HerobrineEntity boss, ServerLevel level) {
        boss.setAnimParam("skill", "");
        this.elapsed = 0;
        this.fired = 0;
    }
}
