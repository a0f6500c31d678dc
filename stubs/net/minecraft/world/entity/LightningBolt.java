// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.LightningBolt: hurts living entities near it once unless
// visual-only, then disappears; not part of the mod.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;
    private float damage = 5.0F;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    public boolean isVisualOnly() {
        return visualOnly;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            return;
        }
        // The game hits every entity in range each tick while life lasts, lights fires and may
        // flash again; here only living ones are hurt, once.
        if (life == 2 && !visualOnly && damage > 0.0F) {
            AABB box = new AABB(getX() - 3.0, getY() - 3.0, getZ() - 3.0, getX() + 3.0, getY() + 9.0, getZ() + 3.0);
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, box, LivingEntity::isAlive)) {
                e.hurt(damageSources().lightningBolt(), damage);
            }
        }
        if (--life < 0) {
            discard();
        }
    }
}
