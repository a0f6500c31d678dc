/*
 * Routes dialogue packets from the server to the client screen: open replaces whatever screen is
 * showing with a new dialogue for the payload's entity and first-meeting flag, and close clears
 * the screen only when the open dialogue belongs to that same entity id.
 */
package com.lorletia.blackfarshore.client.dialogue;

import com.lorletia.blackfarshore.network.HerobrineClosePayload;
import com.lorletia.blackfarshore.network.HerobrineTalkPayload;

import net.minecraft.client.Minecraft;

/**
 * 客户端侧对话包的分发桥——对话屏仅在此处（客户端）被引用。
 */
public final class ClientDialogueBridge {
    private ClientDialogueBridge() {}

    /** 服务器主动开启老登对话 UI。 */
    public static void open(HerobrineTalkPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new HerobrineDialogueScreen(payload.entityId(), payload.firstMeeting()));
    }

    /**
     * 服务器要求关闭时，若玩家正在看的是同一实体的老登对话界面则关闭之。
     * 只关自己的 {@link HerobrineDialogueScreen}，不动其它界面。
     */
    public static void close(HerobrineClosePayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof HerobrineDialogueScreen dialogue
                && dialogue.dialogueEntityId() == payload.entityId()) {
            // Closing through setScreen rather than the screen's onClose means no decline choice
            // is sent back to the server.
            mc.setScreen(null);
        }
    }
}
