// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.api.spell.Spell: an ordered recipe of glyphs; not part of the mod.
package com.hollingsworth.arsnouveau.api.spell;

import java.util.List;

public class Spell {
    private final List<AbstractSpellPart> recipe;

    public Spell(AbstractSpellPart... parts) {
        this.recipe = List.of(parts);
    }

    public List<AbstractSpellPart> recipe() {
        return recipe;
    }

    /** A castable spell starts with one cast method followed by at least one effect. */
    public boolean isValid() {
        if (recipe.size() < 2 || !(recipe.get(0) instanceof AbstractCastMethod)) {
            return false;
        }
        for (AbstractSpellPart part : recipe.subList(1, recipe.size())) {
            if (!(part instanceof AbstractEffect)) {
                return false;
            }
        }
        return true;
    }
}
