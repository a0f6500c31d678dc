// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Player: profile, abilities, creative/spectator; not part of the mod.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Abilities abilities = new Abilities();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.setUUID(gameProfile.getId());
        this.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    // Creative mode is the one that allows instant building.
    public boolean isCreative() {
        return abilities.instabuild;
    }

    // Spectator mode: invulnerable, may not build, not creative.
    @Override
    public boolean isSpectator() {
        return abilities.invulnerable && !abilities.mayBuild && !abilities.instabuild;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable;
    }

    // A dead player stays in the level (until a respawn) instead of being removed.
    @Override
    protected void tickDeath() {
        deathTime++;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }
}
