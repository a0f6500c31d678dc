/*
 * Summons ordinary hostile mobs around the boss. canStart refuses while 12 or more Mob entities
 * are near the boss. start resets the tick counter, sets the animation parameter and plays the
 * evoker prepare sound. tick waits out the windup, and on its 27th call spawns the whole group at
 * once and returns true. stop clears the animation and the counter. Every spawned mob carries
 * SUMMON_TAG, which the vex summon skill also applies.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.entity.HerobrineEntity;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;

/**
 * 在 Herobrine 周围召唤原版敌对生物。
 *
 * <p>池目前为原版敌对生物，在 {@link #POOL} 加条目即可扩展。每次召唤数量在
 * {@code MIN_COUNT}~{@code MAX_COUNT} 之间随机，前摇结束后一次性生成。</p>
 */
public final class SkillVanillaSummon implements HerobrineSkill {

    /** 召唤池：原版基础怪。 */
    private static final List<EntityType<? extends Mob>> POOL = List.of(
            EntityType.ZOMBIE,
            EntityType.SKELETON,
            EntityType.SPIDER,
            EntityType.CREEPER,
            EntityType.ENDERMAN,
            EntityType.WITCH,
            EntityType.EVOKER,
            EntityType.ILLUSIONER);

    /** 召唤生物的标记 tag。 */
    public static final String SUMMON_TAG = "blackfarshore_boss_summon";

    private static final int MIN_COUNT = 2;
    private static final int MAX_COUNT = 4;
    /** 召唤生物寿命（tick）。 */
    private static final int SUMMON_LIFE_TICKS = 1200; // 60s
    /** 前摇结束、执行召唤的 tick */
    private static final int SUMMON_TICK = 27;

    /**
     * Ticks since start, set to zero by both start and stop.
     */
    private int elapsed;

    @Override
    public String id() { return "vanilla_summon"; }

    @Override
    public int minPhase() { return HerobrineEntity.PHASE_ONE; }

    @Override
    public int cooldownTicks() { return 300; }

    @Override
    public double weight() { return 0.8; }

    @Override
    public boolean canStart(HerobrineEntity boss, ServerLevel level, Player target) {
        // 附近生物过多时不再召唤，避免堆压
        List<Mob> nearby = level.getEntitiesOfClass(Mob.class, boss.getBoundingBox().inflate(24.0));
        // The box is the boss's bounding box grown 24 blocks on every side, and it counts any Mob,
        // summoned or not.
        return nearby.size() < 12;
    }

    @Override
    public void start(HerobrineEntity boss, ServerLevel level, Player target) {
        this.elapsed = 0;
        boss.setAnimParam("skill", "vanilla_summon");
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.HOSTILE, 2.0F, 0.8F);
    }

    @Override
    public boolean tick(HerobrineEntity boss, ServerLevel level, Player target) {
        this.elapsed++;
        if (this.elapsed < SUMMON_TICK) {
            return false;
        }
        // nextInt(3) yields 0 to 2, so count is 2, 3 or 4.
        int count = MIN_COUNT + level.getRandom().nextInt(MAX_COUNT - MIN_COUNT + 1);
        for (int i = 0; i < count; i++) {
            // Each type is drawn on its own, uniformly from the eight POOL entries, so one group
            // can hold duplicates.
            EntityType<? extends Mob> type = POOL.get(level.getRandom().nextInt(POOL.size()));
            Mob mob = type.create(level);
            // A type that cannot be created is skipped without a retry, so the group can come out
            // smaller than count.
            if (mob == null) {
                continue;
            }
            double angle = level.getRandom().nextDouble() * Math.PI * 2;
            // Each mob lands on a ring 3 to 5 blocks from the boss, at the boss's own Y, facing a
            // random yaw.
            double radius = 3.0 + level.getRandom().nextDouble() * 2.0;
            mob.moveTo(boss.getX() + Math.cos(angle) * radius, boss.getY(),
                    boss.getZ() + Math.sin(angle) * radius,
                    level.getRandom().nextFloat() * 360.0F, 0.0F);
            // Finalized as a summoned spawn, so each mob gets its default gear (a skeleton its bow).
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.MOB_SUMMONED, null);
            mob.setPersistenceRequired(); // 防被原版远距离消失
            mob.addTag(SUMMON_TAG);
            level.addFreshEntity(mob);
        }
        return true;
    }

    @Override
    public void stop(HerobrineEntity boss, ServerLevel level) {
        boss.setAnimParam("skill", "");
        this.elapsed = 0;
    }
}
