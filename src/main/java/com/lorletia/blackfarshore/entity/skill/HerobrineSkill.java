/*
 * The contract the director uses to run every boss skill: it filters a skill by phase, cooldown,
 * weight and canStart, calls start once, calls tick each server tick until tick returns true, and
 * then calls stop, which does nothing by default.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.entity.HerobrineEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

/** Herobrine 技能的最小循环：抽选 → start → 逐 tick 推进 → stop。 */
public interface HerobrineSkill {
    String id();

    /** 可用的最低阶段 */
    int minPhase();

    /** 技能完成后自身的冷却时长 */
    int cooldownTicks();

    double weight();

    /** 当前条件（距离/目标状态等）下是否可施放 */
    boolean canStart(HerobrineEntity boss, ServerLevel level, Player target);

    void start(HerobrineEntity boss, ServerLevel level, Player target);

    /** @return true 表示技能结束 */
    boolean tick(HerobrineEntity boss, ServerLevel level, Player target);

    default void stop(HerobrineEntity boss, ServerLevel level) {
    }
}
