/*
 * Casts a fixed set of Ars Nouveau spells for a HerobrineEntity on the server side. COMBOS pairs a
 * label with a spell built from the projectile method plus one effect. castRandom picks an index
 * and hands it to castCombo, which builds a SpellContext from the entity, lets an
 * EntitySpellResolver cast it silently, and returns the label or null. comboCount and labels
 * expose the list without exposing the Spell objects. Client-side calls, out-of-range indexes,
 * rejected casts and thrown errors all yield null.
 */
package com.lorletia.blackfarshore.compat;

import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.EntitySpellResolver;
import com.hollingsworth.arsnouveau.api.spell.Spell;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.common.spell.effect.EffectColdSnap;
import com.hollingsworth.arsnouveau.common.spell.effect.EffectExplosion;
import com.hollingsworth.arsnouveau.common.spell.effect.EffectFangs;
import com.hollingsworth.arsnouveau.common.spell.effect.EffectFreeze;
import com.hollingsworth.arsnouveau.common.spell.effect.EffectHarm;
import com.hollingsworth.arsnouveau.common.spell.effect.EffectIgnite;
import com.hollingsworth.arsnouveau.common.spell.effect.EffectLightning;
import com.hollingsworth.arsnouveau.common.spell.effect.EffectWither;
import com.hollingsworth.arsnouveau.common.spell.method.MethodProjectile;
import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.entity.HerobrineEntity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Ars Nouveau 联动。
 *
 * <p>把{@link Spell}的真实施放交给 Ars Nouveau：通过{@link EntitySpellResolver}为实体施放法术，
 * 由它完成施法校验并发出{@code SpellCastEvent}。我们只负责：搭积木 → 递给它 → 收结果。</p>
 *
 * <p>组合由本类穷举（见{@link #COMBOS}）；外部只依赖{@link #comboCount()}等接口，保持 compat 边界。</p>
 *
 * <p><b>联动崩溃隔离：</b>每次施放用 {@code try/catch(Throwable)} 兜底，
 * 记日志后本回合施放静默跳过——<b>兼容层的崩溃永远接不到服务器头上</b>，失败路径都输出提示。</p>
 */
public final class ArsSpellBridge {

    public static final String MOD_ID = "ars_nouveau";

    /**
     * label is the text returned after a successful cast and used in log lines; spell is the
     * prebuilt Spell reused on every cast of that entry.
     */
    private record Combo(String label, Spell spell) {}

    /** 穷举：唯一方法 {@link MethodProjectile} × 逐个基础法术。 */
    private static final List<Combo> COMBOS = List.of(
            new Combo("harm", new Spell(MethodProjectile.INSTANCE, EffectHarm.INSTANCE)),
            new Combo("ignite", new Spell(MethodProjectile.INSTANCE, EffectIgnite.INSTANCE)),
            new Combo("lightning", new Spell(MethodProjectile.INSTANCE, EffectLightning.INSTANCE)),
            new Combo("freeze", new Spell(MethodProjectile.INSTANCE, EffectFreeze.INSTANCE)),
            new Combo("wither", new Spell(MethodProjectile.INSTANCE, EffectWither.INSTANCE)),
            new Combo("fangs", new Spell(MethodProjectile.INSTANCE, EffectFangs.INSTANCE)),
            new Combo("explosion", new Spell(MethodProjectile.INSTANCE, EffectExplosion.INSTANCE)),
            new Combo("cold_snap", new Spell(MethodProjectile.INSTANCE, EffectColdSnap.INSTANCE)));

    private ArsSpellBridge() {}

    public static int comboCount() { return COMBOS.size(); }

    public static List<String> labels() {
        // Builds a new list in COMBOS order, so index i of the result matches the index castCombo
        // expects.
        List<String> out = new ArrayList<>(COMBOS.size());
        for (Combo c : COMBOS) out.add(c.label());
        return out;
    }

    /**
     * 随机抽一个组合并施放。
     *
     * @return 本回合实际施放的组合标签；客户端/无组合/校验不过/异常时返回 {@code null}
     */
    @Nullable
    public static String castRandom(HerobrineEntity caster, RandomSource random) {
        // The isEmpty guard keeps nextInt from receiving zero, which would throw; with the eight
        // entries listed the index falls in 0..7.
        if (caster.level().isClientSide() || COMBOS.isEmpty()) return null;
        return castCombo(caster, random.nextInt(COMBOS.size()));
    }

    /** 施放指定索引的组合。 */
    @Nullable
    public static String castCombo(HerobrineEntity caster, int index) {
        if (caster.level().isClientSide() || index < 0 || index >= COMBOS.size()) return null;
        Combo combo = COMBOS.get(index);
        try {
            // ItemStack.EMPTY is given as the casting stack here and again to onCast below.
            SpellContext context = SpellContext.fromEntity(combo.spell(), caster, ItemStack.EMPTY);
            // 实体施法的结算器；静默施放。onCast 内部校验法术并发 SpellCastEvent。
            EntitySpellResolver resolver = new EntitySpellResolver(context);
            resolver.withSilent(true);
            boolean cast = resolver.onCast(ItemStack.EMPTY, caster.level());
            // A false return means no spell went out this round; the caller gets null, just as in
            // the client-side and bad-index cases.
            if (!cast) {
                BlackFarShoreMod.LOGGER.warn("[Herobrine] S8 施放被拒：{}（Ars 施法校验未通过，或 SpellCastEvent 被取消）", combo.label());
                return null;
            }
            return combo.label();
        } catch (Throwable t) {
            // 联动崩溃隔离：Ars 施放时抛出的任何异常都在此吞下。
            BlackFarShoreMod.LOGGER.error("[Herobrine] S8 施放 {} 抛异常，本回合跳过（已隔离，不影响服务器）", combo.label(), t);
            // Catching Throwable rather than Exception also covers Errors, so any failure raised
            // inside the other mod ends as a logged null.
            return null;
        }
    }
}
