// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.common.spell.effect.EffectFreeze glyph: only its singleton; not part of the mod.
package com.hollingsworth.arsnouveau.common.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;

import net.minecraft.resources.ResourceLocation;

public class EffectFreeze extends AbstractEffect {
    public static EffectFreeze INSTANCE = new EffectFreeze();

    private EffectFreeze() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_freeze"), "Freeze");
    }
}
