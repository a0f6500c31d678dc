/*
 * A spell the boss casts from phase two on. It turns toward its live target for 12 ticks, then
 * spawns two or three illusions 4 to 8 blocks around itself, with each position passed through the
 * temple arena clamp. It sends portal particles per illusion and plays one evoker sound. Holding
 * the MOVE and LOOK flags keeps other goals that use those flags from running during the cast.
 */
package com.lorletia.blackfarshore.entity.ai;

import com.lorletia.blackfarshore.entity.HerobrineEntity;
import com.lorletia.blackfarshore.entity.HerobrineIllusionEntity;
import com.lorletia.blackfarshore.registry.BFEntities;
import com.lorletia.blackfarshore.world.temple.FarShoreTempleBuilder;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class HerobrineSummonIllusionsGoal extends Goal {

    private static final int CAST_TICKS = 12;
    private static final int MIN_ILLUSIONS = 2;
    private static final int MAX_ILLUSIONS = 3;
    private static final int COOLDOWN_TICKS = 400;

    private final HerobrineEntity mob;
    private LivingEntity target;
    private int cast;
    private int nextUseTick;

    public HerobrineSummonIllusionsGoal(HerobrineEntity mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        if (mob.getPhase() < HerobrineEntity.PHASE_TWO || mob.tickCount < nextUseTick) return false;
        LivingEntity candidate = mob.getTarget();
        if (candidate == null || !candidate.isAlive()) return false;
        this.target = candidate;
        return true;
    }

    @Override
    public void start() {
        cast = CAST_TICKS;
        mob.setAnimParam("summon", true);
    }

    @Override
    public void tick() {
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // On the 12th tick the spell fires and the cooldown becomes 400 to 499 ticks. Clearing
        // target makes canContinueToUse false, so the goal stops next.
        if (--cast <= 0) {
            summon();
            nextUseTick = mob.tickCount + COOLDOWN_TICKS + mob.getRandom().nextInt(100);
            target = null;
        }
    }

    @Override
    public boolean canContinueToUse() {
        return target != null && target.isAlive();
    }

    @Override
    public void stop() {
        mob.setAnimParam("summon", false);
        target = null;
        // This is only true when the cast was cut short. canUse required tickCount at or past
        // nextUseTick, and a finished cast has already pushed it ahead, so an interrupted cast
        // waits a flat 400 ticks.
        if (mob.tickCount >= nextUseTick) {
            nextUseTick = mob.tickCount + COOLDOWN_TICKS;
        }
    }

    private void summon() {
        if (!(mob.level() instanceof ServerLevel sl)) return;
        RandomSource random = mob.getRandom();
        // nextInt(2) gives 0 or 1, so count is 2 or 3.
        int count = MIN_ILLUSIONS + random.nextInt(MAX_ILLUSIONS - MIN_ILLUSIONS + 1);
        for (int i = 0; i < count; i++) {
            HerobrineIllusionEntity illusion = BFEntities.HEROBRINE_ILLUSION.get().create(sl);
            // A failed create skips only that illusion; the others and the sound still happen.
            if (illusion == null) continue;
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double distance = 4.0D + random.nextDouble() * 4.0D;
            double x = mob.getX() + Math.cos(angle) * distance;
            double z = mob.getZ() + Math.sin(angle) * distance;
            // Each illusion starts at the boss's height, and the arena clamp may move it.
            Vec3 clamped = FarShoreTempleBuilder.clampToArena(sl, x, mob.getY(), z);
            illusion.moveTo(clamped.x, clamped.y, clamped.z, random.nextFloat() * 360.0F, 0.0F);
            illusion.setPersistenceRequired();
            sl.addFreshEntity(illusion);
            sl.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    clamped.x, clamped.y + 1.0, clamped.z, 60, 0.5, 1.0, 0.5, 0.3);
        }
        sl.playSound(null, mob.getX(), mob.getY(), mob.getZ(),
                SoundEvents.EVOKER_CAST_SPELL, SoundSource.HOSTILE, 2.0F, 0.7F);
    }
}
