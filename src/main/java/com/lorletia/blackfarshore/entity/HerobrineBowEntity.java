/*
 * Spawns a stationary, invulnerable bow that shoots arrows at the nearest player for a fixed
 * lifetime. Each server tick advances age and emits a particle; every twentieth tick fire aims one
 * arrow. Once age reaches the lifetime the entity removes itself. An optional owner UUID, set
 * through setOwnerUuid, is looked up again at each shot so that arrows are credited to that entity
 * when it is loaded and living.
 */
package com.lorletia.blackfarshore.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Short-lived, invulnerable bow with {@code NoGravity} that fires an arrow at
 * the nearest player every second, then despawns with a crit burst.
 */
public class HerobrineBowEntity extends Monster {
    private static final int SHOT_INTERVAL = 20;   // ticks between shots
    private static final int LIFETIME_TICKS = 100; // 5 s
    private static final double RANGE = 40.0;
    private static final float ARROW_DAMAGE = 5.0f;
    private static final float ARROW_SPEED = 1.6f;

    @Nullable private UUID ownerUuid;
    /**
     * Counts server ticks since spawn; it drives both the shot schedule and self-removal.
     */
    private int age;

    public HerobrineBowEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Disabling AI, gravity and physics keeps the bow fixed where it was placed; persistence
        // and invulnerability mean only the lifetime check removes it.
        this.setNoAi(true);
        this.setNoGravity(true);
        this.noPhysics = true;
        this.setInvulnerable(true);
        this.setPersistenceRequired();
        this.xpReward = 0;
    }

    public void setOwnerUuid(@Nullable UUID uuid) { this.ownerUuid = uuid; }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    protected void registerGoals() {}

    @Override
    public void tick() {
        super.tick();
        // Client copies keep no age, fire nothing and never discard themselves.
        if (!(this.level() instanceof ServerLevel server)) return;
        age++;
        server.sendParticles(ParticleTypes.END_ROD, getX(), getEyeY(), getZ(),
                1, 0.08, 0.08, 0.08, 0);
        // Shots land at ages 20, 40, 60, 80 and 100, so five arrows in all. The shot at age 100 is
        // fired before the despawn check on the same tick.
        if (age % SHOT_INTERVAL == 0) fire(server);
        if (age >= LIFETIME_TICKS) {
            server.sendParticles(ParticleTypes.CRIT, getX(), getEyeY(), getZ(),
                    12, 0.3, 0.3, 0.3, 0.05);
            this.discard();
        }
    }

    private void fire(ServerLevel server) {
        Player target = server.getNearestPlayer(this, RANGE);
        // With no living player within RANGE, the interval passes without a shot.
        if (target == null || !target.isAlive()) return;
        LivingEntity owner = resolveOwner(server);
        // Falls back to the bow itself as shooter when the owner cannot be resolved.
        Arrow arrow = new Arrow(server, owner != null ? owner : this,
                new ItemStack(Items.ARROW), null);
        double sx = getX(), sy = getEyeY(), sz = getZ();
        arrow.setPos(sx, sy, sz);
        // Aims from the bow's eye height to the target's eyes; shoot normalises this vector, so
        // its length does not matter.
        Vec3 dir = target.getEyePosition().subtract(sx, sy, sz);
        arrow.shoot(dir.x, dir.y, dir.z, ARROW_SPEED, 1.0f);
        arrow.setBaseDamage(ARROW_DAMAGE);
        server.addFreshEntity(arrow);
        server.playSound(null, sx, sy, sz, SoundEvents.ARROW_SHOOT,
                SoundSource.HOSTILE, 1.0f, 1.0f);
    }

    @Nullable
    private LivingEntity resolveOwner(ServerLevel server) {
        if (ownerUuid == null) return null;
        Entity found = server.getEntity(ownerUuid);
        // Yields null if the owner is unloaded, gone, or not a LivingEntity.
        return found instanceof LivingEntity living ? living : null;
    }

    @Override public boolean hurt(DamageSource source, float amount) { return false; }
    @Override public boolean isPushable() { return false; }
    @Override protected void doPush(Entity entity) {}
    @Override public boolean canBeCollidedWith() { return false; }
    @Override public boolean shouldDespawnInPeaceful() { return false; }
    @Override public boolean removeWhenFarAway(double distanceToClosestPlayer) { return false; }
}
