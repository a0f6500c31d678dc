// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.common.spell.effect.EffectFangs glyph: only its singleton; not part of the mod.
package com.hollingsworth.arsnouveau.common.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;

import net.minecraft.resources.ResourceLocation;

public class EffectFangs extends AbstractEffect {
    public static EffectFangs INSTANCE = new EffectFangs();

    private EffectFangs() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_fangs"), "Fangs");
    }
}
