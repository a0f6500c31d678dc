/*
 * A telegraphed lightning attack for the boss. When the target is alive, within 48 blocks and the
 * cooldown has passed, it marks one strike point (three from phase two on) around the target's
 * feet and shows warning particles there for 20 ticks. It then drops visual-only bolts and hurts
 * players near each point. The points are fixed when the attack starts, so a target that moves
 * away dodges. No flags are set, so it can run alongside movement and look goals, and stop always
 * sets a phase-dependent cooldown and clears the lightning animation parameter.
 */
package com.lorletia.blackfarshore.entity.ai;

import com.lorletia.blackfarshore.entity.HerobrineEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class HerobrineLightningGoal extends Goal {

    private static final int WARN_TICKS = 20;
    private static final float DAMAGE = 12.0F;
    private static final double HIT_RADIUS = 1.5D;
    private static final int BOLTS_PHASE_TWO = 3;

    private final HerobrineEntity mob;
    private final List<BlockPos> strikes = new ArrayList<>();
    private LivingEntity target;
    private int warn;
    private int nextUseTick;

    public HerobrineLightningGoal(HerobrineEntity mob) {
        this.mob = mob;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        if (mob.tickCount < nextUseTick) return false;
        LivingEntity candidate = mob.getTarget();
        if (candidate == null || !candidate.isAlive()) return false;
        // Compares squared distances: 48 × 48 = 2304, which avoids a square root.
        if (mob.distanceToSqr(candidate) > 48.0D * 48.0D) return false;
        this.target = candidate;
        return true;
    }

    @Override
    public void start() {
        strikes.clear();
        strikes.addAll(planStrikes());
        warn = WARN_TICKS;
        mob.setAnimParam("lightning", true);
    }

    @Override
    public void tick() {
        if (strikes.isEmpty()) return;
        // Particles are sent before the decrement, so warn runs from 20 down to 1 while warning,
        // with bursts at 20, 15, 10 and 5. The 20th tick brings warn to 0, strikes and empties the
        // list, which makes canContinueToUse false.
        spawnWarningParticles();
        if (--warn <= 0) {
            strike();
            strikes.clear();
        }
    }

    @Override
    public boolean canContinueToUse() {
        // If the target dies first, the goal stops and stop clears the plan, so no bolt falls.
        return !strikes.isEmpty() && target != null && target.isAlive();
    }

    @Override
    public void stop() {
        strikes.clear();
        target = null;
        nextUseTick = mob.tickCount + cooldownTicks();
        mob.setAnimParam("lightning", false);
    }

    private List<BlockPos> planStrikes() {
        List<BlockPos> positions = new ArrayList<>();
        if (target == null) return positions;
        // Phase two or later gives 3 bolts; earlier phases give 1, placed on the target's own
        // block.
        int bolts = mob.getPhase() >= HerobrineEntity.PHASE_TWO ? BOLTS_PHASE_TWO : 1;
        double cx = target.getX();
        double cz = target.getZ();
        int y = (int) Math.floor(target.getY());
        RandomSource random = mob.getRandom();
        positions.add(BlockPos.containing(cx, y, cz));
        for (int i = 1; i < bolts; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            // Extra bolts land on a ring 1.5 to 3.5 blocks from the target, at a random angle, on
            // the target's floored feet level.
            double radius = 1.5D + random.nextDouble() * 2.0D;
            double x = cx + Math.cos(angle) * radius;
            double z = cz + Math.sin(angle) * radius;
            positions.add(BlockPos.containing(x, y, z));
        }
        return positions;
    }

    private void spawnWarningParticles() {
        if (!(mob.level() instanceof ServerLevel sl)) return;
        boolean burst = (warn % 5) == 0;
        for (BlockPos pos : strikes) {
            sl.sendParticles(ParticleTypes.END_ROD,
                    pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    3, 0.2, 0.6, 0.2, 0.02);
            if (burst) {
                sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                        pos.getX() + 0.5, pos.getY() + 0.2, pos.getZ() + 0.5,
                        4, 0.3, 0.1, 0.3, 0.01);
            }
        }
    }

    private void strike() {
        if (!(mob.level() instanceof ServerLevel sl)) return;
        DamageSource source = sl.damageSources().lightningBolt();
        for (BlockPos pos : strikes) {
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(sl);
            if (bolt != null) {
                // The bolt is only for show and deals no damage of its own. Damage is applied
                // below, so only players are hit and the amount is fixed at 12.
                bolt.setVisualOnly(true);
                bolt.setDamage(0.0F);
                bolt.moveTo(Vec3.atBottomCenterOf(pos));
                sl.addFreshEntity(bolt);
            }
            sl.sendParticles(ParticleTypes.FLASH,
                    pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    1, 0.0, 0.0, 0.0, 0.0);
            sl.playSound(null, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                    SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 2.5F, 1.0F);

            // The box is the strike block widened by 1.5 on each side, from 1 below to 3 above.
            // For a strike at (10, 64, 10) it spans 8.5 to 12.5 in x and z and 63 to 67 in y.
            AABB box = new AABB(
                    pos.getX() - HIT_RADIUS, pos.getY() - 1.0, pos.getZ() - HIT_RADIUS,
                    pos.getX() + 1.0 + HIT_RADIUS, pos.getY() + 3.0, pos.getZ() + 1.0 + HIT_RADIUS);
            // Only players are queried, so the boss and its illusions are never hit. A player
            // inside two overlapping boxes gets one hurt call per bolt.
            for (Player player : sl.getEntitiesOfClass(Player.class, box)) {
                player.hurt(source, DAMAGE);
            }
        }
    }

    private int cooldownTicks() {
        RandomSource random = mob.getRandom();
        int phase = mob.getPhase();
        // Ranges in ticks: phase three 100 to 139, phase two 160 to 219, otherwise 200 to 279.
        if (phase >= HerobrineEntity.PHASE_THREE) return 100 + random.nextInt(40);
        if (phase >= HerobrineEntity.PHASE_TWO) return 160 + random.nextInt(60);
        return 200 + random.nextInt(80);
    }
}
