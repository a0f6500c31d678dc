/*
 * Runs the boss's skill director on a live server and checks which skills it picks, how it spaces
 * them and what each does to the world. Before each test the temple is marked as standing at
 * origin 89. A player with 1000 max health stands on a block 10 blocks south of a boss already in
 * combat, and a listener collects every entity that joins. next ticks until the director is busy
 * and then until it is idle again, packing damage, boss position, joined entities and animation
 * clips per tick into a Run; runUntil repeats this until each wanted id has been seen. stop undoes
 * what a test changed: the listener, the server, director and spell bridge state, the loaded mod
 * list and any added registry entries.
 */
package com.lorletia.blackfarshore.entity.skill;

import static org.junit.jupiter.api.Assertions.*;

import com.hollingsworth.arsnouveau.api.event.SpellCastEvent;
import com.lorletia.blackfarshore.compat.*;
import com.lorletia.blackfarshore.entity.*;
import com.lorletia.blackfarshore.registry.BFEntities;
import com.lorletia.blackfarshore.world.temple.*;
import example.BlackFarShoreExample;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.*;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.item.Items;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import software.bernie.geckolib.animation.AnimationController;

/** The director picking and running the boss's skills, from the server ticking a boss in state 3 with a player near. */
class HerobrineSkillDirectorTest {
    /**
     * Cooldown in ticks for each phase-one skill; a test requires at least this many idle ticks
     * between two runs of the same skill.
     */
    private static final Map<String, Integer> PHASE_ONE = Map.of("air_drop", 260, "sonic_boom", 160,
            "fireball_volley", 200, "vex_summon", 240, "vanilla_summon", 300, "archer_volley", 320);
    // Boss at the arena centre, the player 10 blocks south on a block; origin 89 is what the temple measures here.
    private static final double X = 4096.5, Y = 137, BZ = 4096.5, PZ = 4106.5;
    /**
     * The player's max health; step reads the damage of a tick as this minus the player's health
     * after it.
     */
    private static final float HP = 1000;

    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;
    private HerobrineEntity boss;
    private final List<Entity> joined = new ArrayList<>();
    /**
     * Registered only after the boss is added, so the boss never lands in joined and is not
     * discarded when the arena is cleared.
     */
    private final Consumer<EntityJoinLevelEvent> onJoin = e -> joined.add(e.getEntity());
    private Set<String> hostMods;
    /**
     * Runs after the server has stopped, taking out registry entries and listeners a test added.
     */
    private final List<Runnable> undo = new ArrayList<>();
    /**
     * When set, next clears joined entities and puts both fighters back on their marks 25 ticks
     * into each idle gap.
     */
    private boolean tidy;
    /**
     * Health the player is reset to before every tick; 0 gives a dead target.
     */
    private float hp = HP;

    /** One skill from its start tick to its end tick: entities that joined, damage and boss position per tick. */
    record Run(String id, int end, List<Entity> added, List<Float> dmg, List<Vec3> path, List<String> clips, Vec3 push, List<Entity> prior) {
        <T> List<T> of(Class<T> c) { return only(added, c); }
        /**
         * Derived from the end tick and the tick count: end 500 with 31 entries gives a start tick
         * of 470.
         */
        int start() { return end - dmg.size() + 1; }
    }

    static <T> List<T> only(List<Entity> list, Class<T> c) {
        return list.stream().filter(c::isInstance).map(c::cast).toList();
    }

    @BeforeEach
    void start(@TempDir Path dir) {
        BlackFarShoreExample.load();
        hostMods = ModList.get().loadedIds();
        // Resets the director before the server starts so no earlier skill state carries into this
        // one.
        HerobrineSkillDirector.reset();
        server = BlackFarShoreExample.start(new MinecraftServer(dir));
        level = server.getLevel(BlackFarShoreExample.BLACK_FAR_SHORE);
        FarShoreTempleData data = FarShoreTempleData.get(level);
        data.setOriginY(89); // the temple counts as standing, so only the fight runs
        data.setBuilt(true);
        data.setSignpostsPlanted(true);
        data.setInteriorVersion(FarShoreTempleBuilder.INTERIOR_VERSION);
        // A solid block under the player's spot so they stand at Y instead of falling.
        level.setBlock(BlockPos.containing(X, Y - 1, PZ), Blocks.BLACKSTONE.defaultBlockState(), 3);
        player = server.addPlayer("Player", level, X, Y, PZ);
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(HP);
        fight();
        NeoForge.EVENT_BUS.addListener(EntityJoinLevelEvent.class, onJoin);
    }

    /** A new boss at its mark, its duel begun. */
    private void fight() {
        boss = (HerobrineEntity) BFEntities.HEROBRINE.get().create(level);
        boss.moveTo(X, Y, BZ, 0, 0);
        level.addFreshEntity(boss);
        boss.setState(HerobrineEntity.STATE_COMBAT);
    }

    @AfterEach
    void stop() {
        NeoForge.EVENT_BUS.unregister(onJoin);
        server.stopServer();
        HerobrineSkillDirector.reset();
        IronSpellBridge.reset();
        ModList.get().setLoaded(hostMods);
        undo.forEach(Runnable::run);
    }

    /** Only the director acts: no boss goals, and between skills the arena is cleared and both go back to their marks. */
    private void quiet(int phase) {
        boss.getGoalSelector().removeAllGoals(g -> true);
        boss.getTargetSelector().removeAllGoals(g -> true);
        while (boss.getPhase() < phase) boss.hurt(level.damageSources().generic(), 10 * HP);
        tidy = true;
    }

    /** A dead target 3 blocks off, 12 mobs about: vex_summon is the only skill that can start. */
    private void onlyVexSummonCanStart() {
        quiet(1);
        // Eleven zombies plus the boss make the twelve mobs.
        for (int i = 0; i < 11; i++) {
            Entity zombie = EntityType.ZOMBIE.create(level);
            zombie.moveTo(X + 2, Y, BZ - 2, 0, 0);
            level.addFreshEntity(zombie);
        }
        hp = 0;
        player.teleportTo(level, X, Y, BZ + 3, 0, 0);
    }

    private AnimationController<HerobrineEntity> anim() {
        return boss.getAnimatableInstanceCache().<HerobrineEntity>getManagerForId(boss.getId()).getAnimationControllers().get("herobrine");
    }

    /**
     * Health is reset before each tick, so the result is the damage dealt in that tick alone.
     */
    private float step() {
        player.setHealth(hp);
        server.tickServer();
        return HP - player.getHealth();
    }

    private Run next() {
        List<String> hist = anim().getTriggeredHistory();
        List<Float> dmg = new ArrayList<>();
        List<Vec3> path = new ArrayList<>();
        List<Entity> prior = List.of();
        int j = 0, h = 0;
        // Idle ticks clear dmg and path, so when the loop ends they hold only the tick on which
        // the skill started; j and h mark where the joined list and clip history stood before that
        // tick.
        for (int i = 0; !HerobrineSkillDirector.isBusy(); i++) {
            assertTrue(i < 20000, "no skill started");
            dmg.clear();
            path.clear();
            // The global cooldown keeps the director idle for 30 ticks after a skill; 25 show its aftermath.
            if (tidy && i == 25) {
                prior = List.copyOf(joined);
                joined.forEach(Entity::discard);
                joined.clear();
                player.clearFire();
                player.setDeltaMovement(Vec3.ZERO);
                boss.moveTo(X, Y, BZ, 0, 0);
            }
            j = joined.size();
            h = hist.size();
            dmg.add(step());
            path.add(boss.position());
        }
        // Records every tick while the skill runs, through to the tick on which it finishes.
        while (HerobrineSkillDirector.isBusy()) {
            dmg.add(step());
            path.add(boss.position());
        }
        List<String> clips = List.copyOf(hist.subList(h, hist.size()));
        // The id comes from the first clip: "skill.air_drop.ascend" loses its six-character prefix
        // and the ".ascend" suffix, giving "air_drop".
        return new Run(clips.get(0).substring(6).replace(".ascend", ""), server.getTickCount(),
                List.copyOf(joined.subList(j, joined.size())), dmg, path, clips, player.getDeltaMovement(), prior);
    }

    private Map<String, Run> runUntil(Set<String> wanted, List<Run> all) {
        Map<String, Run> seen = new HashMap<>();
        while (!seen.keySet().containsAll(wanted)) {
            assertTrue(all.size() < 300, "not all of " + wanted + " ran");
            all.add(next());
            // putIfAbsent keeps the first run of each id, even when the same skill runs again
            // later.
            seen.putIfAbsent(all.get(all.size() - 1).id(), all.get(all.size() - 1));
        }
        return seen;
    }

    private static double flat(Entity e) { // from the boss's mark, where it stood when the skill ran
        return Math.hypot(e.getX() - X, e.getZ() - BZ);
    }

    @Test
    void fightStartsPhaseOneSkillsByTheirCooldowns() {
        List<Run> runs = new ArrayList<>();
        while (runs.size() < 10) runs.add(next());
        for (int i = 0; i < runs.size(); i++) {
            Run r = runs.get(i);
            assertTrue(PHASE_ONE.containsKey(r.id()), r.id());
            int idle = 0;
            // Walks back from run i, adding each idle gap. The gap right before i must exceed 30
            // ticks with a different skill, and the nearest earlier run of the same skill must lie
            // at least its cooldown back.
            for (int k = i - 1; k >= 0; k--) {
                idle += runs.get(k + 1).start() - runs.get(k).end();
                assertTrue(k < i - 1 || idle > 30 && !runs.get(k).id().equals(r.id()), "global cooldown, no repeat");
                if (runs.get(k).id().equals(r.id())) {
                    assertTrue(idle >= PHASE_ONE.get(r.id()), r.id() + " cooled " + idle);
                    break;
                }
            }
        }
    }

    @Test
    void lostTargetStopsTheSkillWhoseIdThenWaitsOutTheNextPick() {
        onlyVexSummonCanStart();
        while (!HerobrineSkillDirector.isBusy()) step();
        assertEquals("skill.vex_summon", anim().getTriggeredAnimation());
        // Moving the target 100 blocks away makes it lost; one tick must stop the skill and clear
        // its animation.
        player.teleportTo(level, X, Y, BZ + 100, 0, 0);
        step();
        assertFalse(HerobrineSkillDirector.isBusy());
        assertNull(anim().getTriggeredAnimation());
        player.teleportTo(level, X, Y, BZ + 3, 0, 0);
        for (int i = 0; i < 600; i++) step(); // its 240-tick cooldown runs out; it stays the last id
        assertFalse(HerobrineSkillDirector.isBusy());
        // No vex joined, so the stopped skill spawned nothing and did not run again.
        assertTrue(only(joined, Vex.class).isEmpty());
    }

    @Test
    void eachFightStartsWithNoSkillCooldownOrLastIdOfTheOneBefore() throws Exception {
        // The fights below kill bosses and so change the builder's static respawn tick; it is
        // saved here and written back at the end.
        Field respawnAt = FarShoreTempleBuilder.class.getDeclaredField("bossRespawnAtTick");
        respawnAt.setAccessible(true);
        long savedRespawnAt = respawnAt.getLong(null);
        onlyVexSummonCanStart();
        // vex_summon runs to its end: its cooldown and the last id are set.
        while (!HerobrineSkillDirector.isBusy()) step();
        while (HerobrineSkillDirector.isBusy()) step();
        for (int fight = 0; fight < 2; fight++) {
            // The boss falls (the second time while vex_summon runs); the next one opens its duel with a fresh vex_summon.
            while (boss.isAlive()) boss.hurt(level.damageSources().generic(), 10 * HP);
            while (!boss.isRemoved()) step();
            fight();
            quiet(1);
            // A single tick into the new fight, vex_summon must start again, proving that no
            // cooldown or last id survived.
            step();
            assertEquals("skill.vex_summon", anim().getTriggeredAnimation());
        }
        respawnAt.setLong(null, savedRespawnAt);
    }

    @Test
    void phaseOneSkillsActOnTheWorld() {
        quiet(1);
        // A roof over the player, as in the temple hall: the air drop still slams the floor the player stands on.
        level.setBlock(BlockPos.containing(X, Y + 30, PZ), Blocks.BLACKSTONE.defaultBlockState(), 3);
        List<Run> all = new ArrayList<>();
        Map<String, Run> seen = runUntil(PHASE_ONE.keySet(), all);
        // One more run so that archer_volley, even if it came last, has a successor whose prior
        // holds its arrows.
        all.add(next());
        Run r = seen.get("air_drop");
        assertEquals(List.of("skill.air_drop.ascend", "skill.air_drop.slam"), r.clips());
        // Ten ticks into the skill the boss hangs 20 blocks above the player's spot; at tick 50 it
        // is on the floor and deals 8 damage.
        assertEquals(new Vec3(X, Y + 20, PZ), r.path().get(10));
        assertEquals(new Vec3(X, Y, PZ), r.path().get(50));
        assertEquals(8.0F, r.dmg().get(50));
        assertTrue(r.dmg().get(80) > 0, "explosion");

        r = seen.get("sonic_boom");
        assertEquals(10.0F, r.dmg().get(30));
        assertEquals(31, r.dmg().size());
        // The player stands south of the boss, so the knockback shows as about 2.5 in z, with some
        // lift.
        assertTrue(Math.abs(r.push().z - 2.5) < 0.01 && r.push().y > 0.3, "knocked back");

        r = seen.get("fireball_volley");
        assertEquals(5, r.of(SmallFireball.class).size());
        assertEquals(2, r.of(LargeFireball.class).size());
        // Every projectile must belong to the boss and head south toward the player (positive z).
        for (Projectile p : r.of(Projectile.class)) assertTrue(p.getOwner() == boss && p.getDeltaMovement().z > 0);

        String tag = "blackfarshore_boss_summon";
        r = seen.get("vex_summon");
        assertEquals(3, r.of(Vex.class).size());
        for (Vex v : r.of(Vex.class))
            assertTrue(v.getOwner() == boss && v.hasLimitedLife() && v.isPersistenceRequired() && v.getTags().contains(tag)
                    && flat(v) >= 2.5 && flat(v) <= 4 && v.getY() == Y + 1);

        List<Mob> mobs = seen.get("vanilla_summon").of(Mob.class);
        assertTrue(mobs.size() >= 2 && mobs.size() <= 4);
        for (Mob m : mobs) assertTrue(m.isPersistenceRequired() && m.getTags().contains(tag) && flat(m) >= 3 && flat(m) <= 5 && m.getY() == Y);

        r = seen.get("archer_volley");
        assertEquals(3, r.of(HerobrineBowEntity.class).size());
        for (HerobrineBowEntity b : r.of(HerobrineBowEntity.class))
            assertTrue(Math.abs(flat(b) - 3.5) < 1e-6 && Math.abs(b.getY() - (Y + boss.getEyeHeight() - 0.6)) < 1e-6);
        // The arrows are discarded at the next run's idle reset, so they are found in that run's
        // prior list.
        List<Arrow> arrows = only(all.get(all.indexOf(r) + 1).prior(), Arrow.class);
        assertEquals(3, arrows.size(), "each bow shoots once in its first 20 ticks");
        for (Arrow a : arrows) assertTrue(a.getOwner() == boss && a.getDeltaMovement().z > 0);

        // Each summon is finalized as a spawn: a skeleton comes with its bow.
        SkillVanillaSummon summon = new SkillVanillaSummon();
        List<Skeleton> skeletons = List.of();
        // The mob kind is random, so the skill is cast directly up to 100 times until a skeleton
        // appears.
        for (int cast = 0; cast < 100 && skeletons.isEmpty(); cast++) {
            joined.clear();
            summon.start(boss, level, player);
            while (!summon.tick(boss, level, player)) ;
            skeletons = only(joined, Skeleton.class);
        }
        assertSame(Items.BOW, skeletons.get(0).getItemInHand(InteractionHand.MAIN_HAND).getItem());
    }

    @Test
    void phaseThreeSkillsActOnTheWorldAndAbsentModsStayOut() {
        quiet(3);
        // Hard difficulty adds the bonus that makes the laser hit 3.
        level.setDifficulty(Difficulty.HARD);
        List<Run> all = new ArrayList<>();
        Map<String, Run> seen = runUntil(Set.of("wither_skull", "laser_eyes", "dragon_fireball"), all);
        // No skill that needs another mod's content may run while those mods are absent.
        assertTrue(all.stream().noneMatch(r -> Set.of("borrowed_ammo", "borrowed_ammo_p3", "iron_spell", "ars_spell").contains(r.id())));

        List<WitherSkull> skulls = seen.get("wither_skull").of(WitherSkull.class);
        // Four skulls, of which only the last is dangerous.
        assertEquals(List.of(false, false, false, true), skulls.stream().map(WitherSkull::isDangerous).toList());
        skulls.forEach(w -> assertSame(boss, w.getOwner()));

        Run r = seen.get("laser_eyes");
        assertEquals(91, r.dmg().size());
        assertEquals(3.0F, r.dmg().get(80), "1 plus the hard bonus");
        // Laser eyes lasts 91 ticks, and all of its 3 damage lands on tick 80.
        assertEquals(3.0, r.dmg().stream().mapToDouble(f -> f).sum());

        List<Double> yaw = new ArrayList<>();
        for (DragonFireball f : seen.get("dragon_fireball").of(DragonFireball.class)) {
            assertSame(boss, f.getOwner());
            yaw.add(Math.toDegrees(Math.atan2(f.getDeltaMovement().x, f.getDeltaMovement().z)));
        }
        // atan2 of x over z puts due south at 0, so the fireballs fan out straight ahead and 6
        // degrees to either side.
        assertArrayEquals(new double[] {0, -6, 6}, yaw.stream().mapToDouble(d -> d).toArray(), 1e-6);
    }

    /** Another mod's ammo as its stand-in: flies straight at the speed it is shot with. */
    static class Dart extends Projectile {
        Dart(EntityType<? extends Dart> type, Level level) { super(type, level); }
    }

    @SuppressWarnings("unchecked")
    private <T> void register(Registry<T> registry, String id, T value) {
        ResourceLocation rl = ResourceLocation.parse(id);
        Registry.register(registry, rl, value);
        // Registry has no removal method, so the entry is taken out through MappedRegistry once
        // the test ends.
        undo.add(() -> ((MappedRegistry<T>) registry).unregister(rl));
    }

    @Test
    void otherModsSkillsRunOnTheContentTheirStandInsProvide() {
        // A plain projectile type registered under the aether id, so borrowed_ammo finds it in the
        // entity registry.
        EntityType<Dart> dart = EntityType.Builder.<Dart>of(Dart::new, MobCategory.MISC).sized(0.25F, 0.25F).build("poison_dart");
        register(BuiltInRegistries.ENTITY_TYPE, "aether:poison_dart", dart);
        List<String> calls = new ArrayList<>();
        // A spell with a long cast type that records each callback, so the order of pre-cast, cast
        // ticks and cast can be checked.
        register(SpellRegistry.REGISTRY, "irons_spellbooks:test_bolt", new AbstractSpell(5, 10) {
            public CastType getCastType() { return CastType.LONG; }
            public void onServerPreCast(Level l, int lv, LivingEntity e, MagicData d) { calls.add("pre" + lv + (e == boss)); }
            public void onServerCastTick(Level l, int lv, LivingEntity e, MagicData d) { calls.add("tick"); }
            public void onCast(Level l, int lv, LivingEntity e, CastSource s, MagicData d) { calls.add("cast" + lv + s); }
        });
        List<SpellCastEvent> casts = new ArrayList<>();
        // An array so the listener lambda can read a flag the test later flips.
        boolean[] cancel = {false};
        Consumer<SpellCastEvent> listener = e -> {
            casts.add(e);
            e.setCanceled(cancel[0]);
        };
        NeoForge.EVENT_BUS.addListener(SpellCastEvent.class, listener);
        undo.add(() -> NeoForge.EVENT_BUS.unregister(listener));
        List<String> mods = new ArrayList<>(hostMods);
        mods.addAll(List.of("irons_spellbooks", "ars_nouveau"));
        // Reports both spell mods as loaded so their skills become eligible.
        ModList.get().setLoaded(mods);
        quiet(2);
        Map<String, Run> seen = runUntil(Set.of("borrowed_ammo", "iron_spell", "ars_spell"), new ArrayList<>());

        Run r = seen.get("borrowed_ammo");
        assertEquals(45, r.dmg().size());
        assertEquals(3, r.of(Dart.class).size());
        for (Dart d : r.of(Dart.class)) {
            assertTrue(d.getType() == dart && d.getOwner() == boss && d.getDeltaMovement().z > 1.5);
            // Each dart flies at about 1.6 blocks per tick, mostly south.
            assertEquals(1.6, d.getDeltaMovement().length(), 0.1);
        }

        // Expected to last 38 ticks, the sum of 1, 27 and 10.
        assertEquals(1 + 27 + 10, seen.get("iron_spell").dmg().size());
        // The first twelve calls: pre-cast at level 3 with the boss as caster, ten cast ticks,
        // then the cast at level 3 from a MOB source.
        assertEquals("pre3true " + "tick ".repeat(10) + "cast3MOB", String.join(" ", calls.subList(0, Math.min(12, calls.size()))));
        assertFalse(IronSpellBridge.isCasting());

        assertEquals(28, seen.get("ars_spell").dmg().size());
        SpellCastEvent cast = casts.get(0);
        assertTrue(cast.getEntity() == boss && cast.spell.isValid());
        String label = ArsSpellBridge.castRandom(boss, level.getRandom());
        // The label castRandom returns must match the path of the second recipe part, prefixed
        // "glyph_".
        assertEquals("glyph_" + label, casts.get(casts.size() - 1).spell.recipe().get(1).getRegistryName().getPath());
        cancel[0] = true;
        // With the listener cancelling the cast event, castRandom returns null.
        assertNull(ArsSpellBridge.castRandom(boss, level.getRandom()), "cancelled");
    }
}
