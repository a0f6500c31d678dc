// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart: a glyph of a spell; not part of the mod.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.resources.ResourceLocation;

public abstract class AbstractSpellPart {
    private final ResourceLocation registryName;

    protected AbstractSpellPart(ResourceLocation registryName, String name) {
        this.registryName = registryName;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
