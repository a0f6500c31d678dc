// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal: now and then walks to a
// random spot within 10 blocks (no water here); not part of the mod.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private static final int INTERVAL = 120;
    private static final double RANGE = 10.0;

    protected final PathfinderMob mob;
    protected final double speedModifier;
    private double wantedX;
    private double wantedY;
    private double wantedZ;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextInt(INTERVAL) != 0) {
            return false;
        }
        // Any point within 10 blocks at the mob's own height is taken, with no terrain, water or
        // idle-time checks as in the game.
        double angle = Math.PI * 2.0 * mob.getRandom().nextDouble();
        double distance = RANGE * mob.getRandom().nextDouble();
        wantedX = mob.getX() + Math.cos(angle) * distance;
        wantedY = mob.getY();
        wantedZ = mob.getZ() + Math.sin(angle) * distance;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}
