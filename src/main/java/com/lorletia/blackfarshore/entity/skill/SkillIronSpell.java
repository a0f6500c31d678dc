/*
 * Has the boss cast a randomly chosen spell through IronSpellBridge after a windup, then drives
 * that cast each tick until it ends. The first tick at WINDUP picks and casts the spell once,
 * guarded by started. Later ticks call the bridge's tick and poll isCasting. stop clears the
 * animation and asks the bridge to reset once the windup has passed.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.compat.IronSpellBridge;
import com.lorletia.blackfarshore.entity.HerobrineEntity;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

/**
 * 法术悬挂——从 Iron's Spellbooks 注册表随机抽一道法术由 boss 释放。
 *
 * 起手舞结束后施放，之后每 tick 驱动施法；施法结束或超过 MAX_CAST_TICKS 即收场，
 * 退出时统一 reset()。
 *
 * Iron's 未装载则 canStart 为 false，不影响其他技能。
 */
public final class SkillIronSpell implements HerobrineSkill {

    private static final int WINDUP = 27;                   // 魔法起手舞（约 1.35 s）
    private static final int MAX_CAST_TICKS = 200;              // 10 s——施法硬上限，防 isCasting 一直不结束

    private int elapsed;
    private boolean started;

    @Override public String id() { return "iron_spell"; }
    @Override public int minPhase() { return HerobrineEntity.PHASE_TWO; }
    @Override public int cooldownTicks() { return 200; }    // 10 s 冷却
    @Override public double weight() { return 1.1; }

    @Override
    public boolean canStart(HerobrineEntity boss, ServerLevel level, Player target) {
        // Iron's 缺失 → canStart false，不影响其他技能。施法失败的收尾在 tick() 里。
        return target.isAlive() && ModList.get().isLoaded(IronSpellBridge.MOD_ID);
    }

    @Override
    public void start(HerobrineEntity boss, ServerLevel level, Player target) {
        this.elapsed = 0;
        this.started = false;
        boss.setAnimParam("skill", "iron_spell");
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.EVOKER_PREPARE_ATTACK, SoundSource.HOSTILE, 2F, 0.9F);
    }

    @Override
    public boolean tick(HerobrineEntity boss, ServerLevel level, Player target) {
        elapsed++;
        // 拍一：起手舞放满 → 从注册表随机抽法术并施放
        if (!started) {
            if (elapsed < WINDUP) return false;
            // started flips before the checks below, so even an early exit here leads stop to call
            // reset.
            started = true;

            // Iron's 缺失 → 提前收场（canStart 已挡，防御性重检）
            if (!ModList.get().isLoaded(IronSpellBridge.MOD_ID)) return true;

            // 从注册表随机抽法术
            int count = IronSpellBridge.spellCount();
            // count is read only for the log lines that follow.
            AbstractSpell spell = IronSpellBridge.pickRandom(level.getRandom());

            if (spell == null) {
                // 注册表为空 → 记日志后收场
                BlackFarShoreMod.LOGGER.warn(
                        "[Herobrine] S7 法术表为空（REGISTRY.size()={}），本次跳过", count);
                return true;
            }

            BlackFarShoreMod.LOGGER.info(
                    "[Herobrine] S7 选中 {}（法术表共 {} 个）", spell.getSpellId(), count);

            if (!IronSpellBridge.cast(boss, spell)) {
                // boss 已在施法中 → 空放收场
                BlackFarShoreMod.LOGGER.warn("[Herobrine] S7 起手被拒（已在施法中？）");
                return true;
            }
            return false;   // 起手成功，进入施法拍
        }

        // 拍二：驱动施法；施法结束或超上限即收场
        IronSpellBridge.tick(boss);
        // elapsed keeps counting from start, so the cap includes the windup. The spell is cast at
        // elapsed 27, and the skill ends by elapsed 201 at the latest, about 174 ticks of casting,
        // even if isCasting stays true.
        return !IronSpellBridge.isCasting() || elapsed > MAX_CAST_TICKS;
    }

    @Override
    public void stop(HerobrineEntity boss, ServerLevel level) {
        boss.setAnimParam("skill", "");
        // 只有已经施放过（WINDUP 已过）才重置施法状态
        if (started && ModList.get().isLoaded(IronSpellBridge.MOD_ID)) IronSpellBridge.reset();
        this.elapsed = 0;
        this.started = false;
    }
}
