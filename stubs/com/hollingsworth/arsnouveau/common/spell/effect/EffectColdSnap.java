// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.common.spell.effect.EffectColdSnap glyph: only its singleton; not part of the mod.
package com.hollingsworth.arsnouveau.common.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;

import net.minecraft.resources.ResourceLocation;

public class EffectColdSnap extends AbstractEffect {
    public static EffectColdSnap INSTANCE = new EffectColdSnap();

    private EffectColdSnap() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_cold_snap"), "Cold Snap");
    }
}
