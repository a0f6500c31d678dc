/*
 * Drives an Iron's Spells cast for a HerobrineEntity on the server without a player. cast clamps a
 * level, creates a server-side MagicData tied to the caster, starts the cast and stores it in the
 * static slot current. tick must then be called each server tick to count the cast down, run the
 * spell's per-tick hook, fire onCast at the right moments and clear the slot. reset drops a cast
 * early. Because current is static, one cast is held across all casters, and cast returns false
 * while it is set.
 */
package com.lorletia.blackfarshore.compat;

import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.entity.HerobrineEntity;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.capabilities.magic.SyncedSpellData;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Iron's Spells 'n Spellbooks 联动。
 *
 * <p>把“无玩家施法”流程做成标准化接口：
 * {@code MagicData.initiateCast → AbstractSpell.onServerPreCast → onServerCastTick → onCast}。</p>
 *
 * <p>类内单法术槽：同一时间只有一个法术在施放。</p>
 */
public final class IronSpellBridge {

    public static final String MOD_ID = "irons_spellbooks";
    /** 施法等级上限。 */
    private static final int MAX_CAST_LEVEL = 3;

    /**
     * data holds the countdown and casting state; spell keeps which spell and level tick should
     * apply.
     */
    private record Casting(MagicData data, SpellData spell) {}

    @Nullable
    private static Casting current;

    private IronSpellBridge() {}

    public static boolean isCasting() { return current != null; }

    /** 清除当前施法状态（幂等）。 */
    public static void reset() {
        // The null check makes repeated calls harmless, and clearing current frees the slot for
        // the next cast.
        if (current != null) {
            current.data().resetCastingState();
            current = null;
        }
    }

    // ───────────────────────────── 法术选取 ─────────────────────────────

    /**
     * 随机挑一个法术——过滤 {@code none} 与 {@code maxLevel<1} 的法术。
     *
     * @return 没有可用法术时为 {@code null}
     */
    @Nullable
    public static AbstractSpell pickRandom(RandomSource random) {
        List<AbstractSpell> pool = new ArrayList<>();
        // Scans the whole registry on every call, so the pool reflects the spells registered at
        // that moment.
        for (ResourceLocation id : SpellRegistry.REGISTRY.keySet()) {
            AbstractSpell spell = SpellRegistry.REGISTRY.get(id);
            if (spell != null && spell.getMaxLevel() >= 1 && !"none".equals(id.getPath())) {
                pool.add(spell);
            }
        }
        if (pool.isEmpty()) return null;
        return pool.get(random.nextInt(pool.size()));
    }

    /** Iron 法术注册表中的条目总数。 */
    public static int spellCount() { return SpellRegistry.REGISTRY.size(); }

    // ───────────────────────────── 起手 / tick ─────────────────────────────

    /**
     * 起手施放 {@code spell}；当前有法术在放则忽略（不排队）。
     *
     * @return 是否真的起手
     */
    public static boolean cast(HerobrineEntity caster, AbstractSpell spell) {
        if (caster.level().isClientSide() || current != null) return false;
        // The level is clamped to 1..3: a maxLevel of 5 gives min(3, max(1, 5)) = 3, and a
        // maxLevel of 2 gives 2.
        int level = Math.min(MAX_CAST_LEVEL, Math.max(1, spell.getMaxLevel()));
        MagicData data = new MagicData(true); // serverSide
        data.setSyncedData(new SyncedSpellData(caster));
        // The cast time is computed from the clamped level and the caster; the same call is
        // repeated for the log line below.
        data.initiateCast(spell, level, spell.getEffectiveCastTime(level, caster),
                CastSource.MOB, SpellSelectionManager.MAINHAND);
        current = new Casting(data, new SpellData(spell, level));
        spell.onServerPreCast(caster.level(), level, caster, data);
        BlackFarShoreMod.LOGGER.info("[Herobrine] S7 起手施放 Iron 法术 {} (等级 {}, 吟唱 {} tick)",
                spell.getSpellId(), level, spell.getEffectiveCastTime(level, caster));
        return true;
    }

    /** 每服务端 tick 推进；法术经 {@code onCast} 真正生效。 */
    public static void tick(HerobrineEntity caster) {
        Casting casting = current;
        if (casting == null) return;
        MagicData data = casting.data();
        AbstractSpell spell = casting.spell().getSpell();
        int level = casting.spell().getLevel();

        data.handleCastDuration();
        if (data.isCasting()) {
            spell.onServerCastTick(caster.level(), level, caster, data);
        }

        CastType type = spell.getCastType();
        int remaining = data.getCastDurationRemaining();
        // Once the countdown reaches zero the slot is freed whatever the cast type, so CONTINUOUS
        // spells end here without a final onCast.
        if (remaining <= 0) {
            // LONG/INSTANT：吟唱结束时生效；CONTINUOUS 在吟唱期间每 10 tick 生效一次。
            if (type == CastType.LONG || type == CastType.INSTANT) {
                spell.onCast(caster.level(), level, caster, CastSource.MOB, data);
            }
            data.resetCastingState();
            current = null;
            BlackFarShoreMod.LOGGER.info("[Herobrine] S7 施放完成 {}", spell.getSpellId());
        } else if (type == CastType.CONTINUOUS && (remaining + 1) % 10 == 0) {
            spell.onCast(caster.level(), level, caster, CastSource.MOB, data);
        }
    }
}
