// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.common.spell.effect.EffectIgnite glyph: only its singleton; not part of the mod.
package com.hollingsworth.arsnouveau.common.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;

import net.minecraft.resources.ResourceLocation;

public class EffectIgnite extends AbstractEffect {
    public static EffectIgnite INSTANCE = new EffectIgnite();

    private EffectIgnite() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_ignite"), "Ignite");
    }
}
