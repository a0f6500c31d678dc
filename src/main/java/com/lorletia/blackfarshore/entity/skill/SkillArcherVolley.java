/*
 * Casts in one burst after a windup. Ticks 1 to 11 only wait. On tick 12, three bow entities owned
 * by the boss are spawned at 120-degree spacing around the boss's position at that moment, and the
 * skill ends on that same tick.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.entity.HerobrineBowEntity;
import com.lorletia.blackfarshore.entity.HerobrineEntity;
import com.lorletia.blackfarshore.registry.BFEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/** 小技能·虚影猎弓：蓄力后召唤 3 把 HerobrineBowEntity，绕身一圈排开。 */
public final class SkillArcherVolley implements HerobrineSkill {
    private static final int COUNT = 3;
    private static final double RADIUS = 3.5;
    private static final int WINDUP = 12;

    private int elapsed;

    @Override public String id() { return "archer_volley"; }
    @Override public int minPhase() { return HerobrineEntity.PHASE_ONE; }
    @Override public int cooldownTicks() { return 320; }
    @Override public double weight() { return 0.9; }

    @Override
    public boolean canStart(HerobrineEntity boss, ServerLevel level, Player target) {
        return target.isAlive();
    }

    @Override
    public void start(HerobrineEntity boss, ServerLevel level, Player target) {
        elapsed = 0;
        boss.setAnimParam("skill", "archer_volley");
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.EVOKER_PREPARE_ATTACK, SoundSource.HOSTILE, 2.0F, 1.0F);
    }

    @Override
    public boolean tick(HerobrineEntity boss, ServerLevel level, Player target) {
        elapsed++;
        // The early return makes the spawn loop below run only once, on tick 12.
        if (elapsed < WINDUP) return false;
        for (int i = 0; i < COUNT; i++) {
            // For i = 0, 1 and 2 this gives 0, 120 and 240 degrees; at radius 3.5 the first bow
            // sits 3.5 blocks along +X from the boss.
            double ang = 2 * Math.PI * i / COUNT;
            double sx = boss.getX() + Math.cos(ang) * RADIUS;
            // Every bow floats 0.6 below the boss's eye height.
            double sy = boss.getEyeY() - 0.6;
            double sz = boss.getZ() + Math.sin(ang) * RADIUS;
            HerobrineBowEntity bow = BFEntities.HEROBRINE_BOW.get().create(level);
            // If create returns null, that bow is skipped, so fewer than three may appear.
            if (bow == null) continue;
            bow.moveTo(sx, sy, sz, 0, 0);
            bow.setOwnerUuid(boss.getUUID());
            level.addFreshEntity(bow);
        }
        // Ending right after the spawn pass makes the director apply the 320-tick cooldown.
        return true;
    }

    @Override
    public void stop(HerobrineEntity boss, ServerLevel level) {
        boss.setAnimParam("skill", "");
        elapsed = 0;
    }
}
