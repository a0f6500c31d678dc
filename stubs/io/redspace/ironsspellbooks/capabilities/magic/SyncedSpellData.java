// Stand-in for Iron's Spells' io.redspace.ironsspellbooks.capabilities.magic.SyncedSpellData: the entity's casting state; not part of the mod.
package io.redspace.ironsspellbooks.capabilities.magic;

import net.minecraft.world.entity.LivingEntity;

public class SyncedSpellData {
    private boolean isCasting;

    public SyncedSpellData(LivingEntity livingEntity) {
    }

    public void setIsCasting(boolean isCasting, String castingSpellId, int castingSpellLevel, String castingEquipmentSlot) {
        this.isCasting = isCasting;
    }

    public boolean isCasting() {
        return isCasting;
    }
}
