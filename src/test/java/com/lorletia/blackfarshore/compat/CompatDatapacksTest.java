/*
 * Checks that starting a server writes a compatibility datapack into the world only when the mod
 * id held in IP is among the loaded mods. Each test loads the example host and snapshots its
 * loaded mod ids. It then adds IP to, or drops it from, a copy of that set, starts and stops a
 * server on a temporary world directory, and reads back what landed on disk. Restoring the
 * snapshot after each test keeps one test's mod list from leaking into the next.
 */
package com.lorletia.blackfarshore.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import example.BlackFarShoreExample;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompatDatapacksTest {
    private static final String IP = "immersivepetroleum";
    /**
     * Path of the biome-modifier file relative to the pack root; two tests read it back.
     */
    private static final String RESERVOIR = "data/immersivepetroleum/neoforge/biome_modifier/reservoir.json";

    /**
     * Each test gets a fresh, empty world directory, so in the last test any entry at all means
     * something was written.
     */
    @TempDir
    Path world;
    private Set<String> loadedBefore;

    @BeforeEach
    void loadTheMod() {
        BlackFarShoreExample.load();
        // Taken after the host has loaded, so the restore puts back the host's own mods rather
        // than an empty set.
        loadedBefore = ModList.get().loadedIds();
    }

    @AfterEach
    void restoreModList() {
        ModList.get().setLoaded(loadedBefore);
    }

    private void loadImmersivePetroleum(boolean loaded) {
        // Works on a copy so the snapshot stays intact; add and remove are harmless whether or not
        // IP was already present.
        Set<String> mods = new HashSet<>(loadedBefore);
        if (loaded) {
            mods.add(IP);
        } else {
            mods.remove(IP);
        }
        ModList.get().setLoaded(mods);
    }

    /** The host's start and stop: ServerAboutToStartEvent is posted as the server starts. */
    private void startAndStopServer() {
        // The pack is expected to exist as soon as this returns, since the writing happens while
        // the server starts.
        BlackFarShoreExample.start(new MinecraftServer(world)).stopServer();
    }

    private Path pack() {
        return world.resolve("datapacks").resolve("blackfarshore_compat");
    }

    @Test
    void withImmersivePetroleumThePackIsWrittenIntoTheWorldBeforeItStarts() throws IOException {
        loadImmersivePetroleum(true);
        startAndStopServer();

        // Only the opening is compared, which leaves the description text free to change.
        assertTrue(Files.readString(pack().resolve("pack.mcmeta")).startsWith("""
                {
                  "pack": {
                    "pack_format": 48,
                    "description": \""""));
        // An exact match: the text block ends in a newline, so the written file must end in one
        // too.
        assertEquals("""
                {
                  "type": "neoforge:add_features",
                  "biomes": "#minecraft:is_overworld",
                  "features": "immersivepetroleum:reservoir",
                  "step": "underground_ores"
                }
                """, Files.readString(pack().resolve(RESERVOIR)));
    }

    @Test
    void anEditedFileIsKeptAndTheMissingOneIsStillWritten() throws IOException {
        loadImmersivePetroleum(true);
        String edited = "{\"pack\":{\"pack_format\":48,\"description\":\"mine\"}}";
        // Creates the pack by hand with a user's own pack.mcmeta, so the start finds one of its
        // two files already there.
        Files.createDirectories(pack());
        Files.writeString(pack().resolve("pack.mcmeta"), edited);
        startAndStopServer();

        assertEquals(edited, Files.readString(pack().resolve("pack.mcmeta")));
        assertTrue(Files.readString(pack().resolve(RESERVOIR)).contains("\"#minecraft:is_overworld\""));
    }

    @Test
    void withoutImmersivePetroleumNothingIsWritten() throws IOException {
        loadImmersivePetroleum(false);
        startAndStopServer();

        // An empty listing means not even the datapacks folder was created.
        try (Stream<Path> files = Files.list(world)) {
            assertEquals(List.of(), files.toList());
        }
    }
}
