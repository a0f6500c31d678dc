/*
 * Runs a timed leap attack driven by an elapsed-tick counter, with the landing point fixed in
 * start. After a 10-tick charge, the boss teleports 20 blocks above that point. A warning ring is
 * drawn until tick 50. On tick 50 the boss drops onto the point, damages and lifts nearby players,
 * and the fuse sound starts. On tick 80 an explosion goes off there and the skill ends. Ticks that
 * match no branch return false, and stop clears the animation and the counter.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.entity.HerobrineEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * 技能·空降铁砧：
 * BOSS 瞬移到目标上空跃起 → 空中悬停 2 秒 → 朝目标水平位置砸下（铁砧落地音 + 伤害）
 * → 引信 1.5 秒后在着地点起爆（3 级强度，方块安全）。
 * 警告圈在悬停全程渲染。
 */
public final class SkillAirDrop implements HerobrineSkill {
    private static final int CHARGE_TICKS = 10;   // 举锤蓄力 0.5 秒
    private static final int LAUNCH_TICK = CHARGE_TICKS; // 蓄力完瞬移上空 → 上升
    private static final int HOVER_TICKS = 40;    // 悬停 2 秒（警告圈全程）
    /**
     * The slam lands on tick 50 (10 + 40).
     */
    private static final int SLAM_TICK = LAUNCH_TICK + HOVER_TICKS; // 砸地
    private static final int FUSE_TICKS = 30;     // 落地后急促引信 1.5 秒
    /**
     * The explosion fires on tick 80 (50 + 30).
     */
    private static final int EXPLODE_TICK = SLAM_TICK + FUSE_TICKS; // 引信终

    private static final double HOVER_HEIGHT = 20.0;
    private static final double WARN_RADIUS = 3.5;
    private static final float ANVIL_DAMAGE = 8.0F;       // 砸地伤害（4 颗心）
    private static final float EXPLOSION_POWER = 3.0F;

    private int elapsed;
    private double targetX;
    private double targetZ;
    /**
     * The block Y under the target's feet, fixed in start. The hover teleport, the slam, the
     * particles, the damage box and the explosion all use it as their height.
     */
    private int groundY;

    @Override
    public String id() {
        return "air_drop";
    }

    @Override
    public int minPhase() {
        return HerobrineEntity.PHASE_ONE;
    }

    @Override
    public int cooldownTicks() {
        return 260;
    }

    @Override
    public double weight() {
        return 1.0;
    }

    @Override
    public boolean canStart(HerobrineEntity boss, ServerLevel level, Player target) {
        return target.isAlive();
    }

    @Override
    public void start(HerobrineEntity boss, ServerLevel level, Player target) {
        elapsed = 0;
        targetX = target.getX();
        targetZ = target.getZ();
        // Position and ground height are fixed at cast time, so the slam lands where the target
        // stood then, not where it moves. The ground is the floor under the target's feet, not the
        // top of its column, which in the temple hall is the roof.
        groundY = (int) Math.floor(target.getY());
        boss.setAnimParam("skill", "air_drop.ascend"); // 举铁砧上升
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 2.0F, 0.7F);
    }

    @Override
    public boolean tick(HerobrineEntity boss, ServerLevel level, Player target) {
        elapsed++;
        // Ticks 1 to 9 fall through every branch to the final return false, and that is the
        // charge.
        if (elapsed == LAUNCH_TICK) {
            // 蓄力完毕：瞬移到目标上空跃起
            boss.teleportTo(targetX, groundY + HOVER_HEIGHT, targetZ);
            boss.notifyTeleported();
            level.playSound(null, targetX, groundY, targetZ,
                    SoundEvents.ENDER_DRAGON_FLAP, SoundSource.HOSTILE, 2.0F, 1.2F);
            return false;
        }
        // Ticks 11 to 49 redraw the ring, 39 draws in all.
        if (elapsed > LAUNCH_TICK && elapsed < SLAM_TICK) {
            drawWarningRing(level);
            return false;
        }
        if (elapsed == SLAM_TICK) {
            // 砸地：落到目标点
            boss.setAnimParam("skill", "air_drop.slam");
            boss.teleportTo(targetX, groundY, targetZ);
            boss.notifyTeleported();
            applyAnvilDamage(boss, level);
            return false;
        }
        // Tick 51 plays the fuse sound once; ticks 52 to 79 reach the final return false.
        if (elapsed == SLAM_TICK + 1) {
            // 引信预告：起爆前约 1.5 秒的急促引信音
            level.playSound(null, targetX, groundY, targetZ,
                    SoundEvents.TNT_PRIMED, SoundSource.HOSTILE, 2.0F, 0.6F);
            return false;
        }
        // This returns true, which ends the skill. ExplosionInteraction.NONE keeps the power-3
        // blast from breaking blocks.
        if (elapsed >= EXPLODE_TICK) {
            level.explode(boss, targetX, groundY, targetZ, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
            return true;
        }
        return false;
    }

    private void drawWarningRing(ServerLevel level) {
        // Places 24 particles 15 degrees apart on a circle of radius 3.5 around the fixed landing
        // point.
        int points = 24;
        for (int i = 0; i < points; i++) {
            double angle = 2 * Math.PI * i / points;
            double px = targetX + Math.cos(angle) * WARN_RADIUS;
            double pz = targetZ + Math.sin(angle) * WARN_RADIUS;
            level.sendParticles(ParticleTypes.DUST_PLUME, px, groundY + 0.2, pz, 1, 0, 0, 0, 0);
        }
        // 范围内散火星
        level.sendParticles(ParticleTypes.FLAME, targetX, groundY + 0.2, targetZ,
                4, WARN_RADIUS / 2, 0, WARN_RADIUS / 2, 0.02);
    }

    private void applyAnvilDamage(HerobrineEntity boss, ServerLevel level) {
        DamageSource source = level.damageSources().anvil(boss);
        // The box is 7 by 5 by 7 blocks, reaching from 2 below groundY to 3 above it. It is
        // square, so its corners lie outside the drawn circle, and it hits every player inside,
        // not only the target.
        AABB area = new AABB(targetX - WARN_RADIUS, groundY - 2, targetZ - WARN_RADIUS,
                targetX + WARN_RADIUS, groundY + 3, targetZ + WARN_RADIUS);
        for (Player player : level.getEntitiesOfClass(Player.class, area)) {
            player.hurt(source, ANVIL_DAMAGE);
            // The upward push of 0.6 runs after the damage, for each player in the box.
            player.push(0, 0.6, 0);
        }
        level.playSound(null, targetX, groundY, targetZ,
                SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 3.0F, 0.6F);
    }

    @Override
    public void stop(HerobrineEntity boss, ServerLevel level) {
        boss.setAnimParam("skill", "");
        elapsed = 0;
    }
}
