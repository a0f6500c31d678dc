// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.common.spell.effect.EffectWither glyph: only its singleton; not part of the mod.
package com.hollingsworth.arsnouveau.common.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;

import net.minecraft.resources.ResourceLocation;

public class EffectWither extends AbstractEffect {
    public static EffectWither INSTANCE = new EffectWither();

    private EffectWither() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_wither"), "Wither");
    }
}
