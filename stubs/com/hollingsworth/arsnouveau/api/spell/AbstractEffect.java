// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.api.spell.AbstractEffect: a glyph that applies an effect; not part of the mod.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.resources.ResourceLocation;

public abstract class AbstractEffect extends AbstractSpellPart {
    protected AbstractEffect(ResourceLocation registryName, String name) {
        super(registryName, name);
    }
}
