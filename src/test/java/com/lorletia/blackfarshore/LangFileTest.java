/*
 * Checks that every translation key the mod's code uses has an entry in the English lang file.
 * Keys are collected in three ways. The first is string literals passed to translatable( in the
 * main sources. The second is keys drawn as raw text on each dialogue page, found by rendering the
 * screen and pressing continue. The third is item and entity description ids built from the mod's
 * registry entries. The lang file's keys are read with a regex, and the used keys minus the lang
 * keys must leave nothing.
 */
package com.lorletia.blackfarshore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.lorletia.blackfarshore.client.dialogue.HerobrineDialogueScreen;

import example.BlackFarShoreExample;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class LangFileTest {
    /**
     * Captures only a string literal that directly follows translatable(, so a key passed in
     * through a variable is not picked up here.
     */
    private static final Pattern TRANSLATABLE = Pattern.compile("translatable\\(\\s*\"([^\"]+)\"");
    /**
     * Must match the whole drawn text, for example hud.blackfarshore.herobrine.bar; ordinary words
     * on the page do not match and are ignored.
     */
    private static final Pattern DRAWN_KEY = Pattern.compile("[a-z_]+\\.blackfarshore\\.[a-z0-9_.]+");
    /**
     * Captures a quoted string, escapes included, only when a colon follows it. Lang file keys
     * therefore match and their values do not.
     */
    private static final Pattern JSON_KEY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:");

    @Test
    void everyTranslationKeyTheCodeUsesHasAnEnglishEntry() throws IOException {
        Set<String> used = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(p -> p.toString().endsWith(".java")).toList()) {
                Matcher m = TRANSLATABLE.matcher(Files.readString(file));
                while (m.find()) {
                    used.add(m.group(1));
                }
            }
        }
        // An empty scan would let the final check pass with nothing checked, so one known key must
        // be found.
        assertTrue(used.contains("hud.blackfarshore.herobrine.bar"), used::toString);
        // Remembered so the dialogue step below can be shown to add keys that were not found as
        // literals.
        int literalKeys = used.size();
        // The dialogue's page keys are built at run time: read them off every page the screen shows.
        assertEquals(4, dialoguePages(true, used));
        assertEquals(1, dialoguePages(false, used));
        assertTrue(used.size() > literalKeys, used::toString);
        // Item and entity names: the game's description ids of what the mod registered.
        BlackFarShoreExample.load();
        addNames(BuiltInRegistries.ITEM, "item", used);
        addNames(BuiltInRegistries.ENTITY_TYPE, "entity", used);

        Set<String> lang = new TreeSet<>();
        Matcher m = JSON_KEY.matcher(Files.readString(Path.of("src/main/resources/assets/blackfarshore/lang/en_us.json")));
        while (m.find()) {
            lang.add(m.group(1));
        }
        // Used keys that are missing from the lang file. Lang entries that no code uses are
        // allowed.
        Set<String> missing = new TreeSet<>(used);
        missing.removeAll(lang);
        assertEquals(Set.of(), missing);
    }

    /** Shows the dialogue on a client of its own, pressing continue until the last page; returns the pages. */
    private static int dialoguePages(boolean firstMeeting, Set<String> keys) {
        HerobrineDialogueScreen screen = new HerobrineDialogueScreen(1, firstMeeting);
        screen.init(new Minecraft(), 640, 240);
        int pages = 0;
        Optional<Button> next;
        do {
            GuiGraphics graphics = new GuiGraphics(640, 240);
            screen.render(graphics, 0, 0, 0f);
            pages++;
            // Every string on the page that looks like a mod key is added to the set.
            graphics.strings().stream().map(GuiGraphics.Text::text)
                    .filter(text -> DRAWN_KEY.matcher(text).matches()).forEach(keys::add);
            // The continue button is found by its label ending in ".continue", which is its raw
            // key text. When no such button exists, the current page is the last.
            next = screen.children().stream().filter(Button.class::isInstance).map(Button.class::cast)
                    .filter(b -> b.getMessage().getString().endsWith(".continue")).findFirst();
            next.ifPresent(Button::onPress);
        } while (next.isPresent() && pages < 10);
        return pages;
    }

    private static void addNames(Registry<?> registry, String kind, Set<String> keys) {
        // Only the mod's own entries count; for example, item blackfarshore:far_shore_crown gives
        // item.blackfarshore.far_shore_crown.
        for (ResourceLocation id : registry.keySet()) {
            if (id.getNamespace().equals(BlackFarShoreMod.MODID)) {
                keys.add(kind + "." + id.getNamespace() + "." + id.getPath());
            }
        }
    }
}
