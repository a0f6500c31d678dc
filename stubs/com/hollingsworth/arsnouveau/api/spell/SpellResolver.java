// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.api.spell.SpellResolver: checks the spell and posts its cast event; not part of the mod.
package com.hollingsworth.arsnouveau.api.spell;

import com.hollingsworth.arsnouveau.api.event.SpellCastEvent;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;

public class SpellResolver {
    public final SpellContext spellContext;

    public SpellResolver(SpellContext spellContext) {
        this.spellContext = spellContext;
    }

    // The stand-in resolver shows no cast effects, so there is nothing to silence.
    public SpellResolver withSilent(boolean isSilent) {
        return this;
    }

    /** True when the spell is valid and no listener cancelled its SpellCastEvent. */
    public boolean onCast(ItemStack stack, Level level) {
        if (!spellContext.getSpell().isValid()) {
            return false;
        }
        SpellCastEvent event = NeoForge.EVENT_BUS.post(new SpellCastEvent(spellContext.getSpell(), spellContext));
        return !event.isCanceled();
    }
}
