/*
 * Turns the boss toward the target's eyes every tick. After 27 ticks it casts one random combo
 * through ArsSpellBridge, logs the returned label or a warning when the label is null, and ends.
 * Both canStart and the cast step check that ars_nouveau is loaded, so the cast call is only
 * reached when the mod is present. castDone and elapsed are reset in both start and stop, because
 * the director reuses one instance for every cast.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.compat.ArsSpellBridge;
import com.lorletia.blackfarshore.entity.HerobrineEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

/**
 * 技能·新生魔艺：
 * 蓄力后朝玩家方向，经 {@link ArsSpellBridge} 随机施放一个新生魔艺法术组合。
 * 施放失败只记 warn 并结束技能。
 *
 * 运行期按 {@code ars_nouveau} 模组存在门控（未安装时不参与抽选）。
 */
public final class SkillArsSpell implements HerobrineSkill {
    private static final int WINDUP = 27;

    private int elapsed;
    private boolean castDone;

    @Override public String id() { return "ars_spell"; }
    @Override public int minPhase() { return HerobrineEntity.PHASE_TWO; }
    @Override public int cooldownTicks() { return 240; }
    @Override public double weight() { return 1.0; }

    @Override
    public boolean canStart(HerobrineEntity boss, ServerLevel level, Player target) {
        return target.isAlive() && ModList.get().isLoaded(ArsSpellBridge.MOD_ID);
    }

    @Override
    public void start(HerobrineEntity boss, ServerLevel level, Player target) {
        elapsed = 0;
        castDone = false;
        boss.setAnimParam("skill", "ars_spell");
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.EVOKER_PREPARE_ATTACK, SoundSource.HOSTILE, 2.0F, 1.15F);
    }

    @Override
    public boolean tick(HerobrineEntity boss, ServerLevel level, Player target) {
        elapsed++;
        aimAt(boss, target);
        // If tick is called again after the cast tick, this returns at once instead of casting a
        // second time.
        if (castDone) return true;
        if (elapsed < WINDUP) return false;
        castDone = true;
        // Checks the mod again at cast time; if it is absent, the skill ends without casting.
        if (!ModList.get().isLoaded(ArsSpellBridge.MOD_ID)) return true;

        aimAt(boss, target);
        String label = ArsSpellBridge.castRandom(boss, level.getRandom());
        if (label == null) {
            BlackFarShoreMod.LOGGER.warn("[Herobrine] S8 本次未施放成功，跳过");
        } else {
            BlackFarShoreMod.LOGGER.info("[Herobrine] S8 施放新生魔艺法术 {}（组合表共 {} 种）",
                    label, ArsSpellBridge.comboCount());
        }
        return true;
    }

    @Override
    public void stop(HerobrineEntity boss, ServerLevel level) {
        boss.setAnimParam("skill", "");
        elapsed = 0;
        castDone = false;
    }

    // === 内部 ===

    /** 把 BOSS 朝向对准目标玩家眼部。 */
    private static void aimAt(HerobrineEntity boss, Player target) {
        // dy runs from eye to eye, using each entity's Y plus its eye height.
        double dx = target.getX() - boss.getX();
        double dy = (target.getY() + target.getEyeHeight()) - (boss.getY() + boss.getEyeHeight());
        double dz = target.getZ() - boss.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Subtracting 90 turns the atan2 angle into yaw, which is 0 when facing +Z. For a target
        // directly along +Z, atan2(1, 0) is 90 degrees, so yaw is 0.
        float yaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        // The sign is flipped so that a higher target gives a negative pitch, which looks up.
        float pitch = (float) -(Mth.atan2(dy, horizontal) * (180.0 / Math.PI));
        boss.setYRot(yaw);
        boss.setYHeadRot(yaw);
        boss.setXRot(pitch);
    }
}
