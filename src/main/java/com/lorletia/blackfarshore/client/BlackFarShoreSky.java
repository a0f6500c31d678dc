/*
 * Draws one dimension's sky as camera-relative geometry and replaces vanilla sky, clouds, sunrise
 * tint and fog colour. The static initializer computes everything fixed once: the black hole's
 * direction, two orthonormal bases (one for its face, one tilted for the disk) and a fixed-seed
 * star field packed into flat arrays. Each frame renderSky draws, with depth writes off, a
 * gradient cube, the stars, the rotating additive disk, the halo and opaque black disc, then a
 * periodic meteor, so later layers paint over earlier ones. Only the meteor keeps per-instance
 * state, and it is rebuilt once per meteor window.
 */
package com.lorletia.blackfarshore.client;

import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.registry.BFSounds;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Black Far Shore sky.
 *
 * Visual stack:
 * <ul>
 *   <li>vanilla sky / clouds replaced</li>
 *   <li>deep navy-violet outer dome</li>
 *   <li>dense star quads</li>
 *   <li>opalescent accretion disk</li>
 *   <li>pure black event horizon</li>
 *   <li>rare meteor streaks with a whoosh sound</li>
 * </ul>
 */
public class BlackFarShoreSky extends DimensionSpecialEffects {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(BlackFarShoreMod.MODID, "black_far_shore");

    /**
     * Distance from the camera at which star centres, the black-hole and disk centre and meteor
     * endpoints are placed; the dome cube uses its own half-extent of 135.
     */
    private static final float SKY_RADIUS = 100.0F;
    // 远景雾色（深紫），避免纯黑一片。
    private static final Vec3 FOG_COLOR = new Vec3(0.020, 0.008, 0.045);

    // 黑洞锚定方向（azimuth 30、elevation 55），不在天顶。
    private static final Vector3f BH_DIR;
    /**
     * Unit vectors perpendicular to BH_DIR and to each other; they span the plane in which the
     * halo ring and black disc are drawn.
     */
    private static final Vector3f BH_U;
    private static final Vector3f BH_V;

    /**
     * The disk keeps BH_U but replaces BH_V with cos62·BH_V + sin62·BH_DIR (about 0.469 and
     * 0.883), which is still unit length because BH_V is perpendicular to BH_DIR, so the disk
     * appears tilted against the black disc.
     */
    private static final float DISK_TILT_DEG = 62.0F;
    private static final Vector3f DISK_U;
    private static final Vector3f DISK_V;

    // 黑洞半径（约 20° 视角），外加光环与吸积盘。
    private static final float BH_RADIUS;
    private static final float DISK_INNER;
    private static final float DISK_OUTER;

    /**
     * Meteors follow game time split into windows of 3600 ticks, and each meteor is visible only
     * during the first 70 ticks of its window.
     */
    private static final long METEOR_PERIOD_TICKS = 3_600L;
    private static final float METEOR_DURATION_TICKS = 70.0F;

    private static final int STAR_COUNT = 420;
    /**
     * Flat arrays: the three vector arrays hold x, y, z of star i at indices 3i to 3i+2, while
     * half-size and brightness use index i.
     */
    private static final float[] STAR_CENTER = new float[STAR_COUNT * 3];
    private static final float[] STAR_RIGHT = new float[STAR_COUNT * 3];
    private static final float[] STAR_UP = new float[STAR_COUNT * 3];
    private static final float[] STAR_HALF = new float[STAR_COUNT];
    private static final float[] STAR_BRIGHT = new float[STAR_COUNT];

    /**
     * Index of the window whose path is currently stored in meteorFrom/meteorTo; it starts at
     * Long.MIN_VALUE so that the first visible window builds a path.
     */
    private long cachedMeteorIndex = Long.MIN_VALUE;
    private final Vector3f meteorFrom = new Vector3f();
    private final Vector3f meteorTo = new Vector3f();

    static {
        // Order matters: the bases are derived from BH_DIR, the disk vectors from the bases, and
        // the disk radii from BH_RADIUS.
        BH_DIR = dir(30.0F, 55.0F);
        BH_U = orthoU(BH_DIR);
        BH_V = new Vector3f(BH_DIR).cross(BH_U).normalize();

        DISK_U = new Vector3f(BH_U);
        DISK_V = new Vector3f(BH_V)
                .mul((float) Math.cos(Math.toRadians(DISK_TILT_DEG)))
                .add(new Vector3f(BH_DIR).mul((float) Math.sin(Math.toRadians(DISK_TILT_DEG))));

        // 100·tan20° ≈ 36.4, so the disc edge lies 20° from its centre as seen from the camera;
        // DISK_INNER ≈ 45.5 and DISK_OUTER ≈ 112.8.
        BH_RADIUS = (float) (SKY_RADIUS * Math.tan(Math.toRadians(20.0)));
        DISK_INNER = BH_RADIUS * 1.25F;
        DISK_OUTER = BH_RADIUS * 3.10F;

        // A fixed seed gives the same star layout on every run.
        RandomSource random = RandomSource.create(20260926L);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Elevation runs from 8° below the horizon to 88°, which stays clear of the
            // near-vertical case where orthoU falls back to +x.
            Vector3f n = dir(random.nextFloat() * 360.0F, Mth.lerp(random.nextFloat(), -8.0F, 88.0F));
            Vector3f u = orthoU(n);
            Vector3f v = new Vector3f(n).cross(u).normalize();
            // n.mul scales n in place after u and v were taken from the unit vector; put copies
            // the components.
            put(STAR_CENTER, i, n.mul(SKY_RADIUS));
            put(STAR_RIGHT, i, u);
            put(STAR_UP, i, v);
            STAR_HALF[i] = Mth.lerp(random.nextFloat(), 0.45F, 1.35F);
            // A product of two uniform draws skews toward zero, so most stars are dim: draws 0.5
            // and 0.4 give 0.2, so 0.10 + 0.2·0.62 ≈ 0.22.
            STAR_BRIGHT[i] = Mth.lerp(random.nextFloat() * random.nextFloat(), 0.10F, 0.72F);
        }
    }

    public BlackFarShoreSky() {
        // NaN cloud height and SkyType.NONE stop vanilla from drawing its own clouds and sky for
        // this dimension.
        super(Float.NaN, false, DimensionSpecialEffects.SkyType.NONE, false, false);
    }

    @Override
    public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float daylight) {
        // The incoming colour and daylight are ignored, so the far fog has the same dark violet at
        // every time of day.
        return FOG_COLOR;
    }

    @Override
    public boolean isFoggyAt(int camX, int camY) {
        return false;
    }

    @Override
    public float[] getSunriseColor(float timeOfDay, float partialTicks) {
        return null;
    }

    @Override
    public boolean renderClouds(ClientLevel level, int ticks, float partialTick, PoseStack poseStack,
                                double camX, double camY, double camZ, Matrix4f modelViewMatrix,
                                Matrix4f projectionMatrix) {
        // Returning true reports the clouds as handled, so vanilla skips them and no clouds
        // appear.
        return true;
    }

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, Matrix4f frustumMatrix,
                             Camera camera, Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        setupFog.run();
        // With depth writes off, sky layers never hide each other by depth and leave the depth
        // buffer to terrain, so call order alone decides what covers what.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        PoseStack pose = new PoseStack();
        pose.mulPose(frustumMatrix);
        Matrix4f matrix = pose.last().pose();

        // Layering follows call order: the opaque black disc, drawn after the disk, covers
        // whatever disk and stars fall inside it, and the meteor is drawn last, over everything.
        renderDome(matrix);
        renderStars(matrix);
        renderAccretionDisk(matrix, level, partialTick);
        renderBlackHole(matrix);
        renderMeteor(matrix, level, partialTick, camera);

        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        return true;
    }

    private static void renderDome(Matrix4f matrix) {
        // Opaque cube of half-extent 135 around the camera, with six faces in one QUADS batch.
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Opaque sky shell.
        RenderSystem.disableBlend();

        BufferBuilder buffer = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        float r = 135.0F;
        face(buffer, matrix, -r, -r, -r, r, r, -r, true);
        face(buffer, matrix, -r, -r, r, r, r, r, true);
        face(buffer, matrix, -r, -r, -r, -r, r, r, false);
        face(buffer, matrix, r, -r, r, r, r, -r, false);
        face(buffer, matrix, r, r, -r, -r, r, r, true);
        face(buffer, matrix, r, -r, r, -r, -r, -r, true);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
    }

    /**
     * With spansX true the corners are (x1,y1,z1), (x1,y2,z2), (x2,y2,z2), (x2,y1,z1), giving a
     * z-face when z1 == z2 and a y-face when y1 == y2; with false, x stays at x1 and the quad
     * spans y and z.
     */
    private static void face(BufferBuilder buffer, Matrix4f matrix, float x1, float y1, float z1,
                             float x2, float y2, float z2, boolean spansX) {
        if (spansX) {
            quad(buffer, matrix, x1, y1, z1, x1, y2, z2, x2, y2, z2, x2, y1, z1);
        } else {
            quad(buffer, matrix, x1, y1, z1, x1, y1, z2, x1, y2, z2, x1, y2, z1);
        }
    }

    private static void quad(BufferBuilder buffer, Matrix4f matrix,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz) {
        vertex(buffer, matrix, ax, ay, az);
        vertex(buffer, matrix, bx, by, bz);
        vertex(buffer, matrix, cx, cy, cz);
        vertex(buffer, matrix, dx, dy, dz);
    }

    private static void vertex(BufferBuilder buffer, Matrix4f matrix, float x, float y, float z) {
        // Colour depends only on height: t goes from 0 at y = -135 to 1 at y = 135, fading from
        // navy-violet to near black; at y = 0, t = 0.5 and red is 0.0315.
        float t = Mth.clamp((y / 135.0F + 1.0F) * 0.5F, 0.0F, 1.0F);
        float red = Mth.lerp(t, 0.055F, 0.008F);
        float green = Mth.lerp(t, 0.020F, 0.004F);
        float blue = Mth.lerp(t, 0.105F, 0.022F);
        buffer.addVertex(matrix, x, y, z).setColor(red, green, blue, 1.0F);
    }

    private static void renderStars(Matrix4f matrix) {
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        BufferBuilder buffer = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = STAR_CENTER[i * 3];
            float cy = STAR_CENTER[i * 3 + 1];
            float cz = STAR_CENTER[i * 3 + 2];
            float rx = STAR_RIGHT[i * 3];
            float ry = STAR_RIGHT[i * 3 + 1];
            float rz = STAR_RIGHT[i * 3 + 2];
            float ux = STAR_UP[i * 3];
            float uy = STAR_UP[i * 3 + 1];
            float uz = STAR_UP[i * 3 + 2];
            float s = STAR_HALF[i];
            float b = STAR_BRIGHT[i];

            // Corners are centre ± right·s ± up·s, and right and up are tangent to the sky sphere
            // at the star, so each quad faces the camera; the colour is tinted blue.
            buffer.addVertex(matrix, cx - rx * s - ux * s, cy - ry * s - uy * s, cz - rz * s - uz * s)
                    .setColor(b * 0.88F, b * 0.94F, b, 1.0F);
            buffer.addVertex(matrix, cx + rx * s - ux * s, cy + ry * s - uy * s, cz + rz * s - uz * s)
                    .setColor(b * 0.88F, b * 0.94F, b, 1.0F);
            buffer.addVertex(matrix, cx + rx * s + ux * s, cy + ry * s + uy * s, cz + rz * s + uz * s)
                    .setColor(b * 0.88F, b * 0.94F, b, 1.0F);
            buffer.addVertex(matrix, cx - rx * s + ux * s, cy - ry * s + uy * s, cz - rz * s + uz * s)
                    .setColor(b * 0.88F, b * 0.94F, b, 1.0F);
        }
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        RenderSystem.disableBlend();
    }

    private static void renderAccretionDisk(Matrix4f matrix, ClientLevel level, float partialTick) {
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        // Additive blending (source alpha, ONE) makes the disk brighten what lies behind it
        // instead of covering it.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

        // Rotation is 0.004 rad per tick, one full turn per 2π/0.004 ≈ 1571 ticks; partialTick
        // smooths motion between ticks.
        float phase = (level.getGameTime() + partialTick) * 0.004F;
        int segments = 64;
        float cx = BH_DIR.x * SKY_RADIUS;
        float cy = BH_DIR.y * SKY_RADIUS;
        float cz = BH_DIR.z * SKY_RADIUS;

        BufferBuilder buffer = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        for (int i = 0; i < segments; i++) {
            // Each of the 64 segments is a quad from DISK_INNER (t = 0) to DISK_OUTER (t = 1), and
            // every one is offset by phase so the ring turns.
            float a0 = (float) (i * Math.PI * 2.0 / segments) + phase;
            float a1 = (float) ((i + 1) * Math.PI * 2.0 / segments) + phase;
            addDiskVertex(buffer, matrix, cx, cy, cz, a0, DISK_INNER, 0.0F);
            addDiskVertex(buffer, matrix, cx, cy, cz, a1, DISK_INNER, 0.0F);
            addDiskVertex(buffer, matrix, cx, cy, cz, a1, DISK_OUTER, 1.0F);
            addDiskVertex(buffer, matrix, cx, cy, cz, a0, DISK_OUTER, 1.0F);
        }
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    private static void addDiskVertex(BufferBuilder buffer, Matrix4f matrix, float cx, float cy, float cz,
                                      float angle, float radius, float t) {
        float cos = Mth.cos(angle);
        float sin = Mth.sin(angle);
        float x = cx + DISK_U.x * radius * cos + DISK_V.x * radius * sin;
        float y = cy + DISK_U.y * radius * cos + DISK_V.y * radius * sin;
        float z = cz + DISK_U.z * radius * cos + DISK_V.z * radius * sin;

        // 颜色：内圈橙 → 中段近白 → 外圈紫；透明度向外衰减。
        float red;
        float green;
        float blue;
        // The colour bends at t = 0.45: t = 0 gives (1.00, 0.42, 0.10), t = 0.45 gives (1.00,
        // 0.95, 0.92), t = 1 gives (0.32, 0.16, 0.62).
        if (t < 0.45F) {
            float k = t / 0.45F;
            red = Mth.lerp(k, 1.00F, 1.00F);
            green = Mth.lerp(k, 0.42F, 0.95F);
            blue = Mth.lerp(k, 0.10F, 0.92F);
        } else {
            float k = (t - 0.45F) / 0.55F;
            red = Mth.lerp(k, 1.00F, 0.32F);
            green = Mth.lerp(k, 0.95F, 0.16F);
            blue = Mth.lerp(k, 0.92F, 0.62F);
        }
        // Alpha falls with t squared: 0.90 at t = 0, about 0.72 at t = 0.45, and 0 at t = 1.
        float alpha = 0.90F * (1.0F - t * t);
        buffer.addVertex(matrix, x, y, z).setColor(red, green, blue, alpha);
    }

    private static void renderBlackHole(Matrix4f matrix) {
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        float cx = BH_DIR.x * SKY_RADIUS;
        float cy = BH_DIR.y * SKY_RADIUS;
        float cz = BH_DIR.z * SKY_RADIUS;
        int segments = 64;

        // ── 1. 光环：单层 ring，暖色光由内向外衰减到透明。
        BufferBuilder halo = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        // The halo uses 64 quads from BH_RADIUS at alpha 0.55 to 1.28·BH_RADIUS at alpha 0, with
        // ordinary alpha blending.
        for (int i = 0; i < segments; i++) {
            float a0 = (float) (i * Math.PI * 2.0 / segments);
            float a1 = (float) ((i + 1) * Math.PI * 2.0 / segments);
            addRingVertex(halo, matrix, cx, cy, cz, a0, BH_RADIUS * 1.00F, 0.55F);  // inner edge
            addRingVertex(halo, matrix, cx, cy, cz, a1, BH_RADIUS * 1.00F, 0.55F);
            addRingVertex(halo, matrix, cx, cy, cz, a1, BH_RADIUS * 1.28F, 0.00F);  // outer fade
            addRingVertex(halo, matrix, cx, cy, cz, a0, BH_RADIUS * 1.28F, 0.00F);
        }
        BufferUploader.drawWithShader(halo.buildOrThrow());
        RenderSystem.disableBlend();

        // ── 2. 纯黑扇面（不混合，遮住后方天空）：黑洞本体 ──
        BufferBuilder disc = Tesselator.getInstance()
                .begin(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.POSITION_COLOR);
        // Fan centre; the loop includes i == segments, so 65 rim vertices are added and the one at
        // 2π closes the circle onto the first.
        disc.addVertex(matrix, cx, cy, cz).setColor(0.0F, 0.0F, 0.0F, 1.0F);
        for (int i = 0; i <= segments; i++) {
            float a = (float) (i * Math.PI * 2.0 / segments);
            float x = cx + BH_U.x * BH_RADIUS * Mth.cos(a) + BH_V.x * BH_RADIUS * Mth.sin(a);
            float y = cy + BH_U.y * BH_RADIUS * Mth.cos(a) + BH_V.y * BH_RADIUS * Mth.sin(a);
            float z = cz + BH_U.z * BH_RADIUS * Mth.cos(a) + BH_V.z * BH_RADIUS * Mth.sin(a);
            disc.addVertex(matrix, x, y, z).setColor(0.0F, 0.0F, 0.0F, 1.0F);
        }
        BufferUploader.drawWithShader(disc.buildOrThrow());
    }

    private static void addRingVertex(BufferBuilder buffer, Matrix4f matrix, float cx, float cy, float cz,
                                      float angle, float radius, float alpha) {
        float cos = Mth.cos(angle);
        float sin = Mth.sin(angle);
        float x = cx + BH_U.x * radius * cos + BH_V.x * radius * sin;
        float y = cy + BH_U.y * radius * cos + BH_V.y * radius * sin;
        float z = cz + BH_U.z * radius * cos + BH_V.z * radius * sin;
        buffer.addVertex(matrix, x, y, z).setColor(1.0F, 0.86F, 0.62F, alpha);
    }


    private void renderMeteor(Matrix4f matrix, ClientLevel level, float partialTick, Camera camera) {
        long time = level.getGameTime();
        // Example: at game time 7230, index = 2 and local = 30 + partialTick, so progress is about
        // 0.43; at 7300, local = 100 is past 70 and nothing is drawn.
        long index = time / METEOR_PERIOD_TICKS;
        float local = (time % METEOR_PERIOD_TICKS) + partialTick;
        if (local > METEOR_DURATION_TICKS) {
            return;
        }
        // The seed depends only on the window index, so a given window always yields the same
        // path; the sound is queued only on the frame that first sees a new index.
        if (index != cachedMeteorIndex) {
            cachedMeteorIndex = index;
            RandomSource random = RandomSource.create(index * 341_873_128_712L + 132_897_987_541L);
            // The start is 25°–80° above the horizon and the end between 5° below and 35° above,
            // each at a random azimuth, 100 units out.
            meteorFrom.set(dir(random.nextFloat() * 360.0F, Mth.lerp(random.nextFloat(), 25.0F, 80.0F)))
                    .mul(SKY_RADIUS);
            meteorTo.set(dir(random.nextFloat() * 360.0F, Mth.lerp(random.nextFloat(), -5.0F, 35.0F)))
                    .mul(SKY_RADIUS);
            // The sky-space start is an offset from the camera; copies are taken because meteorFrom
            // is reused and the sound runs later.
            Vec3 cam = camera.getPosition();
            double soundX = cam.x + meteorFrom.x;
            double soundY = cam.y + meteorFrom.y;
            double soundZ = cam.z + meteorFrom.z;
            Minecraft.getInstance().execute(
                    () -> level.playLocalSound(soundX, soundY, soundZ, BFSounds.METEOR_WHOOSH.get(),
                            SoundSource.AMBIENT, 8.0F, 0.8F, false));
        }

        // The head moves along the straight chord from start to end; the tail trails 0.16 of the
        // path behind and stays at the start until progress passes 0.16.
        float progress = Mth.clamp(local / METEOR_DURATION_TICKS, 0.0F, 1.0F);
        Vector3f head = new Vector3f(meteorFrom).lerp(meteorTo, progress);
        Vector3f tail = new Vector3f(meteorFrom).lerp(meteorTo, Math.max(0.0F, progress - 0.16F));
        Vector3f axis = new Vector3f(head).sub(tail);
        // At progress 0 head and tail coincide, so the frame is skipped instead of normalizing a
        // zero vector.
        if (axis.lengthSquared() < 0.0001F) {
            return;
        }
        axis.normalize();
        // The streak direction crossed with world up gives zero for a vertical streak, so +x is
        // used instead.
        Vector3f side = new Vector3f(axis).cross(new Vector3f(0.0F, 1.0F, 0.0F));
        if (side.lengthSquared() < 0.0001F) {
            side.set(1.0F, 0.0F, 0.0F);
        }
        side.normalize();
        // Fade is a triangle peaking at progress 0.5, scaled by 1.4 and clamped: full for progress
        // 0.357–0.643, and 0.28 at progress 0.1.
        float fade = 1.0F - Math.abs(progress - 0.5F) * 2.0F;
        fade = Mth.clamp(fade * 1.4F, 0.0F, 1.0F);
        float halfWidth = 1.5F;

        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

        BufferBuilder buffer = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        float hx = head.x;
        float hy = head.y;
        float hz = head.z;
        float tx = tail.x;
        float ty = tail.y;
        float tz = tail.z;
        // Head corners carry the fade alpha in pale yellow, and tail corners are orange at alpha
        // 0, so the streak brightens toward its head.
        buffer.addVertex(matrix, hx - side.x * halfWidth, hy - side.y * halfWidth, hz - side.z * halfWidth)
                .setColor(1.0F, 0.96F, 0.85F, fade);
        buffer.addVertex(matrix, hx + side.x * halfWidth, hy + side.y * halfWidth, hz + side.z * halfWidth)
                .setColor(1.0F, 0.96F, 0.85F, fade);
        buffer.addVertex(matrix, tx + side.x * halfWidth, ty + side.y * halfWidth, tz + side.z * halfWidth)
                .setColor(1.0F, 0.62F, 0.35F, 0.0F);
        buffer.addVertex(matrix, tx - side.x * halfWidth, ty - side.y * halfWidth, tz - side.z * halfWidth)
                .setColor(1.0F, 0.62F, 0.35F, 0.0F);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * Unit vector from an azimuth in the xz plane (from +x toward +z) and an elevation above the
     * horizon; dir(30, 55) ≈ (0.497, 0.819, 0.287).
     */
    private static Vector3f dir(float azimuthDeg, float elevationDeg) {
        float azimuth = (float) Math.toRadians(azimuthDeg);
        float elevation = (float) Math.toRadians(elevationDeg);
        float horizontal = Mth.cos(elevation);
        return new Vector3f(horizontal * Mth.cos(azimuth), Mth.sin(elevation), horizontal * Mth.sin(azimuth))
                .normalize();
    }

    /**
     * up × n = (n.z, 0, -n.x), a horizontal vector perpendicular to n; its squared length is cos²
     * of the elevation, so only directions within about 0.6° of vertical fall back to +x.
     */
    private static Vector3f orthoU(Vector3f n) {
        Vector3f u = new Vector3f(0.0F, 1.0F, 0.0F).cross(n);
        if (u.lengthSquared() < 0.0001F) {
            u.set(1.0F, 0.0F, 0.0F);
        }
        return u.normalize();
    }

    private static void put(float[] target, int index, Vector3f value) {
        target[index * 3] = value.x;
        target[index * 3 + 1] = value.y;
        target[index * 3 + 2] = value.z;
    }
}
