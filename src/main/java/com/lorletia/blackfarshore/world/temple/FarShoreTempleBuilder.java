/*
 * Builds a large stepped temple in one custom dimension, one block at a time, driven by the server
 * tick. onServerTick reads the saved FarShoreTempleData for that dimension and takes one of
 * several paths: it re-measures a drifted origin before any block is placed, polls for a nearby
 * player to start, advances the exterior phases through tickBuild, advances the interior phases
 * through tickInterior, or, once both are finished, keeps the boss seated and ticks dialogue.
 * Every phase method takes three cursors (a, b, c) and a shared per-tick Budget, and returns
 * {nextPhase, a, b, c}. The driver saves that array, so an interrupted build resumes where it
 * stopped, even after a restart. The forced-chunk flags are static, in-memory state and are reset
 * when the server stops.
 */
package com.lorletia.blackfarshore.world.temple;

import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.entity.HerobrineEntity;
import com.lorletia.blackfarshore.registry.BFEntities;
import com.lorletia.blackfarshore.world.FarShoreUnlockData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Manual builder for the Far Shore Temple — no structure pieces, all explicit setBlock calls.
 *
 * Footprint: 231x251 (X: 3981..4211, Z: 3971..4221), center (4096,4096).
 *
 * The whole build is resumable across server restarts and spread over many ticks to keep the
 * server responsive.
 */
@EventBusSubscriber(modid = "blackfarshore", bus = EventBusSubscriber.Bus.GAME)
public final class FarShoreTempleBuilder {

    // ── 参 数 ─────────────────────────────────────────────────────────────
    public static final int CENTER_X = 4096;
    public static final int CENTER_Z = 4096;
    /**
     * A column counts as inside when |relX| <= HALF_X and |relZ| <= HALF_Z. evacuate and
     * phaseCarve test this directly, and isInsideFootprint uses the MIN/MAX bounds derived below.
     */
    public static final int HALF_X = 115;
    public static final int HALF_Z = 125;

    public static final int MIN_X = CENTER_X - HALF_X;  // 3981
    public static final int MAX_X = CENTER_X + HALF_X;  // 4211
    public static final int MIN_Z = CENTER_Z - HALF_Z;  // 3971
    public static final int MAX_Z = CENTER_Z + HALF_Z;  // 4221

    private static final int COLUMNS_X = 2 * HALF_X + 1;                 // 231
    private static final int COLUMNS_Z = 2 * HALF_Z + 1;                 // 251
    /**
     * 231 * 251 = 57,981 columns. phasePodium walks cursor a over them in row-major order with X
     * varying fastest.
     */
    private static final int PODIUM_COLUMNS = COLUMNS_X * COLUMNS_Z;

    /**
     * 3981 >> 4 = 248, and 4221 >> 4 = 263, so chunks 248..263 (blocks 3968..4223) enclose the
     * footprint on both axes. phaseCarve visits all 256 of these chunks.
     */
    private static final int CHUNK_MIN = MIN_X >> 4;                     // 248
    private static final int CHUNK_SPAN = 16;                            // 248..263
    private static final int CHUNK_COUNT = CHUNK_SPAN * CHUNK_SPAN;
    /**
     * The region ticket is centred on chunk (256, 256). A radius of 9 chunks reaches chunks
     * 247..265 on each axis, which contains the 248..263 carve range.
     */
    private static final int FORCED_RADIUS = 9;

    // ── 相 位 ─────────────────────────────────────────────────────────────
    public static final int PHASE_PREP = 0;
    /**
     * Exterior phase ids, in the order the phases run. tickBuild moves to whatever id a phase
     * returns, and reports progress as phase * 100 / PHASE_FINISH, capped at 99. For example,
     * PHASE_DOME reports 8 * 100 / 12 = 66.
     */
    public static final int PHASE_PODIUM = 1;
    public static final int PHASE_CARVE = 2;
    public static final int PHASE_LEVELS = 3;
    public static final int PHASE_COLONNADE = 4;
    public static final int PHASE_CORNERS = 5;
    public static final int PHASE_HALL = 6;
    public static final int PHASE_ALTAR = 7;
    public static final int PHASE_DOME = 8;
    public static final int PHASE_PORCH = 9;
    public static final int PHASE_STAIRS = 10;
    public static final int PHASE_LINK_STAIRS = 11;
    public static final int PHASE_FINISH = 12;
    public static final int PHASE_DONE = 13;

    // ── 层 级 ─────────────────────────────────────────────────────────────
    private static final int PODIUM_H = 24;       // 基座上表面 = originY（yRel 0）
    /**
     * Non-rim columns receive only relY 0, -1 and -2, so the middle of the podium is a thin deck
     * rather than a solid block.
     */
    private static final int SLAB_THICKNESS = 3;  // 底盘板厚
    private static final int RIM_WIDTH = 4;
    /**
     * With HALF_X 115 and HALF_Z 125, a column is rim when |relX| is in 112..115 or |relZ| is in
     * 122..125, giving a four-column-wide edge.
     */
    private static final int RIM_START_X = 112;   // |relX| >= 112 为顶沿
    private static final int RIM_START_Z = 122;
    /**
     * Rim columns reach down 36 layers, from relY 0 to -35, presumably so the edge shows as a
     * cliff face above the lower terrain.
     */
    private static final int RIM_DEPTH = PODIUM_H + 12;

    /**
     * Outer half-widths of the six stepped bands, outermost first. Band k's inner edge is band
     * k+1's outer edge; the last band ends at HALL_OUTER (33).
     */
    private static final int[] BAND_OUTER_X = {115, 101, 87, 73, 59, 45};
    private static final int[] BAND_OUTER_Z = {125, 110, 95, 80, 65, 50};
    private static final int BAND_COUNT = 6;

    /**
     * Interior cells satisfy |rel| <= 30. The wall ring covers Chebyshev distances 31..33 from the
     * centre.
     */
    private static final int HALL_HALF = 30;      // 主殿内部 61x61
    private static final int HALL_WALL = 3;
    private static final int HALL_OUTER = HALL_HALF + HALL_WALL;   // 33
    /**
     * Walls run from relY 48 to 87. That top course coincides with DOME_CENTER_Y, so the dome sits
     * on the wall tops.
     */
    private static final int HALL_HEIGHT = 40;

    private static final int PILLAR_HEIGHT = 12;

    /**
     * phaseCarve clears only relY 20..121. Anything below 20 stays as fill under the bands, whose
     * walking surfaces reach relY 47.
     */
    private static final int CARVE_MIN_REL = 20;
    private static final int CARVE_MAX_REL = 121;

    /**
     * From relY 54 upward, only the hall and porch wells are cleared. Terrain above the outer
     * bands is left standing.
     */
    private static final int CARVE_WELL_MIN_REL = 54;

    /**
     * Set two columns wider than HALL_OUTER (33) so the cleared shaft around the hall walls has a
     * gap on each side.
     */
    private static final int HALL_WELL_HALF = 35;

    private static final int PORCH_WELL_HALF_X = 30;
    private static final int PORCH_WELL_MIN_Z = 29;
    private static final int PORCH_WELL_MAX_Z = 53;

    /**
     * The landing platform (relY 68..69, |relX| <= 7, relZ 33..47) lies fully inside this guard
     * box, so phaseCarve never removes it.
     */
    private static final int LANDING_GUARD_REL = RIM_DEPTH + 19;  // 55
    private static final int LANDING_GUARD_HALF_X = 8;
    private static final int LANDING_GUARD_MIN_Z = 32;
    private static final int LANDING_GUARD_MAX_Z = 48;

    /**
     * The shell is the set of points with 784 < d² <= 900 around relY 87, which is roughly two
     * blocks thick. Cells at d² >= 841 (29²) are the outer end-stone skin. Columns with horizontal
     * r² <= 100 are left open as the skylight, and those with 100 < r² <= 144 are lined with
     * glowstone.
     */
    private static final int DOME_CENTER_Y = 87;
    private static final int DOME_RADIUS = 30;
    private static final int DOME_MAX_DY = 30;
    private static final int DOME_INNER_R2 = 784;
    private static final int DOME_OUTER_R2 = DOME_RADIUS * DOME_RADIUS;
    private static final int DOME_OUTER_INNER_R2 = (DOME_RADIUS - 1) * (DOME_RADIUS - 1);
    private static final int SKYLIGHT_R2 = 100;                       // 天窗（r ≤ 10）
    private static final int SKYLIGHT_RIM_R2 = 144;

    private static final int PORCH_HALF_X = 14;
    private static final int PORCH_MIN_Z = 34;
    private static final int PORCH_MAX_Z = 48;
    private static final int PORCH_RETURN_Z = 40;
    private static final int PORCH_COLUMNS = 435;

    /**
     * There are 48 steps starting at relZ 49, just past the porch. Step s has its top at relY 47 -
     * s, so step 0 is level with the porch floor (47) and step 47 is level with the podium top
     * (0).
     */
    private static final int STAIR_HALF_X = 10;   // 台阶 21 格宽
    private static final int STAIR_STEPS = 48;
    private static final int STAIR_START_Z = PORCH_MAX_Z + 1;

    /**
     * Steps run from relX 8 to 29 with tops at 68 down to 47. That connects the landing platform's
     * east edge (relX 7) down to floor height, on relZ 38..42.
     */
    private static final int LINK_STEPS = 22;
    private static final int LINK_WIDTH = 5;

    /**
     * The platform is 15 × 15, spanning relX -7..7 and relZ 33..47, in two layers at relY 68 and
     * 69. Arrivals are placed on it at relY 70.
     */
    private static final int LANDING_REL_Y = 68;
    private static final int LANDING_CENTER_Z = 40;
    private static final int LANDING_HALF = LINK_WIDTH + 2;           // 7
    private static final int LANDING_MIN_Z = 33;
    private static final int LANDING_MAX_Z = LANDING_MIN_Z + 14;      // 47

    /**
     * clampToArena keeps positions within ±28 of the centre horizontally and between relY 42 and
     * 90 vertically. That box lies inside the hall's 61 × 61 interior and below the dome apex
     * (117).
     */
    private static final int ARENA_HALF = 28;
    private static final int ARENA_MIN_REL_Y = 42;
    private static final int ARENA_MAX_REL_Y = 90;
    private static final int ARENA_SPAWN_REL_Y = PODIUM_H + 27;       // 51
    private static final double BOSS_WAKE_RADIUS_SQ = 90.0 * 90.0;    // 90 格唤醒半径

    /**
     * Units are budget points, not exact block writes. phaseCarve and phaseDome charge one point
     * for every scanned cell, including cells they skip, so the budget also limits scanning work.
     */
    private static final int BLOCKS_PER_TICK = 6000;

    /**
     * This is compared against horizontal distance only; a player's Y has no effect on whether the
     * build starts.
     */
    private static final double START_RADIUS_SQ = 300.0 * 300.0;     // 300 格内有玩家即起建

    /**
     * The dimension in which every operation here takes place. onServerTick does nothing while
     * this level is not loaded.
     */
    private static final ResourceKey<Level> BLACK_FAR_SHORE =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("blackfarshore", "black_far_shore"));
    /**
     * A block belonging to another mod. placeReturnDevice places it only when the registry lookup
     * returns a real, non-air block.
     */
    private static final ResourceLocation WARP_DEVICE_ID =
            ResourceLocation.fromNamespaceAndPath("spacegateway", "space_warp_device");

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState BLACKSTONE = Blocks.BLACKSTONE.defaultBlockState();
    private static final BlockState POLISHED_BLACKSTONE = Blocks.POLISHED_BLACKSTONE.defaultBlockState();
    private static final BlockState POLISHED_BLACKSTONE_BRICKS = Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
    private static final BlockState CHISELED_POLISHED_BLACKSTONE = Blocks.CHISELED_POLISHED_BLACKSTONE.defaultBlockState();
    private static final BlockState GILDED_BLACKSTONE = Blocks.GILDED_BLACKSTONE.defaultBlockState();
    private static final BlockState AMETHYST_BLOCK = Blocks.AMETHYST_BLOCK.defaultBlockState();
    private static final BlockState GOLD_BLOCK = Blocks.GOLD_BLOCK.defaultBlockState();
    private static final BlockState OBSIDIAN = Blocks.OBSIDIAN.defaultBlockState();
    private static final BlockState GLOWSTONE = Blocks.GLOWSTONE.defaultBlockState();
    private static final BlockState END_STONE = Blocks.END_STONE.defaultBlockState();
    private static final BlockState DEEPSLATE = Blocks.DEEPSLATE.defaultBlockState();
    private static final BlockState POLISHED_DEEPSLATE = Blocks.POLISHED_DEEPSLATE.defaultBlockState();
    private static final BlockState DEEPSLATE_TILES = Blocks.DEEPSLATE_TILES.defaultBlockState();

    /**
     * Records whether the exterior build has added its forced ticket during this server run. The
     * flag is static and not saved, so it has to be cleared on stop.
     */
    private static boolean ticketApplied;

    // Saved origin further than this from the measured terrain triggers a full rebuild.
    private static final int ORIGIN_DRIFT_TOLERANCE = 32;

    // ── 内 装 ─────────────────────────────────────────────────────────────
    public static final int INTERIOR_VERSION = 7;
    /**
     * Interior phase ids. The order they run in comes from each phase's return value, not from the
     * numbers themselves: STAIR, AISLE_WALLS, AISLE_ROOF, CRYPT_CLEAR, CRYPT_FLOOR, CRYPT_ROOMS,
     * CRYPT_DESCENT, CRYPT_CHESTS, CRYPT_HALL, THRONE, CLOSE_DOORS, PORCH, FINISH. Any unknown id
     * is routed to FINISH.
     */
    public static final int INTERIOR_PHASE_STAIR = 100;
    public static final int INTERIOR_PHASE_AISLE_WALLS = 101;
    public static final int INTERIOR_PHASE_AISLE_ROOF = 102;
    public static final int INTERIOR_PHASE_CRYPT_CLEAR = 103;
    public static final int INTERIOR_PHASE_CRYPT_FLOOR = 104;
    public static final int INTERIOR_PHASE_CRYPT_ROOMS = 105;
    public static final int INTERIOR_PHASE_CRYPT_DESCENT = 106;
    public static final int INTERIOR_PHASE_CRYPT_CHESTS = 107;
    public static final int INTERIOR_PHASE_THRONE = 108;
    public static final int INTERIOR_PHASE_CLOSE_DOORS = 109;
    public static final int INTERIOR_PHASE_PORCH = 110;
    public static final int INTERIOR_PHASE_CRYPT_HALL = 111;
    public static final int INTERIOR_PHASE_FINISH = 198;
    public static final int INTERIOR_PHASE_DONE = 199;

    /**
     * The aisle band covers |relX| <= 43 and |relZ| <= 48, excluding the hall core where both
     * |relX| and |relZ| are below 34. The outer walls stand at |relX| 42..43 and |relZ| 47..48.
     */
    private static final int AISLE_INNER = 34;
    private static final int AISLE_WALL_X = 42;
    private static final int AISLE_WALL_Z = 47;
    private static final int AISLE_FLOOR_REL = 47;
    private static final int AISLE_ROOF_REL = 56;
    /**
     * Cross walls stand at |relX| == 19 or |relZ| == 19 within the band. Since the core is
     * excluded, the |relX| == 19 walls exist only where |relZ| >= 34.
     */
    private static final int AISLE_PARTITION = 19;
    /**
     * Keeps the porch (|relX| <= 14, relZ 34..48) and one column beyond it free of aisle walls and
     * roof.
     */
    private static final int PORCH_KEEP_HALF_X = 15;
    private static final int PORCH_KEEP_MIN_Z = 33;
    /**
     * Encloses the link stair (relX 8..29, relZ 38..42) with a one-block margin so the aisle
     * leaves that corridor open.
     */
    private static final int LINK_KEEP_MIN_X = 7;
    private static final int LINK_KEEP_MAX_X = 30;
    private static final int LINK_KEEP_MIN_Z = 37;
    private static final int LINK_KEEP_MAX_Z = 43;
    /**
     * The crypt box spans ±70 by ±113. Clearing covers relY -23..-3 (21 levels), and the floor
     * occupies relY -24 down to -26.
     */
    private static final int CRYPT_MAX_X = 70;
    private static final int CRYPT_MAX_Z = 113;
    private static final int CRYPT_CLEAR_BOTTOM = -23;
    private static final int CRYPT_CLEAR_LEVELS = 21;
    private static final int CRYPT_FLOOR_TOP = -24;
    private static final int CRYPT_FLOOR_THICKNESS = 3;
    private static final int CRYPT_HALL_HALF = 22;
    /**
     * Each room has an interior half-width of 15 and two-block walls, so wall cells lie at
     * Chebyshev distance 16..17 from the room centre.
     */
    private static final int CRYPT_ROOM_HALF = 15;
    private static final int CRYPT_ROOM_SHELL = 2;

    /**
     * Room centres. The outermost walls reach 52 + 17 = 69 <= 70 on X and 95 + 17 = 112 <= 113 on
     * Z, so every room fits inside the crypt floor.
     */
    private static final int[][] CRYPT_ROOMS = {{52, -52}, {-52, -52}, {52, 52}, {-52, 52}, {52, 0}, {-52, 0}, {0, -52},
            {0, 52}, {0, -95}, {0, 95}};
    /**
     * The descent occupies relX -41..-34 and relZ 20..47. Columns at relX <= -38 belong to the
     * west flights, and -37..-34 to the east flight.
     */
    private static final int DESCENT_MIN_X = -41;
    private static final int DESCENT_MAX_X = -34;
    private static final int DESCENT_SPLIT_X = -38;
    private static final int DESCENT_MIN_Z = 20;
    private static final int DESCENT_MAX_Z = 47;
    private static final int DESCENT_FLIGHT_TOP_Z = 43;
    private static final int DESCENT_TREAD_THICK = 3;
    private static final int DESCENT_TOP_REL = 47;
    private static final int DESCENT_BOTTOM_REL = -23;
    /**
     * A shared empty result, so columns with no tread do not allocate a new array.
     */
    private static final int[] NO_TREADS = new int[0];
    /**
     * Indexed by the tier value in each CRYPT_CHESTS entry, which is clamped to 0..2 before use.
     */
    private static final String[] CHEST_TABLES = {"chests/temple_common", "chests/temple_rare", "chests/temple_vault"};
    // {relX, relZ, relY, tier}
    private static final int[][] CRYPT_CHESTS = {{40, -12, 48, 0}, {40, 0, 48, 0}, {40, 12, 48, 0}, {-8, -38, 48, 0},
            {8, -38, 48, 1}, {-38, 0, 48, 1}, {52, -62, -23, 2}, {52, -52, -23, 2}, {52, -42, -23, 2},
            {-52, -60, -23, 1}, {-52, -44, -23, 1}, {52, 42, -23, 1}, {-52, 42, -23, 1}, {42, 0, -23, 1},
            {62, 0, -23, 1}, {-42, 0, -23, 0}, {0, -62, -23, 0}, {0, -42, -23, 0}, {0, -105, -23, 2}, {0, 105, -23, 1}};
    /**
     * Aisle walls rise to relY 57. Their top two courses (56..57) are then covered over by
     * interiorAisleRoof.
     */
    private static final int AISLE_WALL_TOP_REL = 57;
    /**
     * interiorStair clears up to relY 60 over the stair width plus two columns on each side, which
     * is relX -12..12.
     */
    private static final int STAIR_CLEAR_TOP_REL = 60;
    private static final int STAIR_CLEAR_MARGIN = 2;
    /**
     * Kept separate from ticketApplied because the interior build adds and removes its own forced
     * ticket.
     */
    private static boolean interiorTicketApplied;
    /**
     * The crypt well has a hollow ±4 interior, an obsidian ring at ±5, and runs from the floor top
     * (-24) down to an obsidian bottom at -30.
     */
    private static final int CRYPT_WELL_INNER = 4;
    private static final int CRYPT_WELL_RING = 5;
    private static final int CRYPT_WELL_BOTTOM = -30;
    /**
     * Four 3 × 3 pillars are centred at (±20, ±20) and rise from relY -23 to -6.
     */
    private static final int CRYPT_PILLAR_R = 20;
    private static final int CRYPT_CEILING_REL = -4;
    private static final int STAR_RING_INNER = 8;
    private static final int STAR_RING_OUTER = 14;
    /**
     * The dais is centred at relZ -25. The seat point is directly above the seat blocks at relY
     * 51, and the stand point is on the hall floor a few blocks south of the dais.
     */
    private static final int THRONE_CENTER_Z = -25;
    private static final int THRONE_DAIS_REL = 48;
    private static final double THRONE_SEAT_REL_Y = 52.0;
    private static final double THRONE_SEAT_REL_Z = -24.5;
    private static final double THRONE_STAND_REL_Y = 48.0;
    private static final double THRONE_STAND_REL_Z = -18.5;
    /**
     * Ensures the "throne not built yet" message is logged once per blocked stretch. It is cleared
     * whenever the seat is found usable.
     */
    private static boolean seatBlockedLogged;

    /**
     * Holds only static state and static event handlers.
     */
    private FarShoreTempleBuilder() {
    }

    /**
     * Cancels the join of any HerobrineEntity when a different one is already inside the throne
     * search box. The box spans 3840..4352 on X and Z over the full build height, so at most one
     * boss exists around the temple. A boss outside that box is not counted.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }
        if (!(event.getEntity() instanceof HerobrineEntity joining)) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        for (HerobrineEntity existing : level.getEntitiesOfClass(HerobrineEntity.class, throneSearchBox(level))) {
            // The joining entity can already appear in the query result, so it is skipped by
            // identity rather than rejected.
            if (existing != joining) {
                BlackFarShoreMod.LOGGER.warn("[Herobrine] 拒绝重复本体加入：已有 id={}，新来的 id={} 被丢弃",
                        existing.getId(), joining.getId());
                event.setCanceled(true);
                return;
            }
        }
    }

    // ── 入 口 ──────────────────────────────────────────────────────────────
    private static void startBuild(ServerLevel level, FarShoreTempleData data) {
        // Announces through broadcast, which uses the server-wide player list, so players in every
        // dimension see the message.
        data.beginBuild();
        broadcast(level, Component.translatable("message.blackfarshore.temple.start"));
    }

    /**
     * Runs one exterior build tick. Players are evacuated first so that nobody stands inside the
     * volume being filled. A progress message is sent every 40 ticks. The phase loop then runs
     * until the budget is gone or a phase hands back its own id, and the cursor is saved either
     * way.
     */
    private static void tickBuild(ServerLevel level, FarShoreTempleData data, MinecraftServer server) {
        evacuate(level, data);
        if (server.getTickCount() % 40 == 0) {
            // Integer division gives, for example, 2 * 100 / 12 = 16 at PHASE_CARVE. The cap of 99
            // means 100 is never shown before the "built" message.
            int percent = Math.min(99, data.getPhase() * 100 / PHASE_FINISH);
            broadcast(level, Component.translatable("message.blackfarshore.temple.building", percent));
        }

        Budget budget = new Budget(BLOCKS_PER_TICK);
        int phase = data.getPhase();
        int a = data.getCursorA();
        int b = data.getCursorB();
        int c = data.getCursorC();

        // Once phaseFinish returns PHASE_DONE (13 > PHASE_FINISH), the loop stops and DONE is what
        // gets saved.
        while (phase <= PHASE_FINISH && budget.available()) {
            // Every phase returns {phase, a, b, c}. Returning the same phase means "stopped
            // mid-work or waiting", while a different id means the phase has finished and its
            // cursors start at zero.
            int[] out = runPhase(level, data, phase, a, b, c, budget);
            a = out[1];
            b = out[2];
            c = out[3];
            if (out[0] == phase) {
                // Phase did not advance (budget exhausted or still waiting): resume next tick.
                break;
            }
            phase = out[0];
        }
        // Saves the state on every tick, so a restart or crash loses at most one tick of progress.
        data.setCursor(phase, a, b, c);
    }

    /**
     * Dispatches one call per phase id. phasePodium ignores cursor b, and prep and finish ignore
     * all cursors. Ids past FINISH map to DONE.
     */
    private static int[] runPhase(ServerLevel level, FarShoreTempleData data, int phase, int a, int b, int c, Budget budget) {
        return switch (phase) {
            case PHASE_PREP -> phasePrep(level, data);
            case PHASE_PODIUM -> phasePodium(level, data, a, c, budget);
            case PHASE_CARVE -> phaseCarve(level, data, a, b, c, budget);
            case PHASE_LEVELS -> phaseLevels(level, data, a, b, c, budget);
            case PHASE_COLONNADE -> phaseColonnade(level, data, a, b, c, budget);
            case PHASE_CORNERS -> phaseCorners(level, data, a, b, c, budget);
            case PHASE_HALL -> phaseHall(level, data, a, b, c, budget);
            case PHASE_ALTAR -> phaseAltar(level, data, a, b, c, budget);
            case PHASE_DOME -> phaseDome(level, data, a, b, c, budget);
            case PHASE_PORCH -> phasePorch(level, data, a, b, c, budget);
            case PHASE_STAIRS -> phaseStairs(level, data, a, b, c, budget);
            case PHASE_LINK_STAIRS -> phaseLinkStairs(level, data, a, b, c, budget);
            case PHASE_FINISH -> phaseFinish(level, data);
            default -> new int[]{PHASE_DONE, 0, 0, 0};
        };
    }

    // ── 阶 段 0：强制加载 + 定基准高度 ────────────────────────────────────
    private static int[] phasePrep(ServerLevel level, FarShoreTempleData data) {
        // 4096 >> 4 = 256 on both axes, which is the chunk containing the temple centre.
        ChunkPos center = new ChunkPos(CENTER_X >> 4, CENTER_Z >> 4);
        // The ticket is added once per server run. phaseFinish removes it and clears the flag.
        if (!ticketApplied) {
            level.getChunkSource().addRegionTicket(TicketType.FORCED, center, FORCED_RADIUS, center);
            ticketApplied = true;
        }
        // Loads the centre chunk synchronously so that measureOrigin finds at least part of the
        // footprint already in memory.
        level.getChunkAt(new BlockPos(CENTER_X, 64, CENTER_Z));

        // A missing origin, or one that has drifted more than ORIGIN_DRIFT_TOLERANCE from the
        // current terrain, is re-measured here before any block is placed.
        if (!data.hasOriginY() || originNeedsRemedy(level, data.getOriginY())) {
            int measured = measureOrigin(level);
            if (measured == Integer.MIN_VALUE) {
                return new int[]{PHASE_PREP, 0, 0, 0}; // chunks not usable yet; try again next tick
            }
            data.setOriginY(measured);
        }
        // 基准高度一定下来就垫好落点平台和路标
        if (!data.isLandingReady()) {
            // The landing is built as soon as the origin is known, so evacuate already has
            // somewhere to send players during the later phases.
            ensureLandingPlatform(level, data);
        }
        if (!data.isSignpostsPlanted()) {
            WaypointSignPlanter.plant(level);
            data.setSignpostsPlanted(true);
        }
        // Prep either retries itself (origin not measurable) or moves straight to the podium in
        // the same tick.
        return new int[]{PHASE_PODIUM, 0, 0, 0};
    }

    // ── 阶 段 1：实心基座，顶沿下探更深 ─────────────────────────────────────
    private static int[] phasePodium(ServerLevel level, FarShoreTempleData data, int a, int c, Budget budget) {
        int originY = data.getOriginY();
        // Cursor a is the column index and c is the depth within that column. For example, a = 0
        // is (-115, -125), a rim column; a = 231 * 125 + 115 is (0, 0), an inner column that gets
        // 3 blocks.
        while (a < PODIUM_COLUMNS) {
            int relX = -HALF_X + Math.floorMod(a, COLUMNS_X);
            int relZ = -HALF_Z + a / COLUMNS_X;
            boolean rim = Math.abs(relX) >= RIM_START_X || Math.abs(relZ) >= RIM_START_Z;
            int depth = rim ? RIM_DEPTH : SLAB_THICKNESS;
            while (c < depth) {
                if (!budget.trySpend(1)) {
                    // Only a and c are carried forward; b is unused in this phase and stays 0.
                    return new int[]{PHASE_PODIUM, a, 0, c};
                }
                int relY = -c;  // 0 = 基座上表面
                BlockState state;
                if (rim) {
                    // Rim columns use polished blackstone for depths 0..4, deepslate tiles for
                    // 5..16, and plain deepslate for 17..35.
                    state = c <= RIM_WIDTH ? POLISHED_BLACKSTONE : (c <= 16 ? DEEPSLATE_TILES : DEEPSLATE);
                } else {
                    state = c == 0 ? POLISHED_BLACKSTONE : DEEPSLATE_TILES;
                }
                place(level, originY, relX, relY, relZ, state);
                c++;
            }
            c = 0;
            a++;
        }
        return new int[]{PHASE_CARVE, 0, 0, 0};
    }

    // ── 阶 段 2：清空基座上方的地形，逐区块逐区段扫描，跳过空区段 ────────────
    private static int[] phaseCarve(ServerLevel level, FarShoreTempleData data, int a, int b, int c, Budget budget) {
        int originY = data.getOriginY();
        // getMaxSection is exclusive, hence the -1. Both ends are clamped to the world's section
        // range so that an origin near the ceiling or floor cannot index a missing section.
        int minSectionY = level.getMinSection();
        int maxSectionY = level.getMaxSection() - 1;
        // For originY 88, relY 20..121 is world Y 108..209, which is sections 6..13, so
        // sectionCount is 8.
        int baseSection = Math.max(minSectionY, Math.min(maxSectionY, (originY + CARVE_MIN_REL) >> 4));
        int lastSection = Math.max(baseSection, Math.min(maxSectionY, (originY + CARVE_MAX_REL) >> 4));
        int sectionCount = lastSection - baseSection + 1;

        while (a < CHUNK_COUNT) {
            // Cursor a walks the 256 chunks with X varying fastest, b walks the sections of each
            // chunk, and c walks the 4096 cells of a section.
            int cx = CHUNK_MIN + Math.floorMod(a, CHUNK_SPAN);
            int cz = CHUNK_MIN + a / CHUNK_SPAN;
            // getChunk loads or generates the chunk if it is not already present, which the forced
            // ticket helps keep cheap.
            LevelChunk chunk = level.getChunk(cx, cz);
            while (b < sectionCount) {
                // An empty section is skipped only when it has not yet been started (c == 0), so a
                // section half-scanned on an earlier tick is never skipped.
                if (c == 0 && chunk.isSectionEmpty(baseSection + b)) {
                    b++;
                    c = 0;
                    continue;
                }
                while (c < 16 * 16 * 16) {
                    // Each scanned cell costs one point, even cells that the checks below discard.
                    // At 6000 per tick a full section takes 4096 points.
                    if (!budget.trySpend(1)) {
                        return new int[]{PHASE_CARVE, a, b, c};
                    }
                    // The cell index is decoded with X in the low 4 bits, Z in the next 4 and Y in
                    // the top 4, matching 16 × 16 × 16.
                    int lx = c & 15;
                    int lz = (c >> 4) & 15;
                    int ly = (c >> 8) & 15;
                    int worldX = cx * 16 + lx;
                    int worldZ = cz * 16 + lz;
                    int worldY = (baseSection + b) * 16 + ly;
                    int relX = worldX - CENTER_X;
                    int relZ = worldZ - CENTER_Z;
                    int relY = worldY - originY;
                    // c is advanced before the filters so that every `continue` below still moves
                    // to the next cell.
                    c++;
                    // Section boundaries extend past relY 20..121 at each end, so the cells beyond
                    // those bounds are skipped.
                    if (relY < CARVE_MIN_REL || relY > CARVE_MAX_REL) {
                        continue;
                    }
                    // The chunk range overshoots the footprint by a few columns (3968..4223 versus
                    // 3981..4211 on X), and this check discards that margin.
                    if (Math.abs(relX) > HALF_X || Math.abs(relZ) > HALF_Z) {
                        continue;
                    }
                    // Keep the landing area above the south porch.
                    if (relY >= CARVE_WELL_MIN_REL && relY >= LANDING_GUARD_REL && Math.abs(relX) <= LANDING_GUARD_HALF_X && relZ >= LANDING_GUARD_MIN_Z && relZ <= LANDING_GUARD_MAX_Z) {
                        continue;
                    }
                    // Above CARVE_WELL_MIN_REL only the hall and porch wells are cleared.
                    if (relY >= CARVE_WELL_MIN_REL && !isWell(relX, relZ)) {
                        continue;
                    }
                    BlockPos pos = new BlockPos(worldX, worldY, worldZ);
                    // Reading first avoids writing air onto air, which would otherwise send a
                    // client update for every empty cell.
                    if (!level.getBlockState(pos).isAir()) {
                        // Flag 2 sends the change to clients without triggering neighbour block
                        // updates, which avoids cascades such as falling sand while large volumes
                        // are cleared.
                        level.setBlock(pos, AIR, 2);
                    }
                }
                c = 0;
                b++;
            }
            b = 0;
            a++;
        }
        return new int[]{PHASE_LEVELS, 0, 0, 0};
    }

    /**
     * There are two cleared shafts. The first is the square |rel| <= 35 around the hall; the
     * second is |relX| <= 30 with relZ 29..53 in front of the south porch.
     */
    private static boolean isWell(int relX, int relZ) {
        if (Math.abs(relX) <= HALL_WELL_HALF && Math.abs(relZ) <= HALL_WELL_HALF) {
            return true; // 主殿大厅
        }
        return Math.abs(relX) <= PORCH_WELL_HALF_X && relZ >= PORCH_WELL_MIN_Z && relZ <= PORCH_WELL_MAX_Z;
    }

    // ── 层 带 ─────────────────────────────────────────────────────────────
    private static int bandTop(int k) {
        return 8 * (k + 1) - 1;
    }

    /**
     * The surface of the band below, or -1 for band 0. Parapets are filled from this height upward
     * so that they cover the gap between steps.
     */
    private static int bandPrevTop(int k) {
        return k == 0 ? -1 : 8 * k - 1;
    }

    /**
     * The band directly inside supplies this band's inner edge. For the innermost band, the hall's
     * outer wall does.
     */
    private static int bandInnerX(int k) {
        return k < BAND_COUNT - 1 ? BAND_OUTER_X[k + 1] : HALL_OUTER;
    }

    private static int bandInnerZ(int k) {
        return k < BAND_COUNT - 1 ? BAND_OUTER_Z[k + 1] : HALL_OUTER;
    }

    // ── 阶 段 3：逐层台阶带，外沿带女墙 ─────────────────────────────────────
    private static int[] phaseLevels(ServerLevel level, FarShoreTempleData data, int a, int b, int c, Budget budget) {
        int originY = data.getOriginY();
        while (a < BAND_COUNT) {
            int ox = BAND_OUTER_X[a];
            int oz = BAND_OUTER_Z[a];
            int ix = bandInnerX(a);
            int iz = bandInnerZ(a);
            int top = bandTop(a);
            int prevTop = bandPrevTop(a);
            int spanX = 2 * ox + 1;
            int spanZ = 2 * oz + 1;
            while (b < spanX) {
                while (c < spanZ) {
                    int relX = -ox + b;
                    int relZ = -oz + c;
                    // Cells inside the next band's footprint are left for that band, which is
                    // higher. They are skipped without spending budget.
                    if (Math.abs(relX) <= ix && Math.abs(relZ) <= iz) {
                        c++;  // 内圈留给上一层
                        continue;
                    }
                    // The outermost two rings of each band become a parapet wall.
                    boolean parapet = Math.abs(relX) >= ox - 1 || Math.abs(relZ) >= oz - 1;
                    // The whole column is charged at once. For band 0 that is 7 + 2 - (-1) + 1 =
                    // 11 blocks, matching the loop from -1 to 9.
                    int cost = parapet ? (top + 2 - prevTop + 1) : 2;
                    if (!budget.trySpend(cost)) {
                        return new int[]{PHASE_LEVELS, a, b, c};
                    }
                    if (parapet) {
                        // A parapet runs solid from the lower band's surface to two blocks above
                        // this band's surface, capped with gilded blackstone.
                        for (int ry = prevTop; ry <= top + 2; ry++) {
                            place(level, originY, relX, ry, relZ, ry == top + 2 ? GILDED_BLACKSTONE : BLACKSTONE);
                        }
                    } else {
                        // The ring one column outside the inner edge, at the foot of the next
                        // band's parapet, is trimmed in bricks.
                        boolean nearInner = Math.abs(relX) == ix + 1 || Math.abs(relZ) == iz + 1;
                        // Ordinary cells receive only two layers (top-1 and top). Below them is
                        // whatever phaseCarve left, which has been cleared from relY 20 upward.
                        for (int ry = top - 1; ry <= top; ry++) {
                            BlockState state;
                            if (nearInner) {
                                state = POLISHED_BLACKSTONE_BRICKS;
                            } else {
                                state = ry == top ? BLACKSTONE : DEEPSLATE;
                            }
                            place(level, originY, relX, ry, relZ, state);
                        }
                    }
                    c++;
                }
                c = 0;
                b++;
            }
            b = 0;
            a++;
        }
        return new int[]{PHASE_COLONNADE, 0, 0, 0};
    }

    // ── 阶 段 4：柱廊（每 8 格一柱，末地石柱头）──────────────────────────
    private static int[] phaseColonnade(ServerLevel level, FarShoreTempleData data, int a, int b, int c, Budget budget) {
        int originY = data.getOriginY();
        // Pillars go only on bands 0..4.
        for (;a < 5; a++) {
            int ox = BAND_OUTER_X[a];
            int oz = BAND_OUTER_Z[a];
            int top = bandTop(a);
            int spanX = 2 * ox + 1;
            int spanZ = 2 * oz + 1;
            while (b < spanX) {
                while (c < spanZ) {
                    int relX = -ox + b;
                    int relZ = -oz + c;
                    // Pillars stand on a ring 4 columns inside each band's outer edge, every 8
                    // blocks. floorMod keeps the spacing aligned on negative coordinates; on band
                    // 0, for example, pillars stand at |relX| == 111 where relZ is a multiple of
                    // 8.
                    boolean pillar = (Math.abs(relX) == ox - 4 && Math.floorMod(relZ, 8) == 0)
                            || (Math.abs(relZ) == oz - 4 && Math.floorMod(relX, 8) == 0);
                    // c is advanced before the budget check, so a stop returns c - 1 and the same
                    // pillar is retried next tick.
                    c++;
                    if (!pillar) {
                        continue;
                    }
                    // The 12 shaft blocks and the cap are charged together, so a pillar is never
                    // left half built.
                    if (!budget.trySpend(PILLAR_HEIGHT + 1)) {
                        return new int[]{PHASE_COLONNADE, a, b, c - 1};
                    }
                    for (int i = 1; i <= PILLAR_HEIGHT; i++) {
                        place(level, originY, relX, top + i, relZ, POLISHED_BLACKSTONE);
                    }
                    place(level, originY, relX, top + PILLAR_HEIGHT + 1, relZ, END_STONE);
                }
                c = 0;
                b++;
            }
            b = 0;
        }
        return new int[]{PHASE_CORNERS, 0, 0, 0};
    }

    // ── 阶 段 5：四隅 3×3 角塔（高 48）──────────────────────────────────────
    private static int[] phaseCorners(ServerLevel level, FarShoreTempleData data, int a, int b, int c, Budget budget) {
        int originY = data.getOriginY();
        // Tower centres at (±114, ±124) give 3 × 3 footprints covering 113..115 and 123..125,
        // which places them on the rim corners.
        int towerHeight = 48;
        int baseX = 114;
        int baseZ = 124;
        for (; a < 4; a++) {
            // Index a selects the corner: 0 is (+, +), 1 is (-, +), 2 is (-, -) and 3 is (+, -).
            int signX = (a == 0 || a == 3) ? 1 : -1;
            int signZ = a < 2 ? 1 : -1;
            int cx = signX * baseX;
            int cz = signZ * baseZ;
            while (b < 9) {
                int dx = b % 3 - 1;
                int dz = b / 3 - 1;
                // c is relY from the podium top (0) to 47. The top course is gilded, level with
                // the innermost band's surface.
                while (c < towerHeight) {
                    if (!budget.trySpend(1)) {
                        return new int[]{PHASE_CORNERS, a, b, c};
                    }
                    place(level, originY, cx + dx, c, cz + dz,
                            c == towerHeight - 1 ? GILDED_BLACKSTONE : CHISELED_POLISHED_BLACKSTONE);
                    c++;
                }
                c = 0;
                b++;
            }
            b = 0;
        }
        return new int[]{PHASE_HALL, 0, 0, 0};
    }

    // ── 阶 段 6：主殿 ────────────────────────────────────────────────────
    // a=0 地板；a=1 外墙（四面正中 5 格宽门洞，底部 8 格留空）
    private static int[] phaseHall(ServerLevel level, FarShoreTempleData data, int a, int b, int c, Budget budget) {
        int originY = data.getOriginY();
        // Cursors b and c scan a 67 × 67 square. The floor uses only its inner 61 × 61 cells, and
        // the walls use only the outer ring.
        int span = 2 * HALL_OUTER + 1;  // 67
        if (a == 0) {
            while (b < span) {
                while (c < span) {
                    int relX = -HALL_OUTER + b;
                    int relZ = -HALL_OUTER + c;
                    c++;
                    // The floor covers the interior |rel| <= 30 at relY 46 (deepslate) and 47
                    // (blackstone).
                    if (Math.abs(relX) > HALL_HALF || Math.abs(relZ) > HALL_HALF) {
                        continue;
                    }
                    if (!budget.trySpend(2)) {
                        // c has already been advanced, so a stop returns c - 1 to retry the same
                        // cell.
                        return new int[]{PHASE_HALL, a, b, c - 1};
                    }
                    place(level, originY, relX, PODIUM_H + 22, relZ, DEEPSLATE);
                    place(level, originY, relX, PODIUM_H + 23, relZ, BLACKSTONE);
                }
                c = 0;
                b++;
            }
            // Returning PHASE_HALL with a = 1 ends this tick even when budget remains, because
            // tickBuild stops on an unchanged id. The walls begin next tick.
            return new int[]{PHASE_HALL, 1, 0, 0};
        }

        while (b < span) {
            while (c < span) {
                int relX = -HALL_OUTER + b;
                int relZ = -HALL_OUTER + c;
                c++;
                // Chebyshev distance above 30 picks out the three-thick wall ring at 31..33.
                if (Math.max(Math.abs(relX), Math.abs(relZ)) <= HALL_HALF) {
                    continue; // interior
                }
                // Five-wide openings (|relX| <= 2 or |relZ| <= 2) pass through all four faces. The
                // lowest 8 courses, relY 48..55, are left out to form doorways.
                boolean doorway = Math.abs(relX) <= 2 || Math.abs(relZ) <= 2;
                int cost = 0;
                // The cost is counted first so that a wall column is placed whole or not at all.
                // That is 40 blocks, or 32 in a doorway.
                for (int i = 0; i < HALL_HEIGHT; i++) {
                    if (doorway && i < 8) continue;
                    cost++;
                }
                if (!budget.trySpend(cost)) {
                    return new int[]{PHASE_HALL, a, b, c - 1};
                }
                for (int i = 0; i < HALL_HEIGHT; i++) {
                    if (doorway && i < 8) continue;
                    // Walls run from relY 48 to 87. Course 87 is gilded, and courses 86 and 48 are
                    // polished.
                    int ry = 48 + i;
                    BlockState state;
                    if (ry == DOME_CENTER_Y) {
                        state = GILDED_BLACKSTONE;
                    } else if (ry == DOME_CENTER_Y - 1 || ry == 48) {
                        state = POLISHED_BLACKSTONE;
                    } else {
                        state = BLACKSTONE;
                    }
                    place(level, originY, relX, ry, relZ, state);
                }
            }
            c = 0;
            b++;
        }
        return new int[]{PHASE_ALTAR, 0, 0, 0};
    }

    // ── 阶 段 7：中央祭台（黑石 5² → 紫晶 3² → 金块 1²）──────────────────────
    private static int[] phaseAltar(ServerLevel level, FarShoreTempleData data, int a, int b, int c, Budget budget) {
        int originY = data.getOriginY();
        for (;a < 3; a++) {
            // Three tiers: 5 × 5 blackstone at relY 48, 3 × 3 amethyst at 49, and a single gold
            // block at 50. The offset centres each tier (2, 1, 0).
            int span = 5 - 2 * a;
            int off = (span - 1) / 2;
            BlockState state = a == 0 ? BLACKSTONE : (a == 1 ? AMETHYST_BLOCK : GOLD_BLOCK);
            while (b < span) {
                while (c < span) {
                    if (!budget.trySpend(1)) {
                        return new int[]{PHASE_ALTAR, a, b, c};
                    }
                    place(level, originY, -off + b, 48 + a, -off + c, state);
                    c++;
                }
                c = 0;
                b++;
            }
            b = 0;
        }
        return new int[]{PHASE_DOME, 0, 0, 0};
    }

    // ── 阶 段 8：穹顶 ────────────────────────────────────────────────────
    // a = 0..30：半球壳，顶部留天窗；a = 31：穹底外侧封板
    private static int[] phaseDome(ServerLevel level, FarShoreTempleData data, int a, int b, int c, Budget budget) {
        int originY = data.getOriginY();
        // Cursors b and c scan a 61 × 61 square per layer. Cursor a is the height above relY 87
        // for a = 0..30; a = 31 is the base skirt pass.
        int span = 2 * DOME_RADIUS + 1;  // 61
        for (; a <= DOME_MAX_DY + 1; a++) {
            while (b < span) {
                while (c < span) {
                    int dx = b - DOME_RADIUS;
                    int dz = c - DOME_RADIUS;
                    int r2xz = dx * dx + dz * dz;
                    // Every scanned cell is charged, which comes to 3721 points per layer whether
                    // or not anything is placed.
                    if (!budget.trySpend(1)) {
                        return new int[]{PHASE_DOME, a, b, c};
                    }
                    if (a > DOME_MAX_DY) {
                        // The skirt fills the corners of the 61 × 61 square that lie outside the
                        // circle of radius 30 at relY 87, closing the area between the round dome
                        // and the square hall top.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) <= DOME_RADIUS && r2xz > DOME_OUTER_R2) {
                            place(level, originY, dx, DOME_CENTER_Y, dz, POLISHED_DEEPSLATE);
                        }
                    } else {
                        int dy = a;
                        int d2 = r2xz + dy * dy;
                        // Example: dx = 29, dz = 0, dy = 0 gives d² = 841, which lies within (784,
                        // 900] and is at least 841, so it becomes end stone. Any column with r² <=
                        // 100 is left open for every dy.
                        if (d2 > DOME_OUTER_R2 || d2 <= DOME_INNER_R2 || r2xz <= SKYLIGHT_R2) {
                            c++;
                            continue; // 壳外 / 壳内 / 天窗
                        }
                        BlockState state;
                        if (r2xz <= SKYLIGHT_RIM_R2) {
                            state = GLOWSTONE;           // 天窗框
                        } else if (d2 >= DOME_OUTER_INNER_R2) {
                            state = END_STONE;
                        } else {
                            state = POLISHED_DEEPSLATE;
                        }
                        place(level, originY, dx, DOME_CENTER_Y + dy, dz, state);
                    }
                    c++;
                }
                c = 0;
                b++;
            }
            b = 0;
        }
        return new int[]{PHASE_PORCH, 0, 0, 0};
    }

    // ── 阶 段 9：南门廊 ──────────────────────────────────────────────────
    // a=0 地面；a=1 顶棚；a=2 四根柱；a=3 返程装置
    private static int[] phasePorch(ServerLevel level, FarShoreTempleData data, int a, int b, int c, Budget budget) {
        int originY = data.getOriginY();
        if (a < 2) {
            int spanX = 2 * PORCH_HALF_X + 1;  // 29
            int spanZ = PORCH_MAX_Z - PORCH_MIN_Z + 1;  // 15
            while (b < spanX) {
                while (c < spanZ) {
                    int relX = -PORCH_HALF_X + b;
                    int relZ = PORCH_MIN_Z + c;
                    // c is advanced before the budget check, so a stop returns c - 1.
                    c++;
                    if (!budget.trySpend(1)) {
                        return new int[]{PHASE_PORCH, a, b, c - 1};
                    }
                    if (a == 0) {
                        place(level, originY, relX, PODIUM_H + 23, relZ, POLISHED_BLACKSTONE_BRICKS);
                    } else {
                        place(level, originY, relX, PODIUM_H + 33, relZ, POLISHED_BLACKSTONE);
                        place(level, originY, relX, PODIUM_H + 34, relZ, BLACKSTONE);
                        place(level, originY, relX, PODIUM_H + 35, relZ, POLISHED_BLACKSTONE_BRICKS);
                    }
                }
                c = 0;
                b++;
            }
            // As in phaseHall, returning the same phase id with the next a ends the current tick.
            return new int[]{PHASE_PORCH, a + 1, 0, 0};
        }

        if (a == 2) {
            // Columns stand at relX ±13 and relZ 36 and 46, one column inside the porch edges.
            int[][] columns = {{-13, PORCH_MIN_Z + 2}, {-13, PORCH_MAX_Z - 2},
                    {13, PORCH_MIN_Z + 2}, {13, PORCH_MAX_Z - 2}};
            while (b < columns.length) {
                while (c < 9) {
                    if (!budget.trySpend(1)) {
                        return new int[]{PHASE_PORCH, a, b, c};
                    }
                    // Each column is 9 blocks tall, relY 48..56, rising to just under the roof at
                    // 57.
                    place(level, originY, columns[b][0], PODIUM_H + 24 + c, columns[b][1], POLISHED_BLACKSTONE);
                    c++;
                }
                c = 0;
                b++;
            }
            return new int[]{PHASE_PORCH, 3, 0, 0};
        }

        // The device is placed on the porch floor at (0, 48, 40).
        placeReturnDevice(level, originY, 0, PODIUM_H + 24, PORCH_RETURN_Z, budget);
        return new int[]{PHASE_STAIRS, 0, 0, 0};
    }

    // ── 阶 段 10：南向大台阶（每级实心填到 yRel 0）──────────────────────────
    private static int[] phaseStairs(ServerLevel level, FarShoreTempleData data, int a, int b, int c, Budget budget) {
        int originY = data.getOriginY();
        int spanX = 2 * STAIR_HALF_X + 1;  // 21
        while (a < STAIR_STEPS) {
            // Step a sits at relZ 49 + a with its top at 47 - a. For example, a = 0 is at relZ 49
            // with top 47, and a = 47 is at relZ 96 with top 0.
            int relZ = STAIR_START_Z + a;
            int top = PODIUM_H + 23 - a;
            while (b < spanX) {
                int relX = -STAIR_HALF_X + b;
                // Each column is filled solid from relY 0 up to its top, so the whole flight costs
                // 21 × (1 + 2 + … + 48) = 24,696 blocks.
                while (c <= top) {
                    if (!budget.trySpend(1)) {
                        return new int[]{PHASE_STAIRS, a, b, c};
                    }
                    place(level, originY, relX, c, relZ, c == top ? POLISHED_BLACKSTONE_BRICKS : BLACKSTONE);
                    c++;
                }
                c = 0;
                b++;
            }
            b = 0;
            a++;
        }
        return new int[]{PHASE_LINK_STAIRS, 0, 0, 0};
    }

    // ── 阶 段 11：落点平台向东下行的连接梯（每级 3 格厚）──────────────────────
    private static int[] phaseLinkStairs(ServerLevel level, FarShoreTempleData data, int a, int b, int c, Budget budget) {
        int originY = data.getOriginY();
        while (a < LINK_STEPS) {
            // Step a is at relX 8 + a with its top at 68 - a, from just east of the landing (68)
            // down to floor height 47 at relX 29.
            int relX = 8 + a;
            int top = LANDING_REL_Y - a;
            while (b < LINK_WIDTH) {
                // Each column's three blocks are charged together. Cursor c is not used here.
                if (!budget.trySpend(3)) {
                    return new int[]{PHASE_LINK_STAIRS, a, b, c};
                }
                // Columns 38..42 centre the five-wide stair on relZ 40, the landing's centre line.
                int relZ = 38 + b;
                for (int k = 0; k < 3; k++) {
                    place(level, originY, relX, top - k, relZ, POLISHED_BLACKSTONE_BRICKS);
                }
                b++;
            }
            b = 0;
            a++;
        }
        return new int[]{PHASE_FINISH, 0, 0, 0};
    }

    // ── 阶 段 12：完 工 ───────────────────────────────────────────────────
    private static int[] phaseFinish(ServerLevel level, FarShoreTempleData data) {
        // The ticket was added in phasePrep during this run. After a restart the flag is false and
        // there is no ticket to remove.
        if (ticketApplied) {
            ChunkPos center = new ChunkPos(CENTER_X >> 4, CENTER_Z >> 4);
            level.getChunkSource().removeRegionTicket(TicketType.FORCED, center, FORCED_RADIUS, center);
            ticketApplied = false;
        }
        data.setBuildInProgress(false);
        data.setBuilt(true);
        // The landing is checked again through its obsidian probe block and rebuilt if the probe
        // is missing.
        ensureLandingPlatform(level, data);
        broadcast(level, Component.translatable("message.blackfarshore.temple.built"));
        return new int[]{PHASE_DONE, 0, 0, 0};
    }

    // Players inside the building volume are moved to the landing platform while the build runs.
    private static void evacuate(ServerLevel level, FarShoreTempleData data) {
        // Without an origin, the volume and the landing height are unknown, so nobody is moved.
        if (!data.hasOriginY()) {
            return;
        }
        int originY = data.getOriginY();
        for (ServerPlayer player : level.players()) {
            double relX = player.getX() - CENTER_X;
            double relZ = player.getZ() - CENTER_Z;
            // Only players inside the footprint's X/Z box and below origin + 129 are moved. This
            // includes players underneath the podium.
            if (Math.abs(relX) > HALF_X || Math.abs(relZ) > HALF_Z || player.getY() >= originY + CARVE_MAX_REL + 8) {
                continue;
            }
            // The landing is made sure to exist before each teleport, so the player arrives on
            // solid blocks.
            ensureLandingPlatform(level, data);
            player.teleportTo(level, landingSpotX(), landingSpotY(originY), landingSpotZ(), player.getYRot(), player.getXRot());
        }
    }

    /**
     * The centre of block column 4096, so a player is placed mid-block.
     */
    public static double landingSpotX() {
        return CENTER_X + 0.5;
    }

    /**
     * 4096 + 40 + 0.5 = 4136.5, the centre row of the landing platform.
     */
    public static double landingSpotZ() {
        return CENTER_Z + LANDING_CENTER_Z + 0.5;
    }

    /**
     * Two above the platform's lower layer: the layers are at relY 68 and 69, so feet rest on top
     * of 69.
     */
    public static double landingSpotY(int originY) {
        return originY + LANDING_REL_Y + 2;
    }

    // ── 战 场 ─────────────────────────────────────────────────────────────

    public static double arenaCenterX() {
        return CENTER_X + 0.5;
    }

    public static double arenaCenterZ() {
        return CENTER_Z + 0.5;
    }

    public static double arenaSpawnY(int originY) {
        return originY + ARENA_SPAWN_REL_Y;
    }

    /** Clamps a position into the arena box around the hall centre. */
    public static Vec3 clampToArena(ServerLevel level, double x, double y, double z) {
        FarShoreTempleData data = FarShoreTempleData.get(level);
        if (!data.hasOriginY()) {
            return new Vec3(x, y, z);
        }
        int originY = data.getOriginY();
        double clampedX = Mth.clamp(x, CENTER_X - ARENA_HALF, CENTER_X + ARENA_HALF);
        double clampedZ = Mth.clamp(z, CENTER_Z - ARENA_HALF, CENTER_Z + ARENA_HALF);
        double clampedY = Mth.clamp(y, originY + ARENA_MIN_REL_Y, originY + ARENA_MAX_REL_Y);
        return new Vec3(clampedX, clampedY, clampedZ);
    }

    private static void tickBossAwaken(ServerLevel level, FarShoreTempleData data, MinecraftServer server) {
        if (!data.isBossSpawned() && data.hasOriginY()) {
            if (server.getTickCount() % 20 != 0) {
                return;
            }
            boolean anyNearby = false;
            for (ServerPlayer player : level.players()) {
                double dx = player.getX() - arenaCenterX();
                double dz = player.getZ() - arenaCenterZ();
                if (dx * dx + dz * dz <= BOSS_WAKE_RADIUS_SQ) {
                    anyNearby = true;
                    break;
                }
            }
            if (!anyNearby) {
                return;
            }
            int originY = data.getOriginY();
            if (level.getGameTime() < bossRespawnAtTick) {
                return;
            }
            HerobrineEntity boss = BFEntities.HEROBRINE.get().create(level);
            if (boss == null) {
                return;
            }
            boss.moveTo(arenaCenterX(), arenaSpawnY(originY), arenaCenterZ(), 180.0F, 0.0F);
            boss.setPersistenceRequired();
            level.addFreshEntity(boss);
            data.setBossSpawned(true);
            level.playSound(null, arenaCenterX(), arenaSpawnY(originY), arenaCenterZ(),
                    SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 4.0F, 0.6F);
            broadcast(level, Component.translatable("message.blackfarshore.herobrine.awaken"));
        }
    }

    // Builds the obsidian-rimmed landing platform once; returns false only when no origin is known yet.
    public static boolean ensureLandingPlatform(ServerLevel level, FarShoreTempleData data) {
        if (!data.hasOriginY()) {
            return false;
        }
        int originY = data.getOriginY();
        // The probe is an edge cell at relX +7, relZ 40, which the layout below makes obsidian.
        BlockPos probe = new BlockPos(CENTER_X + LANDING_HALF, originY + LANDING_REL_Y, CENTER_Z + LANDING_CENTER_Z);
        if (data.isLandingReady() && level.getBlockState(probe).is(Blocks.OBSIDIAN)) {
            return true;
        }
        level.getChunkAt(new BlockPos(CENTER_X, originY + LANDING_REL_Y, CENTER_Z + LANDING_CENTER_Z));
        for (int relX = -LANDING_HALF; relX <= LANDING_HALF; relX++) {
            for (int relZ = LANDING_MIN_Z; relZ <= LANDING_MAX_Z; relZ++) {
                // The outer ring of the 15 × 15 square is obsidian and the inside is polished
                // deepslate, repeated in two layers at relY 68 and 69.
                boolean edge = Math.abs(relX) == LANDING_HALF || relZ == LANDING_MIN_Z || relZ == LANDING_MAX_Z;
                BlockState state = edge ? OBSIDIAN : POLISHED_DEEPSLATE;
                place(level, originY, relX, LANDING_REL_Y, relZ, state);
                place(level, originY, relX, LANDING_REL_Y + 1, relZ, state);
            }
        }
        // Four posts at (±6, 36) and (±6, 44) run from relY 60 up to just under the platform.
        int[] columnXs = {-6, 6};
        int[] columnZs = {36, 44};
        for (int columnX : columnXs) {
            for (int columnZ : columnZs) {
                for (int relY = 60; relY < LANDING_REL_Y; relY++) {
                    place(level, originY, columnX, relY, columnZ, POLISHED_BLACKSTONE);
                }
            }
        }
        data.setLandingReady(true);
        return true;
    }

    /**
     * Converts relative coordinates to world coordinates around the centre and writes with flag 2,
     * sending to clients without neighbour updates.
     */
    private static void place(ServerLevel level, int originY, int relX, int relY, int relZ, BlockState state) {
        level.setBlock(new BlockPos(CENTER_X + relX, originY + relY, CENTER_Z + relZ), state, 2);
    }

    /**
     * Sends a system message to every player on the server. If the level reports no server,
     * nothing is sent.
     */
    private static void broadcast(ServerLevel level, Component message) {
        MinecraftServer server = level.getServer();
        if (server != null) {
            server.getPlayerList().broadcastSystemMessage(message, false);
        }
    }

    // Places the warp device if that mod is present and registers it as the dimension's return point.
    private static void placeReturnDevice(ServerLevel level, int originY, int relX, int relY, int relZ, Budget budget) {
        if (!budget.trySpend(1)) {
            return;
        }
        // The result is tested for both null and air, so whichever of those the registry returns
        // for a missing id, nothing is placed.
        Block device = BuiltInRegistries.BLOCK.get(WARP_DEVICE_ID);
        if (device != null && device != Blocks.AIR) {
            BlockPos pos = new BlockPos(CENTER_X + relX, originY + relY, CENTER_Z + relZ);
            level.setBlock(pos, device.defaultBlockState(), 2);
            // The dimension key and the device position are passed to FarShoreUnlockData, which
            // keeps them as saved data.
            FarShoreUnlockData.get(level).activate(BLACK_FAR_SHORE, pos);
        }
    }

    /**
     * An origin outside the allowed range always needs a remedy. An in-range origin needs one only
     * when a fresh measurement differs by more than 32; for example, saved 100 against measured
     * 140 gives 40 > 32. If no measurement is possible, the saved value is kept.
     */
    private static boolean originNeedsRemedy(ServerLevel level, int originY) {
        if (originY >= level.getMinBuildHeight() + 1 && originY <= level.getMaxBuildHeight() - CARVE_MAX_REL - 1) {
            int measured = measureOrigin(level);
            if (measured == Integer.MIN_VALUE) {
                return false;
            }
            return Math.abs(originY - measured) > ORIGIN_DRIFT_TOLERANCE;
        }
        return true;
    }

    // Median terrain height over the loaded part of the footprint, plus PODIUM_H, clamped to the build range.
    private static int measureOrigin(ServerLevel level) {
        List<Integer> samples = new ArrayList<>();
        for (int x = MIN_X; x <= MAX_X; x += 16) {
            for (int z = MIN_Z; z <= MAX_Z; z += 16) {
                if (level.getChunkSource().getChunkNow(x >> 4, z >> 4) != null) {
                    samples.add(level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z));
                }
            }
        }
        // Fewer than 8 loaded samples is treated as not yet measurable, and the caller retries
        // later.
        if (samples.size() < 8) {
            return Integer.MIN_VALUE;
        }
        samples.sort(null);
        // For an even sample count this takes the upper of the two middle values.
        int median = samples.get(samples.size() / 2);
        // A median at the bottom of the world, such as an empty void column, is treated as not
        // measurable.
        if (median <= level.getMinBuildHeight() + 1) {
            return Integer.MIN_VALUE;
        }
        int wanted = median + PODIUM_H;
        int minOrigin = level.getMinBuildHeight() + 1;
        // The top limit keeps origin + 121, the highest carved relY, below the build ceiling. With
        // a ceiling of 256, for example, the origin is held at 134 at most.
        int maxOrigin = level.getMaxBuildHeight() - CARVE_MAX_REL - 1;
        if (wanted > maxOrigin) {
            return maxOrigin;
        }
        if (wanted < minOrigin) {
            return minOrigin;
        }
        return wanted;
    }

    /**
     * Floors both coordinates first, so -0.5 becomes -1 rather than 0. Both bounds are inclusive.
     */
    public static boolean isInsideFootprint(double x, double z) {
        int bx = (int) Math.floor(x);
        int bz = (int) Math.floor(z);
        return bx >= MIN_X && bx <= MAX_X && bz >= MIN_Z && bz <= MAX_Z;
    }

    /**
     * Game time before which no new boss may be placed. It is held in memory only, and 0 means no
     * wait.
     */
    private static long bossRespawnAtTick = 0L;
    private static final long BOSS_RESPAWN_DELAY_TICKS = 600L;

    /**
     * 600 ticks is 30 seconds at 20 ticks per second.
     */
    public static void onBossDefeated(ServerLevel level) {
        bossRespawnAtTick = level.getGameTime() + BOSS_RESPAWN_DELAY_TICKS;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        ServerLevel level = server.getLevel(BLACK_FAR_SHORE);
        if (level == null) {
            return;
        }
        FarShoreTempleData data = FarShoreTempleData.get(level);
        // Saved origin no longer matches the terrain before the temple stands there (never built,
        // still in PHASE_PREP): re-measure and rebuild everything from scratch. Once its own
        // placements have begun, measureOrigin would sample the temple itself, so the origin stays.
        if (data.hasOriginY() && !data.isBuilt() && data.getPhase() == PHASE_PREP
                && originNeedsRemedy(level, data.getOriginY())) {
            // Returns without changes when the terrain cannot be measured yet; the remedy check
            // runs again next tick.
            int measured = measureOrigin(level);
            if (measured != Integer.MIN_VALUE) {
                BlackFarShoreMod.LOGGER.warn("[神殿] 存档基准高度 {} 与现场地形不符，重测为 {}{}；整座神殿（含内装）按新基准重建",
                        data.getOriginY(), measured,
                        measured == level.getMaxBuildHeight() - CARVE_MAX_REL - 1 ? "（现场地形过高，已下压到维度天花板允许的上限，神殿为下沉式）" : "");
                data.setOriginY(measured);
                // Every saved progress flag is reset, so both the exterior and the interior
                // rebuild from their first phases at the new origin.
                data.setBuilt(false);
                data.setBuildInProgress(true);
                data.setCursor(PHASE_PREP, 0, 0, 0);
                data.setInteriorVersion(0);
                data.setInteriorInProgress(false);
                data.setInteriorCursor(INTERIOR_PHASE_STAIR, 0, 0, 0);
                data.setLandingReady(false);
                data.setSignpostsPlanted(false);
                data.setStairRepaired(false);
                data.setBossSeated(false);
                data.setBossSpawned(false);
                data.setFirstMeetingDone(false);
            }
            return;
        }
        if (data.isBuilt()) {
            if (!data.isSignpostsPlanted()) {
                WaypointSignPlanter.plant(level);
                data.setSignpostsPlanted(true);
            }
            ensureLandingPlatform(level, data);
            // The interior counts as complete only when it is not in progress and its saved
            // version has reached INTERIOR_VERSION. A lower saved version starts the interior
            // sequence again.
            if (!data.isInteriorInProgress() && data.getInteriorVersion() >= INTERIOR_VERSION) {
                tickBossSeat(level, data, server);
                FarShoreDialogue.tick(level, data, server);
                return;
            }
            tickInterior(level, data, server);
            return;
        }
        if (data.isBuildInProgress()) {
            tickBuild(level, data, server);
            return;
        }
        // Idle: cheaply poll for a player walking up to the site, at most once per second.
        if (server.getTickCount() % 20 != 0) {
            return;
        }
        for (ServerPlayer player : level.players()) {
            double dx = player.getX() - CENTER_X;
            double dz = player.getZ() - CENTER_Z;
            // The first player found within 300 blocks horizontally starts the build, and the rest
            // of the list is not checked.
            if (dx * dx + dz * dz <= START_RADIUS_SQ) {
                startBuild(level, data);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Runs after the server stops, so the next start adds fresh tickets.
        ticketApplied = false; // force chunks are not persisted
        interiorTicketApplied = false;
    }

    // ── 内 装 工 序 ───────────────────────────────────────────────────────
    private static void tickInterior(ServerLevel level, FarShoreTempleData data, MinecraftServer server) {
        if (!data.hasOriginY()) {
            return;
        }
        if (!data.isInteriorInProgress()) {
            data.beginInterior();
            broadcast(level, Component.translatable("message.blackfarshore.interior.start"));
        }
        if (!interiorTicketApplied) {
            ChunkPos center = new ChunkPos(CENTER_X >> 4, CENTER_Z >> 4);
            level.getChunkSource().addRegionTicket(TicketType.FORCED, center, FORCED_RADIUS, center);
            interiorTicketApplied = true;
        }
        Budget budget = new Budget(BLOCKS_PER_TICK);
        int phase = data.getInteriorPhase();
        int a = data.getInteriorA();
        int b = data.getInteriorB();
        int c = data.getInteriorC();

        // INTERIOR_PHASE_DONE is the only id that stops the work. interiorFinish returns it once
        // and it is then saved.
        while (phase < INTERIOR_PHASE_DONE && budget.available()) {
            int[] out = runInteriorPhase(level, data, phase, a, b, c, budget);
            a = out[1];
            b = out[2];
            c = out[3];
            if (out[0] == phase) {
                break;
            }
            phase = out[0];
        }
        data.setInteriorCursor(phase, a, b, c);
    }

    /**
     * Unknown saved ids go to FINISH, so a corrupted cursor ends the interior rather than looping.
     */
    private static int[] runInteriorPhase(ServerLevel level, FarShoreTempleData data, int phase, int a, int b, int c,
            Budget budget) {
        return switch (phase) {
            case INTERIOR_PHASE_STAIR -> interiorStair(level, data, a, b, c, budget);
            case INTERIOR_PHASE_AISLE_WALLS -> interiorAisleWalls(level, data, a, b, c, budget);
            case INTERIOR_PHASE_AISLE_ROOF -> interiorAisleRoof(level, data, a, b, c, budget);
            case INTERIOR_PHASE_CRYPT_CLEAR -> interiorCryptClear(level, data, a, b, c, budget);
            case INTERIOR_PHASE_CRYPT_FLOOR -> interiorCryptFloor(level, data, a, b, c, budget);
            case INTERIOR_PHASE_CRYPT_ROOMS -> interiorCryptRooms(level, data, a, b, c, budget);
            case INTERIOR_PHASE_CRYPT_DESCENT -> interiorCryptDescent(level, data, a, b, c, budget);
            case INTERIOR_PHASE_CRYPT_CHESTS -> interiorCryptChests(level, data, a, b, c, budget);
            case INTERIOR_PHASE_THRONE -> interiorThrone(level, data, a, b, c, budget);
            case INTERIOR_PHASE_CLOSE_DOORS -> interiorCloseDoors(level, data, a, b, c, budget);
            case INTERIOR_PHASE_PORCH -> interiorPorch(level, data, a, b, c, budget);
            case INTERIOR_PHASE_CRYPT_HALL -> interiorCryptHall(level, data, a, b, c, budget);
            case INTERIOR_PHASE_FINISH -> interiorFinish(level, data);
            default -> new int[]{INTERIOR_PHASE_FINISH, 0, 0, 0};
        };
    }

    // Clears headroom above every tread of the main stair.
    private static int[] interiorStair(ServerLevel level, FarShoreTempleData data, int a, int b, int c, Budget budget) {
        int originY = data.getOriginY();
        int halfX = STAIR_HALF_X + STAIR_CLEAR_MARGIN;
        int spanX = 2 * halfX + 1;
        while (a < spanX) {
            int relX = -halfX + a;
            while (b < STAIR_STEPS) {
                int relZ = STAIR_START_Z + b;
                int treadTop = 47 - b;
                int count = STAIR_CLEAR_TOP_REL - treadTop;
                while (c < count) {
                    if (!budget.trySpend(1)) {
                        return new int[]{INTERIOR_PHASE_STAIR, a, b, c};
                    }
                    int relY = treadTop + 1 + c;
                    BlockPos pos = new BlockPos(CENTER_X + relX, originY + relY, CENTER_Z + relZ);
                    if (!level.getBlockState(pos).isAir()) {
                        place(level, originY, relX, relY, relZ, AIR);
                    }
                    c++;
                }
                c = 0;
                b++;
            }
            b = 0;
            a++;
        }
        return new int[]{INTERIOR_PHASE_AISLE_WALLS, 0, 0, 0};
    }

    // Ring around the hall, minus the porch and the link stair corridor.
    private static boolean inAisleBand(int relX, int relZ) {
        if (Math.abs(relX) <= AISLE_WALL_X + 1 && Math.abs(relZ) <= AISLE_WALL_Z + 1) {
            if (Math.abs(relX) < AISLE_INNER && Math.abs(relZ) < AISLE_INNER) {
                return false;
            }
            if (relX >= LINK_KEEP_MIN_X && relX <= LINK_KEEP_MAX_X && relZ >= LINK_KEEP_MIN_Z && relZ <= LINK_KEEP_MAX_Z) {
                return false;
            }
            return Math.abs(relX) > PORCH_KEEP_HALF_X || relZ < PORCH_KEEP_MIN_Z;
        }
        return false;
    }

    /**
     * Openings are placed in the cross walls: |relX| == 19 walls are open where |relZ| is 39..43,
     * and |relZ| == 19 walls are open where |relX| is 36..40.
     */
    private static boolean aislePartitionDoorway(int relX, int relZ) {
        if (Math.abs(relX) == AISLE_PARTITION) {
            int m = Math.abs(relZ);
            return m >= 39 && m <= 43;
        }
        if (Math.abs(relZ) == AISLE_PARTITION) {
            int m = Math.abs(relX);
            return m >= 36 && m <= 40;
        }
        return false;
    }

    /**
     * Scans the 87 × 97 box of the aisle. Only wall cells that are also in the band spend budget,
     * so empty cells cost nothing to pass.
     */
    private static int[] interiorAisleWalls(ServerLevel level, FarShoreTempleData data, int a, int b, int c,
            Budget budget) {
        int originY = data.getOriginY();
        int minX = -(AISLE_WALL_X + 1);
        int minZ = -(AISLE_WALL_Z + 1);
        int spanX = 2 * (AISLE_WALL_X + 1) + 1;
        int spanZ = 2 * (AISLE_WALL_Z + 1) + 1;
        while (a < spanX) {
            int relX = minX + a;
            while (b < spanZ) {
                int relZ = minZ + b;
                // |relX| >= 42 or |relZ| >= 47 selects the two-thick outer wall at 42..43 or
                // 47..48.
                boolean outer = Math.abs(relX) >= AISLE_WALL_X || Math.abs(relZ) >= AISLE_WALL_Z;
                boolean partition = Math.abs(relX) == AISLE_PARTITION || Math.abs(relZ) == AISLE_PARTITION;
                if ((outer || partition) && inAisleBand(relX, relZ)) {
                    // Doorways are cut only in cross walls that are not also part of the outer
                    // wall.
                    boolean doorway = partition && !outer && aislePartitionDoorway(relX, relZ);
                    // Opening columns start at relY 52 instead of the floor at 47, so 48..51 stay open to walk through.
                    int firstRelY = doorway ? 52 : AISLE_FLOOR_REL;
                    // c counts upward from the column's first layer, so a stopped column resumes
                    // at the same height.
                    while (firstRelY + c <= AISLE_WALL_TOP_REL) {
                        if (!budget.trySpend(1)) {
                            return new int[]{INTERIOR_PHASE_AISLE_WALLS, a, b, c};
                        }
                        int relY = firstRelY + c;
                        BlockState state = relY >= AISLE_ROOF_REL ? POLISHED_BLACKSTONE : BLACKSTONE;
                        place(level, originY, relX, relY, relZ, state);
                        c++;
                    }
                }
                c = 0;
                b++;
            }
            b = 0;
            a++;
        }
        return new int[]{INTERIOR_PHASE_AISLE_ROOF, 0, 0, 0};
    }

    /**
     * Lays two brick courses at relY 56 and 57 over every band cell. This covers the top courses
     * of the walls placed by the previous phase.
     */
    private static int[] interiorAisleRoof(ServerLevel level, FarShoreTempleData data, int a, int b, int c,
            Budget budget) {
        int originY = data.getOriginY();
        int minX = -(AISLE_WALL_X + 1);
        int minZ = -(AISLE_WALL_Z + 1);
        int spanX = 2 * (AISLE_WALL_X + 1) + 1;
        int spanZ = 2 * (AISLE_WALL_Z + 1) + 1;
        while (a < spanX) {
            int relX = minX + a;
            while (b < spanZ) {
                int relZ = minZ + b;
                if (inAisleBand(relX, relZ)) {
                    while (c < 2) {
                        if (!budget.trySpend(1)) {
                            return new int[]{INTERIOR_PHASE_AISLE_ROOF, a, b, c};
                        }
                        place(level, originY, relX, AISLE_ROOF_REL + c, relZ, POLISHED_BLACKSTONE_BRICKS);
                        c++;
                    }
                }
                c = 0;
                b++;
            }
            b = 0;
            a++;
        }
        return new int[]{INTERIOR_PHASE_CRYPT_CLEAR, 0, 0, 0};
    }

    /**
     * Visits 141 × 227 × 21 = 672,147 cells. At 6000 per tick that takes about 113 ticks, and only
     * non-air cells are written.
     */
    private static int[] interiorCryptClear(ServerLevel level, FarShoreTempleData data, int a, int b, int c,
            Budget budget) {
        int originY = data.getOriginY();
        int spanX = 2 * CRYPT_MAX_X + 1;
        int spanZ = 2 * CRYPT_MAX_Z + 1;
        while (a < spanX) {
            int relX = -CRYPT_MAX_X + a;
            while (b < spanZ) {
                int relZ = -CRYPT_MAX_Z + b;
                while (c < CRYPT_CLEAR_LEVELS) {
                    if (!budget.trySpend(1)) {
                        return new int[]{INTERIOR_PHASE_CRYPT_CLEAR, a, b, c};
                    }
                    int relY = CRYPT_CLEAR_BOTTOM + c;
                    BlockPos pos = new BlockPos(CENTER_X + relX, originY + relY, CENTER_Z + relZ);
                    if (!level.getBlockState(pos).isAir()) {
                        place(level, originY, relX, relY, relZ, AIR);
                    }
                    c++;
                }
                c = 0;
                b++;
            }
            b = 0;
            a++;
        }
        return new int[]{INTERIOR_PHASE_CRYPT_FLOOR, 0, 0, 0};
    }

    /**
     * The floor has a polished blackstone top at relY -24 and deepslate tiles at -25 and -26 over
     * the whole crypt box.
     */
    private static int[] interiorCryptFloor(ServerLevel level, FarShoreTempleData data, int a, int b, int c,
            Budget budget) {
        int originY = data.getOriginY();
        int spanX = 2 * CRYPT_MAX_X + 1;
        int spanZ = 2 * CRYPT_MAX_Z + 1;
        while (a < spanX) {
            int relX = -CRYPT_MAX_X + a;
            while (b < spanZ) {
                int relZ = -CRYPT_MAX_Z + b;
                while (c < CRYPT_FLOOR_THICKNESS) {
                    if (!budget.trySpend(1)) {
                        return new int[]{INTERIOR_PHASE_CRYPT_FLOOR, a, b, c};
                    }
                    place(level, originY, relX, CRYPT_FLOOR_TOP - c, relZ, c == 0 ? POLISHED_BLACKSTONE : DEEPSLATE_TILES);
                    c++;
                }
                c = 0;
                b++;
            }
            b = 0;
            a++;
        }
        return new int[]{INTERIOR_PHASE_CRYPT_ROOMS, 0, 0, 0};
    }

    // Two-block-thick walls around each crypt room, with doorways facing the centre.
    private static int[] interiorCryptRooms(ServerLevel level, FarShoreTempleData data, int a, int b, int c,
            Budget budget) {
        // Each room scans a 35 × 35 box (1225 cells), but only wall cells outside the doorways
        // spend budget.
        int originY = data.getOriginY();
        int outer = CRYPT_ROOM_HALF + CRYPT_ROOM_SHELL;  // 17
        int box = 2 * outer + 1;
        int boxCells = box * box;
        while (a < CRYPT_ROOMS.length) {
            int cx = CRYPT_ROOMS[a][0];
            int cz = CRYPT_ROOMS[a][1];
            while (b < boxCells) {
                int lx = -outer + b % box;
                int lz = -outer + b / box;
                int m = Math.max(Math.abs(lx), Math.abs(lz));
                // Walls rise 21 levels from relY -23 to -3, with a polished bottom course.
                if (m > CRYPT_ROOM_HALF && m <= outer && !roomDoorway(lx, lz, cx, cz)) {
                    while (c < CRYPT_CLEAR_LEVELS) {
                        if (!budget.trySpend(1)) {
                            return new int[]{INTERIOR_PHASE_CRYPT_ROOMS, a, b, c};
                        }
                        place(level, originY, cx + lx, CRYPT_CLEAR_BOTTOM + c, cz + lz, c == 0 ? POLISHED_BLACKSTONE : BLACKSTONE);
                        c++;
                    }
                }
                c = 0;
                b++;
            }
            b = 0;
            a++;
        }
        return new int[]{INTERIOR_PHASE_CRYPT_DESCENT, 0, 0, 0};
    }

    /**
     * Opens a 5-wide gap through a room's wall on the side facing the crypt centre. For example,
     * the room at (52, -52) is opened on its -X face (lx -17..-16) and its +Z face (lz 16..17). A
     * room with cx or cz equal to 0 gets no opening along that axis, so (0, -52) has only a +Z
     * opening.
     */
    private static boolean roomDoorway(int lx, int lz, int cx, int cz) {
        int face = CRYPT_ROOM_HALF + 1;
        int outer = CRYPT_ROOM_HALF + CRYPT_ROOM_SHELL;
        if (cx > 0) {
            if (lx >= -outer && lx <= -face && Math.abs(lz) <= 2) {
                return true;
            }
        } else if (cx < 0 && lx >= face && lx <= outer && Math.abs(lz) <= 2) {
            return true;
        }
        if (cz > 0) {
            if (lz >= -outer && lz <= -face && Math.abs(lx) <= 2) {
                return true;
            }
        } else if (cz < 0 && lz >= face && lz <= outer && Math.abs(lx) <= 2) {
            return true;
        }
        return false;
    }

    // Tread tops (relY) of the switchback stair from the aisle down to the crypt at this column.
    private static int[] descentTreadYs(int relX, int relZ) {
        if (relX >= DESCENT_MIN_X && relX <= DESCENT_MAX_X && relZ >= DESCENT_MIN_Z && relZ <= DESCENT_MAX_Z) {
            if (relX <= DESCENT_SPLIT_X) {
                if (relZ <= DESCENT_FLIGHT_TOP_Z) {
                    return new int[]{67 - relZ, 21 - relZ};
                }
                if (relZ == 44) {
                    return new int[]{23, -23};
                }
                return new int[]{23};
            }
            if (relZ <= 22) {
                return new int[]{1};
            }
            if (relZ <= DESCENT_FLIGHT_TOP_Z) {
                return new int[]{relZ - 21};
            }
            return new int[]{23};
        }
        return NO_TREADS;
    }

    /**
     * Covers 8 × 28 columns and 71 levels from relY -23 to 47. Every cell is either part of a
     * tread or cleared, so the whole shaft is hollowed around the stair.
     */
    private static int[] interiorCryptDescent(ServerLevel level, FarShoreTempleData data, int a, int b, int c,
            Budget budget) {
        int originY = data.getOriginY();
        int spanX = DESCENT_MAX_X - DESCENT_MIN_X + 1;
        int spanZ = DESCENT_MAX_Z - DESCENT_MIN_Z + 1;
        int levels = DESCENT_TOP_REL - DESCENT_BOTTOM_REL + 1;
        while (a < spanX) {
            int relX = DESCENT_MIN_X + a;
            while (b < spanZ) {
                int relZ = DESCENT_MIN_Z + b;
                int[] treads = descentTreadYs(relX, relZ);
                while (c < levels) {
                    if (!budget.trySpend(1)) {
                        return new int[]{INTERIOR_PHASE_CRYPT_DESCENT, a, b, c};
                    }
                    int relY = DESCENT_BOTTOM_REL + c;
                    int surface = Integer.MIN_VALUE;
                    for (int i = 0; i < treads.length; i++) {
                        // A tread fills the three levels (surface - 2 .. surface). The first tread
                        // that matches decides the cell.
                        if (relY <= treads[i] && relY > treads[i] - DESCENT_TREAD_THICK) {
                            surface = treads[i];
                            break;
                        }
                    }
                    if (surface != Integer.MIN_VALUE) {
                        place(level, originY, relX, relY, relZ,
                                relY == surface ? POLISHED_BLACKSTONE_BRICKS : BLACKSTONE);
                    } else {
                        BlockPos pos = new BlockPos(CENTER_X + relX, originY + relY, CENTER_Z + relZ);
                        if (!level.getBlockState(pos).isAir()) {
                            place(level, originY, relX, relY, relZ, AIR);
                        }
                    }
                    c++;
                }
                c = 0;
                b++;
            }
            b = 0;
            a++;
        }
        return new int[]{INTERIOR_PHASE_CRYPT_CHESTS, 0, 0, 0};
    }

    private static int[] interiorCryptChests(ServerLevel level, FarShoreTempleData data, int a, int b, int c,
            Budget budget) {
        int originY = data.getOriginY();
        while (a < CRYPT_CHESTS.length) {
            if (!budget.trySpend(1)) {
                return new int[]{INTERIOR_PHASE_CRYPT_CHESTS, a, b, c};
            }
            int relX = CRYPT_CHESTS[a][0];
            int relZ = CRYPT_CHESTS[a][1];
            int relY = CRYPT_CHESTS[a][2];
            int tier = Mth.clamp(CRYPT_CHESTS[a][3], 0, CHEST_TABLES.length - 1);
            BlockPos pos = new BlockPos(CENTER_X + relX, originY + relY, CENTER_Z + relZ);
            // Only non-chest positions are written, so rerunning the phase neither replaces chests
            // nor resets their loot table.
            if (!level.getBlockState(pos).is(Blocks.CHEST)) {
                level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 2);
                ResourceKey<LootTable> table = ResourceKey.create(Registries.LOOT_TABLE,
                        ResourceLocation.fromNamespaceAndPath("blackfarshore", CHEST_TABLES[tier]));
                // Attaches the tier's loot table to the chest's block entity, so its contents are
                // generated later from that table rather than written here.
                RandomizableContainer.setBlockEntityLootTable(level, level.getRandom(), pos, table);
            }
            a++;
        }
        return new int[]{INTERIOR_PHASE_CRYPT_HALL, 0, 0, 0};
    }

    // a=0 中央黑曜石井；a=1 四根角柱；a=2 天花板上的荧石星图
    private static int[] interiorCryptHall(ServerLevel level, FarShoreTempleData data, int a, int b, int c,
            Budget budget) {
        int originY = data.getOriginY();
        if (a == 0) {
            int span = 2 * CRYPT_WELL_RING + 1;
            // relY -24 down to -30 gives 7 levels.
            int levels = CRYPT_FLOOR_TOP - CRYPT_WELL_BOTTOM + 1;
            while (b < span) {
                int relX = -CRYPT_WELL_RING + b;
                while (c < span) {
                    int relZ = -CRYPT_WELL_RING + c;
                    boolean inside = Math.abs(relX) <= CRYPT_WELL_INNER && Math.abs(relZ) <= CRYPT_WELL_INNER;
                    boolean ring = Math.abs(relX) == CRYPT_WELL_RING || Math.abs(relZ) == CRYPT_WELL_RING;
                    for (int i = 0; i < levels; i++) {
                        if (!budget.trySpend(1)) {
                            // Progress inside a column is not saved, so a stop restarts that
                            // column from its top level; rewriting the same states has no further
                            // effect.
                            return new int[]{INTERIOR_PHASE_CRYPT_HALL, 0, b, c};
                        }
                        int relY = CRYPT_FLOOR_TOP - i;
                        if (inside) {
                            // The 9 × 9 inside is cleared down through the floor, and its bottom
                            // level (-30) is obsidian.
                            place(level, originY, relX, relY, relZ, relY == CRYPT_WELL_BOTTOM ? OBSIDIAN : AIR);
                        } else if (ring) {
                            place(level, originY, relX, relY, relZ, OBSIDIAN);
                        }
                    }
                    c++;
                }
                c = 0;
                b++;
            }
            return new int[]{INTERIOR_PHASE_CRYPT_HALL, 1, 0, 0};
        }
        if (a == 1) {
            int[][] corners = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
            int baseRel = CRYPT_CLEAR_BOTTOM;
            int topRel = -6;
            while (b < 4) {
                int cx = corners[b][0] * CRYPT_PILLAR_R;
                int cz = corners[b][1] * CRYPT_PILLAR_R;
                while (c < 9) {
                    int dx = c % 3 - 1;
                    int dz = c / 3 - 1;
                    for (int relY = baseRel; relY <= topRel; relY++) {
                        if (!budget.trySpend(1)) {
                            // As with the well, a stop inside a pillar column restarts that column
                            // from its base.
                            return new int[]{INTERIOR_PHASE_CRYPT_HALL, 1, b, c};
                        }
                        place(level, originY, cx + dx, relY, cz + dz,
                                relY == topRel ? GILDED_BLACKSTONE : CHISELED_POLISHED_BLACKSTONE);
                    }
                    c++;
                }
                c = 0;
                b++;
            }
            return new int[]{INTERIOR_PHASE_CRYPT_HALL, 2, 0, 0};
        }
        int half = CRYPT_HALL_HALF;
        while (b < 2 * half + 1) {
            int relX = -half + b;
            while (c < 2 * half + 1) {
                int relZ = -half + c;
                if (!budget.trySpend(1)) {
                    return new int[]{INTERIOR_PHASE_CRYPT_HALL, 2, b, c};
                }
                // Every one of the 45 × 45 cells is charged, but glowstone is placed only at star
                // points, at relY -4.
                if (isStarPoint(relX, relZ)) {
                    place(level, originY, relX, CRYPT_CEILING_REL, relZ, GLOWSTONE);
                }
                c++;
            }
            c = 0;
            b++;
        }
        return new int[]{INTERIOR_PHASE_THRONE, 0, 0, 0};
    }

    /**
     * The star map has a centre point, 8 points on a ring of radius 8 and 12 on a ring of radius
     * 14. Each point becomes a 3 × 3 patch through onRing's ±1 tolerance.
     */
    private static boolean isStarPoint(int relX, int relZ) {
        if (relX == 0 && relZ == 0) {
            return true;
        }
        return onRing(relX, relZ, STAR_RING_INNER, 8) || onRing(relX, relZ, STAR_RING_OUTER, 12);
    }

    // True within one block of one of `count` evenly spaced points on a circle of radius r.
    private static boolean onRing(int relX, int relZ, int r, int count) {
        for (int i = 0; i < count; i++) {
            double theta = 2.0 * Math.PI * i / count;
            // Example: r = 8, i = 0 gives the point (8, 0), which marks relX 7..9 and relZ -1..1.
            int px = (int) Math.round(r * Math.cos(theta));
            int pz = (int) Math.round(r * Math.sin(theta));
            if (Math.abs(relX - px) <= 1 && Math.abs(relZ - pz) <= 1) {
                return true;
            }
        }
        return false;
    }

    // ── 王 座 ─────────────────────────────────────────────────────────────
    public static Vec3 throneStandPoint(ServerLevel level) {
        FarShoreTempleData data = FarShoreTempleData.get(level);
        if (!data.hasOriginY()) {
            return null;
        }
        return new Vec3(CENTER_X + 0.5, data.getOriginY() + THRONE_STAND_REL_Y, CENTER_Z + THRONE_STAND_REL_Z);
    }

    /**
     * (4096.5, origin + 52, 4071.5) lies in block (0, 52, -25), directly above the seat block at
     * relY 51. interiorThrone leaves that block and the one above it as air.
     */
    public static Vec3 throneSeat(ServerLevel level) {
        FarShoreTempleData data = FarShoreTempleData.get(level);
        if (!data.hasOriginY()) {
            return null;
        }
        return new Vec3(CENTER_X + 0.5, data.getOriginY() + THRONE_SEAT_REL_Y, CENTER_Z + THRONE_SEAT_REL_Z);
    }

    // Once per second: seat the existing boss on the throne, or spawn one there when none exists.
    private static void tickBossSeat(ServerLevel level, FarShoreTempleData data, MinecraftServer server) {
        if (server.getTickCount() % 20 != 0) {
            return;
        }
        Vec3 seat = throneSeat(level);
        if (seat == null) {
            return;
        }
        // The seat counts as usable only when the block under the seat point is solid and the seat
        // and head blocks are both air, which holds once interiorThrone has run.
        BlockPos seatFoot = BlockPos.containing(seat.x, seat.y - 1.0, seat.z);
        BlockPos seatHere = BlockPos.containing(seat.x, seat.y, seat.z);
        BlockPos seatHead = BlockPos.containing(seat.x, seat.y + 1.0, seat.z);
        if (level.getBlockState(seatFoot).isSolid() && level.getBlockState(seatHere).isAir()
                && level.getBlockState(seatHead).isAir()) {
            seatBlockedLogged = false;
            // An existing boss is moved to the seat only while the saved data says none is seated,
            // so a boss that has left the throne is not pulled back every second.
            List<HerobrineEntity> existing = level.getEntitiesOfClass(HerobrineEntity.class, throneSearchBox(level));
            if (!existing.isEmpty()) {
                if (!data.isBossSeated()) {
                    seatBoss(existing.get(0), seat, data);
                }
                return;
            }
            // After onBossDefeated, no new boss is created until the delay has passed.
            if (level.getGameTime() < bossRespawnAtTick) {
                return;
            }
            HerobrineEntity boss = BFEntities.HEROBRINE.get().create(level);
            if (boss == null) {
                return;
            }
            // The boss is positioned and flagged before addFreshEntity, so it joins at the seat.
            // No other boss is in the box at this point, so onEntityJoin lets it in.
            seatBoss(boss, seat, data);
            level.addFreshEntity(boss);
            return;
        }
        if (!seatBlockedLogged) {
            seatBlockedLogged = true;
            BlackFarShoreMod.LOGGER.info("[神殿] 王座尚未建成（坐点 {} 附近还没有椅子），暂不放本体", seat);
        }
    }

    /**
     * Sets position, state and persistence on the entity, and records both the seated and spawned
     * flags in the saved data.
     */
    private static void seatBoss(HerobrineEntity boss, Vec3 seat, FarShoreTempleData data) {
        boss.moveTo(seat.x, seat.y, seat.z, 0.0F, 0.0F);
        boss.setState(HerobrineEntity.STATE_SEATED);
        boss.setPersistenceRequired();
        data.setBossSeated(true);
        data.setBossSpawned(true);
    }

    /**
     * A 512-block square (3840..4352) over the full build height. It is much larger than the
     * footprint, so a boss that has wandered off the temple is still found.
     */
    private static AABB throneSearchBox(ServerLevel level) {
        return new AABB(3840.0, level.getMinBuildHeight(), 3840.0, 4352.0, level.getMaxBuildHeight(), 4352.0);
    }

    /**
     * Writes the whole throne in one call without spending budget, and ignores the cursors. The
     * dais tiers are 9 × 7 at relY 48, 7 × 5 at 49 and 5 × 3 at 50, all centred on relZ -25.
     */
    private static int[] interiorThrone(ServerLevel level, FarShoreTempleData data, int a, int b, int c, Budget budget) {
        int originY = data.getOriginY();
        // 三级台座
        for (int t = 0; t < 3; t++) {
            int hx = 4 - t;
            int hz = 3 - t;
            BlockState state = t == 0 ? POLISHED_BLACKSTONE_BRICKS
                    : t == 1 ? POLISHED_BLACKSTONE : CHISELED_POLISHED_BLACKSTONE;
            for (int x = -hx; x <= hx; x++) {
                for (int z = THRONE_CENTER_Z - hz; z <= THRONE_CENTER_Z + hz; z++) {
                    place(level, originY, x, THRONE_DAIS_REL + t, z, state);
                }
            }
        }
        // 座面与椅背
        for (int x = -1; x <= 1; x++) {
            for (int z = -26; z <= -25; z++) {
                // The seat blocks (relY 51, relZ -26..-25) sit just above the top dais tier. The
                // backrest rises at relZ -26 from 52 to 57.
                place(level, originY, x, 51, z, CHISELED_POLISHED_BLACKSTONE);
            }
            place(level, originY, x, 52, -26, GILDED_BLACKSTONE);
            for (int y = 53; y <= 56; y++) {
                place(level, originY, x, y, -26, CHISELED_POLISHED_BLACKSTONE);
            }
            place(level, originY, x, 57, -26, END_STONE);
        }
        // 扶手
        for (int z = -26; z <= -25; z++) {
            place(level, originY, -2, 52, z, GILDED_BLACKSTONE);
            place(level, originY, 2, 52, z, GILDED_BLACKSTONE);
        }
        // Replaces the middle end-stone block on top of the backrest.
        place(level, originY, 0, 57, -26, AMETHYST_BLOCK);
        // 两侧灯柱
        for (int y = 48; y <= 56; y++) {
            place(level, originY, -6, y, -25, POLISHED_BLACKSTONE);
            place(level, originY, 6, y, -25, POLISHED_BLACKSTONE);
        }
        // Lamp posts at relX ±6 rise from 48 to 56, topped with amethyst at 57 and glowstone at
        // 58.
        for (int s = -1; s <= 1; s += 2) {
            place(level, originY, s * 6, 57, -25, AMETHYST_BLOCK);
            place(level, originY, s * 6, 58, -25, GLOWSTONE);
        }
        // 背墙
        for (int x = -5; x <= 5; x++) {
            for (int y = 48; y <= 58; y++) {
                // The back wall at relZ -28 spans relX -5..5 and relY 48..58, with glowstone at
                // |relX| <= 1 on rows 52 and 55.
                boolean star = Math.abs(x) <= 1 && (y == 52 || y == 55);
                place(level, originY, x, y, -28, star ? GLOWSTONE : OBSIDIAN);
            }
        }
        return new int[]{INTERIOR_PHASE_CLOSE_DOORS, 0, 0, 0};
    }

    // Walls up the east and west hall doorways.
    private static int[] interiorCloseDoors(ServerLevel level, FarShoreTempleData data, int a, int b, int c,
            Budget budget) {
        int originY = data.getOriginY();
        for (int z = -2; z <= 2; z++) {
            for (int y = 48; y <= 55; y++) {
                for (int d = 0; d <= 2; d++) {
                    place(level, originY, HALL_OUTER - d, y, z, BLACKSTONE);
                    place(level, originY, -(HALL_OUTER - d), y, z, BLACKSTONE);
                }
            }
        }
        return new int[]{INTERIOR_PHASE_PORCH, 0, 0, 0};
    }

    /**
     * Places pillars at relX ±11 and relZ 36, 40, 44 and 48, running from 48 to 56, capped with
     * gilded blackstone at 57, the porch roof course. The amethyst band at 53 replaces a block
     * just placed in the same column.
     */
    private static int[] interiorPorch(ServerLevel level, FarShoreTempleData data, int a, int b, int c, Budget budget) {
        int originY = data.getOriginY();
        int[] pillarZ = {36, 40, 44, 48};
        for (int i = 0; i < pillarZ.length; i++) {
            int z = pillarZ[i];
            for (int s = -1; s <= 1; s += 2) {
                for (int y = 48; y <= 56; y++) {
                    place(level, originY, s * 11, y, z, CHISELED_POLISHED_BLACKSTONE);
                }
                place(level, originY, s * 11, 53, z, AMETHYST_BLOCK);
                place(level, originY, s * 11, 57, z, GILDED_BLACKSTONE);
            }
        }
        return new int[]{INTERIOR_PHASE_FINISH, 0, 0, 0};
    }

    /**
     * Removes this run's interior ticket if one was added, then records the current
     * INTERIOR_VERSION. Together with the in-progress flag being cleared, that lets onServerTick
     * move on to the boss and dialogue.
     */
    private static int[] interiorFinish(ServerLevel level, FarShoreTempleData data) {
        if (interiorTicketApplied) {
            ChunkPos center = new ChunkPos(CENTER_X >> 4, CENTER_Z >> 4);
            level.getChunkSource().removeRegionTicket(TicketType.FORCED, center, FORCED_RADIUS, center);
            interiorTicketApplied = false;
        }
        data.setInteriorInProgress(false);
        data.setStairRepaired(true);
        data.setInteriorVersion(INTERIOR_VERSION);
        broadcast(level, Component.translatable("message.blackfarshore.interior.built"));
        return new int[]{INTERIOR_PHASE_DONE, 0, 0, 0};
    }

    // Per-tick block budget shared by all phases.
    private static final class Budget {
        /**
         * Starts at BLOCKS_PER_TICK and is only ever decreased; a new Budget is created on each
         * tick.
         */
        private int remaining;

        private Budget(int amount) {
            this.remaining = amount;
        }

        /**
         * A phase that needs more than what remains (for example, an 11-point parapet with 5 left)
         * returns unchanged, which ends the tick even while this is still true.
         */
        private boolean available() {
            return remaining > 0;
        }

        /**
         * All-or-nothing: when the amount is more than remains, nothing is deducted.
         */
        private boolean trySpend(int amount) {
            if (remaining < amount) {
                return false;
            }
            remaining -= amount;
            return true;
        }
    }
}
