// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.Explosion: hurts and pushes entities in range; breaks no blocks; not part of the mod.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import javax.annotation.Nullable;

public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    // Only ExplosionInteraction.NONE exists here, so no block is broken.
    // Entities (other than the source) within twice the radius take damage and knockback falling off with distance.
    public void explode() {
        double reach = radius * 2.0;
        AABB box = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        for (Entity e : level.getEntitiesOfClass(Entity.class, box)) {
            if (e == source) {
                continue;
            }
            double dist = Math.sqrt(e.distanceToSqr(x, y, z)) / reach;
            if (dist > 1.0) {
                continue;
            }
            double dx = e.getX() - x;
            double dy = e.getEyeY() - y;
            double dz = e.getZ() - z;
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            double impact = 1.0 - dist;
            e.hurt(level.damageSources().explosion(source, source), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            if (len != 0.0) {
                e.push(dx / len * impact, dy / len * impact, dz / len * impact);
            }
        }
    }
}
