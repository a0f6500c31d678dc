// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.common.spell.effect.EffectLightning glyph: only its singleton; not part of the mod.
package com.hollingsworth.arsnouveau.common.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;

import net.minecraft.resources.ResourceLocation;

public class EffectLightning extends AbstractEffect {
    public static EffectLightning INSTANCE = new EffectLightning();

    private EffectLightning() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_lightning"), "Lightning");
    }
}
