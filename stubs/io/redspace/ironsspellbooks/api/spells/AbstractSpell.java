// Stand-in for Iron's Spells' io.redspace.ironsspellbooks.api.spells.AbstractSpell: only the members the mod calls.
// Spells come from whoever stands in for that mod (a test or the host) by subclassing; not part of the mod.
package io.redspace.ironsspellbooks.api.spells;

import javax.annotation.Nullable;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractSpell {
    protected final int maxLevel;
    protected final int castTime;

    /** Host: the spell's configured max level and cast time in ticks. */
    protected AbstractSpell(int maxLevel, int castTime) {
        this.maxLevel = maxLevel;
        this.castTime = castTime;
    }

    /** The id this spell is registered under in SpellRegistry.REGISTRY. */
    public final String getSpellId() {
        return String.valueOf(SpellRegistry.REGISTRY.getKey(this));
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getCastTime(int spellLevel) {
        return castTime;
    }

    /** Cast time in ticks for this caster; the stand-in has no cast-time attribute, so it is the spell's cast time. */
    public int getEffectiveCastTime(int spellLevel, @Nullable LivingEntity entity) {
        return getCastTime(spellLevel);
    }

    public abstract CastType getCastType();

    /** Hook run once when a server-side cast starts. */
    public void onServerPreCast(Level level, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
    }

    /** Hook run each server tick while the cast is in progress. */
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
    }

    /** Applies the spell. */
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
    }
}
