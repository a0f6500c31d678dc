/*
 * Checks how a right-click on a space-warp device block, posted on the NeoForge game bus, is
 * handled in the example's moon, far-shore and overworld levels. Each test starts a server through
 * BlackFarShoreExample, places device blocks, and adds a player. It then posts a main-hand
 * RightClickBlock event and reads the event's cancel state, the held stack, the FarShoreUnlockData
 * record, the device's core colour and where the player now stands. A singularity in hand
 * activates an unactivated moon device, and an activated moon or far-shore device moves the player
 * across; the other cases must leave the event untouched. One test uses client levels only, where
 * the event is cancelled without the server-side effects.
 */
package com.lorletia.blackfarshore.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import com.lorletia.blackfarshore.registry.BFItems;
import com.lorletia.blackfarshore.world.temple.FarShoreTempleData;
import com.mojang.authlib.GameProfile;
import example.BlackFarShoreExample;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spacegateway.stub.SpaceWarpDeviceBlockEntity;

class FarShoreInteractionsTest {
    /**
     * One shared device position, reused across levels and across both runs of the restart test,
     * since activation records are looked up by dimension and position together.
     */
    private static final BlockPos DEVICE = new BlockPos(100, 64, 200);

    /**
     * JUnit gives each test a fresh temporary directory, which start() hands to the server as its
     * world directory.
     */
    @TempDir
    Path worldDir;
    /**
     * The server of the running test, kept so stop() can shut it down even after a failed
     * assertion; the restart test stops its first server itself and reassigns this field with the
     * second.
     */
    private MinecraftServer server;

    @BeforeAll
    static void loadMod() {
        // Loads the mod once for the class, before any test reads BFItems or looks up the
        // warp-device block by id.
        BlackFarShoreExample.load();
    }

    @AfterEach
    void stop() {
        // Null when a test never started a server, as clientSideOnlyCancels never does.
        if (server != null) {
            server.stopServer();
        }
    }

    /** Starts a server with the example's three levels, as the example's run does. */
    private MinecraftServer start(Map<String, CompoundTag> saved) {
        // An empty map starts a fresh world; a map taken from getSavedData() brings back what an
        // earlier run saved, which the restart test relies on.
        server = BlackFarShoreExample.start(new MinecraftServer(worldDir, saved));
        return server;
    }

    private static void placeDevice(Level level, BlockPos pos) {
        // Flag 3 is the usual pair of block-update flags, updating neighbours and sending the
        // change to clients; the block is looked up by id at run time, so the mod must already be
        // loaded.
        level.setBlock(pos, BuiltInRegistries.BLOCK.get(BlackFarShoreExample.WARP_DEVICE_ID).defaultBlockState(), 3);
    }

    private static int coreColor(Level level, BlockPos pos) {
        // Casts without a check, so the position must hold a placed device; an unactivated device
        // reads 0 here.
        return ((SpaceWarpDeviceBlockEntity) level.getBlockEntity(pos)).getCoreColor();
    }

    private static ItemStack singularities(int count) {
        return new ItemStack(BFItems.BLACK_HOLE_SINGULARITY.get(), count);
    }

    /** The host's right-click on a block, posted on the game bus with the main hand. */
    private static PlayerInteractEvent.RightClickBlock click(Player player, BlockPos pos) {
        // NeoForge's post returns the same event after the listeners have run, so callers read its
        // cancel state and result straight from the return value.
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
    }

    private static boolean untouched(PlayerInteractEvent.RightClickBlock event) {
        // An event counts as left alone only when it was not cancelled and its cancellation result
        // is still PASS.
        return !event.isCanceled() && event.getCancellationResult() == InteractionResult.PASS;
    }

    @Test
    void singularityActivatesMoonDeviceAndCrossesToFarShoreSurface() {
        start(Map.of());
        ServerLevel moon = server.getLevel(BlackFarShoreExample.MOON);
        ServerLevel farShore = server.getLevel(BlackFarShoreExample.BLACK_FAR_SHORE);
        placeDevice(moon, DEVICE);
        // The player stands beside the device at a fractional position, so the checks below can
        // show x and z carry over exactly.
        ServerPlayer player = server.addPlayer("Traveller", moon, 99.5, 64, 201.25);
        // Three singularities, so consuming one leaves 2 rather than an empty hand.
        player.setItemInHand(InteractionHand.MAIN_HAND, singularities(3));

        PlayerInteractEvent.RightClickBlock event = click(player, DEVICE);
        server.tickServer();

        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
        assertEquals(2, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        // The record is read through the far-shore level although the activation happened on the
        // moon, so both levels see the same unlock data.
        assertTrue(FarShoreUnlockData.get(farShore).isActivated(BlackFarShoreExample.MOON, DEVICE));
        assertEquals(0x1A0B2E, coreColor(moon, DEVICE));
        assertSame(farShore, player.level());
        // Both player lists are checked, so the player must actually have moved between the levels
        // rather than only reporting the far shore.
        assertTrue(farShore.players().contains(player) && !moon.players().contains(player));
        // Far-shore ground tops out at y=64, so the surface is 65; x and z carry over.
        assertEquals(99.5, player.getX());
        assertEquals(65.0, player.getY());
        assertEquals(201.25, player.getZ());
    }

    @Test
    void activatedDevicesCrossBothWaysWithEmptyHandsAndOthersAreLeftAlone() {
        start(Map.of());
        ServerLevel overworld = server.overworld();
        ServerLevel moon = server.getLevel(BlackFarShoreExample.MOON);
        ServerLevel farShore = server.getLevel(BlackFarShoreExample.BLACK_FAR_SHORE);
        // Two far-shore devices side by side, of which only the first is recorded below, so one
        // player can try an active and an idle device in turn.
        BlockPos farDevice = new BlockPos(10, 65, 10);
        BlockPos idleFarDevice = new BlockPos(12, 65, 10);
        placeDevice(moon, DEVICE);
        placeDevice(farShore, farDevice);
        placeDevice(farShore, idleFarDevice);
        placeDevice(overworld, DEVICE);
        // Every activation below goes through the unlock data fetched from the moon, including the
        // far-shore and overworld entries.
        FarShoreUnlockData unlocks = FarShoreUnlockData.get(moon);
        unlocks.activate(BlackFarShoreExample.MOON, DEVICE);
        unlocks.activate(BlackFarShoreExample.BLACK_FAR_SHORE, farDevice);
        unlocks.activate(Level.OVERWORLD, DEVICE);
        // The player starts empty-handed, so each crossing in this test relies on the activation
        // records alone.
        ServerPlayer player = server.addPlayer("Traveller", moon, 100.5, 64, 199.5);

        // Moon -> far shore, nothing held; the core colour is set only on activation.
        PlayerInteractEvent.RightClickBlock there = click(player, DEVICE);
        assertTrue(there.isCanceled());
        assertEquals(InteractionResult.SUCCESS, there.getCancellationResult());
        assertSame(farShore, player.level());
        assertEquals(0, coreColor(moon, DEVICE));

        // A far-shore device that is not activated leaves the event alone.
        assertTrue(untouched(click(player, idleFarDevice)));
        // The player is still on the far shore, so the next click starts from there.
        assertSame(farShore, player.level());

        // Far shore -> moon on the surface (moon ground tops out at 63).
        PlayerInteractEvent.RightClickBlock back = click(player, farDevice);
        assertTrue(back.isCanceled());
        assertEquals(InteractionResult.SUCCESS, back.getCancellationResult());
        assertSame(moon, player.level());
        // The landing height follows the target level's ground: 63 + 1 = 64 here, against 64 + 1 =
        // 65 on the far shore in the first test.
        assertEquals(64.0, player.getY());
        assertEquals(100.5, player.getX());

        // A device in another dimension, even a recorded one, is not the mod's.
        player.teleportTo(overworld, 100.5, 64, 199.5, 0, 0);
        // One singularity is held so the check below can show it was not spent.
        player.setItemInHand(InteractionHand.MAIN_HAND, singularities(1));
        assertTrue(untouched(click(player, DEVICE)));
        assertSame(overworld, player.level());
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
    }

    @Test
    void unactivatedMoonDeviceWithoutSingularityIsLeftAlone() {
        start(Map.of());
        ServerLevel moon = server.getLevel(BlackFarShoreExample.MOON);
        placeDevice(moon, DEVICE);
        ServerPlayer player = server.addPlayer("Traveller", moon, 100.5, 64, 199.5);
        // Arrows are not a singularity, so the stack must stay at 5.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ARROW, 5));

        assertTrue(untouched(click(player, DEVICE)));
        assertSame(moon, player.level());
        assertEquals(5, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        // Neither the activation record nor the core colour changes; the colour stays at the block
        // entity's initial 0.
        assertFalse(FarShoreUnlockData.get(moon).isActivated(BlackFarShoreExample.MOON, DEVICE));
        assertEquals(0, coreColor(moon, DEVICE));
    }

    @Test
    void creativeActivationKeepsSingularityAndLandsOnTemplePlatformOnceOriginIsKnown() {
        start(Map.of());
        ServerLevel moon = server.getLevel(BlackFarShoreExample.MOON);
        ServerLevel farShore = server.getLevel(BlackFarShoreExample.BLACK_FAR_SHORE);
        // Both devices stand in the temple footprint, two blocks apart, so the second can be
        // activated fresh after the first.
        BlockPos inFootprint = new BlockPos(4000, 64, 4000);
        BlockPos second = new BlockPos(4002, 64, 4000);
        placeDevice(moon, inFootprint);
        placeDevice(moon, second);
        ServerPlayer player = server.addPlayer("Builder", moon, 4000.5, 64, 4001.5);
        // instabuild is the creative build ability; with it set, activation leaves the held
        // singularity in place, and the count stays 1 after two activations.
        player.getAbilities().instabuild = true;
        player.setItemInHand(InteractionHand.MAIN_HAND, singularities(1));

        // Inside the footprint with no temple origin yet: the surface, as anywhere else.
        click(player, inFootprint);
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertSame(farShore, player.level());
        assertEquals(65.0, player.getY());
        assertEquals(4000.5, player.getX());

        // With the origin known: the landing platform, built on the way.
        FarShoreTempleData temple = FarShoreTempleData.get(farShore);
        // Only the origin height is set; the landing point checked below is derived from it.
        temple.setOriginY(80);
        // Back on the moon at the starting spot, so the second click is made from the same place
        // as the first.
        player.teleportTo(moon, 4000.5, 64, 4001.5, 0, 0);
        PlayerInteractEvent.RightClickBlock event = click(player, second);
        assertTrue(event.isCanceled());
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(0x1A0B2E, coreColor(moon, second));
        assertSame(farShore, player.level());
        // The landing point is fixed by the origin, not by where the player stood: x 4096.5, y 80
        // + 68 + 2 = 150, z 4096.5 + 40 = 4136.5, two blocks above the platform rim at originY +
        // 68.
        assertEquals(4096.5, player.getX());
        assertEquals(80 + 68 + 2, player.getY());
        assertEquals(4096.5 + 40, player.getZ());
        assertTrue(temple.isLandingReady());
        assertTrue(farShore.getBlockState(new BlockPos(4096 + 7, 80 + 68, 4096 + 40)).is(Blocks.OBSIDIAN));
    }

    @Test
    void activationSurvivesRestart() {
        start(Map.of());
        ServerLevel moon = server.getLevel(BlackFarShoreExample.MOON);
        placeDevice(moon, DEVICE);
        ServerPlayer player = server.addPlayer("Traveller", moon, 100.5, 64, 199.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, singularities(1));
        // The activation result is not checked here; this test only checks that the activation
        // outlives the restart.
        click(player, DEVICE);
        server.stopServer();
        // Read after stopServer, so the map holds what the first run saved on shutdown.
        Map<String, CompoundTag> saved = server.getSavedData();

        start(saved);
        ServerLevel moonAgain = server.getLevel(BlackFarShoreExample.MOON);
        // The device block is placed again in the new run; its activation must come back from the
        // saved data alone.
        placeDevice(moonAgain, DEVICE);
        ServerPlayer back = server.addPlayer("Traveller", moonAgain, 100.5, 64, 199.5);
        assertTrue(FarShoreUnlockData.get(moonAgain).isActivated(BlackFarShoreExample.MOON, DEVICE));
        // The new player holds nothing, so this crossing works only because the activation was
        // restored.
        assertTrue(click(back, DEVICE).isCanceled());
        assertSame(server.getLevel(BlackFarShoreExample.BLACK_FAR_SHORE), back.level());
    }

    @Test
    void clientSideOnlyCancels() {
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Client");
        // Client levels take the same dimension, minimum y, height and ground-top arguments as the
        // server levels; no server is started in this test.
        ClientLevel moon = new ClientLevel(BlackFarShoreExample.MOON, -64, 384, 63);
        ClientLevel farShore = new ClientLevel(BlackFarShoreExample.BLACK_FAR_SHORE, 0, 256, 64);
        placeDevice(moon, DEVICE);
        placeDevice(farShore, DEVICE);
        // Both local players share one profile, each in its own client level.
        LocalPlayer onMoon = new LocalPlayer(moon, profile);
        LocalPlayer inFarShore = new LocalPlayer(farShore, profile);
        onMoon.setItemInHand(InteractionHand.MAIN_HAND, singularities(2));

        PlayerInteractEvent.RightClickBlock holding = click(onMoon, DEVICE);
        assertTrue(holding.isCanceled());
        assertEquals(InteractionResult.SUCCESS, holding.getCancellationResult());
        // On the client the singularity stays in hand, the colour stays 0 and the player stays
        // put; only the event's cancel state and SUCCESS result change.
        assertEquals(2, onMoon.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(0, coreColor(moon, DEVICE));
        assertSame(moon, onMoon.level());

        // This far-shore device was never activated on the client side, yet the click is still
        // cancelled, without a crossing.
        PlayerInteractEvent.RightClickBlock far = click(inFarShore, DEVICE);
        assertTrue(far.isCanceled());
        assertSame(farShore, inFarShore.level());

        onMoon.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // With an empty hand on the moon the client leaves the event alone, unlike the far-shore
        // click above.
        assertTrue(untouched(click(onMoon, DEVICE)));
    }
}
