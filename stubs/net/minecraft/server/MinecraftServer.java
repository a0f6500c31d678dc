// Stand-in for Minecraft 1.21.1's net.minecraft.server.MinecraftServer: the host of one integrated game (levels, players, ticks, saved data); not part of the mod.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import javax.annotation.Nullable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MinecraftServer {
    private final Path worldDir;
    private Map<String, CompoundTag> savedData;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private int tickCount;

    // Host: a fresh world in worldDir.
    public MinecraftServer(Path worldDir) {
        this(worldDir, Map.of());
    }

    // Host: a restart; savedData is what getSavedData() returned after the previous run's stopServer().
    public MinecraftServer(Path worldDir, Map<String, CompoundTag> savedData) {
        this.worldDir = worldDir;
        this.savedData = new LinkedHashMap<>(savedData);
    }

    // Host: adds a level; the overworld's data storage starts from the saved data.
    public ServerLevel createLevel(ResourceKey<Level> dimension, int minBuildHeight, int height, int groundTopY) {
        ServerLevel level = new ServerLevel(this, dimension, minBuildHeight, height, groundTopY,
                Level.OVERWORLD.equals(dimension) ? savedData : Map.of());
        levels.put(dimension, level);
        return level;
    }

    // Host: a player (offline-mode id from the name) joins at the given place.
    public ServerPlayer addPlayer(String name, ServerLevel level, double x, double y, double z) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, level, new GameProfile(id, name));
        player.moveTo(x, y, z, 0.0F, 0.0F);
        playerList.placeNewPlayer(player);
        level.addFreshEntity(player);
        return player;
    }

    // Host: the server becomes current and ServerAboutToStartEvent is posted.
    public void startServer() {
        ServerLifecycleHooks.setCurrentServer(this);
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
    }

    // Host: one server tick.
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) {
            level.tick(() -> true);
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, this));
    }

    // Host: saves the overworld's data storage, posts ServerStoppedEvent, and is no longer current.
    public void stopServer() {
        ServerLevel overworld = overworld();
        if (overworld != null) {
            overworld.getDataStorage().save();
            savedData = overworld.getDataStorage().getSavedTags();
        }
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    // Host: the saved data (name -> tag) as of the last stop, to give to the next run.
    public Map<String, CompoundTag> getSavedData() {
        return new LinkedHashMap<>(savedData);
    }

    public int getTickCount() {
        return tickCount;
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    @Nullable
    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }
}
