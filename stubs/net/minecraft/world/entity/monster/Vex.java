// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.monster.Vex: owner and limited life; not part of the mod.
package net.minecraft.world.entity.monster;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    @Nullable private Mob owner;
    private boolean hasLimitedLife;
    private int limitedLifeTicks;

    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
    }

    @Nullable
    public Mob getOwner() {
        return owner;
    }

    public void setOwner(Mob owner) {
        this.owner = owner;
    }

    public void setLimitedLife(int ticks) {
        this.hasLimitedLife = true;
        this.limitedLifeTicks = ticks;
    }

    public boolean hasLimitedLife() {
        return hasLimitedLife;
    }

    // Once the limited life runs out, the vex takes 1 damage every 20 ticks until it dies.
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && hasLimitedLife && isAlive() && --limitedLifeTicks <= 0) {
            limitedLifeTicks = 20;
            hurt(damageSources().starve(), 1.0F);
        }
    }
}
