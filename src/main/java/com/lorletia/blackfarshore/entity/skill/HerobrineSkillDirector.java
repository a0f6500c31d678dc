/*
 * Runs the boss's skill loop from one per-tick entry point, and keeps all of its state in static
 * fields that every caller shares. On a combat tick it either advances the running skill or draws
 * a new one. When the running skill reports done, the director records that skill's own cooldown
 * and starts a 30-tick global gap. When no skill is running, it counts cooldowns down and picks by
 * weight among skills allowed by phase, cooldown, the no-repeat rule and canStart. Any other boss
 * state wipes everything through reset.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.compat.ArsSpellBridge;
import com.lorletia.blackfarshore.entity.HerobrineEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

/**
 * Herobrine 技能选择器：
 * 全局 CD，按权重随机从当前阶段解锁的技能池中挑一个施放。
 */
public final class HerobrineSkillDirector {
    /**
     * The gap in ticks between one skill ending and the next draw; each idle tick takes one off
     * it.
     */
    private static final int GLOBAL_COOLDOWN = 30;
    /**
     * Search radius in blocks for the nearest player, who becomes the target.
     */
    private static final double MAX_RANGE = 64.0;

    /**
     * Each skill is a single shared instance, so its per-cast fields are reused from cast to cast.
     * SkillBorrowedAmmo appears three times with different ids, phases, cooldowns, weights and
     * tables. This list order is the order pick walks the weighted roll.
     */
    private static final List<HerobrineSkill> SKILLS = List.of(
            new SkillAirDrop(),
            new SkillSonicBoom(),
            new SkillFireballVolley(),
            new SkillVexSummon(),
            new SkillVanillaSummon(),
            new SkillArcherVolley(),
            new SkillBorrowedAmmo("borrowed_ammo_p2", HerobrineEntity.PHASE_TWO, 260, 1.0,
                    SkillBorrowedAmmo.tablePhaseTwo(), "borrowed_ammo"),
            new SkillIronSpell(),
            new SkillBorrowedAmmo("irons_spells", HerobrineEntity.PHASE_TWO, 220, 1.0,
                    SkillBorrowedAmmo.tableIronsSpells(), "borrowed_ammo"),
            new SkillArsSpell(),
            new SkillBorrowedAmmo("borrowed_ammo_p3", HerobrineEntity.PHASE_THREE, 240, 1.2,
                    SkillBorrowedAmmo.tablePhaseThree(), "borrowed_ammo_p3"),
            new SkillWitherSkull(),
            new SkillLaserEyes(),
            new SkillDragonFireball());

    /**
     * Remaining ticks for each skill id; a skill whose id is present is still cooling down.
     */
    private static final Map<String, Integer> COOLDOWNS = new HashMap<>();
    private static HerobrineSkill active;
    private static int globalCooldown;
    private static String lastId = "";
    /**
     * reset never clears this flag, so the availability lines are logged only on the first call
     * after the class loads.
     */
    private static boolean availabilityLogged;

    private HerobrineSkillDirector() {
    }

    public static void tick(HerobrineEntity boss, ServerLevel level) {
        if (!availabilityLogged) {
            availabilityLogged = true;
            BlackFarShoreMod.LOGGER.info("[Herobrine] S9 阶段 2 弹药可用性（借用其它模组）：{}",
                    SkillBorrowedAmmo.describeAvailability(SkillBorrowedAmmo.tablePhaseTwo()));
            BlackFarShoreMod.LOGGER.info("[Herobrine] S14 阶段 3 弹药可用性（借用其它模组）：{}",
                    SkillBorrowedAmmo.describeAvailability(SkillBorrowedAmmo.tablePhaseThree()));
            BlackFarShoreMod.LOGGER.info("[Herobrine] S7 Iron Spells 弹药可用性：{}",
                    SkillBorrowedAmmo.describeAvailability(SkillBorrowedAmmo.tableIronsSpells()));
            BlackFarShoreMod.LOGGER.info("[Herobrine] S8 新生魔艺：{}",
                    ModList.get().isLoaded(ArsSpellBridge.MOD_ID)
                            ? "官方施法链路就绪，法术组合 " + ArsSpellBridge.comboCount() + " 种 "
                            + ArsSpellBridge.labels()
                            : "模组缺席，技能已停用");
        }
        // Leaving combat clears the active skill without calling its stop.
        if (boss.getState() != HerobrineEntity.STATE_COMBAT) {
            reset();
            return;
        }
        Player target = level.getNearestPlayer(boss, MAX_RANGE);

        if (active != null) {
            // Losing the target (no player within 64 blocks) ends the skill the same way as
            // finishing it, so stop, the cooldown and the global gap all still apply.
            if (target == null || active.tick(boss, level, target)) {
                active.stop(boss, level);
                COOLDOWNS.put(active.id(), active.cooldownTicks());
                lastId = active.id();
                active = null;
                globalCooldown = GLOBAL_COOLDOWN;
            }
            // While a skill runs, neither the per-skill cooldowns nor the global gap count down.
            return;
        }

        // CD 递减
        if (!COOLDOWNS.isEmpty()) {
            // For example, an entry at 1 drops to 0 and is removed on this tick, so that skill can
            // be drawn again.
            COOLDOWNS.replaceAll((k, v) -> v - 1);
            COOLDOWNS.values().removeIf(v -> v <= 0);
        }
        // Per-skill cooldowns keep falling during the global gap, but no draw happens until the
        // gap reaches zero.
        if (globalCooldown > 0) {
            globalCooldown--;
            return;
        }
        if (target == null) {
            return;
        }

        HerobrineSkill pick = pick(boss, level, target);
        if (pick != null) {
            active = pick;
            BlackFarShoreMod.LOGGER.info("[Herobrine] 技能选中 {}（阶段 {}/3）", pick.id(), boss.getPhase());
            pick.start(boss, level, target);
        }
    }

    /**
     * Gathers the candidates and sums their weights, rolls in [0, total), then subtracts each
     * weight in list order. For example, weights 1.0, 0.9 and 1.0 give a total of 2.9. A roll of
     * 1.5 leaves 0.5 after the first candidate and goes negative on the second, so the second is
     * picked.
     */
    private static HerobrineSkill pick(HerobrineEntity boss, ServerLevel level, Player target) {
        // 不连续两次同技能
        List<HerobrineSkill> candidates = new ArrayList<>();
        double totalWeight = 0;
        for (HerobrineSkill skill : SKILLS) {
            if (skill.minPhase() <= boss.getPhase()
                    && !COOLDOWNS.containsKey(skill.id())
                    && !skill.id().equals(lastId)
                    && skill.canStart(boss, level, target)) {
                candidates.add(skill);
                totalWeight += skill.weight();
            }
        }
        // A null result means tick tries again on the next tick.
        if (candidates.isEmpty() || totalWeight <= 0) {
            return null;
        }
        double roll = level.getRandom().nextDouble() * totalWeight;
        for (HerobrineSkill skill : candidates) {
            roll -= skill.weight();
            if (roll <= 0) {
                return skill;
            }
        }
        // Reached only if floating-point rounding leaves the roll slightly above zero after the
        // last subtraction.
        return candidates.get(candidates.size() - 1);
    }

    public static boolean isBusy() {
        return active != null;
    }

    /**
     * Clearing lastId means the skill that ran last may be drawn first once combat starts again.
     */
    public static void reset() {
        active = null;
        COOLDOWNS.clear();
        globalCooldown = 0;
        lastId = "";
    }
}
