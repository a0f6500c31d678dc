// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.projectile.AbstractArrow: base damage scaled by speed on hit,
// gravity and drag in flight, sticks in blocks; not part of the mod.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Differs from Minecraft's arrow: the pickup stack and weapon are ignored, water adds no extra
 * drag, a hit gets no critical bonus, fire or piercing, and a landed arrow cannot be picked up.
 */
public abstract class AbstractArrow extends Projectile {
    private static final int DESPAWN_IN_GROUND = 1200;

    private double baseDamage = 2.0;
    protected boolean inGround;
    private int inGroundTime;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level,
                            ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(type, level);
        this.setPos(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level,
                            ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItemStack, firedFromWeapon);
        this.setOwner(owner);
    }

    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    @Override
    public void tick() {
        if (inGround) {
            baseTick();
            if (!level().isClientSide && ++inGroundTime >= DESPAWN_IN_GROUND) {
                discard();
            }
            return;
        }
        super.tick();
    }

    @Override
    protected void updateMotion() {
        Vec3 v = getDeltaMovement().scale(0.99);
        if (!isNoGravity()) {
            v = v.add(0.0, -0.05, 0.0);
        }
        setDeltaMovement(v);
        faceMotion(v);
    }

    @Override
    protected void onHitEntity(Entity entity) {
        Vec3 v = getDeltaMovement();
        int damage = (int) Math.ceil(Math.max(0.0, v.length() * baseDamage));
        Entity owner = getOwner();
        if (entity.hurt(damageSources().arrow(this, owner != null ? owner : this), damage)) {
            discard();
        } else {
            setDeltaMovement(v.scale(-0.1));
            setYRot(getYRot() + 180.0F);
        }
    }

    @Override
    protected void onHitBlock(BlockPos pos) {
        inGround = true;
        setDeltaMovement(Vec3.ZERO);
    }
}
