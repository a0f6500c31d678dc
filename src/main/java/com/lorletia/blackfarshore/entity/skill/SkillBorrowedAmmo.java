/*
 * Runs a boss skill that borrows a projectile entity type registered by another mod and fires it
 * at the target player in three timed shots. canStart only asks whether any table entry resolves.
 * start draws one resolvable entry into chosen. tick counts the windup and spacing and calls
 * launch for each shot, and stop clears the run. The counters and the drawn entry live on the
 * instance, so start must run before tick, and overlapping runs on one instance would share them.
 */
package com.lorletia.blackfarshore.entity.skill;

import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.entity.HerobrineEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

/**
 * 暗影借匣（共用框架）——按弹药表借用其他模组的弹药实体，起手后朝目标连射三发。
 *
 * 全软依赖：目标弹药类所属模组没装→该项被跳过；弹药 id 软查，不影响加载。
 */
public final class SkillBorrowedAmmo implements HerobrineSkill {

    /** 弹药池一项：弹药实体 id + 发射速度。 */
    public record Ammo(String entityId, double speed) {
        /** 所属模组装没装——软依赖探查。 */
        public boolean available() {
            // byString yields an empty Optional both for ids that are not registered and for ids
            // that fail to parse, so a missing mod or a malformed id simply makes the entry
            // unavailable.
            return EntityType.byString(entityId).isPresent();
        }
    }

    private static final int WINDUP = 18;          // 起手前摇
    private static final int SHOTS = 3;            // 固定轮数
    private static final int SHOT_INTERVAL = 6;    // 轮间隔拍数
    private final String id;
    private final int minPhase;
    private final int cooldownTicks;
    private final double weight;
    private final List<Ammo> table;            // 该维度弹药池，按可用项现取现用
    private final String animClip;

    /**
     * Per-run state, written by start, advanced by tick and cleared by stop: ticks since start,
     * shots counted so far, and the drawn entry, which is null when nothing resolved.
     */
    private int elapsed;
    private int fired;
    private Ammo chosen;

    /** 一个暗影借匣实例 = (id,相位,冷却,权重,弹药表,动画)。 */
    public SkillBorrowedAmmo(String id, int minPhase, int cooldownTicks, double weight,
                             List<Ammo> table, String animClip) {
        this.id = id;
        this.minPhase = minPhase;
        this.cooldownTicks = cooldownTicks;
        this.weight = weight;
        // List.copyOf keeps an unmodifiable snapshot, so later changes to the caller's list don't
        // reach the skill, and a null element throws here at construction.
        this.table = List.copyOf(table);
        this.animClip = animClip;
    }

    @Override public String id() { return id; }
    @Override public int minPhase() { return minPhase; }
    @Override public int cooldownTicks() { return cooldownTicks; }
    @Override public double weight() { return weight; }

    @Override
    public boolean canStart(HerobrineEntity boss, ServerLevel level, Player target) {
        if (!target.isAlive()) return false;
        // 表里至少有一项装着就开打
        for (Ammo a : table) if (a.available()) return true;
        return false;
    }

    @Override
    public void start(HerobrineEntity boss, ServerLevel level, Player target) {
        this.elapsed = 0;
        this.fired = 0;
        // Availability is checked again rather than trusted from canStart; if pick returns null,
        // the first tick ends the skill.
        this.chosen = pick(level);
        // The clip is set before the null check, so it plays even on an empty run until stop
        // clears it.
        boss.setAnimParam("skill", animClip);
        if (chosen == null) {
            // 表内一发可用弹药都没有——记日志后空放收场
            BlackFarShoreMod.LOGGER.warn("[Herobrine] {} 起手时表内已无可用弹药（模组被卸载？）", id);
            return;
        }
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.EVOKER_PREPARE_ATTACK, SoundSource.HOSTILE, 2.0F, 1.1F);
    }

    @Override
    public boolean tick(HerobrineEntity boss, ServerLevel level, Player target) {
        if (chosen == null) return true;       // 没弹可借——本轮收场

        elapsed++;
        if (elapsed < WINDUP) return false;

        // 每隔 SHOT_INTERVAL 拍放一轮（前摇结束即放第一轮）
        if ((elapsed - WINDUP) % SHOT_INTERVAL == 0 && fired < SHOTS) {
            // With WINDUP 18 and SHOT_INTERVAL 6, shots land on elapsed 18, 24 and 30. At 36 the
            // modulo test passes again, but fired is already 3, so no fourth shot. Done comes at
            // 18 + 3 × 6 + 8 = 44, fourteen ticks after the last shot.
            fired++;
            launch(level, boss, target);
        }

        // 全打完 + 收势，才算收场
        return fired >= SHOTS && elapsed >= WINDUP + SHOTS * SHOT_INTERVAL + 8;
    }

    /** 从表里按可用项随机抽一发；全不可用则返 null。 */
    private Ammo pick(ServerLevel level) {
        List<Ammo> live = new ArrayList<>();
        for (Ammo a : table) if (a.available()) live.add(a);
        if (live.isEmpty()) return null;
        // Draws uniformly among resolvable entries only: if one of three ids is missing,
        // nextInt(2) picks either of the other two with equal odds.
        return live.get(level.getRandom().nextInt(live.size()));
    }

    /**
     * 放一颗借来的弹药进场——造实体、定朝向、发射、挂进世界。
     * 创建失败→静默跳过；不是弹射物的实体只放到起点，不发射。
     */
    private void launch(ServerLevel level, HerobrineEntity boss, Player target) {
        // The type is looked up again for every shot. A failed lookup or a null from create skips
        // that shot, yet fired was already incremented, so it still counts as one of the three.
        EntityType<?> type = EntityType.byString(chosen.entityId()).orElse(null);
        if (type == null) return;
        Entity proj = type.create(level);
        if (proj == null) return;

        Vec3 from = new Vec3(boss.getX(), boss.getEyeY() - 0.3, boss.getZ());
        proj.moveTo(from.x, from.y, from.z, boss.getYRot(), boss.getXRot());   // 先复刻朝向，再 shoot 定方向
        if (proj instanceof Projectile p) {
            p.setOwner(boss);   // 归属记在 boss 身上

            // 瞄准目标眼睛；距离过近时给个默认方向
            Vec3 dir = target.getEyePosition().subtract(from);
            // When the target's eyes are within 0.01 blocks of the muzzle (squared length under
            // 1e-4), the difference has no usable direction, so a fixed +Z heading is used.
            if (dir.lengthSqr() < 1.0e-4) dir = new Vec3(0, 0, 1);
            dir = dir.normalize();

            p.shoot(dir.x, dir.y, dir.z, (float) chosen.speed(), 1.0F);
        }
        // Entities that aren't projectiles skip the aiming block but are still added, appearing at
        // the muzzle with the boss's rotation.
        level.addFreshEntity(proj);
        level.playSound(null, from.x, from.y, from.z,
                SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 2.0F, 1.0F);
    }

    @Override
    public void stop(HerobrineEntity boss, ServerLevel level) {
        boss.setAnimParam("skill", "");
        this.elapsed = 0;
        this.fired = 0;
        this.chosen = null;
    }

    // ─── 弹药表工厂（id 一律 ns:path，软查 EntityType）─────────────────

    /** 第二相位弹药池。 */
    public static List<Ammo> tablePhaseTwo() {
        // Each factory returns a fresh unmodifiable list of namespaced ids with speeds. Ids from
        // mods that aren't installed stay listed and are filtered later by available().
        return List.of(
                new Ammo("cataclysm:wither_howitzer", 1.2),
                new Ammo("cataclysm:amethyst_cluster_projectile", 1.1),
                new Ammo("twilightforest:lich_bomb", 1.0),
                new Ammo("twilightforest:hydra_mortar", 1.0),
                new Ammo("aether:poison_dart", 1.6),
                new Ammo("aether:lightning_knife", 1.6),
                new Ammo("irons_spellbooks:magic_missile", 1.4),
                new Ammo("irons_spellbooks:icicle", 1.4)
        );
    }

    /** 第三相位弹药池。 */
    public static List<Ammo> tablePhaseThree() {
        return List.of(
                new Ammo("cataclysm:death_laser_beam", 1.0),
                new Ammo("cataclysm:ender_guardian_bullet", 1.3),
                new Ammo("cataclysm:void_vortex", 0.9),
                new Ammo("cataclysm:abyss_blast", 1.0),
                new Ammo("cataclysm:ignis_abyss_fireball", 1.1),
                new Ammo("twilightforest:falling_ice", 1.0),
                new Ammo("irons_spellbooks:black_hole", 0.8),
                new Ammo("irons_spellbooks:comet", 1.1)
        );
    }

    /**
     * 把一张弹药表的可用性列成多行文本。首行总览，下面每个弹药独占一行。
     */
    public static String describeAvailability(List<Ammo> table) {
        StringBuilder sb = new StringBuilder();
        int ok = 0;
        for (Ammo a : table) {
            boolean avail = a.available();
            if (avail) ok++;
            sb.append('\n').append("    [").append(avail ? "有" : "缺").append("] ").append(a.entityId());
        }
        // For a three-entry table with two resolvable ids, the result is "可用 2/3" followed by
        // three lines. Each line is a newline, four spaces, a bracketed 有 or 缺, and the id. An
        // empty table gives only "可用 0/0".
        return "可用 " + ok + "/" + table.size() + sb;
    }

    /**
     * Iron's Spellbooks 弹药池；缺铁魔法时各项 available=false，被软跳过。
     */
    public static List<Ammo> tableIronsSpells() {
        return List.of(
                new Ammo("irons_spellbooks:fireball", 1.1),
                new Ammo("irons_spellbooks:firebolt", 1.5),
                new Ammo("irons_spellbooks:small_fireball", 1.4),
                new Ammo("irons_spellbooks:lightning_lance", 1.8),
                new Ammo("irons_spellbooks:chain_lightning", 1.6),
                new Ammo("irons_spellbooks:ball_lightning", 1.0),
                new Ammo("irons_spellbooks:ice_spike", 1.6),
                new Ammo("irons_spellbooks:ray_of_frost", 1.4),
                new Ammo("irons_spellbooks:magma_ball", 1.1),
                new Ammo("irons_spellbooks:acid_orb", 1.2),
                new Ammo("irons_spellbooks:blood_needle", 1.8),
                new Ammo("irons_spellbooks:eldritch_blast", 1.2)
        );
    }

    /** Ars Nouveau 弹药池，软查。 */
    public static List<Ammo> tableArsNouveau() {
        return List.of(
                new Ammo("ars_nouveau:spell_proj", 1.3),
                new Ammo("ars_nouveau:homing_spell_proj", 1.2),
                new Ammo("ars_nouveau:follow_proj", 1.2),
                new Ammo("ars_nouveau:arcing_spell_proj", 1.3),
                new Ammo("ars_nouveau:spell_arrow", 1.6),
                new Ammo("ars_nouveau:an_lightning", 1.6),
                new Ammo("ars_nouveau:fangs", 1.0),
                new Ammo("ars_nouveau:spike", 1.2)
        );
    }

    /**
     * 检查弹药 id 可解析且对应的实体类型已注册。
     */
    public static boolean isRegistered(String entityId) {
        ResourceLocation rl = ResourceLocation.tryParse(entityId);
        // tryParse returns null instead of throwing on a malformed id, and the && short-circuits,
        // so byString is reached only for ids that parse.
        return rl != null && EntityType.byString(entityId).isPresent();
    }
}
