package com.lorletia.blackfarshore.entity;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animation.RawAnimation;

/**
 * Builds GeckoLib {@link RawAnimation}s for Herobrine.
 *
 * <ul>
 *   <li>{@link #CONTROLLER} is the animation controller GeckoLib looks up.</li>
 *   <li>Base idle / transition clips use the {@code state.*} names.</li>
 *   <li>Combat skills are one-shot clips keyed by short skill names.</li>
 * </ul>
 */
public final class HerobrineAnimations {
    private HerobrineAnimations() {}

    /** The animation controller name. */
    public static final String CONTROLLER = "herobrine";

    // ---- base clips ----
    /** Seated idle, looped. */
    public static final String SIT_IDLE = "state.sit.idle";
    /** Sit → stand transition, holds on its last frame. */
    public static final String RISE = "state.rise";
    /** Phase-1 standing idle, looped. */
    public static final String IDLE_P1 = "state.idle.p1";
    /** Phase-2 idle, looped. */
    public static final String IDLE_P2 = "state.idle.p2";
    /** Phase transition, plays once and holds. */
    public static final String PHASE_BREAK = "state.phase_break";
    /** Air-drop rise, plays up to the last frame and holds. */
    public static final String AIR_DROP_ASCEND = "skill.air_drop.ascend";

    // ---- Combat-skill one-shots (short skill name -> animation clip) ----
    private static final Map<String, String> SKILL_CLIPS = Map.ofEntries(
            Map.entry("air_drop.ascend", "skill.air_drop.ascend"),
            Map.entry("air_drop.slam", "skill.air_drop.slam"),
            Map.entry("archer_volley", "skill.archer_volley"),
            Map.entry("sonic_boom", "skill.sonic_boom"),
            Map.entry("fireball_volley", "skill.fireball_volley"),
            Map.entry("vex_summon", "skill.vex_summon"),
            Map.entry("vanilla_summon", "skill.vanilla_summon"),
            Map.entry("laser_eyes", "skill.laser_eyes"),
            Map.entry("dragon_fireball", "skill.dragon_fireball"),
            Map.entry("iron_spell", "skill.iron_spell"),
            Map.entry("ars_spell", "skill.ars_spell"),
            Map.entry("borrowed_ammo", "skill.borrowed_ammo"),
            Map.entry("borrowed_ammo_p3", "skill.borrowed_ammo_p3"),
            Map.entry("wither_skull", "skill.wither_skull"));

    // ---- per-clip loop modes ----
    private static final Map<String, String> LOOP_MODES = Map.ofEntries(
            Map.entry(SIT_IDLE, "loop"), Map.entry(RISE, "hold_on_last_frame"),
            Map.entry(IDLE_P1, "loop"), Map.entry(IDLE_P2, "loop"),
            Map.entry(PHASE_BREAK, "hold_on_last_frame"),
            Map.entry(AIR_DROP_ASCEND, "hold_on_last_frame"),
            Map.entry("skill.air_drop.slam", "play_once"),
            Map.entry("skill.archer_volley", "play_once"),
            Map.entry("skill.sonic_boom", "play_once"),
            Map.entry("skill.fireball_volley", "play_once"),
            Map.entry("skill.vex_summon", "play_once"),
            Map.entry("skill.vanilla_summon", "play_once"),
            Map.entry("skill.laser_eyes", "play_once"),
            Map.entry("skill.dragon_fireball", "play_once"),
            Map.entry("skill.iron_spell", "play_once"),
            Map.entry("skill.ars_spell", "play_once"),
            Map.entry("skill.borrowed_ammo", "play_once"),
            Map.entry("skill.wither_skull", "play_once"),
            Map.entry("skill.borrowed_ammo_p3", "play_once"));

    /** Per-clip playback rate multipliers (1.0 = normal, default for clips not in this map). */
    private static final Map<String, Double> SKILL_SPEEDS = Map.of(
            "skill.air_drop.slam", 2.6666666666666665,
            "skill.laser_eyes", 0.6
    );
    /** The playback rate of clips with no entry in SKILL_SPEEDS. */
    public static final double DEFAULT_SPEED = 1.0;

    /** Returns the animation clip name for a skill short-name, or null. */
    public static String skillClip(String shortName) {
        // Immutable maps from Map.ofEntries throw on a null lookup, so null is answered here;
        // unknown names also give null.
        return shortName == null ? null : SKILL_CLIPS.get(shortName);
    }

    /** Every combat-skill clip name. */
    public static Iterable<String> skillClips() {
        // Map.ofEntries gives no defined iteration order, so callers must not depend on it. The
        // held air_drop.ascend clip is included, not only play-once clips.
        return SKILL_CLIPS.values();
    }

    /** Returns the playback speed multiplier for a clip. */
    public static double speedOf(String clipName) {
        // Same null guard as skillClip. Example: the slam at 2.666… (8/3) plays a 4 s clip in 1.5
        // s; laser_eyes at 0.6 stretches 3 s to 5 s.
        return clipName == null ? DEFAULT_SPEED : SKILL_SPEEDS.getOrDefault(clipName, DEFAULT_SPEED);
    }

    /**
     * Plain HashMap guarded by the synchronized of(); touch it only from there. It keeps one entry
     * per distinct name ever requested.
     */
    private static final Map<String, RawAnimation> CACHE = new HashMap<>();

    /** The {@link RawAnimation} for a clip, with its loop mode applied; cached by name. */
    public static synchronized RawAnimation of(String clipName) {
        return CACHE.computeIfAbsent(clipName, name -> {
            // A name absent from LOOP_MODES loops, so a new clip must be listed there to play once
            // or hold. A null name throws here.
            String mode = LOOP_MODES.getOrDefault(name, "loop");
            return switch (mode) {
                case "hold_on_last_frame" -> RawAnimation.begin().thenPlayAndHold(name);
                case "play_once" -> RawAnimation.begin().thenPlay(name);
                default -> RawAnimation.begin().thenLoop(name);
            };
        });
    }
}
