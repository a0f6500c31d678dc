// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.boss.enderdragon.EndCrystal: a 2x2x2 entity that is destroyed
// (with an explosion) when hurt; not part of the mod.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
    private static final EntityDataAccessor<Boolean> DATA_SHOW_BOTTOM =
            SynchedEntityData.defineId(EndCrystal.class, EntityDataSerializers.BOOLEAN);

    public int time;

    public EndCrystal(EntityType<? extends EndCrystal> type, Level level) {
        super(type, level);
    }

    public EndCrystal(Level level, double x, double y, double z) {
        this(EntityType.END_CRYSTAL, level);
        this.setPos(x, y, z);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_SHOW_BOTTOM, true);
    }

    public void setShowBottom(boolean showBottom) {
        entityData.set(DATA_SHOW_BOTTOM, showBottom);
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        time++;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide) {
            return false;
        }
        // Unlike the game, hits from the dragon are not ignored, a removed crystal can be hit
        // again, and the client side returns false.
        remove(RemovalReason.KILLED);
        if (!source.is(DamageTypes.EXPLOSION) && !source.is(DamageTypes.PLAYER_EXPLOSION)
                && level() instanceof ServerLevel serverLevel) {
            // Breaks no blocks; the game's crystal uses BLOCK.
            serverLevel.explode(null, getX(), getY(), getZ(), 6.0F, Level.ExplosionInteraction.NONE);
        }
        return true;
    }
}
