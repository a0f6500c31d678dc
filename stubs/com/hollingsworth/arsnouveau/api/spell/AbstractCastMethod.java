// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.api.spell.AbstractCastMethod: the glyph that delivers a spell; not part of the mod.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.resources.ResourceLocation;

public abstract class AbstractCastMethod extends AbstractSpellPart {
    protected AbstractCastMethod(ResourceLocation registryName, String name) {
        super(registryName, name);
    }
}
