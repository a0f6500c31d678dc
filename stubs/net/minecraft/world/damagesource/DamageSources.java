// Stand-in for Minecraft 1.21.1's net.minecraft.world.damagesource.DamageSources: the factory methods used here; not part of the mod.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.WitherSkull;

/**
 * Makes a new source on every call, while the game's reuses cached ones for the type-only methods.
 */
public class DamageSources {
    public DamageSources() {
    }

    public DamageSource generic() { return new DamageSource(DamageTypes.GENERIC); }
    public DamageSource inFire() { return new DamageSource(DamageTypes.IN_FIRE); }
    public DamageSource onFire() { return new DamageSource(DamageTypes.ON_FIRE); }
    public DamageSource lightningBolt() { return new DamageSource(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource drown() { return new DamageSource(DamageTypes.DROWN); }
    public DamageSource starve() { return new DamageSource(DamageTypes.STARVE); }
    public DamageSource fall() { return new DamageSource(DamageTypes.FALL); }
    public DamageSource magic() { return new DamageSource(DamageTypes.MAGIC); }

    public DamageSource anvil(Entity entity) { return new DamageSource(DamageTypes.FALLING_ANVIL, entity); }
    public DamageSource sonicBoom(Entity entity) { return new DamageSource(DamageTypes.SONIC_BOOM, entity); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player); }

    public DamageSource indirectMagic(Entity source, @Nullable Entity indirect) {
        return new DamageSource(DamageTypes.INDIRECT_MAGIC, source, indirect);
    }

    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) {
        return new DamageSource(DamageTypes.ARROW, arrow, owner);
    }

    public DamageSource fireball(AbstractHurtingProjectile fireball, @Nullable Entity owner) {
        // With no owner the game makes the fireball its own causing entity, so getEntity gives the
        // fireball; here it gives null.
        return new DamageSource(owner == null ? DamageTypes.UNATTRIBUTED_FIREBALL : DamageTypes.FIREBALL, fireball, owner);
    }

    public DamageSource witherSkull(WitherSkull skull, Entity owner) {
        return new DamageSource(DamageTypes.WITHER_SKULL, skull, owner);
    }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
