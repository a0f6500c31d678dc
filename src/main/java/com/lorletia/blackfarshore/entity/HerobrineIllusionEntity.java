/*
 * A short-lived decoy monster that has 1 health, gives no experience, is kept from despawning
 * (including in peaceful) and only turns to look at players. Any damage, or 400 server AI steps,
 * removes it with a burst of portal particles and a sound. Its single GeckoLib controller always
 * loops one idle animation.
 */
package com.lorletia.blackfarshore.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

public class HerobrineIllusionEntity extends Monster implements GeoEntity {

    /**
     * Counted in server AI steps; at 20 per second this is 20 seconds.
     */
    private static final int LIFETIME_TICKS = 400;

    private final AnimatableInstanceCache geoCache = new SingletonAnimatableInstanceCache(this);
    private int remainingTicks = LIFETIME_TICKS;

    public HerobrineIllusionEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 0;
        // Stops the illusion despawning when players move away, so it is only removed by the
        // countdown or by hurt.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.35D)
                .add(Attributes.FOLLOW_RANGE, 48.0D);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take priority. The 48-block look range matches FOLLOW_RANGE. Neither goal
        // here moves the illusion.
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 48.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Any hit, even one of zero damage, removes the illusion before its health is touched, and
        // returning true reports the hit as landed.
        if (!this.level().isClientSide) {
            fadeOut();
        }
        this.discard();
        return true;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // One decrement per call, so the check below reaches zero on the 400th call.
        remainingTicks--;
        if (remainingTicks <= 0) {
            if (!this.level().isClientSide) fadeOut();
            this.discard();
        }
    }

    @Override
    public boolean shouldDespawnInPeaceful() {
        return false;
    }

    private void fadeOut() {
        if (!(this.level() instanceof ServerLevel sl)) return;
        // Sends 60 particles centred one block above the feet, spread 0.6/1.0/0.6 with speed 0.3.
        // Passing null as the player to playSound lets every nearby player hear it.
        sl.sendParticles(ParticleTypes.REVERSE_PORTAL,
                this.getX(), this.getY() + 1.0, this.getZ(), 60, 0.6, 1.0, 0.6, 0.3);
        sl.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.HOSTILE, 1.2F, 1.0F);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, HerobrineAnimations.CONTROLLER, HerobrineEntity.TRANSITION_TICKS, this::stateAnimation));
    }

    private PlayState stateAnimation(AnimationState<HerobrineIllusionEntity> state) {
        // setAndContinue sets the animation and keeps the controller playing it.
        return state.setAndContinue(HerobrineAnimations.of(HerobrineAnimations.IDLE_P2));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
