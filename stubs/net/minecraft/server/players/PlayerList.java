// Stand-in for Minecraft 1.21.1's net.minecraft.server.players.PlayerList: the online players and the broadcast log; not part of the mod.
package net.minecraft.server.players;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerList {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlayerList.class);

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Component> broadcasts = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    // Host: a player joins.
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) {
            if (p.getUUID().equals(id)) {
                return p;
            }
        }
        return null;
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        broadcasts.add(message);
        LOGGER.info("[{}] {}", server.getTickCount(), message.getString());
    }

    // Host: every message broadcast so far, in order.
    public List<Component> getBroadcasts() {
        return broadcasts;
    }
}
