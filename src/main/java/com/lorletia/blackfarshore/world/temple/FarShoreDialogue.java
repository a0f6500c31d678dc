/*
 * Drives Herobrine's dialogue from arena entry to combat using static, server-wide state. SESSIONS
 * counts down each open dialogue, GREETED keeps a player from being prompted twice while in the
 * arena, and risingTicks times the stand-up. tick runs every server tick: it finds the boss,
 * advances the rising countdown or closes sessions in combat, ages sessions, and every 10 ticks
 * opens dialogue for new arrivals. handleChoice checks a client choice against session, boss
 * state, distance and arena bounds, then moves the boss to rising or back to seated.
 */
package com.lorletia.blackfarshore.world.temple;

import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.entity.HerobrineEntity;
import com.lorletia.blackfarshore.network.HerobrineChoicePayload;
import com.lorletia.blackfarshore.network.HerobrineClosePayload;
import com.lorletia.blackfarshore.network.HerobrineTalkPayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 荒岸 · Herobrine 对话调度 —— 从玩家入场开启对话到进入战斗的状态机。
 *
 * <p>Herobrine 状态：0 = 待命，1 = 对话中，2 = 起身中，3 = 战斗态。</p>
 *
 * <p>全流程：</p>
 * <ol>
 *   <li>服务端 tick 每 10 tick 扫描竞技场内的玩家。</li>
 *   <li>发现未登记玩家 → 登记会话 + 发 {@link HerobrineTalkPayload} 打开对话 UI，Herobrine 进入对话态。</li>
 *   <li>会话 6000 tick（300 秒）无响应自动关闭。</li>
 *   <li>玩家选择「接受」→ Herobrine 起身，倒计时结束后进入战斗态；
 *       其他选择 → 无人仍在对话时 Herobrine 回到待命。</li>
 *   <li>选择时玩家已离开竞技场或距离过远，对话关闭，无人仍在对话时 Herobrine 回到待命。</li>
 * </ol>
 */
public final class FarShoreDialogue {

    /** 竞技场水平半边长（以竞技场中心为准）。 */
    private static final double ARENA_HALF = 30.0D;
    /** 竞技场相对 originY 的下界。 */
    private static final double ARENA_MIN_REL_Y = 45.0D;
    /** 竞技场相对 originY 的上界。 */
    private static final double ARENA_MAX_REL_Y = 92.0D;

    /** 对话超时（tick）：300 秒。 */
    private static final int TIMEOUT_TICKS = 6000;
    /** 服务端二次校验距离（平方）：96 格。 */
    private static final double MAX_CHOICE_DISTANCE_SQ = 96D * 96D;
    /** 接受选择后的起身倒计时（tick）。 */
    private static final int RISING_TICKS = 100;

    /** 玩家 UUID → 对话剩余 tick。 */
    private static final Map<UUID, Integer> SESSIONS = new HashMap<>();
    /** 已弹出过对话且仍在竞技场内的玩家——不重复弹出；离场后移除。 */
    private static final Set<UUID> GREETED = new HashSet<>();
    /**
     * Herobrine 起身倒计时剩余 tick。0 = 未在倒计时中。
     */
    private static int risingTicks;

    private FarShoreDialogue() {}

    /**
     * 每 tick 调用。管理对话调度 + 超时 + 选择后状态推进。
     *
     * @param data 荒岸世界数据（旧存档可能无 originY）
     */
    public static void tick(ServerLevel level, FarShoreTempleData data,
            MinecraftServer server) {
        // With no boss in the search box, all sessions and the countdown are dropped and the rest
        // of tick is skipped.
        HerobrineEntity boss = findBoss(level);
        if (boss == null) {
            reset();
            return;
        }

        int state = boss.getState();

        // 状态 2：起身倒计时
        if (state == HerobrineEntity.STATE_RISING) {
            // risingTicks is static and is also zeroed by reset, so a boss already rising with no
            // countdown restarts the full 100 ticks.
            if (risingTicks <= 0) {
                // 理论不会出现：接受选择时已设置 risingTicks；兜底重刷防卡死
                risingTicks = RISING_TICKS;
                BlackFarShoreMod.LOGGER.warn(
                        "[Herobrine] RISING 倒计时为 0（软锁前兆），已重新起算 {} tick",
                        RISING_TICKS);
            }
            // Decrementing before the test means a countdown set to 100 reaches combat on the
            // 100th rising tick.
            --risingTicks;
            if (risingTicks == 0) {
                boss.setState(HerobrineEntity.STATE_COMBAT);
                BlackFarShoreMod.LOGGER.info("[Herobrine] 起身完成 → 进入战斗态");
                // 全服广播决斗消息
                MinecraftServer srv = level.getServer();
                if (srv != null) {
                    srv.getPlayerList().broadcastSystemMessage(
                            Component.translatable("message.blackfarshore.herobrine.duel"), false);
                }
            }
            // Returning here means other players' sessions are not aged while the boss rises; they
            // stay open until the combat branch closes them.
            return;
        }

        // 状态 3（战斗态）→ 关闭所有残留会话
        if (state == HerobrineEntity.STATE_COMBAT) {
            // closeSessions only sends close packets; the clear afterwards empties the map, and
            // clearing after the loop keeps the map unchanged while its keys are iterated.
            closeSessions(server, boss, "已进入战斗态");
            SESSIONS.clear();
            return;
        }

        // 会话倒计时；超时的会话关闭对话界面
        boolean anyActive = false;
        var it = SESSIONS.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            int left = entry.getValue() - 1;
            // A session holding 1 reaches 0 here and is removed, so a fresh 6000 session closes on
            // its 6000th tick; removal goes through the iterator to keep the loop valid.
            if (left <= 0) {
                it.remove();
                closeSession(server, boss, entry.getKey(), "会话超时");
                continue;
            }
            entry.setValue(left);
            anyActive = true;
        }

        // 无人正在对话：对话态还原为待命
        if (!anyActive && state == HerobrineEntity.STATE_DIALOGUE) {
            // anyActive is true only if some session survived this pass, so the boss leaves
            // dialogue once the last session expires.
            boss.setState(HerobrineEntity.STATE_SEATED);
        }

        // 退出场地清理：定期移除离场玩家
        if (server.getTickCount() % 20 == 0 && !GREETED.isEmpty()) {
            // Every 20 ticks, players who logged off or left the arena are forgotten, so coming
            // back into the arena prompts them again.
            GREETED.removeIf(uuid -> {
                ServerPlayer p = server.getPlayerList().getPlayer(uuid);
                return p == null || !inArena(p, data);
            });
        }

        // 扫描入场（每 10 tick 一次）
        if (!data.hasOriginY() || server.getTickCount() % 10 != 0) return;

        // The scan runs only on ticks divisible by 10 and only once originY is stored, because the
        // vertical arena bounds depend on it.
        for (ServerPlayer player : level.players()) {
            if (SESSIONS.containsKey(player.getUUID())) continue;
            if (GREETED.contains(player.getUUID())) continue;
            if (!inArena(player, data)) continue;

            // 首次相遇只标记一次
            boolean first = !data.isFirstMeetingDone();
            // Only the first player ever prompted under this data gets first = true; every later
            // prompt sees false.
            if (first) {
                data.setFirstMeetingDone(true);
            }
            openDialogue(player, boss, first);
        }
    }

    // -----------------------------------------------------------------------
    // 开启对话
    // -----------------------------------------------------------------------

    private static void openDialogue(ServerPlayer player, HerobrineEntity boss, boolean first) {
        // Each open resets the timeout to 6000 and puts the boss into dialogue; the payload
        // carries the boss entity id, which the client returns with its choice.
        SESSIONS.put(player.getUUID(), TIMEOUT_TICKS);
        GREETED.add(player.getUUID());
        boss.setState(HerobrineEntity.STATE_DIALOGUE);

        PacketDistributor.sendToPlayer(player,
                new HerobrineTalkPayload(boss.getId(), first));
    }

    /**
     * 右键 Herobrine 时的「再次相遇」对话。
     *
     * @return 是否真的发起了对话；玩家已有进行中的会话时为 false。
     */
    public static boolean requestReEncounter(ServerPlayer player, HerobrineEntity boss) {
        String name = player.getGameProfile().getName();
        int state = boss.getState();

        // 玩家已在对话途中：直接跳过，不刷会话也不弹新包
        if (SESSIONS.containsKey(player.getUUID())) {
            // An existing session is left untouched, so a repeated right-click neither extends its
            // timer nor sends another dialogue packet.
            BlackFarShoreMod.LOGGER.info(
                    "[对话] 右键再次相遇：{} 已有进行中的会话，忽略（本体状态 {}）",
                    name, state);
            return false;
        }

        BlackFarShoreMod.LOGGER.info(
                "[对话] 右键再次相遇：{}（本体状态 {}）", name, state);
        // Re-encounters never count as the first meeting and open even when GREETED already holds
        // the player.
        openDialogue(player, boss, false);
        return true;
    }

    // -----------------------------------------------------------------------
    // 玩家选择响应
    // -----------------------------------------------------------------------

    /**
     * 处理玩家在对话 UI 中的选择。
     */
    public static void handleChoice(Player player, HerobrineChoicePayload payload) {
        if (!(player instanceof ServerPlayer sp) || !(sp.level() instanceof ServerLevel level)) return;

        // 会话必须存在
        Integer session = SESSIONS.get(sp.getUUID());
        // A choice arriving after the session timed out or was closed is refused; if the entity
        // still exists, a close packet clears the client's dialogue screen.
        if (session == null) {
            BlackFarShoreMod.LOGGER.warn(
                    "[对话] 拒绝选择 {}：玩家 {} 不在会话里（会话已超时？）",
                    payload.choice(), sp.getGameProfile().getName());
            // 关闭可能卡着的对话 UI，避免界面残留
            Entity stale = level.getEntity(payload.entityId());
            if (stale != null) {
                PacketDistributor.sendToPlayer(sp, new HerobrineClosePayload(payload.entityId()));
            }
            return;
        }

        Entity entity = level.getEntity(payload.entityId());
        if (!(entity instanceof HerobrineEntity boss)) {
            BlackFarShoreMod.LOGGER.warn(
                    "[对话] 拒绝选择 {}：entityId={} 不是 Herobrine（实体不存在？）",
                    payload.choice(), payload.entityId());
            return;
        }
        // A boss not in dialogue, e.g. already rising because another player accepted, rejects the
        // choice; dropping the player from GREETED lets a later scan prompt them again once their
        // session entry is gone.
        if (boss.getState() != HerobrineEntity.STATE_DIALOGUE) {
            BlackFarShoreMod.LOGGER.warn(
                    "[对话] 拒绝选择 {}：BOSS 状态是 {} 而非 DIALOGUE({})",
                    payload.choice(), boss.getState(), HerobrineEntity.STATE_DIALOGUE);
            GREETED.remove(sp.getUUID());
            return;
        }

        // 玩家必须仍在竞技场内且离 BOSS 不远，否则关闭对话，重新入场时会再次弹出
        if (sp.distanceToSqr(boss) > MAX_CHOICE_DISTANCE_SQ || !inArena(sp, FarShoreTempleData.get(level))) {
            // The limit is 96 blocks, or 9216 squared; a player farther from the boss or outside
            // the arena box loses both the session and the greeting mark and gets a close packet.
            SESSIONS.remove(sp.getUUID());
            GREETED.remove(sp.getUUID());
            MinecraftServer srv = level.getServer();
            if (srv != null) {
                closeSession(srv, boss, sp.getUUID(), "选择时不在竞技场 / 距离异常");
            }
            // Another player still in a session keeps the boss in dialogue.
            if (SESSIONS.isEmpty()) {
                boss.setState(HerobrineEntity.STATE_SEATED);
            }
            return;
        }

        // The session is removed before the state change, so the SESSIONS.isEmpty test below
        // excludes this player.
        SESSIONS.remove(sp.getUUID());
        BlackFarShoreMod.LOGGER.info("[对话] 接受选择 {}（entityId={}）",
                payload.choice(), payload.entityId());

        // 0 is the accept choice; any other value returns the boss to standby once no session is left.
        if (payload.choice() == HerobrineChoicePayload.CHOICE_FIGHT) {
            // 接受 → 开始起身倒计时
            boss.setState(HerobrineEntity.STATE_RISING);
            // Accepting starts the 100-tick countdown that tick turns into combat, even while
            // other players still hold sessions.
            risingTicks = RISING_TICKS;
        } else if (SESSIONS.isEmpty()) {
            // 其他选择 → 无人仍在对话时回到待命
            boss.setState(HerobrineEntity.STATE_SEATED);
        }

    }

    // -----------------------------------------------------------------------
    // 内部工具
    // -----------------------------------------------------------------------

    /**
     * 场上找不到 Herobrine 时清空会话与起身倒计时。
     */
    private static void reset() {
        // Keeping GREETED means players who stayed in the arena are not prompted again when a boss
        // reappears until the periodic cleanup drops them.
        SESSIONS.clear();
        risingTicks = 0;
        // GREETED 保留
    }

    /** 向单个玩家发送关闭对话包（超时 / 拒绝 / 清理）。 */
    private static void closeSession(MinecraftServer server, HerobrineEntity boss,
            UUID playerId, String reason) {
        // A player who has logged off gets no packet and no log line.
        ServerPlayer player = server.getPlayerList().getPlayer(playerId);
        if (player == null) return;
        PacketDistributor.sendToPlayer(player, new HerobrineClosePayload(boss.getId()));
        BlackFarShoreMod.LOGGER.info("[对话] 关闭 {} 的对话界面（{}）",
                player.getGameProfile().getName(), reason);
    }

    private static void closeSessions(MinecraftServer server, HerobrineEntity boss, String reason) {
        for (UUID uuid : SESSIONS.keySet()) {
            closeSession(server, boss, uuid, reason);
        }
    }

    private static boolean inArena(ServerPlayer player, FarShoreTempleData data) {
        // 竞技场中心 (4096.5, 4096.5)
        double dx = player.getX() - FarShoreTempleBuilder.arenaCenterX();
        // The arena is a box 60 blocks wide on X and Z around the arena center, from 45 to 92
        // blocks above originY; with originY 64, a player at Y 112 has relY 48 and counts as
        // inside.
        double dz = player.getZ() - FarShoreTempleBuilder.arenaCenterZ();
        double relY = player.getY() - data.getOriginY();
        return Math.abs(dx) <= ARENA_HALF
                && Math.abs(dz) <= ARENA_HALF
                && relY >= ARENA_MIN_REL_Y
                && relY <= ARENA_MAX_REL_Y;
    }

    private static HerobrineEntity findBoss(ServerLevel level) {
        // The boss is searched in a fixed X/Z square from 4000 to 4192 over the full build height;
        // if several Herobrines are inside, the first in the returned list is used.
        AABB box = new AABB(
                4000.0D, level.getMinBuildHeight(),
                4000.0D,
                4192.0D,
                level.getMaxBuildHeight(),
                4192.0D);
        List<HerobrineEntity> list = level.getEntitiesOfClass(HerobrineEntity.class, box);
        return list.isEmpty() ? null : list.get(0);
    }

}
