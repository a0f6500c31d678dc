/*
 * Drives the meeting with the boss from end to end. The server's arena scan sends a talk payload,
 * the client opens HerobrineDialogueScreen, and the screen's buttons send choice payloads; the
 * server answers by changing the boss's state or by sending a close. One server, far-shore level
 * and player are built once for the whole class, and PacketDistributor records every payload sent
 * so tests can read them back with sentOf. Sessions and the first-meeting flag outlive a test, so
 * each test first discards the boss, waits for a fresh idle one, and clears the record. The
 * helpers render the open screen to text and find its buttons by their translation keys.
 */
package com.lorletia.blackfarshore.world.temple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorletia.blackfarshore.client.dialogue.HerobrineDialogueScreen;
import com.lorletia.blackfarshore.entity.HerobrineEntity;
import com.lorletia.blackfarshore.network.HerobrineChoicePayload;
import com.lorletia.blackfarshore.network.HerobrineClosePayload;
import com.lorletia.blackfarshore.network.HerobrineTalkPayload;
import example.BlackFarShoreExample;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The dialogue before the duel, driven by server ticks, the registered payload handlers and the screen's buttons. */
class FarShoreDialogueTest {
    /**
     * Prefix of every dialogue key; screen labels, drawn text and broadcasts show keys
     * untranslated, so they are compared against this prefix.
     */
    private static final String KEY = "message.blackfarshore.herobrine.";
    /**
     * Static and shared by every test, so the temple is built once in buildTemple and reused.
     */
    private static MinecraftServer server;
    private static ServerLevel level;
    private static ServerPlayer player;
    /**
     * Replaced in each freshBossAndClient; its screen is where the dialogue opens.
     */
    private static Minecraft mc;

    @BeforeAll
    static void buildTemple() throws Exception {
        // The world lives in a temporary directory from Files, created once for the class.
        server = BlackFarShoreExample.start(new MinecraftServer(Files.createTempDirectory("dialogue6")));
        level = server.getLevel(BlackFarShoreExample.BLACK_FAR_SHORE);
        // A player at the temple site (x and z 4096.5), as in the builder tests, where a player
        // there gets the whole temple with its boss.
        player = server.addPlayer("Dialogue6", level, 4096.5, 65, 4096.5);
        // Up to 4000 ticks, stopping as soon as boss() finds a boss in the site's box.
        for (int i = 0; i < 4000 && boss() == null; i++) {
            server.tickServer();
        }
        assertNotNull(boss(), "the temple is built and the boss seated");
    }

    @AfterAll
    static void stop() {
        // The dialogue's sessions are static: leave none behind for the next server in this JVM.
        try {
            resetDialogue();
        } finally {
            server.stopServer();
            // Sent payloads and the client are global too, so both are cleared for later test
            // classes in the same JVM.
            PacketDistributor.clearSent();
            Minecraft.reset();
        }
    }

    @BeforeEach
    void freshBossAndClient() {
        // A new client for each test, so no screen from an earlier test stays open; its local
        // player has the server player's profile.
        mc = Minecraft.reset();
        mc.player = new LocalPlayer(new ClientLevel(BlackFarShoreExample.BLACK_FAR_SHORE, 0, 256, 64), player.getGameProfile());
        // The reset runs before the flag and the sent list are cleared, so payloads sent during
        // the reset are not counted by the test.
        resetDialogue();
        // Cleared so each test's first arena entry counts as a first meeting with four pages, not
        // a repeat.
        FarShoreTempleData.get(level).setFirstMeetingDone(false);
        PacketDistributor.clearSent();
    }

    private static void resetDialogue() {
        // Out of the arena and without a boss the dialogue drops its sessions; a new boss is then seated
        // and the next clean-up forgets the greeting.
        player.teleportTo(4096.5, originY() + 48, 4200.5);
        boss().discard();
        // 60 ticks give the dialogue time to drop its sessions and seat a new boss; boss() then
        // finds that new boss, which must be idle in state 0.
        for (int i = 0; i < 60; i++) {
            server.tickServer();
        }
        assertEquals(0, boss().getState());
    }

    @Test
    void arenaEntryOpensFirstMeetingAndFightStartsTheDuelAfter100Ticks() {
        HerobrineEntity boss = enterArenaUntilTalk();
        // A first meeting: the talk payload's flag is true here, and false for repeat meetings and
        // right-clicks.
        assertEquals(List.of(new HerobrineTalkPayload(boss.getId(), true)), sentOf(HerobrineTalkPayload.class));
        // The first payload since the reset is addressed to the player who entered.
        assertSame(player, PacketDistributor.sent().get(0).to());
        assertTrue(FarShoreTempleData.get(level).isFirstMeetingDone());
        // State 1 holds while a session is open.
        assertEquals(1, boss.getState());
        HerobrineDialogueScreen screen = assertInstanceOf(HerobrineDialogueScreen.class, mc.screen);
        assertEquals(boss.getId(), screen.dialogueEntityId());
        // Three continue presses walk pages 1 to 3 of 4; each page shows its own text key and a
        // counter of page + 1 over 4.
        for (int page = 0; page < 3; page++) {
            assertTrue(drawn().contains("dialogue.first." + page) && drawn().contains((page + 1) + " / 4"), drawn());
            assertEquals(List.of(KEY + "dialogue.continue"), buttonKeys());
            button("dialogue.continue").onPress();
        }
        // The last page replaces continue with the two choices.
        assertTrue(drawn().contains("dialogue.first.3") && drawn().contains("4 / 4"), drawn());
        assertEquals(List.of(KEY + "option.fight", KEY + "option.decline"), buttonKeys());

        button("option.fight").onPress();
        assertEquals(List.of(new HerobrineChoicePayload(boss.getId(), HerobrineChoicePayload.CHOICE_FIGHT)),
                sentOf(HerobrineChoicePayload.class));
        assertNull(mc.screen);
        assertEquals(2, boss.getState());
        // The duel starts exactly 100 ticks after the choice: after 99 there is still state 2 and
        // no duel broadcast, and the 100th brings state 3 and the broadcast.
        tick(99);
        assertEquals(2, boss.getState());
        assertFalse(broadcasts().contains(KEY + "duel"));
        tick(1);
        assertEquals(3, boss.getState());
        assertTrue(broadcasts().contains(KEY + "duel"));
        assertEquals(1, sentOf(HerobrineTalkPayload.class).size(), "no second prompt while greeted");
    }

    @Test
    void unansweredSessionClosesAfter6000TicksAndOnlyForItsBoss() {
        HerobrineEntity boss = enterArenaUntilTalk();
        HerobrineDialogueScreen screen = (HerobrineDialogueScreen) mc.screen;
        // A close for boss id + 1 is recorded in the sent list like any other payload, which is
        // why the list below holds it.
        PacketDistributor.sendToPlayer(player, new HerobrineClosePayload(boss.getId() + 1));
        assertSame(screen, mc.screen, "a close for another entity leaves the screen open");

        // 6000 ticks after the talk, the server gives up: at 5999 nothing has changed, and the
        // 6000th tick sends a close for the real id, shuts the screen and returns the boss to
        // state 0.
        tick(5999);
        assertSame(screen, mc.screen);
        assertEquals(1, boss.getState());
        assertEquals(List.of(new HerobrineClosePayload(boss.getId() + 1)), sentOf(HerobrineClosePayload.class));
        tick(1);
        // Index 1, because index 0 is the close for id + 1 that the test sent itself.
        assertEquals(new HerobrineClosePayload(boss.getId()), sentOf(HerobrineClosePayload.class).get(1));
        assertNull(mc.screen);
        assertEquals(0, boss.getState());
        assertTrue(sentOf(HerobrineChoicePayload.class).isEmpty(), "a closed screen sends no choice");
    }

    @Test
    void declineOrEscSendsChoiceOneAndTheRepeatMeetingHasOnePage() {
        HerobrineEntity boss = enterArenaUntilTalk();
        for (int page = 0; page < 3; page++) {
            button("dialogue.continue").onPress();
        }
        // Declining ends the session at once: the screen closes and the boss returns to state 0.
        button("option.decline").onPress();
        assertNull(mc.screen);
        assertEquals(0, boss.getState());

        // Leaving and coming back prompts again, now as a repeat meeting; ESC declines it.
        player.teleportTo(4096.5, originY() + 48, 4200.5);
        // After 20 ticks outside, entering again starts a new session; the first-meeting flag is
        // now set, so the talk payload carries false.
        tick(20);
        enterArenaUntilTalk();
        assertEquals(new HerobrineTalkPayload(boss.getId(), false), sentOf(HerobrineTalkPayload.class).get(1));
        assertEquals(1, boss.getState());
        // A repeat meeting is a single page, dialogue.again, with the choices already on it.
        assertTrue(drawn().contains("dialogue.again") && drawn().contains("1 / 1"), drawn());
        assertEquals(List.of(KEY + "option.fight", KEY + "option.decline"), buttonKeys());
        // 256 is the GLFW escape key code; the screen handles it, returning true, by sending a
        // decline.
        assertTrue(mc.screen.keyPressed(256, 0, 0));
        HerobrineChoicePayload decline = new HerobrineChoicePayload(boss.getId(), HerobrineChoicePayload.CHOICE_DECLINE);
        // Two declines: the button press earlier and the escape key now.
        assertEquals(List.of(decline, decline), sentOf(HerobrineChoicePayload.class));
        assertNull(mc.screen);
        assertEquals(0, boss.getState());
    }

    @Test
    void staleChoicesCloseTheDialogue() {
        HerobrineEntity boss = enterArenaUntilTalk();
        for (int page = 0; page < 3; page++) {
            button("dialogue.continue").onPress();
        }
        // The player leaves after reaching the choice page but before choosing, so the server gets
        // a choice from outside the arena.
        player.teleportTo(4096.5, originY() + 48, 4200.5);
        button("option.fight").onPress();
        assertEquals(List.of(new HerobrineClosePayload(boss.getId())), sentOf(HerobrineClosePayload.class));
        assertNull(mc.screen);
        assertEquals(0, boss.getState(), "a choice from outside the arena does not start the duel");

        // A screen still open after the server forgot the session: its choice is answered with a close.
        mc.setScreen(new HerobrineDialogueScreen(boss.getId(), false));
        button("option.fight").onPress();
        // A second close, sent in reply to that stale choice.
        assertEquals(2, sentOf(HerobrineClosePayload.class).size());
        assertNull(mc.screen);
        assertEquals(0, boss.getState());
    }

    @Test
    void oneOfTwoPlayersLeavingTheDialogueKeepsTheOthersSession() {
        HerobrineEntity boss = enterArenaUntilTalk();
        // A second player placed in the arena; within 10 ticks the scan gives them their own
        // session and talk payload.
        ServerPlayer other = server.addPlayer("Other6", level, 4097.5, originY() + 48, 4086.5);
        tick(10);
        assertEquals(2, sentOf(HerobrineTalkPayload.class).size());
        // The first player declines, then, asked again, answers from outside the arena: the boss stays in dialogue.
        button("option.decline").onPress();
        assertEquals(1, boss.getState());
        // Right-clicking the boss reopens a session for the first player, who then answers from
        // outside the arena.
        boss.interact(player, InteractionHand.MAIN_HAND);
        player.teleportTo(4096.5, originY() + 48, 4200.5);
        button("option.fight").onPress();
        // That stale answer closes only the first player's session; the other player's session
        // keeps the boss in state 1.
        assertEquals(1, boss.getState());
        // The second player has no screen, so their choice goes straight to the server-side
        // handler.
        FarShoreDialogue.handleChoice(other, new HerobrineChoicePayload(boss.getId(), HerobrineChoicePayload.CHOICE_FIGHT));
        assertEquals(2, boss.getState());
        // Moves the second player out as well, so the next test's resetDialogue can drop every
        // session.
        other.teleportTo(4096.5, originY() + 48, 4200.5);
    }

    @Test
    void rightClickingTheSeatedBossReopensTheDialogueButNotDuringASession() {
        HerobrineEntity boss = boss();
        // Right-clicking a seated, idle boss returns CONSUME and opens a repeat-style dialogue,
        // although this test's first-meeting flag was cleared.
        assertEquals(InteractionResult.CONSUME, boss.interact(player, InteractionHand.MAIN_HAND));
        assertEquals(List.of(new HerobrineTalkPayload(boss.getId(), false)), sentOf(HerobrineTalkPayload.class));
        assertEquals(1, boss.getState());
        HerobrineDialogueScreen screen = assertInstanceOf(HerobrineDialogueScreen.class, mc.screen);
        assertEquals(List.of(KEY + "option.fight", KEY + "option.decline"), buttonKeys());

        // During an open session the same right-click is still consumed, but it sends nothing and
        // leaves the screen as it was.
        assertEquals(InteractionResult.CONSUME, boss.interact(player, InteractionHand.MAIN_HAND));
        assertEquals(1, sentOf(HerobrineTalkPayload.class).size(), "no second dialogue while one is open");
        assertSame(screen, mc.screen);
    }

    private static HerobrineEntity boss() {
        // Searches a fixed box around the site, x and z 4000 to 4192 over the full build height;
        // returns the first boss found, or null before one is seated.
        List<HerobrineEntity> found = level.getEntitiesOfClass(HerobrineEntity.class,
                new AABB(4000, level.getMinBuildHeight(), 4000, 4192, level.getMaxBuildHeight(), 4192));
        return found.isEmpty() ? null : found.get(0);
    }

    private static int originY() {
        // The temple's origin height from the level's data; the arena positions used by these
        // tests sit 48 above it.
        return FarShoreTempleData.get(level).getOriginY();
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    /** Walks into the arena in front of the throne and ticks until the arena scan (every 10 ticks) opens the dialogue. */
    private static HerobrineEntity enterArenaUntilTalk() {
        // Counts the talk payloads so far, so the loop can wait for exactly one more.
        int talks = sentOf(HerobrineTalkPayload.class).size();
        player.teleportTo(4096.5, originY() + 48, 4086.5);
        // Stops at the first new talk payload; 10 ticks cover one scan period.
        for (int i = 0; i < 10 && sentOf(HerobrineTalkPayload.class).size() == talks; i++) {
            server.tickServer();
        }
        assertEquals(talks + 1, sentOf(HerobrineTalkPayload.class).size(), "the arena scan sends the talk payload");
        return boss();
    }

    private static <T extends CustomPacketPayload> List<T> sentOf(Class<T> type) {
        // Keeps the send order, so get(0) and get(1) in the tests are the first and second
        // payloads of that type.
        return PacketDistributor.sent().stream().map(PacketDistributor.Sent::payload)
                .filter(type::isInstance).map(type::cast).toList();
    }

    private static String drawn() {
        // Renders the open screen into a fresh GuiGraphics and joins every drawn string with a
        // bar, so a contains check finds keys and page counters; a screen must be open.
        GuiGraphics graphics = new GuiGraphics(mc.getGuiWidth(), mc.getGuiHeight());
        mc.screen.render(graphics, 0, 0, 0.0F);
        return graphics.strings().stream().map(GuiGraphics.Text::text).collect(Collectors.joining("|"));
    }

    private static List<String> buttonKeys() {
        // Assumes every child widget is a Button; the labels are raw translation keys, in the
        // order the screen added them.
        return mc.screen.children().stream().map(w -> ((Button) w).getMessage().getString()).toList();
    }

    private static Button button(String key) {
        // Finds the button labelled KEY + key; orElseThrow fails the test when the page lacks it,
        // such as continue on the last page.
        return mc.screen.children().stream().map(Button.class::cast)
                .filter(b -> b.getMessage().getString().equals(KEY + key)).findFirst().orElseThrow();
    }

    private static List<String> broadcasts() {
        // The server's broadcast messages as plain strings, which stay untranslated and so equal
        // their keys.
        return server.getPlayerList().getBroadcasts().stream().map(Component::getString).toList();
    }
}
