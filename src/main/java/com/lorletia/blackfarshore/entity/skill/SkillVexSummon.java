/*
 * Summons COUNT vexes around the boss after a windup, then leaves them to their own behavior.
 * canStart always accepts. start resets the counter, sets the animation parameter and plays the
 * prepare sound. tick returns false until its 27th call, when it spawns the vexes and returns
 * true. stop clears the animation and the counter.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.entity.HerobrineEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;

/**
 * 召唤恼鬼围攻。
 *
 * <p>在 Herobrine 周围生成若干恼鬼，寿命有限；技能只负责召唤，之后交给原版恼鬼 AI。</p>
 */
public final class SkillVexSummon implements HerobrineSkill {

    private static final int COUNT = 3;
    /**
     * Passed to setLimitedLife, giving each vex a 600-tick life limit.
     */
    private static final int LIFE_TICKS = 600; // 30s 寿命
    private static final int SUMMON_TICK = 27;

    private int elapsed;

    @Override
    public String id() { return "vex_summon"; }

    @Override
    public int minPhase() { return HerobrineEntity.PHASE_ONE; }

    @Override
    public int cooldownTicks() { return 240; }

    @Override
    public double weight() { return 0.9; }

    @Override
    public boolean canStart(HerobrineEntity boss, ServerLevel level, Player target) {
        // There is no crowd check here, unlike the vanilla summon skill, so each cast adds up to
        // three more vexes.
        return true;
    }

    @Override
    public void start(HerobrineEntity boss, ServerLevel level, Player target) {
        this.elapsed = 0;
        boss.setAnimParam("skill", "vex_summon");
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.HOSTILE, 2.0F, 1.0F);
    }

    @Override
    public boolean tick(HerobrineEntity boss, ServerLevel level, Player target) {
        this.elapsed++;
        if (this.elapsed < SUMMON_TICK) {
            return false;
        }
        for (int i = 0; i < COUNT; i++) {
            Vex vex = EntityType.VEX.create(level);
            if (vex == null) {
                continue;
            }
            double angle = level.getRandom().nextDouble() * Math.PI * 2;
            // Vexes appear on a ring 2.5 to 4 blocks out, one block above the boss's feet.
            double radius = 2.5 + level.getRandom().nextDouble() * 1.5;
            vex.moveTo(boss.getX() + Math.cos(angle) * radius, boss.getY() + 1.0,
                    boss.getZ() + Math.sin(angle) * radius,
                    level.getRandom().nextFloat() * 360.0F, 0.0F);
            // Makes the boss the owner of each vex.
            vex.setOwner(boss);
            vex.setLimitedLife(LIFE_TICKS);
            vex.setPersistenceRequired();
            vex.addTag(SkillVanillaSummon.SUMMON_TAG); // 复用召唤标记
            level.addFreshEntity(vex);
        }
        return true;
    }

    @Override
    public void stop(HerobrineEntity boss, ServerLevel level) {
        boss.setAnimParam("skill", "");
        this.elapsed = 0;
    }
}
