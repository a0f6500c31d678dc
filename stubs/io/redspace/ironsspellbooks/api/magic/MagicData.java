// Stand-in for Iron's Spells' io.redspace.ironsspellbooks.api.magic.MagicData: tracks one cast and its remaining duration; not part of the mod.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.capabilities.magic.SyncedSpellData;

public class MagicData {
    private SyncedSpellData syncedSpellData;
    private int castDurationRemaining;

    public MagicData(boolean isMob) {
    }

    public void setSyncedData(SyncedSpellData syncedSpellData) {
        this.syncedSpellData = syncedSpellData;
    }

    public void initiateCast(AbstractSpell spell, int spellLevel, int castDuration, CastSource castSource, String castingEquipmentSlot) {
        this.castDurationRemaining = castDuration;
        syncedSpellData.setIsCasting(true, spell.getSpellId(), spellLevel, castingEquipmentSlot);
    }

    /** One tick of casting: the remaining duration goes down by one, not below zero. */
    public void handleCastDuration() {
        castDurationRemaining = Math.max(0, castDurationRemaining - 1);
    }

    public boolean isCasting() {
        return syncedSpellData.isCasting();
    }

    public int getCastDurationRemaining() {
        return castDurationRemaining;
    }

    public void resetCastingState() {
        castDurationRemaining = 0;
        syncedSpellData.setIsCasting(false, "", 0, "");
    }
}
