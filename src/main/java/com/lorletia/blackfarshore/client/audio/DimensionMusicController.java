/*
 * Replaces music with the mod's own track while the client is in the black_far_shore dimension.
 * onPlaySound suppresses every MUSIC-category sound there except the mod's own event ids, and it
 * records the mod's current instance in ours. onClientTick runs every 20 ticks and starts that
 * track only while the player is in creative with flight allowed. It waits for the track to finish
 * before rolling the next gap. Both handlers share ours, nextPlayDelay and tickCounter as static
 * client state, and leaving the dimension or the world stops the track and restores the short
 * first delay.
 */
package com.lorletia.blackfarshore.client.audio;

import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.registry.BFSounds;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;

/**
 * 黑洞彼岸 BGM 控制器——按原版 Minecraft 节奏播放配乐。
 *
 * <p>行为：
 * <ul>
 *   <li>在黑洞彼岸维度内时拦截其它 MUSIC 类音乐，只允许本模组的 BGM；
 *   <li>每 {@link #CHECK_INTERVAL} tick 检查一次：创造飞行时按原版间隔
 *       （{@link #FIRST_DELAY_TICKS} / {@link #MIN_DELAY_TICKS} / {@link #MAX_DELAY_TICKS}）
 *       起播一首并等它播完再排下一个间隔。
 * </ul>
 * 离开维度或断线时重置，回维度重新累计首段延迟。
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "blackfarshore")
public final class DimensionMusicController {
    /**
     * inOurDimension compares the level's dimension key against this, so only this exact dimension
     * id activates the controller.
     */
    private static final ResourceKey<Level> BLACK_FAR_SHORE = ResourceKey.create(Registries.DIMENSION,
        ResourceLocation.fromNamespaceAndPath("blackfarshore", "black_far_shore"));

    // 识别"我们自己的"BGM 声音事件（用于拦截其它音乐）
    private static final Set<ResourceLocation> OURS = Set.of(
        ResourceLocation.fromNamespaceAndPath("blackfarshore", "music.black_far_shore"),
        ResourceLocation.fromNamespaceAndPath("blackfarshore", "music/black_far_shore"));

    // 原版游戏音乐节奏：首轮/最小/最大间隔（tick，1200 tick = 1 分钟）
    private static final int FIRST_DELAY_TICKS = 100;
    /**
     * Bounds for Mth.nextInt after a track ends, both inclusive, so the silence lasts 10 to 20
     * minutes.
     */
    private static final int MIN_DELAY_TICKS = 12000;
    private static final int MAX_DELAY_TICKS = 24000;

    /**
     * Both the tick gate and the delay countdown use this step, so nextPlayDelay drops by 20 per
     * check and stays in step with real ticks.
     */
    private static final int CHECK_INTERVAL = 20;
    /**
     * The instance this controller treats as its own track, set by both handlers; null means
     * nothing of ours is known to be playing.
     */
    private static SoundInstance ours;
    /**
     * Ticks still to wait before starting the track; it counts down in steps of CHECK_INTERVAL and
     * returns to FIRST_DELAY_TICKS whenever takeover pauses.
     */
    private static int nextPlayDelay = FIRST_DELAY_TICKS;
    /**
     * Counts every client tick while a level exists; only multiples of CHECK_INTERVAL run the rest
     * of onClientTick.
     */
    private static int tickCounter;
    /**
     * Location strings already logged as blocked, so each foreign music id is logged once; reset
     * does not clear it.
     */
    private static final Set<String> blockedLogged = new HashSet<>();

    private DimensionMusicController() {}

    // ---------- 拦截：维度内只允许本模组 MUSIC 通过 ----------

    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        Minecraft mc = Minecraft.getInstance();
        SoundInstance sound = event.getSound();
        // 只处理当前在黑洞彼岸的场景，其它维度放原声
        if (sound == null || !inOurDimension(mc)) return;
        // 只拦截 MUSIC 类；SFX/环境/UI 一律不动
        if (sound.getSource() != SoundSource.MUSIC) return;

        // Both the dotted and the slashed id count as ours, and a newer instance of ours stops the
        // previous one so only one is tracked.
        if (OURS.contains(sound.getLocation())) {
            // 记住本模组实例，供周期性接管判断活跃状态
            if (ours != null && ours != sound) mc.getSoundManager().stop(ours);
            ours = sound;
            return;
        }

        // 非本模组 MUSIC（原版音乐/其它模组）在本维度一律吞掉
        if (blockedLogged.add(sound.getLocation().toString())) {
            BlackFarShoreMod.LOGGER.info("[BGM] 拦截本维度内的其它音乐：{}（只允许 blackfarshore:music.black_far_shore）",
                sound.getLocation());
        }
        // Setting the sound to null cancels playback of this foreign music.
        event.setSound(null);
    }

    // ---------- 周期接管：判断何时接管、延迟累计、起播/重置 ----------

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Without a level the state resets on every tick, so rejoining always starts again from
        // the first delay.
        if (mc.level == null) {
            reset();
            return;
        }
        if (++tickCounter % CHECK_INTERVAL != 0) return;

        SoundManager sm = mc.getSoundManager();
        if (!inOurDimension(mc)) {
            // Stop our track before reset drops the reference, since nothing else would stop it
            // once ours is null.
            if (ours != null) sm.stop(ours);
            reset();
            return;
        }

        // 不处于接管条件时：只清理已播完的实例，并保持首段延迟
        if (!vanillaSkipsBiomeMusic(mc)) {
            // Dropping a finished instance here means the just-finished branch below will not
            // later roll a long gap for it when takeover resumes.
            if (ours != null && !sm.isActive(ours)) ours = null;
            nextPlayDelay = FIRST_DELAY_TICKS;   // 非接管期间不推进延迟
            return;
        }

        // 我们自己的曲子在这轮 20t 期间播完了 → 按原版节奏随机一个间隔到下一轮
        if (ours != null && !sm.isActive(ours)) {
            ours = null;
            // Example: a roll of 15000 logs 12 minutes 30 seconds (15000 / 1200 = 12, remainder
            // 600 / 20 = 30).
            nextPlayDelay = Mth.nextInt(mc.level.random, MIN_DELAY_TICKS, MAX_DELAY_TICKS);
            BlackFarShoreMod.LOGGER.info("[BGM] 播完；按原版间隔，下次将在 {} tick（约 {} 分 {} 秒）后起播",
                nextPlayDelay, nextPlayDelay / 1200, (nextPlayDelay % 1200) / 20);
            return;
        }

        if (ours != null) return;   // 正在播，继续等

        // 每 20 tick 推进一次间隔
        if (nextPlayDelay > 0) {
            // From FIRST_DELAY_TICKS = 100 the checks go 80, 60, 40, 20, 0, and the sixth check
            // plays, about 120 ticks after takeover starts.
            nextPlayDelay -= CHECK_INTERVAL;
            return;
        }

        // 到点，启动一次播放；用 forMusic 让声音受 MUSIC 音量滑块控制
        mc.getMusicManager().stopPlaying();
        ours = SimpleSoundInstance.forMusic(BFSounds.MUSIC_BLACK_FAR_SHORE.get());
        // ours is assigned before play, so the PlaySoundEvent this call fires sees the same
        // instance in onPlaySound and stops nothing.
        sm.play(ours);
        nextPlayDelay = FIRST_DELAY_TICKS;   // 播放期间不推进，只等实例播完
        BlackFarShoreMod.LOGGER.info("[BGM] 起播黑洞彼岸 BGM（创造飞行托管，时长约 154 秒）");
    }

    /**
     * 玩家在非下界维度中处于创造模式且可飞行时返回 true——此时由本控制器接管 BGM 播放。
     */
    private static boolean vanillaSkipsBiomeMusic(Minecraft mc) {
        // Callers have already checked that the level is non-null; takeover needs instant-build
        // and flight permission together and never applies in the Nether.
        return mc.player != null && !mc.level.dimension().equals(Level.NETHER)
            && mc.player.getAbilities().instabuild && mc.player.getAbilities().mayfly;
    }

    private static boolean inOurDimension(Minecraft mc) {
        return mc.level != null && mc.level.dimension().equals(BLACK_FAR_SHORE);
    }

    private static void reset() {
        ours = null;
        nextPlayDelay = FIRST_DELAY_TICKS;
    }
}
