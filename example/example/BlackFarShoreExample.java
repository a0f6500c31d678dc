// The example start: does NeoForge's part for the mod on the stand-in host (loading, then one integrated server run).
// It is not part of the mod.
package example;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.lorletia.blackfarshore.BlackFarShoreMod;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.spacegateway.stub.SpaceWarpDeviceBlock;

public final class BlackFarShoreExample {
    public static final ResourceKey<Level> MOON = dimension("ad_astra", "moon");
    public static final ResourceKey<Level> BLACK_FAR_SHORE = dimension(BlackFarShoreMod.MODID, "black_far_shore");
    public static final ResourceLocation WARP_DEVICE_ID = ResourceLocation.fromNamespaceAndPath("spacegateway", "space_warp_device");

    /** What loading produced: the two buses, the subscriber classes registered, and the client registration events. */
    public record Loaded(IEventBus modBus, IEventBus gameBus, List<Class<?>> subscribers,
                         EntityRenderersEvent.RegisterRenderers renderers,
                         RegisterDimensionSpecialEffectsEvent dimensionEffects,
                         RegisterGuiLayersEvent guiLayers) {
    }

    private static Loaded loaded;

    private BlackFarShoreExample() {
    }

    /** Loads the mod as NeoForge does, once per JVM; later calls return the first result. */
    public static synchronized Loaded load() {
        if (loaded != null) {
            return loaded;
        }
        // The mods this host loads: the game, the loader, the mod, and the two whose parts the example stands in for.
        ModList.get().setLoaded(List.of("minecraft", "neoforge", BlackFarShoreMod.MODID, "spacegateway", "ad_astra"));
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        IEventBus gameBus = NeoForge.EVENT_BUS;

        new BlackFarShoreMod(modBus);
        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> c : annotatedClasses()) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            if (Arrays.asList(s.value()).contains(FMLEnvironment.dist)) {
                (s.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(c);
                subscribers.add(c);
            }
        }

        // Space Gateway's part: its warp device block.
        SpaceWarpDeviceBlock warpDevice = Registry.register(BuiltInRegistries.BLOCK, WARP_DEVICE_ID, new SpaceWarpDeviceBlock());
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, WARP_DEVICE_ID, warpDevice.blockEntityType());
        for (ResourceLocation id : List.copyOf(BuiltInRegistries.REGISTRY.keySet())) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(id);
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        modBus.post(new RegisterPayloadHandlersEvent());

        EntityRenderersEvent.RegisterRenderers renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        RegisterDimensionSpecialEffectsEvent effects = modBus.post(new RegisterDimensionSpecialEffectsEvent());
        // The vanilla boss bar layer is the mod's anchor; vanilla's own drawing is not rebuilt, so it draws nothing.
        RegisterGuiLayersEvent layers = modBus.post(new RegisterGuiLayersEvent(Map.of(VanillaGuiLayers.BOSS_OVERLAY, (g, d) -> { })));

        loaded = new Loaded(modBus, gameBus, List.copyOf(subscribers), renderers, effects, layers);
        return loaded;
    }

    /** The mod's classes carrying @EventBusSubscriber, found by scanning where the mod's classes were loaded from. */
    private static List<Class<?>> annotatedClasses() {
        List<Class<?>> found = new ArrayList<>();
        try {
            Path root = Path.of(BlackFarShoreMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root)) {
                Path base = jar == null ? root : jar.getPath("/");
                Path pkg = base.resolve(BlackFarShoreMod.class.getPackageName().replace('.', '/'));
                try (Stream<Path> files = Files.walk(pkg)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                        String rel = base.relativize(file).toString();
                        String name = rel.substring(0, rel.length() - ".class".length()).replace('/', '.');
                        Class<?> c = Class.forName(name, false, BlackFarShoreMod.class.getClassLoader());
                        if (c.isAnnotationPresent(EventBusSubscriber.class)) {
                            found.add(c);
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot scan the mod's classes", e);
        }
        return found;
    }

    /** Loads the mod, gives the integrated server the three levels over flat terrain and starts it. */
    public static MinecraftServer start(MinecraftServer server) {
        load();
        server.createLevel(Level.OVERWORLD, -64, 384, 63);
        server.createLevel(MOON, -64, 384, 63);
        server.createLevel(BLACK_FAR_SHORE, 0, 256, 64);
        server.startServer();
        return server;
    }

    /**
     * Starts the integrated server with the three levels and one player, runs the ticks and stops it.
     * Returns the stopped server (its saved data and broadcasts stay readable).
     */
    public static MinecraftServer run(Path worldDir, int ticks, ResourceKey<Level> playerLevel, double x, double y, double z) {
        MinecraftServer server = start(new MinecraftServer(worldDir));
        if (server.getLevel(playerLevel) == null) {
            server.stopServer();
            throw new IllegalArgumentException("No such level: " + playerLevel.location());
        }
        ServerPlayer player = server.addPlayer("Player", server.getLevel(playerLevel), x, y, z);
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
        server.stopServer();
        System.out.printf("Ran %d ticks; the player is in %s at %.1f %.1f %.1f%n", server.getTickCount(),
                player.level().dimension().location(), player.getX(), player.getY(), player.getZ());
        return server;
    }

    /** Arguments: [ticks=200] [level=blackfarshore:black_far_shore] [x=4096.5] [y=65] [z=4096.5]. */
    public static void main(String[] args) throws IOException {
        // The mod's log lines go to standard output with the rest; the bus library's log4j logging uses its simple
        // console logger (no log4j-core here). A caller's own settings win.
        Map.of("org.slf4j.simpleLogger.logFile", "System.out",
                "log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory")
                .forEach((key, value) -> {
                    if (System.getProperty(key) == null) {
                        System.setProperty(key, value);
                    }
                });
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 200;
        ResourceLocation levelId = ResourceLocation.parse(args.length > 1 ? args[1] : BLACK_FAR_SHORE.location().toString());
        double x = args.length > 2 ? Double.parseDouble(args[2]) : 4096.5;
        double y = args.length > 3 ? Double.parseDouble(args[3]) : 65.0;
        double z = args.length > 4 ? Double.parseDouble(args[4]) : 4096.5;

        MinecraftServer server = run(Files.createTempDirectory("blackfarshore-world"), ticks,
                ResourceKey.create(Registries.DIMENSION, levelId), x, y, z);
        List<Component> broadcasts = server.getPlayerList().getBroadcasts();
        System.out.println("Broadcasts (" + broadcasts.size() + "):");
        for (Component message : broadcasts) {
            System.out.println("  " + message.getString());
        }
    }

    private static ResourceKey<Level> dimension(String namespace, String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(namespace, path));
    }
}
