// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.projectile.DragonFireball: flies and is gone on impact (the
// lingering cloud is not modelled); not part of the mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DragonFireball extends AbstractHurtingProjectile {
    public DragonFireball(EntityType<? extends DragonFireball> type, Level level) {
        super(type, level);
    }

    public DragonFireball(Level level, LivingEntity owner, Vec3 movement) {
        super(EntityType.DRAGON_FIREBALL, owner, movement, level);
    }

    @Override
    protected void onHitEntity(Entity entity) {
        discard();
    }

    @Override
    protected void onHitBlock(BlockPos pos) {
        discard();
    }
}
