// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.common.spell.effect.EffectExplosion glyph: only its singleton; not part of the mod.
package com.hollingsworth.arsnouveau.common.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;

import net.minecraft.resources.ResourceLocation;

public class EffectExplosion extends AbstractEffect {
    public static EffectExplosion INSTANCE = new EffectExplosion();

    private EffectExplosion() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_explosion"), "Explosion");
    }
}
