/*
 * Integration tests for the blackfarshore:landmark feature run it inside a started server's Black
 * Far Shore level, whose flat terrain is stone up to y 64. Each placement takes a fresh origin 100
 * blocks further along x from the shared nextX counter, so the ±20 scan windows of different
 * placements never overlap. Blocks are then read back around that origin. Configs are built as NBT
 * and decoded through the feature's codec, so every shape test also exercises decoding, while the
 * codec test checks defaults and rejected values on their own.
 */
package com.lorletia.blackfarshore.worldgen.feature;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.*;
import java.util.function.ToIntFunction;

import com.mojang.serialization.DataResult;
import example.BlackFarShoreExample;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.levelgen.feature.*;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LandmarkFeatureTest {
    static final Block P = Blocks.OBSIDIAN, A = Blocks.CRYING_OBSIDIAN, AIR = Blocks.AIR;
    static MinecraftServer server;
    static ServerLevel level;
    /**
     * Last origin x handed out. Only place advances it, so a test that must know the next origin
     * in advance computes nextX + 100 itself.
     */
    static int nextX;

    @BeforeAll
    static void start() throws Exception {
        server = BlackFarShoreExample.start(new MinecraftServer(Files.createTempDirectory("landmark")));
        level = server.getLevel(BlackFarShoreExample.BLACK_FAR_SHORE); // surface at y 65
    }

    @AfterAll
    static void stop() {
        server.stopServer();
    }

    /** configured_feature/landmark.json's config as NBT, with this kind, sizes and broken chance. */
    static CompoundTag json(String kind, int min, int max, float broken) {
        // Primary and accent are block-state compounds holding only a Name. broken_chance is
        // stored as a double although it is passed in as a float.
        CompoundTag t = new CompoundTag();
        t.putString("kind", kind);
        t.put("primary", new CompoundTag());
        t.put("accent", new CompoundTag());
        t.getCompound("primary").putString("Name", "minecraft:obsidian");
        t.getCompound("accent").putString("Name", "minecraft:crying_obsidian");
        t.putInt("min_size", min);
        t.putInt("max_size", max);
        t.putDouble("broken_chance", broken);
        return t;
    }

    /** Places the registered feature, config decoded through its codec, at a fresh origin on the surface. */
    @SuppressWarnings("unchecked")
    static BlockPos place(CompoundTag config, long seed) {
        // The returned origin is the requested one, not the feature's chosen base, which is what
        // lets tests predict it before calling.
        BlockPos origin = new BlockPos(nextX += 100, 65, 0);
        Feature<LandmarkFeatureConfig> f = (Feature<LandmarkFeatureConfig>) BuiltInRegistries.FEATURE
                .get(ResourceLocation.fromNamespaceAndPath("blackfarshore", "landmark"));
        // getOrThrow makes an invalid config fail the test before anything is placed, and place
        // must also report success.
        assertTrue(f.place(new FeaturePlaceContext<>(level, RandomSource.create(seed), origin, parse(config).getOrThrow())));
        return origin;
    }

    /**
     * Returns the DataResult unresolved so the codec test can check isError instead of catching an
     * exception.
     */
    static DataResult<LandmarkFeatureConfig> parse(Tag config) {
        return LandmarkFeatureConfig.CODEC.parse(NbtOps.INSTANCE, config);
    }

    /**
     * dx and dz are relative to the origin, but y is absolute.
     */
    static Block at(BlockPos o, int dx, int y, int dz) {
        return level.getBlockState(new BlockPos(o.getX() + dx, y, o.getZ() + dz)).getBlock();
    }

    /** Where the blocks differ from the flat terrain (stone to y 64), as (dx, y, dz) by block. */
    static Map<Block, List<BlockPos>> changes(BlockPos o) {
        Map<Block, List<BlockPos>> found = new HashMap<>();
        // Scans 41 × 41 columns from y 40 to 119 and records each block that differs from stone at
        // or below 64 and air above. Dug-out stone therefore shows up under the AIR key, as in a
        // crater's bowl. Positions keep relative x/z with absolute y.
        for (int dx = -20; dx <= 20; dx++)
            for (int dz = -20; dz <= 20; dz++)
                for (int y = 40; y < 120; y++)
                    if (at(o, dx, y, dz) != (y <= 64 ? Blocks.STONE : AIR))
                        found.computeIfAbsent(at(o, dx, y, dz), k -> new ArrayList<>()).add(new BlockPos(dx, y, dz));
        return found;
    }

    /** Accent blocks with air above: obelisk and spike tips. */
    static List<BlockPos> tips(BlockPos o) {
        // Relies on at least one accent block having been placed, since otherwise the map has no
        // entry for A.
        return changes(o).get(A).stream().filter(p -> at(o, p.getX(), p.getY() + 1, p.getZ()) == AIR).toList();
    }

    static IntSummaryStatistics stats(Map<Block, List<BlockPos>> c, ToIntFunction<BlockPos> axis) {
        // Pools the positions of every changed block, AIR included, so a crater's dug-out air
        // counts toward its depth.
        return c.values().stream().flatMap(List::stream).mapToInt(axis).summaryStatistics();
    }

    @Test
    void eachKindPlacesItsShapeOfTheConfigBlocksAtTheOrigin() {
        for (String kind : List.of("obelisk", "arch", "crater", "spike")) {
            // Every kind uses seed 0, sizes 6 to 14 and chance 0.35. Only the crater may also
            // leave air or iron blocks behind.
            Map<Block, List<BlockPos>> c = changes(place(json(kind, 6, 14, 0.35f), 0));
            boolean crater = kind.equals("crater");
            assertTrue(c.keySet().containsAll(Set.of(P, A)), kind);
            assertTrue((crater ? Set.of(P, A, AIR, Blocks.IRON_BLOCK) : Set.of(P, A)).containsAll(c.keySet()), kind);
            IntSummaryStatistics ys = stats(c, BlockPos::getY), xs = stats(c, BlockPos::getX);
            // Sizes 6-14: towers of 6-14 (an arch's brow tops 14 at most) on the surface, or a bowl down to 3 deep.
            assertTrue(crater ? ys.getMax() == 65 && ys.getMin() >= 62 && ys.getMin() < 65
                    : ys.getMin() == 65 && ys.getMax() >= 70 && ys.getMax() <= 79, kind + ys);
            assertTrue(xs.getMin() >= -13 && xs.getMax() <= 13, kind + xs);
        }
    }

    @Test
    void codecRoundTripsAndRejectsUnknownKindsAndValuesOutOfRange() {
        LandmarkFeatureConfig config = parse(json("spike", 3, 40, 0.5f)).getOrThrow();
        // Encoding a decoded config and decoding it again must give an equal record.
        assertEquals(config, parse(LandmarkFeatureConfig.CODEC.encodeStart(NbtOps.INSTANCE, config).getOrThrow()).getOrThrow());
        CompoundTag noChance = json("arch", 6, 14, 0);
        noChance.remove("broken_chance");
        // With broken_chance absent, the codec fills in 0.35.
        assertEquals(0.35f, parse(noChance).getOrThrow().brokenChance());
        // Each bad tag breaks one rule: an unknown kind, a min size of 0, a max size of 129, or a
        // chance above 1.
        for (CompoundTag bad : List.of(json("volcano", 6, 14, 0), json("spike", 0, 14, 0),
                json("spike", 6, 129, 0), json("spike", 6, 14, 1.5f)))
            assertTrue(parse(bad).isError(), bad.toString());
    }

    @Test
    void obelisksAndSpikesStandOnTheSurfaceWithAccentTips() {
        // Height 6: two 3x3 layers centered, two 2x2 toward +x/+z, a two-block accent tip.
        BlockPos o = place(json("obelisk", 6, 6, 0), 4);
        List<BlockPos> tips = tips(o);
        assertTrue(tips.size() >= 3 && tips.size() <= 5, tips.toString());
        // Every accent block with air above must sit at y 70 over accent at 69. Around it, the
        // lowest two layers are full and the next two hold primary only at dx ≥ 0 and dz ≥ 0; for
        // example, the neighbour at dx −1 on y 67 must be air.
        for (BlockPos t : tips) {
            assertEquals(70, t.getY());
            assertEquals(A, at(o, t.getX(), 69, t.getZ()));
            for (int y = 65; y <= 68; y++)
                for (int dx = -1; dx <= 1; dx++)
                    for (int dz = -1; dz <= 1; dz++)
                        assertEquals(y <= 66 || dx >= 0 && dz >= 0 ? P : AIR, at(o, t.getX() + dx, y, t.getZ() + dz));
        }
        // {size, broken chance, height, thick layers}: the bottom quarter is 3x3 toward +x/+z, one accent tip;
        // a broken spike is halved, but never below 3.
        for (int[] c : new int[][]{{8, 0, 8, 2}, {8, 1, 4, 1}, {2, 1, 3, 1}}) {
            // The tip's y is 64 + height. Size 8 unbroken gives 72. With chance 1 it is halved to
            // 4, giving 68. Size 2 would halve to 1 but is lifted to 3, giving 67.
            BlockPos s = place(json("spike", c[0], c[0], c[1]), 4);
            for (BlockPos t : tips(s)) {
                assertEquals(64 + c[2], t.getY(), Arrays.toString(c));
                for (int y = 65; y < t.getY(); y++)
                    assertEquals(P, at(s, t.getX(), y, t.getZ()));
                // Two blocks out along +x/+z, primary must reach exactly 64 + thick layers (y 66
                // for the two-layer spike) with air one above it.
                assertEquals(P, at(s, t.getX() + 2, 64 + c[3], t.getZ() + 2));
                assertEquals(AIR, at(s, t.getX() + 2, 65 + c[3], t.getZ() + 2));
            }
        }
    }

    @Test
    void archLegsRiseToTheHigherBaseAndABrokenBrowStopsShort() {
        // Span 11: legs at -5/-4 and +4/+5, 7 above the higher base (here the left, raised to 68), brow rising 3.
        BlockPos whole = new BlockPos(nextX + 100, 65, 0);
        // Stacking stone at x −5 from y 65 to 67 makes that column's surface 67 and its base 68,
        // higher than the right leg's base at 65.
        for (int y = 65; y <= 67; y++)
            level.setBlock(new BlockPos(whole.getX() - 5, y, 0), Blocks.STONE.defaultBlockState(), 2);
        assertEquals(whole, place(json("arch", 11, 11, 0), 1));
        // Traced: the right leg starts on the ground at 65, the left leg reaches 68 + 7 = 75, and
        // the brow peaks in accent at 79 with air under it at 77.
        assertEquals(P, at(whole, 4, 65, 1));
        assertEquals(P, at(whole, -5, 75, 1));
        assertEquals(A, at(whole, 0, 79, 0));
        assertEquals(AIR, at(whole, 0, 77, 0));
        assertEquals(A, at(whole, 6, 76, 1));

        // Chance 1 forces the broken form with the same seed. The left leg ends in accent at 73,
        // and the right stops in primary at 72 with nothing at x 6.
        BlockPos broken = place(json("arch", 11, 11, 1), 1);
        assertEquals(A, at(broken, -5, 73, 0));
        assertEquals(P, at(broken, 5, 72, 0));
        assertEquals(AIR, at(broken, 6, 72, 0));
        assertEquals(AIR, at(broken, 6, 73, 0));
    }

    @Test
    void craterDigsABowlWithAnAccentRimAndIronNearItsCenter() {
        // Diameter 20: radius 10, 5 deep at the center, 1 at the edge, accent floor beyond 5.5, rim beyond 8.6.
        BlockPos o = place(json("crater", 20, 20, 0), 2);
        // Digging 5 deep from the stone top at 64 opens 60 to 64. So 59 stays stone, 60 is no
        // longer stone, and 61 is open.
        assertEquals(Blocks.STONE, at(o, 0, 59, 0));
        assertNotEquals(Blocks.STONE, at(o, 0, 60, 0));
        assertEquals(AIR, at(o, 0, 61, 0));
        // The floor switches by distance: x 5 is within 5.5, so primary, while z 6 is beyond it,
        // so accent. The rim on 65 starts past 8.6, so x 8 is air and x −9 is accent. x 11 lies
        // outside radius 10 and stays stone.
        assertEquals(P, at(o, 5, 64, 0));
        assertEquals(A, at(o, 0, 64, 6));
        assertEquals(AIR, at(o, 8, 65, 0));
        assertEquals(A, at(o, -9, 65, 0));
        assertEquals(Blocks.STONE, at(o, 11, 64, 0));
        List<BlockPos> iron = changes(o).get(Blocks.IRON_BLOCK);
        assertFalse(iron.isEmpty());
        // Iron must lie within 3.5 of the center, that is dx² + dz² ≤ 12.25.
        iron.forEach(p -> assertTrue(p.getX() * p.getX() + p.getZ() * p.getZ() <= 3.5 * 3.5, p.toString()));

        // Diameter 1 digs nothing; diameter 128 is capped at radius 15, 7 deep.
        assertTrue(changes(place(json("crater", 1, 1, 0), 2)).isEmpty());
        BlockPos big = place(json("crater", 128, 128, 0), 2);
        // Radius 15 puts the rim at x 15 and nothing at 16. Seven deep from 64 opens down to 59
        // and leaves the floor at 58.
        assertEquals(A, at(big, 15, 65, 0));
        assertEquals(AIR, at(big, 16, 65, 0));
        assertEquals(AIR, at(big, 0, 59, 0));
        assertNotEquals(AIR, at(big, 0, 58, 0));
    }
}
