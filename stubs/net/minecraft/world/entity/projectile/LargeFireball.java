// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.projectile.LargeFireball: hurts what it hits for 6, then
// explodes with its power (entities only); not part of the mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Its explosion breaks no blocks and starts no fire, unlike Minecraft's, which can do both when
 * mob griefing is on.
 */
public class LargeFireball extends AbstractHurtingProjectile {
    private int explosionPower = 1;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }

    public LargeFireball(Level level, LivingEntity owner, Vec3 movement, int explosionPower) {
        super(EntityType.FIREBALL, owner, movement, level);
        this.explosionPower = explosionPower;
    }

    @Override
    protected void onHitEntity(Entity entity) {
        entity.hurt(damageSources().fireball(this, getOwner()), 6.0F);
        explodeHere(explosionPower);
        discard();
    }

    @Override
    protected void onHitBlock(BlockPos pos) {
        explodeHere(explosionPower);
        discard();
    }
}
