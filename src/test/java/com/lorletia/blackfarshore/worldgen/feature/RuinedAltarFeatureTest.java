/*
 * Integration tests for the blackfarshore:ruined_altar feature place it in a started server's
 * Black Far Shore level and read back both blocks and the sign's block entity. Configs are decoded
 * from NBT, so the codec is exercised too, and each placement takes a fresh origin 100 blocks
 * along x from the shared nextX counter. The altar is a 5 × 5 ruin centred on the origin, with a
 * sign two blocks above. The tests check its fixed center, its seeded damage, the sign's text
 * rules, and text written into a sign that has no level yet.
 */
package com.lorletia.blackfarshore.worldgen.feature;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import example.BlackFarShoreExample;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.*;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RuinedAltarFeatureTest {
    static final Block BASE = Blocks.POLISHED_BLACKSTONE_BRICKS, ACCENT = Blocks.CRYING_OBSIDIAN;
    static MinecraftServer server;
    static ServerLevel level;
    /**
     * Last origin x handed out. place advances it by 100, and the raised-column test predicts the
     * next value as nextX + 100.
     */
    static int nextX;

    @BeforeAll
    static void start() throws Exception {
        server = BlackFarShoreExample.start(new MinecraftServer(Files.createTempDirectory("altar")));
        level = server.getLevel(BlackFarShoreExample.BLACK_FAR_SHORE); // surface at y 65
    }

    @AfterAll
    static void stop() {
        server.stopServer();
    }

    /** configured_feature/ruined_altar.json's config, decoded from NBT, with this sign block and these lines. */
    static RuinedAltarFeatureConfig json(String sign, String... lines) {
        // getOrThrow turns any decoding error into a test failure right here.
        CompoundTag t = new CompoundTag();
        t.put("base", block("minecraft:polished_blackstone_bricks"));
        t.put("accent", block("minecraft:crying_obsidian"));
        t.put("sign", block(sign));
        ListTag list = new ListTag();
        for (String line : lines)
            list.add(StringTag.valueOf(line));
        // With no lines, the key is left out entirely, so the codec's default applies; the
        // empty-sign test expects that default to give a blank SignText.
        if (lines.length > 0)
            t.put("lines", list);
        return RuinedAltarFeatureConfig.CODEC.parse(NbtOps.INSTANCE, t).getOrThrow();
    }

    static CompoundTag block(String name) {
        CompoundTag t = new CompoundTag(), properties = new CompoundTag();
        t.putString("Name", name);
        properties.putString("rotation", "0");
        // Only sign blocks get a rotation of 0, since other blocks such as obsidian have no such
        // property. The placed state is later compared with config.sign() as a whole.
        if (name.endsWith("_sign"))
            t.put("Properties", properties);
        return t;
    }

    /** Places the registered feature into the level at a fresh origin on the surface. */
    @SuppressWarnings("unchecked")
    static BlockPos place(WorldGenLevel into, RuinedAltarFeatureConfig config, long seed) {
        // Takes any WorldGenLevel, so a test can substitute one whose signs are detached.
        BlockPos origin = new BlockPos(nextX += 100, 65, 0);
        Feature<RuinedAltarFeatureConfig> f = (Feature<RuinedAltarFeatureConfig>) BuiltInRegistries.FEATURE
                .get(ResourceLocation.fromNamespaceAndPath("blackfarshore", "ruined_altar"));
        assertTrue(f.place(new FeaturePlaceContext<>(into, RandomSource.create(seed), origin, config)));
        return origin;
    }

    static Block at(BlockPos o, int dx, int y, int dz) {
        // dx and dz are relative and y is absolute; offset subtracts the origin's y to get there.
        return level.getBlockState(o.offset(dx, y - o.getY(), dz)).getBlock();
    }

    /** The front text of the sign over the altar's center. */
    static SignText frontText(BlockPos o) {
        // Casts without a check, so it fails if no sign entity stands two above the origin.
        return ((SignBlockEntity) level.getBlockEntity(o.above(2))).getFrontText();
    }

    static SignText text(String... lines) {
        // SignText is immutable, so each setMessage result must be kept.
        SignText t = new SignText();
        for (int i = 0; i < lines.length; i++)
            t = t.setMessage(i, Component.literal(lines[i]));
        // Purple glowing text is what the feature must write along with the lines.
        return t.setColor(DyeColor.PURPLE).setHasGlowingText(true);
    }

    @Test
    void placesTheAltarAndWritesItsSign() {
        RuinedAltarFeatureConfig config = json("minecraft:oak_sign", "The shore remembers", "what the hole swallowed");
        Tag encoded = RuinedAltarFeatureConfig.CODEC.encodeStart(NbtOps.INSTANCE, config).getOrThrow();
        assertEquals(config, RuinedAltarFeatureConfig.CODEC.parse(NbtOps.INSTANCE, encoded).getOrThrow());

        BlockPos o = place(level, config, 1);
        assertEquals(BASE, at(o, 0, 65, 0));
        assertEquals(ACCENT, at(o, 0, 66, 0));
        // corner % 2 * 4 − 2 and corner / 2 * 4 − 2 walk the four pillar feet: (−2,−2), (2,−2),
        // (−2,2), (2,2).
        for (int corner = 0; corner < 4; corner++)
            assertEquals(BASE, at(o, corner % 2 * 4 - 2, 66, corner / 2 * 4 - 2));
        // Compares the whole state, so the sign's rotation of 0 must survive placement.
        assertEquals(config.sign(), level.getBlockState(o.above(2)));
        assertEquals(text("The shore remembers", "what the hole swallowed"), frontText(o));
        // x 3 lies past the 5 × 5 footprint and y 68 is above the sign, so both stay air.
        assertEquals(Blocks.AIR, at(o, 3, 65, 0));
        assertEquals(Blocks.AIR, at(o, 0, 68, 0));
    }

    @Test
    void signTakesAtMostFourLinesAndOnlyWhereTheBlockHoldsASign() {
        assertEquals(new SignText(), frontText(place(level, json("minecraft:warped_sign"), 1)));
        // Given five lines, only the first four appear.
        assertEquals(text("a", "b", "c", "d"), frontText(place(level, json("minecraft:warped_sign", "a", "b", "c", "d", "e"), 1)));
        // A non-sign block still lands at y 67 but gets no block entity, so no text is written.
        BlockPos stone = place(level, json("minecraft:obsidian", "lost"), 1);
        assertEquals(Blocks.OBSIDIAN, at(stone, 0, 67, 0));
        assertNull(level.getBlockEntity(stone.above(2)));

        // In a generating chunk the sign has no level yet: the lines reach it as NBT.
        Map<BlockPos, SignBlockEntity> detached = new HashMap<>();
        // Reads, writes, heights and registries go to the live level. Only getBlockEntity differs:
        // it returns one cached, level-less SignBlockEntity per sign position, so the feature's
        // lookups and the later lookup here share one object. It returns null elsewhere.
        WorldGenLevel generating = new WorldGenLevel() {
            public BlockState getBlockState(BlockPos p) { return level.getBlockState(p); }
            public boolean setBlock(BlockPos p, BlockState s, int flags) { return level.setBlock(p, s, flags); }
            public BlockEntity getBlockEntity(BlockPos p) {
                return level.getBlockEntity(p) instanceof SignBlockEntity
                        ? detached.computeIfAbsent(p, k -> new SignBlockEntity(k, level.getBlockState(k))) : null;
            }
            public int getHeight(Heightmap.Types type, int x, int z) { return level.getHeight(type, x, z); }
            public RegistryAccess registryAccess() { return level.registryAccess(); }
        };
        SignBlockEntity sign = detached.get(place(generating, json("minecraft:warped_sign", "far", "shore"), 1).above(2));
        // A null level shows that the detached entity, not the live one, received the text.
        assertNull(sign.getLevel());
        assertEquals(text("far", "shore"), sign.getFrontText());
    }

    @Test
    void ruinsVaryAroundACenterOnTheCenterColumnsSurface() {
        int baseGaps = 0, stepGaps = 0, tallPillars = 0;
        // Each of twenty seeds must keep the center intact. Across all of them, at least one base
        // gap, one missing step and one pillar taller than 1 must appear, so a feature that never
        // varies fails.
        for (long seed = 0; seed < 20; seed++) {
            BlockPos o = place(level, json("minecraft:warped_sign"), seed);
            assertEquals(BASE, at(o, 0, 65, 0));
            assertEquals(ACCENT, at(o, 0, 66, 0));
            for (int i = 0; i < 25; i++) {
                // i walks the 5 × 5 grid row by row; for example, i 7 gives dx 0, dz −1. The step
                // ring is where the larger of |dx| and |dz| is 1, and |dx·dz| is 4 only at the
                // four corners.
                int dx = i % 5 - 2, dz = i / 5 - 2, h = 0;
                baseGaps += at(o, dx, 65, dz) == BASE ? 0 : 1;
                stepGaps += Math.max(Math.abs(dx), Math.abs(dz)) == 1 && at(o, dx, 66, dz) != ACCENT ? 1 : 0;
                // Counts consecutive base blocks from y 66 upward, only at corners.
                while (Math.abs(dx * dz) == 4 && at(o, dx, 66 + h, dz) == BASE) // corner pillars, 1-3 high
                    h++;
                assertTrue(Math.abs(dx * dz) == 4 ? h >= 1 && h <= 3 : h == 0);
                tallPillars += h > 1 ? 1 : 0;
            }
        }
        assertTrue(baseGaps > 0 && stepGaps > 0 && tallPillars > 0, baseGaps + " " + stepGaps + " " + tallPillars);

        // A raised center column lifts the whole altar, pillars included.
        BlockPos raised = new BlockPos(nextX + 100, 65, 0);
        level.setBlock(raised, Blocks.STONE.defaultBlockState(), 2);
        assertEquals(raised, place(level, json("minecraft:warped_sign"), 3));
        // Everything moves up one: the sign to 68 and the pillar foot to 67. The corner's own
        // ground at 65 is left as air, so height follows the center column only.
        assertEquals(Blocks.WARPED_SIGN, at(raised, 0, 68, 0));
        assertEquals(BASE, at(raised, 2, 67, 2));
        assertEquals(Blocks.AIR, at(raised, 2, 65, 2));
    }
}
