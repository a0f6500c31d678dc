/*
 * Charges a beam at the target for four seconds, drawing a particle line from the boss's eyes to
 * the target's, then deals one hit of magic damage and waits out a short recovery. tick keeps the
 * boss looking at the target, calls drawBeam during the charge, and calls fire once. The fired
 * flag stops the recovery ticks from repeating the damage.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.entity.HerobrineEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * 激光眼——蓄力期间盯住目标并画出瞄准线，蓄满后对目标造成一次魔法伤害。
 *
 * 范围：≤40 格。
 */
public final class SkillLaserEyes implements HerobrineSkill {

    private static final int CHARGE_TICKS = 80;     // 4 s 蓄力
    private static final float BASE_DAMAGE = 1.0F;  // 0.5 心
    private static final float HARD_BONUS = 2.0F;   // 困难 +1 心
    private static final double MAX_RANGE = 40.0;   // 可起手的最远距离
    private static final int TAIL_TICKS = 10;        // 收招后摇

    private int elapsed;
    private boolean fired;

    @Override public String id() { return "laser_eyes"; }
    @Override public int minPhase() { return HerobrineEntity.PHASE_TWO; }   // 第二相位起用
    @Override public int cooldownTicks() { return 300; }    // 15 s 冷却
    @Override public double weight() { return 1.0; }

    @Override
    public boolean canStart(HerobrineEntity boss, ServerLevel level, Player target) {
        // Uses true distance, not squared, against the 40-block limit.
        return target.isAlive() && boss.distanceTo(target) <= MAX_RANGE;
    }

    @Override
    public void start(HerobrineEntity boss, ServerLevel level, Player target) {
        this.elapsed = 0;
        this.fired = false;
        boss.setAnimParam("skill", "laser_eyes");
        // 蓄力起手音效
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.CONDUIT_ACTIVATE, SoundSource.HOSTILE, 2F, 0.8F);
    }

    @Override
    public boolean tick(HerobrineEntity boss, ServerLevel level, Player target) {
        elapsed++;

        // 紧盯目标
        boss.getLookControl().setLookAt(target, 30F, 30F);

        // drawBeam runs on elapsed 1 to 79 but draws only on multiples of 4, giving 19 lines. fire
        // happens on tick 80, and the skill ends on tick 90.
        if (elapsed < CHARGE_TICKS) {
            drawBeam(level, boss, target);      // 蓄力期画瞄准线
            return false;
        }

        if (!fired) {
            fired = true;
            fire(boss, level, target);      // 开炮
            return false;                   // 开炮这一拍不收场
        }

        return elapsed >= CHARGE_TICKS + TAIL_TICKS;
    }

    /** 蓄力期每 4 tick 从 boss 眼部到目标眼部画一条 END_ROD 粒子线。 */
    private void drawBeam(ServerLevel level, HerobrineEntity boss, Player target) {
        if (elapsed % 4 != 0) return;
        Vec3 from = new Vec3(boss.getX(), boss.getEyeY() - 0.2, boss.getZ());
        Vec3 to = target.getEyePosition();
        Vec3 d = to.subtract(from);
        double len = d.length();
        // Under half a block apart nothing is drawn. Otherwise particles are placed every 0.5
        // blocks from the boss, so a 10-block gap gives 20 particles (s = 0 to 9.5).
        if (len < 0.5) return;
        Vec3 dir = d.normalize().scale(0.5);
        Vec3 p = from;
        for (double s = 0; s < len; s += 0.5) {
            level.sendParticles(ParticleTypes.END_ROD, p.x, p.y, p.z, 1, 0.0, 0.0, 0.0, 0.0);
            p = p.add(dir);
        }
    }

    /** 开炮——瞬时魔法伤害 + 发射声 + 目标处电火花。 */
    private void fire(HerobrineEntity boss, ServerLevel level, Player target) {
        float damage = BASE_DAMAGE;
        // Any difficulty other than hard deals 1.0; hard deals 1.0 + 2.0 = 3.0.
        if (level.getDifficulty() == Difficulty.HARD) damage += HARD_BONUS;

        // 瞬时激光伤——无条件命中锁定目标
        target.hurt(level.damageSources().indirectMagic(boss, boss), damage);

        // The sound starts 0.2 blocks below the boss's eyes, the same origin drawBeam uses.
        Vec3 muzzle = new Vec3(boss.getX(), boss.getEyeY() - 0.2, boss.getZ());
        level.playSound(null, muzzle.x, muzzle.y, muzzle.z,
                SoundEvents.GUARDIAN_ATTACK, SoundSource.HOSTILE, 2.5F, 1.0F);
        // 24 spark particles spread 0.4 blocks around the target's eye height.
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                target.getX(), target.getEyeY(), target.getZ(),
                24, 0.4, 0.4, 0.4, 0.25);
    }

    @Override
    public void stop(HerobrineEntity boss, ServerLevel level) {
        boss.setAnimParam("skill", "");
        this.elapsed = 0;
        this.fired = false;
    }
}
