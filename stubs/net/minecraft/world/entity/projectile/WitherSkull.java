// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.projectile.WitherSkull: hurts what it hits for 8 and
// explodes (radius 1, entities only); a dangerous (blue) skull has more drag; not part of the mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's skull, a hit gives no Wither effect and never heals the owner, an ownerless
 * hit deals 8 rather than 5, and the explosion breaks no blocks.
 */
public class WitherSkull extends AbstractHurtingProjectile {
    private static final EntityDataAccessor<Boolean> DATA_DANGEROUS =
            SynchedEntityData.defineId(WitherSkull.class, EntityDataSerializers.BOOLEAN);

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }

    public WitherSkull(Level level, LivingEntity owner, Vec3 movement) {
        super(EntityType.WITHER_SKULL, owner, movement, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_DANGEROUS, false);
    }

    public boolean isDangerous() {
        return entityData.get(DATA_DANGEROUS);
    }

    public void setDangerous(boolean dangerous) {
        entityData.set(DATA_DANGEROUS, dangerous);
    }

    @Override
    protected float getInertia() {
        return isDangerous() ? 0.73F : super.getInertia();
    }

    @Override
    protected void onHitEntity(Entity entity) {
        Entity owner = getOwner();
        entity.hurt(owner != null ? damageSources().witherSkull(this, owner) : damageSources().magic(), 8.0F);
        explodeHere(1.0F);
        discard();
    }

    @Override
    protected void onHitBlock(BlockPos pos) {
        explodeHere(1.0F);
        discard();
    }
}
