/*
 * Runs the temple builder on a far-shore level and checks what it leaves in the world. start
 * creates the example's overworld and moon plus a far shore of a chosen height and ground top, and
 * can reload data a previous run saved. The tests then tick the server while polling
 * FarShoreTempleData for the build phase, cursors, origin height and interior progress. The tests
 * cover a full build for a player at the site, resuming after a restart, refusing a second boss
 * near the throne and, in OriginCheck, whether a saved origin height holds after a restart on
 * higher ground. MIN_X, PHASE_DONE, INTERIOR_VERSION and the other build constants come from the
 * builder's static import.
 */
package com.lorletia.blackfarshore.world.temple;

import static com.lorletia.blackfarshore.world.temple.FarShoreTempleBuilder.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.lorletia.blackfarshore.entity.HerobrineEntity;
import com.lorletia.blackfarshore.registry.BFEntities;
import example.BlackFarShoreExample;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FarShoreTempleBuilderTest {
    /**
     * Unit direction of each signpost, stepping round from -z through +x, +z and -x, with a
     * diagonal between each pair of axes.
     */
    private static final int[][] SIGN_OFFSETS = {{0, -1}, {1, -1}, {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}};
    /**
     * Side text expected on the sign at the same index of SIGN_OFFSETS.
     */
    private static final String[] SIGN_SIDES = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    /**
     * A box wide and tall enough to catch entities anywhere these tests place them.
     */
    private static final AABB EVERYWHERE = new AABB(-30000, -100, -30000, 30000, 400, 30000);

    @TempDir
    Path worldDir;
    /**
     * Reassigned by each start; stop() shuts whichever server was started last.
     */
    private MinecraftServer server;

    @BeforeAll
    static void loadMod() {
        BlackFarShoreExample.load();
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.stopServer();
        }
    }

    /** The example's three levels; the far shore spans y minY..minY+height-1, flat up to groundTop. */
    private ServerLevel start(Map<String, CompoundTag> saved, int minY, int height, int groundTop) {
        server = new MinecraftServer(worldDir, saved);
        // The levels are created before startServer; only the far shore's range and ground vary
        // between tests.
        server.createLevel(Level.OVERWORLD, -64, 384, 63);
        server.createLevel(BlackFarShoreExample.MOON, -64, 384, 63);
        ServerLevel shore = server.createLevel(BlackFarShoreExample.BLACK_FAR_SHORE, minY, height, groundTop);
        server.startServer();
        return shore;
    }

    /** The example's far shore (y 0..255, ground top 64) with a player standing at the temple site. */
    private ServerLevel startAtSite(Map<String, CompoundTag> saved) {
        ServerLevel shore = start(saved, 0, 256, 64);
        // x and z 4096.5 is the temple site; y 65 is just above the default ground top of 64.
        server.addPlayer("Player", shore, 4096.5, 65, 4096.5);
        return shore;
    }

    private void tickUntil(BooleanSupplier done, int maxTicks) {
        // The condition is checked before each tick, so the loop stops the moment it holds; the
        // final assert fails the test if maxTicks ran out first.
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) {
            server.tickServer();
        }
        assertTrue(done.getAsBoolean(), "not reached within " + maxTicks + " ticks");
    }

    private List<TranslatableContents> broadcasts() {
        List<TranslatableContents> out = new ArrayList<>();
        for (Component message : server.getPlayerList().getBroadcasts()) {
            // Casts each broadcast's contents, so every broadcast during these tests must be a
            // translatable message.
            out.add((TranslatableContents) message.getContents());
        }
        return out;
    }

    private static Block block(ServerLevel level, int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    @Test
    void aPlayerAtTheSiteGetsTheWholeTempleWithTheBossOnTheThrone() {
        ServerLevel shore = startAtSite(Map.of());
        ServerPlayer player = server.getPlayerList().getPlayers().get(0);
        FarShoreTempleData data = FarShoreTempleData.get(shore);
        List<Integer> phases = new ArrayList<>(List.of(data.getPhase()));
        // At most 600 ticks, logging each new phase value as it appears.
        for (int t = 0; t < 600 && !data.isBossSeated(); t++) {
            server.tickServer();
            if (data.getPhase() != phases.get(phases.size() - 1)) {
                phases.add(data.getPhase());
            }
        }
        // The ground (top 64) measures 65 + 24 = 89, and the temple's own blocks never move it.
        int o = data.getOriginY();
        assertEquals(89, o);
        // Each logged phase must be higher than the one before; a lower value would mean the build
        // started over.
        for (int i = 1; i < phases.size(); i++) {
            assertTrue(phases.get(i) > phases.get(i - 1), "build phases restarted: " + phases);
        }
        assertEquals(PHASE_DONE, phases.get(phases.size() - 1));
        assertTrue(data.isBuilt());

        // Broadcast order: one start message, then progress messages, then built, interior start
        // and interior built as the last three.
        List<TranslatableContents> said = broadcasts();
        List<String> keys = said.stream().map(TranslatableContents::getKey).toList();
        int n = keys.size();
        assertEquals("message.blackfarshore.temple.start", keys.get(0));
        assertEquals(List.of("message.blackfarshore.temple.built", "message.blackfarshore.interior.start",
                "message.blackfarshore.interior.built"), keys.subList(n - 3, n));
        // Everything between the first message and the last three must be a progress message, with
        // its percentage as the first argument.
        List<Integer> percents = said.subList(1, n - 3).stream().map(c -> {
            assertEquals("message.blackfarshore.temple.building", c.getKey());
            return (Integer) c.getArgs()[0];
        }).toList();
        assertTrue(percents.size() >= 2, "progress: " + percents);
        for (int i = 1; i < percents.size(); i++) {
            assertTrue(percents.get(i) > percents.get(i - 1), "progress: " + percents);
        }

        // Landing platform at originY + 68: obsidian rim, polished deepslate inside; the player stood in the
        // footprint and was moved on top of it.
        assertSame(Blocks.OBSIDIAN, block(shore, 4096 + 7, o + 68, 4096 + 40));
        assertSame(Blocks.OBSIDIAN, block(shore, 4096, o + 68, 4096 + 47));
        assertSame(Blocks.POLISHED_DEEPSLATE, block(shore, 4096, o + 69, 4096 + 40));
        // The player, placed at (4096.5, 65, 4096.5), ends at y o + 70 = 159, two above the rim
        // layer o + 68 = 157, and at z 4096.5 + 40.
        assertEquals(new Vec3(4096.5, o + 70, 4136.5), player.position());
        // A corner tower (the corners phase) stands to its gilded top.
        assertSame(Blocks.GILDED_BLACKSTONE, block(shore, 4096 + 114, o + 47, 4096 + 124));
        // An aisle partition's doorway: open from the floor (o + 47) up four blocks, walled above.
        assertSame(Blocks.BLACKSTONE, block(shore, 4096 - 19, o + 47, 4096 + 41));
        for (int y = 48; y <= 51; y++) {
            assertTrue(shore.getBlockState(new BlockPos(4096 - 19, o + y, 4096 + 41)).isAir(), "doorway at " + y);
        }
        assertSame(Blocks.BLACKSTONE, block(shore, 4096 - 19, o + 52, 4096 + 41));

        // Eight signposts 180 blocks out on the ground (posts 65, 66, sign 67), each naming its side.
        for (int i = 0; i < 8; i++) {
            int dx = SIGN_OFFSETS[i][0];
            int dz = SIGN_OFFSETS[i][1];
            // The sign block is at y 67, on posts at 65 and 66 above ground top 64; on a diagonal,
            // dx and dz are both ±1.
            SignBlockEntity sign = (SignBlockEntity) shore.getBlockEntity(new BlockPos(4096 + 180 * dx, 67, 4096 + 180 * dz));
            assertEquals("碑在神殿" + SIGN_SIDES[i] + "侧", sign.getFrontText().getMessage(3, false).getString());
            assertEquals("距离 " + (dx != 0 && dz != 0 ? 255 : 180) + " 格", sign.getFrontText().getMessage(2, false).getString());
        }

        // Interior: every phase to done, and the crypt chests carry the temple's loot tables.
        assertEquals(INTERIOR_PHASE_DONE, data.getInteriorPhase());
        assertEquals(INTERIOR_VERSION, data.getInteriorVersion());
        // Counts chest block entities over the whole footprint, from 30 below the origin to 60
        // above it; each must use a loot table in the mod's namespace whose path starts with
        // chests/temple_.
        int chests = 0;
        for (int y = o - 30; y <= o + 60; y++) {
            for (int x = MIN_X; x <= MAX_X; x++) {
                for (int z = MIN_Z; z <= MAX_Z; z++) {
                    if (shore.getBlockEntity(new BlockPos(x, y, z)) instanceof ChestBlockEntity chest) {
                        chests++;
                        assertEquals("blackfarshore", chest.getLootTable().location().getNamespace());
                        assertTrue(chest.getLootTable().location().getPath().startsWith("chests/temple_"));
                    }
                }
            }
        }
        assertEquals(20, chests);

        // The throne's seat block, and one boss sitting on it.
        assertSame(Blocks.CHISELED_POLISHED_BLACKSTONE, block(shore, 4096, o + 51, 4071));
        // Searching everywhere also shows that no second boss appeared anywhere else.
        List<HerobrineEntity> bosses = shore.getEntitiesOfClass(HerobrineEntity.class, EVERYWHERE);
        assertEquals(1, bosses.size());
        // The boss stands one block above the seat at (4096, o + 51, 4071), centred on that block.
        assertEquals(new Vec3(4096.5, o + 52, 4071.5), bosses.get(0).position());
    }

    @Test
    void aRestartMidBuildResumesWhereTheBuildStopped() {
        ServerLevel shore = startAtSite(Map.of());
        FarShoreTempleData before = FarShoreTempleData.get(shore);
        // Waits, at most 100 ticks, until the podium phase has passed column 2000.
        tickUntil(() -> before.getPhase() == PHASE_PODIUM && before.getCursorA() > 2000, 100);
        // The cursor when the server stops, where the resumed build must carry on.
        int stoppedAt = before.getCursorA();
        server.stopServer();

        // The stand-in keeps no blocks across the restart, so whatever the resumed build places shows where it
        // went on from.
        shore = startAtSite(server.getSavedData());
        FarShoreTempleData data = FarShoreTempleData.get(shore);
        server.tickServer();
        // The origin measured in the first run is kept.
        assertEquals(89, data.getOriginY());
        // Podium column k lies at relX -115 + k % 231, relZ -125 + k / 231; its surface is originY.
        int[] unplaced = {0, stoppedAt - 1};
        for (int k : unplaced) {
            assertSame(Blocks.AIR, block(shore, MIN_X + k % 231, 89, MIN_Z + k / 231), "column " + k);
        }
        assertSame(Blocks.POLISHED_BLACKSTONE, block(shore, MIN_X + (stoppedAt + 1) % 231, 89, MIN_Z + (stoppedAt + 1) / 231));

        // The build then finishes within 300 ticks without announcing a new start.
        tickUntil(data::isBuilt, 300);
        List<String> keys = broadcasts().stream().map(TranslatableContents::getKey).toList();
        assertFalse(keys.contains("message.blackfarshore.temple.start"), keys.toString());
        assertTrue(keys.contains("message.blackfarshore.temple.built"), keys.toString());
    }

    @Test
    void aSecondHerobrineJoiningNearTheThroneIsRefused() {
        ServerLevel shore = start(Map.of(), 0, 256, 64);
        HerobrineEntity first = BFEntities.HEROBRINE.get().create(shore);
        // 141 = 89 + 52, where a seated boss stands when the origin is 89, as in the first test.
        first.moveTo(4096.5, 141, 4071.5, 0, 0);
        assertTrue(shore.addFreshEntity(first));
        HerobrineEntity second = BFEntities.HEROBRINE.get().create(shore);
        // A few blocks from the first boss: 4 along x, 4 lower and 9 along z.
        second.moveTo(4100.5, 137, 4080.5, 0, 0);
        // addFreshEntity returns false when the level refuses the entity, so only the first boss
        // remains.
        assertFalse(shore.addFreshEntity(second));
        assertEquals(List.of(first), shore.getEntitiesOfClass(HerobrineEntity.class, EVERYWHERE));
    }

    /**
     * The origin check: the saved temple state is written by one run on the example's ground, then the world
     * restarts on ground raised to top 130 (y -64..319, clamp 198), which measures 131 + 24 = 155, 66 above a
     * saved 89.
     */
    @Nested
    class OriginCheck {
        private ServerLevel restartOnRaisedGround(Consumer<FarShoreTempleData> saved) {
            // First run on the example's ground (y 0 to 255, top 64); the callback writes the
            // temple state into that run's data before it is saved.
            saved.accept(FarShoreTempleData.get(start(Map.of(), 0, 256, 64)));
            server.stopServer();
            // Second run on the raised ground, loading what the first run saved.
            ServerLevel shore = start(server.getSavedData(), -64, 384, 130);
            // The site's chunks are loaded, as a player standing there keeps them.
            for (int cx = MIN_X >> 4; cx <= MAX_X >> 4; cx++) {
                for (int cz = MIN_Z >> 4; cz <= MAX_Z >> 4; cz++) {
                    shore.getChunk(cx, cz);
                }
            }
            return shore;
        }

        @Test
        void aFinishedTempleKeepsItsOrigin() {
            // The state of a finished temple: origin 89, built, phase done and the current
            // interior version.
            ServerLevel shore = restartOnRaisedGround(data -> {
                data.setOriginY(89);
                data.setBuilt(true);
                data.setCursor(PHASE_DONE, 0, 0, 0);
                data.setInteriorVersion(INTERIOR_VERSION);
            });
            FarShoreTempleData data = FarShoreTempleData.get(shore);
            // 60 ticks give the builder a chance to measure the ground again; the origin must not
            // move.
            for (int t = 0; t < 60; t++) {
                server.tickServer();
            }
            assertEquals(89, data.getOriginY());
            assertTrue(data.isBuilt());
            assertEquals(PHASE_DONE, data.getPhase());
            // The landing platform at 89 + 68 = 157 is present after the restart, at the kept
            // origin.
            assertSame(Blocks.OBSIDIAN, block(shore, 4096 + 7, 89 + 68, 4096 + 40));
            // Nothing is placed at 155, the height the raised ground would measure.
            assertSame(Blocks.AIR, block(shore, MIN_X, 155, MIN_Z));
        }

        @Test
        void aMismatchedOriginBeforeTheTempleStandsIsRebuiltOnTheGround() {
            ServerLevel shore = restartOnRaisedGround(data -> {
                // A build that has begun but not finished, still holding the old origin 89.
                data.setOriginY(89);
                data.beginBuild();
            });
            FarShoreTempleData data = FarShoreTempleData.get(shore);
            // Once past the podium phase, the build has measured the ground again and moved up to
            // 155.
            tickUntil(() -> data.getPhase() > PHASE_PODIUM, 100);
            assertEquals(155, data.getOriginY());
            // The platform at 155 + 68 = 223 and the podium at 155 show the build moved up, while
            // the stone at 89 is raised ground that was left as it was.
            assertSame(Blocks.OBSIDIAN, block(shore, 4096 + 7, 155 + 68, 4096 + 40));
            assertSame(Blocks.POLISHED_BLACKSTONE, block(shore, MIN_X, 155, MIN_Z));
            assertSame(Blocks.STONE, block(shore, MIN_X, 89, MIN_Z));
        }
    }
}
