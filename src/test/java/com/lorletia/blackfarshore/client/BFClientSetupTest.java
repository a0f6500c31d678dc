/*
 * Tests the mod's client parts through the objects load() returned: the far-shore sky effects, the
 * Herobrine boss bar layer, the far-shore music and the entity renderer providers. Each test
 * starts from a reset client whose HUD holds the registered GUI layers, with recorded draws and
 * render state cleared. enter() then places a new level and player in a chosen dimension. Sky
 * tests read the recorded draws and the sounds played after a client tick. Boss bar tests render
 * the HUD into a GuiGraphics that records sprites and strings. Music tests count ticks until the
 * mod's track plays.
 */
package com.lorletia.blackfarshore.client;

import static com.lorletia.blackfarshore.registry.BFEntities.*;
import static com.lorletia.blackfarshore.registry.BFSounds.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorletia.blackfarshore.client.hud.HerobrineBossBarLayer;
import com.lorletia.blackfarshore.entity.HerobrineEntity;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.*;
import com.mojang.blaze3d.vertex.VertexFormat.Mode;
import example.BlackFarShoreExample;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.resources.sounds.*;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.joml.Matrix4f;
import org.junit.jupiter.api.*;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/** The client jobs (sky, boss bar, music, renderers), run from what the mod registered at load. */
class BFClientSetupTest {
    /**
     * The shared load result; load() runs once per JVM, so all test classes see the same
     * registrations.
     */
    private static final BlackFarShoreExample.Loaded MOD = BlackFarShoreExample.load();
    private static final ResourceKey<Level> SHORE = BlackFarShoreExample.BLACK_FAR_SHORE;
    private Minecraft mc;

    @BeforeEach
    void freshClient() {
        // The client, the draw log and the render state are static, so both setup and cleanup
        // reset them to keep the tests independent.
        mc = Minecraft.reset();
        mc.tick(); // no level, as after a disconnect: the music controller resets
        BufferUploader.clearDraws();
        RenderSystem.resetState();
        // Layers are added in registration order, so the HUD draws them in the order the mod
        // registered them.
        for (RegisterGuiLayersEvent.Entry e : MOD.guiLayers().getLayers()) {
            mc.gui.getLayers().add(e.layer()); // the HUD from the registered layers
        }
    }

    @AfterEach
    void restore() {
        Minecraft.reset();
        BufferUploader.clearDraws();
        RenderSystem.resetState();
    }

    private LocalPlayer enter(ResourceKey<Level> dim) {
        // Same height bounds that start() gives the far-shore level; the player stands at the
        // spawn that main() uses by default.
        mc.level = new ClientLevel(dim, 0, 256, 64);
        mc.player = new LocalPlayer(mc.level, new GameProfile(UUID.randomUUID(), "Player"));
        mc.player.setPos(4096.5, 65.0, 4096.5);
        return mc.player;
    }

    // ---- sky ----

    private DimensionSpecialEffects sky() {
        // Looked up by the dimension id the mod registered its special effects under.
        return MOD.dimensionEffects().getEffects().get(ResourceLocation.parse("blackfarshore:black_far_shore"));
    }

    /**
     * Sets the game time, renders one sky frame and returns its draws. renderSky must return true
     * and call the fog setup callback exactly once.
     */
    private List<BufferUploader.Draw> frame(long gameTime, Vec3 cameraAt) {
        ((ClientLevel) mc.level).setGameTime(gameTime);
        Camera camera = new Camera();
        camera.setPosition(cameraAt);
        BufferUploader.clearDraws();
        int[] fog = {0};
        assertTrue(sky().renderSky(mc.level, (int) gameTime, 0.0F, new Matrix4f().rotationY(0.6F), camera,
                new Matrix4f(), false, () -> fog[0]++));
        assertEquals(1, fog[0]);
        return List.copyOf(BufferUploader.getDraws());
    }

    /**
     * Sounds the manager has played whose location is this holder's id, in the order they were
     * played.
     */
    private List<SoundInstance> played(DeferredHolder<SoundEvent, SoundEvent> sound) {
        return mc.getSoundManager().getPlayed().stream().filter(s -> s.getLocation().equals(sound.getId())).toList();
    }

    private List<SoundInstance> whooshes() {
        return played(METEOR_WHOOSH);
    }

    @Test
    void skyFrameDrawsEveryLayerAndQueuesOneWhooshNearTheCamera() {
        enter(SHORE);
        Vec3 eye = new Vec3(4096.5, 66.62, 4096.5);
        // 3600 * 7 + 35 = 25235, which is tick 35 of a 3600-tick period.
        List<BufferUploader.Draw> draws = frame(3600L * 7 + 35, eye); // mid meteor window
        // Six draws in a fixed order. The first is the six-walled dome: 24 vertices, or six quads.
        // The fifth is the black disc as a triangle fan, and the last is the meteor as a single
        // quad.
        assertEquals(List.of(Mode.QUADS, Mode.QUADS, Mode.QUADS, Mode.QUADS, Mode.TRIANGLE_FAN, Mode.QUADS),
                draws.stream().map(d -> d.mesh().mode()).toList());
        assertEquals(List.of(24, 420 * 4, 64 * 4, 64 * 4, 66, 4), draws.stream().map(d -> d.mesh().vertexCount()).toList());

        // Dome: corners at +-135, so a quad centred on a wall's centre lies in that wall.
        Set<List<Integer>> centres = new HashSet<>();
        // Averages each quad's four vertices. With corners at plus or minus 135, a wall's centre
        // has one coordinate at 135 or -135 and the others at 0, for example (135, 0, 0) for the
        // +x wall. Six distinct centres therefore mean one quad per wall.
        for (int q = 0; q < 24; q += 4) {
            float x = 0, y = 0, z = 0;
            for (MeshData.Vertex v : draws.get(0).mesh().vertices().subList(q, q + 4)) {
                x += v.localX / 4;
                y += v.localY / 4;
                z += v.localZ / 4;
            }
            centres.add(List.of(Math.round(x), Math.round(y), Math.round(z)));
        }
        assertEquals(Set.of(List.of(135, 0, 0), List.of(-135, 0, 0), List.of(0, 135, 0), List.of(0, -135, 0),
                List.of(0, 0, 135), List.of(0, 0, -135)), centres);

        // The disk additive; the black disc opaque black; the meteor's head at full fade mid-path, its tail clear.
        assertEquals(GlStateManager.DestFactor.ONE, draws.get(2).state().dstRgb());
        assertFalse(draws.get(4).state().blend());
        assertTrue(draws.get(4).mesh().vertices().stream().allMatch(v -> v.r + v.g + v.b == 0 && v.a == 1));
        // The meteor's first two vertices (the head) have alpha 1, and its last two (the tail)
        // have alpha 0.
        assertEquals(List.of(1.0F, 1.0F, 0.0F, 0.0F), draws.get(5).mesh().vertices().stream().map(v -> v.a).toList());
        // After the frame, the depth mask and face culling must be back on, so the sky does not
        // leave altered state for what is drawn next.
        assertTrue(RenderSystem.snapshot().depthMask() && RenderSystem.snapshot().cull());

        // The whoosh waits on the client's task queue, then plays 100 blocks from the camera.
        assertTrue(whooshes().isEmpty());
        mc.tick();
        assertEquals(1, whooshes().size());
        SoundInstance w = whooshes().get(0);
        assertEquals(SoundSource.AMBIENT, w.getSource());
        assertEquals(100.0, eye.distanceTo(new Vec3(w.getX(), w.getY(), w.getZ())), 0.01);

        // Returning true tells the game the clouds were handled, so vanilla clouds are not drawn
        // in this dimension.
        assertTrue(sky().renderClouds((ClientLevel) mc.level, 0, 0.0F, new PoseStack(), 0, 0, 0, new Matrix4f(), new Matrix4f()));
        assertEquals(new Vec3(0.020, 0.008, 0.045), sky().getBrightnessDependentFogColor(new Vec3(1, 1, 1), 1.0F));
    }

    @Test
    void meteorIsDrawnOnlyInItsWindowAndItsWhooshQueuedOncePerWindow() {
        enter(SHORE);
        Vec3 eye = new Vec3(-300.0, 90.0, 1200.0);
        // {tick of the 3600-tick period, draws, whooshes so far}: no meteor past tick 70, nor at tick 0 (head == tail)
        for (int[] f : new int[][] {{10, 6, 1}, {50, 6, 1}, {100, 5, 1}, {3600, 5, 2}, {3630, 6, 2}}) {
            assertEquals(f[1], frame(3600L * 11 + f[0], eye).size(), "draws at " + f[0]);
            mc.tick();
            assertEquals(f[2], whooshes().size(), "whooshes after " + f[0]);
        }
        whooshes().forEach(s -> assertEquals(100.0, eye.distanceTo(new Vec3(s.getX(), s.getY(), s.getZ())), 0.01));
    }

    // ---- boss bar ----

    private HerobrineEntity boss(int state) {
        // Spawns the boss 4 blocks east and 14 blocks south of the player that enter() places, in
        // the given state.
        HerobrineEntity boss = HEROBRINE.get().create(mc.level);
        boss.setPos(4100.5, 65.0, 4110.5);
        boss.setState(state);
        mc.level.addFreshEntity(boss);
        return boss;
    }

    /** Up to 11 HUD frames (the layer looks for a boss every 10th): the first that drew, else the last. */
    private GuiGraphics hud() {
        GuiGraphics g = null;
        // Eleven frames always include at least one boss search, and the loop stops at the first
        // frame that drew anything.
        for (int i = 0; i < 11 && (g == null || g.getDrawn().isEmpty()); i++) {
            g = new GuiGraphics(427, 240);
            mc.gui.render(g, DeltaTracker.ONE);
        }
        return g;
    }

    private static GuiGraphics.Sprite bar(String sprite, int width) {
        // Only the sprite name and drawn width vary between calls. At 300 of 600 health, the
        // progress width is 91 of 182.
        return new GuiGraphics.Sprite(ResourceLocation.withDefaultNamespace("boss_bar/" + sprite), 182, 5, 0, 0, 122, 12, width, 5);
    }

    @Test
    void bossBarDrawsTrackProgressAndTitleForABossInCombat() {
        List<ResourceLocation> order = MOD.guiLayers().getLayers().stream().map(RegisterGuiLayersEvent.Entry::id).toList();
        // The mod's layer is registered directly above the vanilla boss overlay.
        assertEquals(order.indexOf(VanillaGuiLayers.BOSS_OVERLAY) + 1, order.indexOf(HerobrineBossBarLayer.ID));
        enter(SHORE);
        boss(HerobrineEntity.STATE_COMBAT).setHealth(300.0F);
        GuiGraphics g = hud();
        assertEquals(List.of(bar("blue_background", 182), bar("blue_progress", 91)), g.sprites());
        GuiGraphics.Text title = g.strings().get(0);
        TranslatableContents t = (TranslatableContents) title.component().getContents();
        assertEquals("hud.blackfarshore.herobrine.bar", t.getKey());
        // The arguments include the health, 300 of 600, and 50, which is that ratio as a percent.
        assertArrayEquals(new Object[] {1, 3, 300, 600, 50}, t.getArgs());
        assertEquals(3, title.y());
        // Centred on a 427-wide screen: 427 / 2 = 213 in integer division, minus half the title's
        // width.
        assertEquals(213 - mc.font.width(title.component()) / 2, title.x());
    }

    @Test
    void bossBarHiddenBeforeCombatWithHiddenGuiAndWithoutALivingBoss() {
        enter(SHORE);
        assertTrue(hud().getDrawn().isEmpty(), "no boss");
        HerobrineEntity boss = boss(HerobrineEntity.STATE_SEATED);
        for (int state : new int[] {HerobrineEntity.STATE_SEATED, HerobrineEntity.STATE_DIALOGUE, HerobrineEntity.STATE_RISING}) {
            boss.setState(state);
            assertTrue(hud().getDrawn().isEmpty(), "state " + state);
        }
        boss.setState(HerobrineEntity.STATE_COMBAT);
        // Once in combat at full health, the progress sprite spans the whole 182-pixel width.
        assertEquals(bar("blue_progress", 182), hud().sprites().get(1)); // full health
        mc.options.hideGui = true;
        assertTrue(hud().getDrawn().isEmpty(), "GUI hidden");
        mc.options.hideGui = false;
        // A boss at zero health is still in the level but is no longer living, so the bar is
        // hidden.
        boss.setHealth(0.0F);
        assertTrue(hud().getDrawn().isEmpty(), "dead boss");
        boss.setHealth(600.0F);
        boss.discard();
        assertTrue(hud().getDrawn().isEmpty(), "boss gone");
    }

    // ---- music ----

    /** Ticks until the mod's music has started {@code count} times in all; returns the ticks taken, or -1. */
    private int ticksUntilOurs(int count, int limit) {
        // Compares the running total of the mod's plays. A count of -1 never matches, so the loop
        // simply ticks limit times.
        for (int t = 1; t <= limit; t++) {
            mc.tick();
            if (played(MUSIC_BLACK_FAR_SHORE).size() == count) {
                return t;
            }
        }
        return -1;
    }

    private static SoundInstance other(String id, SoundSource source) {
        return new SimpleSoundInstance(ResourceLocation.parse(id), source, 1, 1, 0, 0, 0);
    }

    @Test
    void creativeFlyerHearsTheModsMusicAfterTheDelaysAndLosesItOnLeaving() {
        enter(SHORE).getAbilities().instabuild = true;
        mc.player.getAbilities().mayfly = true;
        // Vanilla music started in the far shore must not reach the sound manager at all.
        mc.getMusicManager().startPlaying(other("minecraft:music.game", SoundSource.MUSIC));
        assertTrue(mc.getSoundManager().getPlayed().isEmpty(), "vanilla music blocked in the far shore");

        // A countdown checked every 20 ticks puts the first track between tick 101 and tick 120.
        int first = ticksUntilOurs(1, 200); // the first delay, counted down once per 20-tick check
        assertTrue(first > 100 && first <= 120, "first after " + first);
        SoundInstance track = played(MUSIC_BLACK_FAR_SHORE).get(0);
        assertEquals(SoundSource.MUSIC, track.getSource());
        assertEquals(1, mc.getMusicManager().getStopCount());

        // No second start happens while the first track is still unfinished, even over 30,000
        // ticks.
        assertEquals(-1, ticksUntilOurs(2, 30_000), "nothing new while the track plays");
        mc.getSoundManager().finish(track);
        int next = ticksUntilOurs(2, 25_000);
        // Once the track has finished, the next one follows after more than 12,000 and at most
        // 24,040 ticks.
        assertTrue(next > 12_000 && next <= 24_040, "next after " + next);

        SoundInstance second = played(MUSIC_BLACK_FAR_SHORE).get(1);
        // Moving to the overworld stops the playing track within 20 ticks; only the second track
        // appears in the stopped list.
        enter(Level.OVERWORLD);
        ticksUntilOurs(-1, 20);
        assertEquals(List.of(second), mc.getSoundManager().getStopped());
    }

    @Test
    void onlyTheModsMusicPassesInTheFarShore() {
        enter(Level.OVERWORLD);
        mc.getSoundManager().play(other("minecraft:music.game", SoundSource.MUSIC));
        enter(SHORE);
        // In the far shore, another mod's music is dropped, while non-music sounds such as the
        // stone break still play.
        mc.getSoundManager().play(other("othermod:music.theme", SoundSource.MUSIC));
        mc.getSoundManager().play(other("minecraft:block.stone.break", SoundSource.BLOCKS));
        SoundInstance a = SimpleSoundInstance.forMusic(MUSIC_BLACK_FAR_SHORE.get());
        mc.getSoundManager().play(a);
        // Playing a second track of the mod's music stops the first one.
        mc.getSoundManager().play(SimpleSoundInstance.forMusic(MUSIC_BLACK_FAR_SHORE.get()));
        assertEquals(List.of("music.game", "block.stone.break", "music.black_far_shore", "music.black_far_shore"),
                mc.getSoundManager().getPlayed().stream().map(s -> s.getLocation().getPath()).toList());
        assertEquals(List.of(a), mc.getSoundManager().getStopped(), "a second track of ours replaces the first");
    }

    @Test
    void musicWaitsForCreativeFlightAndRestartsItsDelayAfterADisconnect() {
        LocalPlayer player = enter(SHORE);
        // In survival the music never starts, even after 300 ticks.
        assertEquals(-1, ticksUntilOurs(1, 300), "survival");
        player.getAbilities().instabuild = true;
        assertEquals(-1, ticksUntilOurs(1, 300), "creative, cannot fly");
        player.getAbilities().mayfly = true;
        // Ticks only: 80 ticks is four 20-tick checks.
        ticksUntilOurs(-1, 80); // four checks: 20 of the first 100 ticks left
        ClientLevel level = (ClientLevel) mc.level;
        // A tick with no level resets the music controller, as after a disconnect. On return, the
        // full first delay starts over, rather than the 20 ticks that were left.
        mc.level = null;
        mc.tick();
        mc.level = level;
        int back = ticksUntilOurs(1, 200);
        assertTrue(back > 100, "first delay restarted, played after " + back);
    }

    // ---- renderers ----

    @Test
    void rendererProvidersBuildRenderersForTheThreeEntityTypes() {
        var providers = MOD.renderers().getRenderers();
        // The providers are keyed by exactly the three entity types.
        assertEquals(Set.of(HEROBRINE.get(), HEROBRINE_ILLUSION.get(), HEROBRINE_BOW.get()),
                providers.keySet());
        enter(SHORE);
        for (var type : List.of(HEROBRINE.get(), HEROBRINE_ILLUSION.get())) {
            HerobrineGeoRenderer<?> geo = assertInstanceOf(HerobrineGeoRenderer.class,
                    providers.get(type).create(new EntityRendererProvider.Context()));
            assertEquals(0.5F, geo.getShadowRadius());
            GeoModel model = assertInstanceOf(HerobrineGeoModel.class, geo.getGeoModel());
            // The boss and the illusion are created in the client level so the model can be asked
            // for each one's texture.
            GeoAnimatable animatable = (GeoAnimatable) type.create(mc.level); // the illusion wears the boss's skin
            assertEquals(HerobrineEntity.TEXTURE, model.getTextureResource(animatable));
        }
        // The bow entity's provider builds a NoopRenderer.
        assertInstanceOf(NoopRenderer.class, providers.get(HEROBRINE_BOW.get()).create(new EntityRendererProvider.Context()));
    }
}
