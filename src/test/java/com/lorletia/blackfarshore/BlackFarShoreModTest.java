/*
 * Checks that BlackFarShoreExample.load() registers the mod's entity types, default attributes,
 * items, sounds, features and network payloads, and that a load logs a Herobrine info line with no
 * mod error. load() caches its result once per JVM, and the tests share that result. The log is
 * therefore taken from a second load, made in a class loader of its own with the console
 * redirected. Only after that does the test load in its own loader and query the game registries.
 */
package com.lorletia.blackfarshore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.lorletia.blackfarshore.item.BlackHoleSingularityItem;
import com.lorletia.blackfarshore.item.FarShoreCrownItem;
import com.lorletia.blackfarshore.registry.BFEntities;
import com.lorletia.blackfarshore.worldgen.feature.LandmarkFeature;
import com.lorletia.blackfarshore.worldgen.feature.RuinedAltarFeature;

import example.BlackFarShoreExample;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class BlackFarShoreModTest {

    /**
     * Builds an id in the mod's namespace, so id("herobrine") gives blackfarshore:herobrine, the
     * form the registries are keyed by.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(BlackFarShoreMod.MODID, path);
    }

    @Test
    void loadingRegistersTheModsContentAndTheSkillDirectorWarmsUpWithoutFailure() throws Exception {
        // The fresh load runs whether or not another test already called load(), so its captured
        // log always comes from a load made inside this test.
        String log = logOfAFreshLoad();
        assertTrue(log.contains("INFO blackfarshore - [Herobrine]"), log);
        assertFalse(log.contains("ERROR blackfarshore"), log);

        // If another test already loaded, this returns the shared result. Either way, the
        // registries queried below belong to this class loader, not to the fresh one.
        BlackFarShoreExample.load();
        assertSame(BFEntities.HEROBRINE.get(), BuiltInRegistries.ENTITY_TYPE.get(id("herobrine")));
        assertSame(BFEntities.HEROBRINE_ILLUSION.get(), BuiltInRegistries.ENTITY_TYPE.get(id("herobrine_illusion")));
        assertSame(BFEntities.HEROBRINE_BOW.get(), BuiltInRegistries.ENTITY_TYPE.get(id("herobrine_bow")));
        // These suppliers are the ones the mod gave to EntityAttributeCreationEvent, because
        // load() copies that event's map into DefaultAttributes.
        AttributeSupplier herobrine = DefaultAttributes.getSupplier(BFEntities.HEROBRINE.get());
        assertEquals(600.0, herobrine.getBaseValue(Attributes.MAX_HEALTH));
        assertEquals(28.0, herobrine.getBaseValue(Attributes.ATTACK_DAMAGE));
        assertEquals(64.0, herobrine.getBaseValue(Attributes.FOLLOW_RANGE));
        assertEquals(1.0, DefaultAttributes.getSupplier(BFEntities.HEROBRINE_ILLUSION.get()).getBaseValue(Attributes.MAX_HEALTH));
        AttributeSupplier bow = DefaultAttributes.getSupplier(BFEntities.HEROBRINE_BOW.get());
        assertEquals(20.0, bow.getBaseValue(Attributes.MAX_HEALTH));
        assertEquals(1.0, bow.getBaseValue(Attributes.KNOCKBACK_RESISTANCE));

        assertInstanceOf(BlackHoleSingularityItem.class, BuiltInRegistries.ITEM.get(id("black_hole_singularity")));
        assertInstanceOf(FarShoreCrownItem.class, BuiltInRegistries.ITEM.get(id("far_shore_crown")));
        for (String sound : List.of("ambient.black_far_shore", "meteor.whoosh", "music.black_far_shore")) {
            // Each sound event's location must equal the id it is registered under, so every name
            // in the list resolves to itself in the mod's namespace.
            assertEquals(id(sound), BuiltInRegistries.SOUND_EVENT.get(id(sound)).getLocation());
        }
        assertInstanceOf(LandmarkFeature.class, BuiltInRegistries.FEATURE.get(id("landmark")));
        assertInstanceOf(RuinedAltarFeature.class, BuiltInRegistries.FEATURE.get(id("ruined_altar")));
        // The talk and close payloads must report toClient() as true, and the choice payload as
        // false.
        assertTrue(PayloadRegistrar.find(id("herobrine_talk")).toClient());
        assertFalse(PayloadRegistrar.find(id("herobrine_choice")).toClient());
        assertTrue(PayloadRegistrar.find(id("herobrine_close")).toClient());
    }

    /**
     * load() loads the mod once per JVM, and the tests share one, so the warm-up's log lines are read from a
     * load of its own: the same load() in a class loader of its own, with the console captured.
     */
    private static String logOfAFreshLoad() throws Exception {
        // Turns each classpath entry into a URL so the fresh loader can find every class this test
        // can see.
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(Path.of(entry).toUri().toURL());
        }
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // The current streams and context loader are saved so the finally block can restore them,
        // even when the load throws.
        PrintStream out = System.out;
        PrintStream err = System.err;
        Thread thread = Thread.currentThread();
        ClassLoader context = thread.getContextClassLoader();
        // With the platform loader as parent, the application classes are not delegated upward.
        // The fresh loader therefore defines its own BlackFarShoreExample, with its own cached
        // field, and does not reuse the shared one.
        try (URLClassLoader fresh = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
            // Autoflush pushes each write into the buffer at once. Standard output and standard
            // error both go to this stream, so log lines on either one are captured.
            PrintStream console = new PrintStream(captured, true, StandardCharsets.UTF_8);
            System.setOut(console);
            System.setErr(console);
            // Code running in the fresh load that looks classes up through the thread's context
            // loader finds the fresh copies.
            thread.setContextClassLoader(fresh);
            // load() is called by reflection because the fresh class is a different Class object
            // from the one this test was compiled against.
            fresh.loadClass(BlackFarShoreExample.class.getName()).getMethod("load").invoke(null);
        } finally {
            System.setOut(out);
            System.setErr(err);
            thread.setContextClassLoader(context);
        }
        // Decoded with the same UTF-8 charset the PrintStream encoded with.
        return captured.toString(StandardCharsets.UTF_8);
    }
}
