// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.projectile.SmallFireball: sets what it hits on fire and
// hurts it for 5; not part of the mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends AbstractHurtingProjectile {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, LivingEntity owner, Vec3 movement) {
        super(EntityType.SMALL_FIREBALL, owner, movement, level);
    }

    @Override
    protected void onHitEntity(Entity entity) {
        entity.igniteForSeconds(5.0F);
        entity.hurt(damageSources().fireball(this, getOwner()), 5.0F);
        discard();
    }

    @Override
    protected void onHitBlock(BlockPos pos) {
        discard();
    }
}
