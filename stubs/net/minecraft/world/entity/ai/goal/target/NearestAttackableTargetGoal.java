// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: targets the
// nearest valid entity of a class within follow range (no line-of-sight test); not part of the mod.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    @Nullable protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        // Searches on every call; the game's goal skips most checks at random, by default
        // searching about once in ten ticks.
        target = null;
        double range = getFollowDistance();
        double best = range * range;
        for (T candidate : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4.0, range))) {
            double d = mob.distanceToSqr(candidate);
            if (isValidTarget(candidate) && d <= best) {
                best = d;
                target = candidate;
            }
        }
        return target != null;
    }

    @Override
    public void start() {
        mob.setTarget(target);
        targetMob = target;
        super.start();
    }
}
