// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerPlayer: a server player that can move between levels; not part of the mod.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    // Moves the player, taking it out of its old level and into the target when they differ.
    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = serverLevel();
        if (from == target) {
            moveTo(x, y, z, yRot, xRot);
            return;
        }
        from.removeFromLevel(this);
        setLevel(target);
        moveTo(x, y, z, yRot, xRot);
        target.addFreshEntity(this);
    }
}
