// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.api.spell.EntitySpellResolver: a resolver for a non-player caster; not part of the mod.
package com.hollingsworth.arsnouveau.api.spell;

public class EntitySpellResolver extends SpellResolver {
    public EntitySpellResolver(SpellContext context) {
        super(context);
    }
}
