// Stand-in for Iron's Spells' io.redspace.ironsspellbooks.capabilities.magic.SyncedSpellData: the entity's casting state; not part of the mod.
package io.redspace.ironsspellbooks.capabilities.magic;

import net.minecraft.world.entity.LivingEntity;

public class SyncedSpellData {
    private final LivingEntity livingEntity;
    private boolean isCasting;
    private String castingSpellId = "";
    private int castingSpellLevel;
    private String castingEquipmentSlot = "";

    public SyncedSpellData(LivingEntity livingEntity) {
        this.livingEntity = livingEntity;
    }

    public void setIsCasting(boolean isCasting, String castingSpellId, int castingSpellLevel, String castingEquipmentSlot) {
        this.isCasting = isCasting;
        this.castingSpellId = castingSpellId;
        this.castingSpellLevel = castingSpellLevel;
        this.castingEquipmentSlot = castingEquipmentSlot;
    }

    public boolean isCasting() {
        return isCasting;
    }

    public String getCastingSpellId() {
        return castingSpellId;
    }

    public int getCastingSpellLevel() {
        return castingSpellLevel;
    }

    public String getCastingEquipmentSlot() {
        return castingEquipmentSlot;
    }

    public LivingEntity getLivingEntity() {
        return livingEntity;
    }
}
