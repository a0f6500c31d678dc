// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.TicketType: named chunk-ticket kinds; not part of the mod.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public class TicketType<T> {
    public static final TicketType<ChunkPos> FORCED = new TicketType<>("forced");

    private TicketType(String name) {
    }
}
