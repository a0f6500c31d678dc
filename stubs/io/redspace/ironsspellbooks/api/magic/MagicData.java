// Stand-in for Iron's Spells' io.redspace.ironsspellbooks.api.magic.MagicData: tracks one cast and its remaining duration; not part of the mod.
package io.redspace.ironsspellbooks.api.magic;

import javax.annotation.Nullable;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.capabilities.magic.SyncedSpellData;

public class MagicData {
    private final boolean isMob;
    private SyncedSpellData syncedSpellData;
    @Nullable
    private AbstractSpell castingSpell;
    private int castingSpellLevel;
    private int castDuration;
    private int castDurationRemaining;
    @Nullable
    private CastSource castSource;
    private String castingEquipmentSlot = "";

    public MagicData(boolean isMob) {
        this.isMob = isMob;
    }

    public boolean isMob() {
        return isMob;
    }

    public void setSyncedData(SyncedSpellData syncedSpellData) {
        this.syncedSpellData = syncedSpellData;
    }

    public SyncedSpellData getSyncedData() {
        return syncedSpellData;
    }

    public void initiateCast(AbstractSpell spell, int spellLevel, int castDuration, CastSource castSource, String castingEquipmentSlot) {
        this.castingSpell = spell;
        this.castingSpellLevel = spellLevel;
        this.castDuration = castDuration;
        this.castDurationRemaining = castDuration;
        this.castSource = castSource;
        this.castingEquipmentSlot = castingEquipmentSlot;
        syncedSpellData.setIsCasting(true, spell.getSpellId(), spellLevel, castingEquipmentSlot);
    }

    /** One tick of casting: the remaining duration goes down by one, not below zero. */
    public void handleCastDuration() {
        castDurationRemaining = Math.max(0, castDurationRemaining - 1);
    }

    public boolean isCasting() {
        return syncedSpellData.isCasting();
    }

    public int getCastDuration() {
        return castDuration;
    }

    public int getCastDurationRemaining() {
        return castDurationRemaining;
    }

    @Nullable
    public AbstractSpell getCastingSpell() {
        return castingSpell;
    }

    public int getCastingSpellLevel() {
        return castingSpellLevel;
    }

    @Nullable
    public CastSource getCastSource() {
        return castSource;
    }

    public String getCastingEquipmentSlot() {
        return castingEquipmentSlot;
    }

    public void resetCastingState() {
        castingSpell = null;
        castingSpellLevel = 0;
        castDuration = 0;
        castDurationRemaining = 0;
        castSource = null;
        castingEquipmentSlot = "";
        syncedSpellData.setIsCasting(false, "", 0, "");
    }
}
