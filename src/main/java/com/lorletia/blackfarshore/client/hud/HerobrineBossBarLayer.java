/*
 * Draws a vanilla-style boss bar at the top of the HUD for a HerobrineEntity found among the
 * client's rendered entities. render gets a cached boss from findBoss and skips drawing while the
 * GUI is hidden, before combat, after death, or in the seated or dialogue state. Otherwise it
 * draws the background sprite, a fill sized to the health ratio and a centred title with phase and
 * health. tracked, rescanCooldown and loggedFirstDraw are static, so they persist between frames
 * and are shared by every instance of the layer.
 */
package com.lorletia.blackfarshore.client.hud;

import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.entity.HerobrineEntity;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * Herobrine 的原版风格 BOSS 血条 HUD（客户端）。
 *
 * <p>世界中存在 {@link HerobrineEntity} 时在屏幕顶部绘制原版蓝色 BOSS 血条 + 阶段文字。
 * 战前等候、已死亡或处于状态 0/1 时不显示。
 *
 * <p>与原版 {@code BossHealthOverlay} 同一套渲染（{@code boss_bar/blue_*} 精灵 + 顶部
 * 偏移 + 居中标题），保证视觉一致。
 */
public final class HerobrineBossBarLayer implements LayeredDraw.Layer {
    public static final ResourceLocation ID =
        ResourceLocation.fromNamespaceAndPath("blackfarshore", "herobrine_boss_bar");

    /** 蓝色 BOSS 血条精灵。 */
    private static final ResourceLocation BAR_BACKGROUND =
        ResourceLocation.withDefaultNamespace("boss_bar/blue_background");
    private static final ResourceLocation BAR_PROGRESS =
        ResourceLocation.withDefaultNamespace("boss_bar/blue_progress");
    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 5;
    /** 血条顶部 y 坐标。 */
    private static final int TOP_Y = 12;
    /** 标题位于血条上方的偏移。 */
    private static final int TITLE_OFFSET = 9;
    private static final int TITLE_COLOR = 0xFFFFFF;

    /**
     * The boss from the last scan; dropped when it dies or belongs to another level.
     */
    private static HerobrineEntity tracked;
    /**
     * Calls left before the next entity scan.
     */
    private static int rescanCooldown;
    /**
     * Limits the first-draw log to once for each time the bar appears.
     */
    private static boolean loggedFirstDraw;

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) return;
        HerobrineEntity boss = findBoss(mc);
        if (boss == null || boss.isPreCombat() || !boss.isAlive() || boss.getState() == HerobrineEntity.STATE_SEATED || boss.getState() == HerobrineEntity.STATE_DIALOGUE) {
            loggedFirstDraw = false;  // 下次出现时再打日志
            return;
        }

        float health = boss.getHealth();
        // A floor of 1 avoids division by zero, and the ratio is then clamped to 0 to 1 so that
        // extra or negative health cannot push the fill past the bar.
        float maxHealth = Math.max(1.0F, boss.getMaxHealth());
        float ratio = Math.max(0.0F, Math.min(1.0F, health / maxHealth));
        int phase = boss.getPhase();
        // Example: 150 of 300 health gives ratio 0.5, percent 50 and a fill of 91 of 182 pixels.
        int percent = Math.round(ratio * 100.0F);

        if (!loggedFirstDraw) {
            loggedFirstDraw = true;
            BlackFarShoreMod.LOGGER.info("[Boss条] 首次绘制（原版风格）：阶段 {}/{} 血量 {}/{}（{}%）",
                phase, HerobrineEntity.PHASE_COUNT, Math.round(health), Math.round(maxHealth), percent);
        }

        int centerX = graphics.guiWidth() / 2;
        // Half of the 182-pixel bar width, so the bar is centred.
        int left = centerX - 91;

        // 背景轨道
        graphics.blitSprite(BAR_BACKGROUND, BAR_WIDTH, BAR_HEIGHT, 0, 0, left, TOP_Y, BAR_WIDTH, BAR_HEIGHT);
        // 进度填充
        int filled = Mth.lerpDiscrete(ratio, 0, BAR_WIDTH);
        // Skips the progress blit when nothing is filled.
        if (filled > 0) {
            graphics.blitSprite(BAR_PROGRESS, BAR_WIDTH, BAR_HEIGHT, 0, 0, left, TOP_Y, filled, BAR_HEIGHT);
        }
        // 文字
        Component title = Component.translatable("hud.blackfarshore.herobrine.bar",
            phase, HerobrineEntity.PHASE_COUNT, Math.round(health), Math.round(maxHealth), percent);
        int titleX = centerX - mc.font.width(title) / 2;
        graphics.drawString(mc.font, title, titleX, TOP_Y - TITLE_OFFSET, TITLE_COLOR);
    }

    /** 缓存上次找到的 boss，避免每帧扫描；仅在缓存失效时重新扫全客户端实体。 */
    private static HerobrineEntity findBoss(Minecraft mc) {
        if (tracked != null) {
            // Invalidates the cache when the player changes level or the boss dies, so a stale
            // entity is not shown.
            if (tracked.level() != mc.level || !tracked.isAlive()) tracked = null;
        }
        if (tracked != null) return tracked;
        // The counter starts at 0, so the first call scans at once; each scan sets it to 10, so
        // after a failed scan or a lost boss nine calls return null before the next scan.
        if (--rescanCooldown > 0) return null;
        rescanCooldown = 10;  // 每 10 帧扫一次
        if (mc.level == null) return null;
        // Takes the first HerobrineEntity in iteration order; any others are ignored until it is
        // dropped.
        for (Entity e : mc.level.entitiesForRendering()) {
            if (e instanceof HerobrineEntity h) {
                tracked = h;
                return h;
            }
        }
        return null;
    }
}
