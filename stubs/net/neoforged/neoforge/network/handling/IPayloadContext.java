// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext: only the members the mod calls; not part of the mod.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving player (client-bound) or the sending player (server-bound). */
    Player player();

    /** Runs the task on the receiving side's main thread. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
