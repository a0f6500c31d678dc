// Stand-in for Ars Nouveau's com.hollingsworth.arsnouveau.api.event.SpellCastEvent: posted on the game bus before a spell casts; not part of the mod.
package com.hollingsworth.arsnouveau.api.event;

import com.hollingsworth.arsnouveau.api.spell.Spell;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class SpellCastEvent extends Event implements ICancellableEvent {
    public Spell spell;
    public SpellContext context;

    public SpellCastEvent(Spell spell, SpellContext context) {
        this.spell = spell;
        this.context = context;
    }

    public LivingEntity getEntity() {
        return context.getUnwrappedCaster();
    }
}
