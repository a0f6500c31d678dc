/*
 * Shows a dialogue panel anchored to the bottom of the screen for one entity and reports the
 * player's answer to the server. A first meeting pages through four translated texts with a
 * continue button, while a repeat meeting shows one page. The last page offers fight or decline,
 * and either choice sends one HerobrineChoicePayload and closes the screen. The answered flag
 * makes the choice one-shot, so closing by any route sends a decline only if nothing was sent
 * before.
 */
package com.lorletia.blackfarshore.client.dialogue;

import com.lorletia.blackfarshore.network.HerobrineChoicePayload;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 黑洞彼岸老登对话界面（客户端）。
 *
 * <p>弹在屏幕底部的横向面板内而非居中。关键特性：
 * <ul>
 *   <li>{@code isPauseScreen() == false} —— 打开时单机不暂停游戏；</li>
 *   <li>{@code renderBackground} 留空 —— 不压暗场景，只画下方一条半透面板；</li>
 *   <li>关闭（含 ESC）即"拒绝"（{@link #onClose()} 发送拒绝选项）；</li>
 *   <li>首次见面分 4 页翻页，再见为单页，均以按钮推进。</li>
 * </ul>
 */
public class HerobrineDialogueScreen extends Screen {
    /** 首次见面可翻页数（再见恒为 1）。 */
    private static final int FIRST_PAGES = 4;
    /** 面板高度（像素）。 */
    private static final int PANEL_HEIGHT = 112;
    /**
     * Gap between the panel and the bottom of the screen; the buttons sit 26 pixels above this
     * margin.
     */
    private static final int PANEL_MARGIN = 14;
    private static final int PANEL_COLOR = 0xB0120E1A;   // 半透明深色
    private static final int PANEL_BORDER = 0x66C9A227;  // 半透明暖金色边线

    /**
     * Id echoed in every choice packet and matched by ClientDialogueBridge.close.
     */
    private final int entityId;
    private final boolean firstMeeting;
    /**
     * Zero-based page index; in a first meeting it runs 0 to 3 and also picks the translation key
     * first.0 to first.3.
     */
    private int page;
    /**
     * Set by the first choose call; any later call returns early.
     */
    private boolean answered;

    public HerobrineDialogueScreen(int entityId, boolean firstMeeting) {
        super(Component.translatable("message.blackfarshore.herobrine.dialogue.title"));
        this.entityId = entityId;
        this.firstMeeting = firstMeeting;
    }

    /** 供关闭包判断"是否就是同一个老登"的对话。 */
    public int dialogueEntityId() {
        return entityId;
    }

    @Override
    protected void init() {
        // page is a field, so when init runs again after a resize the buttons for the current page
        // are rebuilt rather than reset to page 0.
        rebuild();
    }

    private int pageCount() {
        return firstMeeting ? FIRST_PAGES : 1;
    }

    private String pageKey() {
        return firstMeeting
            ? "message.blackfarshore.herobrine.dialogue.first." + page
            : "message.blackfarshore.herobrine.dialogue.again";
    }

    private int panelTop() {
        // With height 240 the panel top is 240 - 112 - 14 = 114.
        return this.height - PANEL_HEIGHT - PANEL_MARGIN;
    }

    /** 按当前页（首见续页 / 末页二选一）重建按钮。 */
    private void rebuild() {
        this.clearWidgets();
        int cx = this.width / 2;
        // The buttons sit 40 pixels above the bottom edge, inside the panel.
        int by = this.height - PANEL_MARGIN - 26;
        // Every page but the last gets only continue, which advances and rebuilds; a repeat
        // meeting has one page, so it goes straight to the two options.
        if (page < pageCount() - 1) {
            this.addRenderableWidget(Button.builder(
                Component.translatable("message.blackfarshore.herobrine.dialogue.continue"),
                b -> { page++; rebuild(); })
                .bounds(cx - 60, by, 120, 20).build());
        } else {
            // 选项：0 = 迎战，1 = 拒绝
            this.addRenderableWidget(Button.builder(
                Component.translatable("message.blackfarshore.herobrine.option.fight"),
                b -> choose(HerobrineChoicePayload.CHOICE_FIGHT))
                .bounds(cx - 124, by, 120, 20).build());
            // With width 400 the fight button spans 76 to 196 and decline spans 204 to 324,
            // leaving an 8-pixel gap centred on x = 200.
            this.addRenderableWidget(Button.builder(
                Component.translatable("message.blackfarshore.herobrine.option.decline"),
                b -> choose(HerobrineChoicePayload.CHOICE_DECLINE))
                .bounds(cx + 4, by, 120, 20).build());
        }
    }

    private void choose(int choice) {
        // This guard is required because onClose sends a decline. Choosing fight calls onClose,
        // which would otherwise also send a decline and loop back forever.
        if (answered) return;
        answered = true;
        PacketDistributor.sendToServer(new HerobrineChoicePayload(entityId, choice));
        this.onClose();
    }

    @Override
    public void onClose() {
        // 关闭（ESC / 直接关）= 拒绝
        choose(HerobrineChoicePayload.CHOICE_DECLINE);
        // The decline goes out before super.onClose, so even Escape reports an answer once before
        // the screen goes away.
        super.onClose();
    }

    /** 不压暗背景，保持场景清晰可见。 */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // 有意留空
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int top = panelTop();
        int left = 0;
        int right = this.width;
        // The fill runs from the panel top down to 8 pixels above the bottom edge, behind the
        // buttons.
        graphics.fill(left, top, right, this.height - PANEL_MARGIN + 6, PANEL_COLOR);
        graphics.fill(left, top, right, top + 1, PANEL_BORDER);

        // Widgets are drawn after the panel so the buttons appear on top of it.
        super.render(graphics, mouseX, mouseY, partialTick);

        // 标题（老人名）
        int cx = this.width / 2;
        graphics.drawCenteredString(this.font, this.title, cx, top - 18, 0xC9A227);

        Component body = Component.translatable(pageKey());
        // Wrap width is screen width minus 80, clamped to 200 to 560: width 400 gives 320 and
        // width 1000 gives 560.
        int wrapWidth = Math.min(560, Math.max(200, this.width - 80));
        List<FormattedCharSequence> lines = this.font.split(body, wrapWidth);
        int y = top + 10;
        for (FormattedCharSequence line : lines) {
            graphics.drawCenteredString(this.font, line, cx, y, 0xF2F5F8);
            // Text starts 10 pixels into the panel at 14 pixels per line, so about five lines fit
            // above the button row at height minus 40.
            y += 14;
        }

        // 页码指示
        graphics.drawString(this.font,
            Component.literal((page + 1) + " / " + pageCount()),
            right - 44, top + 8, 0x8B97A6, false);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
