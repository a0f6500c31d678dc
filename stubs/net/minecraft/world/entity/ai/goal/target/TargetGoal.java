// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.ai.goal.target.TargetGoal: keeps a valid target within follow range; not part of the mod.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    @Nullable protected LivingEntity targetMob;

    /**
     * mustSee is ignored, so no target is dropped for staying out of sight as in the game.
     */
    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
    }

    protected double getFollowDistance() {
        return mob.getAttribute(Attributes.FOLLOW_RANGE) != null ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0;
    }

    // Alive, not the mob itself, not a spectator or invulnerable (creative) player.
    protected boolean isValidTarget(@Nullable LivingEntity target) {
        // The game also rejects targets on the same team or allied.
        if (target == null || target == mob || !target.isAlive() || target.isSpectator()) {
            return false;
        }
        return !(target instanceof Player p) || !p.getAbilities().invulnerable;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            target = targetMob;
        }
        if (!isValidTarget(target)) {
            return false;
        }
        double range = getFollowDistance();
        if (mob.distanceToSqr(target) > range * range) {
            return false;
        }
        mob.setTarget(target);
        return true;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }
}
