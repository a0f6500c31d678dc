// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.api.spell.SpellContext: a spell bound to its caster; not part of the mod.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Holds only the spell and caster; Ars Nouveau's SpellContext also keeps the level and casting
 * tool.
 */
public class SpellContext {
    private final Spell spell;
    private final LivingEntity caster;

    public SpellContext(Level level, Spell spell, LivingEntity caster, ItemStack casterTool) {
        this.spell = spell;
        this.caster = caster;
    }

    public static SpellContext fromEntity(Spell spell, LivingEntity caster, ItemStack castingTool) {
        return new SpellContext(caster.level(), spell, caster, castingTool);
    }

    public Spell getSpell() {
        return spell;
    }

    public LivingEntity getUnwrappedCaster() {
        return caster;
    }
}
