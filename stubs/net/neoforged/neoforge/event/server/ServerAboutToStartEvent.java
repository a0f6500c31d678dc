// Stand-in for NeoForge's net.neoforged.neoforge.event.server.ServerAboutToStartEvent: posted before the first tick; not part of the mod.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(MinecraftServer server) {
        super(server);
    }
}
