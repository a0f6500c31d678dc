/*
 * Drives the boss fight end to end on a server started by the example host in the far shore
 * dimension, ticking it one tick at a time and asserting what the boss, the temple and the world
 * show. A test either waits for the temple to build around the player and seat its boss
 * (templeBoss), or places a boss directly at the arena spawn with a fixed origin (arenaBoss). The
 * server, player and event listeners a test creates are torn down in stop. That also writes back
 * the builder's static respawn tick, read by reflection before the server started, and resets the
 * skill director, so a respawn schedule or skill state from one test does not reach the next.
 */
package com.lorletia.blackfarshore.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorletia.blackfarshore.entity.ai.HerobrineTeleportGoal;
import com.lorletia.blackfarshore.entity.skill.HerobrineSkillDirector;
import com.lorletia.blackfarshore.registry.BFEntities;
import com.lorletia.blackfarshore.world.temple.FarShoreTempleBuilder;
import com.lorletia.blackfarshore.world.temple.FarShoreTempleData;

import example.BlackFarShoreExample;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HerobrineEntityTest {
    /** The origin the temple measures over this flat terrain (ground at 64, podium 24 above the surface). */
    private static final int ORIGIN = 89;
    /**
     * A 400 by 400 block box around the arena near x and z 4096; every count of bosses and
     * crystals is taken inside it.
     */
    private static final AABB ARENA = new AABB(3900, 0, 3900, 4300, 256, 4300);

    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;
    /**
     * The builder's static respawn tick as it stood before this test's server started.
     */
    private long savedRespawnAt;
    /**
     * Kept so stop can unregister each listener from the global event bus; otherwise a later
     * test's joins would still feed it.
     */
    private final List<Consumer<EntityJoinLevelEvent>> listeners = new ArrayList<>();

    @AfterEach
    void stop() throws Exception {
        listeners.forEach(NeoForge.EVENT_BUS::unregister);
        // The respawn tick is only read in start, so it is only written back when a server was
        // actually started.
        if (server != null) {
            server.stopServer();
            respawnAt().setLong(null, savedRespawnAt);
        }
        HerobrineSkillDirector.reset();
    }

    @Test
    void fightThroughThreePhasesToDefeat() {
        // The player stands at the arena centre so the temple builds around them.
        start(4096.5, 65, 4096.5);
        HerobrineEntity boss = templeBoss();
        int origin = FarShoreTempleData.get(level).getOriginY();
        DamageSource hit = level.damageSources().playerAttack(player);
        // Checks immunity while seated before the fight is forced into combat.
        assertSeatedLocked(boss, hit);
        // The player strikes from far off, out of the skills' reach.
        player.teleportTo(4096.5, 65, 4500.5);
        boss.setState(HerobrineEntity.STATE_COMBAT);
        // Each 600-point hit ends a phase and refills health to 600. After the first pass the boss
        // is in phase 2 with one phase_break clip triggered, after the second in phase 3 with two.
        for (int phase = 1; phase <= 2; phase++) {
            tick(5);
            assertTrue(boss.hurt(hit, 600));
            assertEquals(phase + 1, boss.getPhase());
            assertEquals(600.0F, boss.getHealth());
            assertEquals(phase, history(boss).stream().filter("state.phase_break"::equals).count());
        }
        // A few ticks let phase three apply its speed change; the expected 0.42 comes from exactly
        // one modifier on the attribute.
        tick(3);
        assertEquals(0.42, boss.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(1, boss.getAttribute(Attributes.MOVEMENT_SPEED).getModifiers().size());
        // Saved and loaded again, the boss goes on in phase three, in combat, with its rage.
        HerobrineEntity loaded = (HerobrineEntity) BFEntities.HEROBRINE.get().create(level);
        loaded.load(boss.saveWithoutId(new CompoundTag()));
        assertEquals(3, loaded.getPhase());
        assertEquals(HerobrineEntity.STATE_COMBAT, loaded.getState());
        assertFalse(loaded.isNoAi());
        assertEquals(0.42, loaded.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        // First pillar of the ring (+16, -16): crying obsidian base at origin + 48, an 8-high column, its crystal on top.
        assertEquals(Blocks.CRYING_OBSIDIAN, level.getBlockState(new BlockPos(4112, origin + 48, 4080)).getBlock());
        assertEquals(Blocks.OBSIDIAN, level.getBlockState(new BlockPos(4112, origin + 56, 4080)).getBlock());
        List<EndCrystal> crystals = level.getEntitiesOfClass(EndCrystal.class, ARENA);
        assertEquals(7, crystals.size());
        assertTrue(crystals.stream().anyMatch(c -> c.position().equals(new Vec3(4112.5, origin + 57, 4080.5))));
        // Only the zombie carrying the summon tag is expected to be removed at defeat; the
        // untagged one is the control.
        Zombie summon = zombie(4100, origin + 50, 4100);
        summon.addTag("blackfarshore_boss_summon");
        Zombie other = zombie(4102, origin + 50, 4100);

        // The third hit ends phase three: the boss dies, and the pillars, crystals and tagged
        // summons are cleared.
        assertTrue(boss.hurt(hit, 600));
        long defeatedAt = level.getGameTime();
        assertFalse(boss.isAlive());
        assertTrue(level.getBlockState(new BlockPos(4112, origin + 48, 4080)).isAir());
        assertTrue(level.getBlockState(new BlockPos(4112, origin + 56, 4080)).isAir());
        assertTrue(level.getEntitiesOfClass(EndCrystal.class, ARENA).isEmpty());
        assertTrue(summon.isRemoved());
        assertFalse(other.isRemoved());
        assertTrue(server.getPlayerList().getBroadcasts().stream()
                .anyMatch(m -> m.getString().equals("message.blackfarshore.herobrine.defeated")));
        // No living boss may appear for 599 ticks after the defeat; 40 more ticks must bring
        // exactly one new boss, so the respawn falls inside that window.
        while (level.getGameTime() < defeatedAt + 599) {
            tick(1);
            assertTrue(bosses().isEmpty());
        }
        tick(40);
        assertEquals(1, bosses().size());
        assertNotEquals(boss.getId(), bosses().get(0).getId());
        // The player is moved close to the seat so the new boss is checked under the same seated,
        // locked conditions as the first.
        player.teleportTo(4096.5, origin + 48, 4085.5);
        assertSeatedLocked(bosses().get(0), hit);
    }

    // Seated with the player close by, the boss takes no hit and runs no goal.
    private void assertSeatedLocked(HerobrineEntity boss, DamageSource hit) {
        assertFalse(boss.hurt(hit, 50));
        // Forty ticks give the goal selectors time to start something if the lock failed.
        tick(40);
        assertEquals(600.0F, boss.getHealth());
        assertTrue(boss.getGoalSelector().getAvailableGoals().stream().noneMatch(WrappedGoal::isRunning));
        assertTrue(boss.getTargetSelector().getAvailableGoals().stream().noneMatch(WrappedGoal::isRunning));
    }

    @Test
    void phaseThreeHealsFromNearbyCrystals() {
        // The player is placed about 504 blocks south of the arena, so the temple is not built
        // around them and no skill reaches them.
        start(4096.5, 65, 4600.5);
        HerobrineEntity boss = arenaBoss();
        boss.setState(HerobrineEntity.STATE_COMBAT);
        // A crystal at the centre, 51 above the origin, well inside the 32-block healing range.
        crystal(4096.5, ORIGIN + 51, 4096.5);
        DamageSource hit = level.damageSources().generic();
        boss.hurt(hit, 100);
        tick(25);
        assertEquals(500.0F, boss.getHealth(), "no healing before phase three");
        // 500 takes the boss from 500 to zero and into phase 2 at 600; the next 600 moves it to
        // phase 3.
        boss.hurt(hit, 500);
        boss.hurt(hit, 600);
        assertEquals(3, boss.getPhase());
        tick(5);
        assertEquals(600.0F, boss.getHealth(), "no healing at full health");
        // Traced: 600 - 100 = 500, then +6 on the next tick (506), no change for 19 ticks, and +6
        // again on the 21st (512). That is 6 health every 20 ticks, the first right away.
        boss.hurt(hit, 100);
        tick(1);
        assertEquals(506.0F, boss.getHealth());
        tick(19);
        assertEquals(506.0F, boss.getHealth());
        tick(1);
        assertEquals(512.0F, boss.getHealth());
        // With every crystal gone or beyond 32 blocks, healing stops.
        level.getEntitiesOfClass(EndCrystal.class, ARENA).forEach(Entity::discard);
        // This crystal stands 70 blocks east, beyond the 32-block range, so no heal is expected.
        crystal(4096.5 + 70, ORIGIN + 51, 4096.5);
        tick(45);
        assertEquals(512.0F, boss.getHealth());
    }

    @Test
    void seatRisingAndArenaPullBack() {
        start(4096.5, 65, 4600.5);
        HerobrineEntity boss = arenaBoss();
        // Seat and standing point are fixed offsets from the origin: the seat 52 above it, the
        // standing point 48 above and 6 blocks nearer the centre.
        Vec3 seat = new Vec3(4096.5, ORIGIN + 52, 4071.5);
        Vec3 stand = new Vec3(4096.5, ORIGIN + 48, 4077.5);
        tick(1);
        assertEquals(seat, boss.position());
        // Nudged 3 blocks off the seat, the seated boss is expected back on it after one tick.
        boss.teleportTo(seat.x + 3, seat.y, seat.z);
        tick(1);
        assertEquals(seat, boss.position());

        boss.setState(HerobrineEntity.STATE_RISING);
        tick(1);
        // The first rising tick covers 8% of the way from seat to standing point; after 61 ticks
        // in total it has arrived.
        Vec3 first = seat.add(stand.subtract(seat).scale(0.08));
        assertEquals(0.0, boss.position().distanceTo(first), 1e-9);
        tick(60);
        assertEquals(stand, boss.position());

        boss.setState(HerobrineEntity.STATE_COMBAT);
        // Far outside the arena, the boss is clamped per axis: x 4200 to 4124 (centre + 28), z
        // 4000 to 4068 (centre - 28), and y to origin + 90.
        boss.teleportTo(4200, ORIGIN + 120, 4000);
        tick(1);
        assertEquals(new Vec3(4124, ORIGIN + 90, 4068), boss.position());
    }

    @Test
    void ignoresFireFallsDrowningAndPeaceful() {
        start(4096.5, 65, 4600.5);
        HerobrineEntity boss = arenaBoss();
        boss.setState(HerobrineEntity.STATE_COMBAT);
        assertFalse(boss.hurt(level.damageSources().inFire(), 10));
        assertFalse(boss.hurt(level.damageSources().drown(), 10));
        assertFalse(boss.causeFallDamage(30.0F, 1.0F, level.damageSources().fall()));
        // 100 ticks of fire over the 40-tick wait must leave health at 600.
        boss.setRemainingFireTicks(100);
        tick(40);
        assertEquals(600.0F, boss.getHealth());
        Zombie zombie = zombie(4096, ORIGIN + 60, 4096);
        // Peaceful removes the ordinary zombie but must leave the boss in place.
        level.setDifficulty(Difficulty.PEACEFUL);
        tick(1);
        assertTrue(zombie.isRemoved());
        assertFalse(boss.isRemoved());
    }

    @Test
    void goalsStrikeTeleportSummonAndPush() {
        start(4096.5, 65, 4096.5);
        HerobrineEntity boss = templeBoss();
        int origin = FarShoreTempleData.get(level).getOriginY();
        // Both random sources are seeded so the skill picks and teleport spots repeat from run to
        // run.
        level.random.setSeed(7);
        boss.getRandom().setSeed(7);
        List<Entity> joined = new ArrayList<>();
        listen(e -> joined.add(e.getEntity()));
        boss.setState(HerobrineEntity.STATE_COMBAT);
        // One 600-point hit moves the boss into phase 2, where these goals run.
        boss.hurt(level.damageSources().generic(), 600);
        assertEquals(2, boss.getPhase());
        // The player stands 12 blocks east of the boss, facing it.
        player.teleportTo(boss.getX() + 12, boss.getY(), boss.getZ());
        // A yaw of 90 faces negative x, that is, toward the boss to the west.
        player.setYRot(90.0F);
        WrappedGoal teleport = boss.getGoalSelector().getAvailableGoals().stream()
                .filter(g -> g.getGoal() instanceof HerobrineTeleportGoal).findFirst().orElseThrow();
        Vec3 landed = null;
        boolean wasRunning = false;
        // Waits for the teleport goal to go from running to stopped and takes the boss position at
        // that moment; the player is healed every tick so they survive.
        for (int i = 0; i < 30 && landed == null; i++) {
            player.setHealth(player.getMaxHealth());
            tick(1);
            if (wasRunning && !teleport.isRunning()) {
                landed = boss.position();
            }
            wasRunning = teleport.isRunning();
        }
        // The landing point must be at least 5.5 blocks beyond the player and no further east than
        // the arena edge at 4124.
        assertTrue(landed != null && landed.x >= player.getX() + 5.5 && landed.x <= 4124, "teleported behind: " + landed);

        float before = player.getHealth();
        // Ticks until a lightning bolt joins; before keeps the player's health from just before
        // the tick that brought the bolts.
        for (int i = 0; i < 30 && joined.stream().noneMatch(LightningBolt.class::isInstance); i++) {
            before = player.getHealth();
            tick(1);
        }
        List<LightningBolt> bolts = ofClass(joined, LightningBolt.class);
        assertEquals(3, bolts.size());
        assertTrue(bolts.stream().allMatch(LightningBolt::isVisualOnly));
        // One of the three bolts must hit the block the player stands on.
        assertTrue(bolts.stream().anyMatch(b -> b.position().equals(Vec3.atBottomCenterOf(player.blockPosition()))));
        // The player is not healed in this loop, so the drop measures the strike tick alone and
        // must be at least 12.
        assertTrue(before - player.getHealth() >= 12.0F, "struck: " + before + " -> " + player.getHealth());

        for (int i = 0; i < 30 && ofClass(joined, HerobrineIllusionEntity.class).isEmpty(); i++) {
            player.setHealth(player.getMaxHealth());
            tick(1);
        }
        List<HerobrineIllusionEntity> illusions = ofClass(joined, HerobrineIllusionEntity.class);
        assertTrue(illusions.size() == 2 || illusions.size() == 3, "illusions: " + illusions.size());
        // Every illusion must land within 28 blocks of the arena centre on both axes.
        assertTrue(illusions.stream().allMatch(m -> Math.abs(m.getX() - 4096) <= 28 && Math.abs(m.getZ() - 4096) <= 28));
        HerobrineIllusionEntity struck = illusions.get(0);
        // One point of player damage must dispel an illusion at once and play the mirror-move
        // sound.
        assertTrue(struck.hurt(level.damageSources().playerAttack(player), 1));
        assertTrue(struck.isRemoved());
        assertTrue(level.getPlayedSounds().stream().anyMatch(s -> s.sound() == SoundEvents.ILLUSIONER_MIRROR_MOVE));

        // Phase three: the boss's melee hit on one player pushes the other away.
        boss.hurt(level.damageSources().generic(), 600);
        // The bystander stands 2 blocks east of the boss while the target stands half a block
        // west, so a push away from the target points east.
        ServerPlayer bystander = server.addPlayer("Bystander", level, boss.getX() + 2, boss.getY(), boss.getZ());
        player.teleportTo(boss.getX() - 0.5, boss.getY(), boss.getZ());
        boss.setTarget(player);
        // Ticks until the bystander moves east, at most 10 ticks.
        for (int i = 0; i < 10 && bystander.getDeltaMovement().x <= 0; i++) {
            tick(1);
        }
        assertTrue(bystander.hurtMarked);
        // The push is strong sideways (x above 1.0) with a lift of exactly 0.35.
        assertTrue(bystander.getDeltaMovement().x > 1.0 && bystander.getDeltaMovement().y == 0.35);

        HerobrineIllusionEntity left = illusions.get(1);
        // A 400-tick wait shows that the remaining illusion expires on its own at tick 400.
        tick(400);
        assertTrue(left.isRemoved());
        assertEquals(400, left.tickCount);
    }

    private void start(double x, double y, double z) {
        try {
            // Read before the server starts so stop can restore it.
            savedRespawnAt = respawnAt().getLong(null);
            server = BlackFarShoreExample.start(new MinecraftServer(Files.createTempDirectory("bfs-boss")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Every test runs in the far shore dimension the host registers.
        level = server.getLevel(BlackFarShoreExample.BLACK_FAR_SHORE);
        player = server.addPlayer("Player", level, x, y, z);
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
        }
    }

    // The temple builds itself around the player and seats its boss.
    private HerobrineEntity templeBoss() {
        // Gives the temple up to 3000 ticks to build and seat a boss; exactly one must appear.
        for (int i = 0; i < 3000 && bosses().isEmpty(); i++) {
            tick(1);
        }
        assertEquals(1, bosses().size());
        return bosses().get(0);
    }

    // The boss spawned at the arena centre as the temple spawns it, with the origin set.
    private HerobrineEntity arenaBoss() {
        // The origin is set first, because the builder's arena spawn height is derived from it.
        FarShoreTempleData.get(level).setOriginY(ORIGIN);
        HerobrineEntity boss = (HerobrineEntity) BFEntities.HEROBRINE.get().create(level);
        boss.moveTo(FarShoreTempleBuilder.arenaCenterX(), FarShoreTempleBuilder.arenaSpawnY(ORIGIN),
                FarShoreTempleBuilder.arenaCenterZ(), 180.0F, 0.0F);
        // Keeps the boss from despawning while the player is hundreds of blocks away.
        boss.setPersistenceRequired();
        level.addFreshEntity(boss);
        return boss;
    }

    private List<HerobrineEntity> bosses() {
        // Counts only living bosses, so a dying boss is not mistaken for one that has respawned.
        return level.getEntitiesOfClass(HerobrineEntity.class, ARENA, HerobrineEntity::isAlive);
    }

    private Zombie zombie(double x, double y, double z) {
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(x, y, z, 0.0F, 0.0F);
        level.addFreshEntity(zombie);
        return zombie;
    }

    private void crystal(double x, double y, double z) {
        level.addFreshEntity(new EndCrystal(level, x, y, z));
    }

    private static List<String> history(HerobrineEntity boss) {
        // Lists the clip names triggered on the boss's "herobrine" animation controller, in order.
        return boss.getAnimatableInstanceCache().getManagerForId(boss.getId())
                .getAnimationControllers().get("herobrine").getTriggeredHistory();
    }

    private void listen(Consumer<EntityJoinLevelEvent> listener) {
        listeners.add(listener);
        NeoForge.EVENT_BUS.addListener(EntityJoinLevelEvent.class, listener);
    }

    /**
     * Keeps the entities of a given type, cast to it, in join order.
     */
    private static <T> List<T> ofClass(List<Entity> entities, Class<T> type) {
        return entities.stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static Field respawnAt() throws NoSuchFieldException {
        // The field is private and static, which is why it is read and written with a null target.
        Field f = FarShoreTempleBuilder.class.getDeclaredField("bossRespawnAtTick");
        f.setAccessible(true);
        return f;
    }
}
