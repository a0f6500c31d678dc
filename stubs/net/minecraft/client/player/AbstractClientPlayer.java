// Stand-in for Minecraft 1.21.1's net.minecraft.client.player.AbstractClientPlayer: a player living in a ClientLevel; not part of the mod.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel clientLevel, GameProfile profile) {
        super(clientLevel, BlockPos.ZERO, 0.0F, profile);
    }
}
