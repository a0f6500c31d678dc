// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.common.spell.method.MethodProjectile glyph: only its singleton; not part of the mod.
package com.hollingsworth.arsnouveau.common.spell.method;

import com.hollingsworth.arsnouveau.api.spell.AbstractCastMethod;

import net.minecraft.resources.ResourceLocation;

public class MethodProjectile extends AbstractCastMethod {
    public static MethodProjectile INSTANCE = new MethodProjectile();

    private MethodProjectile() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_projectile"), "Projectile");
    }
}
