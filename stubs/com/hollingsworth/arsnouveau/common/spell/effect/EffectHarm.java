// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.common.spell.effect.EffectHarm glyph: only its singleton; not part of the mod.
package com.hollingsworth.arsnouveau.common.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;

import net.minecraft.resources.ResourceLocation;

public class EffectHarm extends AbstractEffect {
    public static EffectHarm INSTANCE = new EffectHarm();

    private EffectHarm() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_harm"), "Harm");
    }
}
