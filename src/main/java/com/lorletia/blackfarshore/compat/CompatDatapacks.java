/*
 * When Immersive Petroleum is loaded, writes a small datapack into the world's datapacks folder
 * just before the server starts. The pack holds a pack.mcmeta and a biome modifier placed at the
 * same resource path as that mod's reservoir modifier, so the pack's file replaces it.
 * writeIfMissing writes each file only when absent, so files already on disk, edited ones
 * included, are left as they are, and a failed write is logged and counted as not written.
 */
package com.lorletia.blackfarshore.compat;

import com.lorletia.blackfarshore.BlackFarShoreMod;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

/**
 * 自动安装兼容用数据包。
 *
 * <p>Immersive Petroleum 的 {@code reservoir} 特征在区块生成线程里做跨区块生物群系查询，
 * 会让非主世界维度的区块生成死锁。所以用一个数据包覆盖 IP 的 {@code reservoir} 生物群系修饰，
 * 把它限定在主世界生物群系。</p>
 *
 * <p>服务器启动前自动把数据包写进世界的{@code datapacks/}目录；已存在的文件不覆盖。</p>
 */
@EventBusSubscriber(modid = "blackfarshore")
public final class CompatDatapacks {

    private static final String IP_MODID = "immersivepetroleum";
    private static final String PACK_DIR = "blackfarshore_compat";
    /**
     * This path matches the mod's own biome modifier id, which is what lets the pack's file stand
     * in its place.
     */
    private static final String RESERVOIR_PATH =
            "data/immersivepetroleum/neoforge/biome_modifier/reservoir.json";

    private static final String PACK_MCMETA = """
            {
              "pack": {
                "pack_format": 48,
                "description": "黑洞彼岸：把 Immersive Petroleum 的 reservoir 特征限定回主世界 —— 该特征在区块生成线程里做跨区块生物群系查询，会让非主世界维度的区块生成死锁。"
              }
            }
            """;

    /** 只向主世界生物群系添加 reservoir 特征。 */
    private static final String RESERVOIR = """
            {
              "type": "neoforge:add_features",
              "biomes": "#minecraft:is_overworld",
              "features": "immersivepetroleum:reservoir",
              "step": "underground_ores"
            }
            """;

    private CompatDatapacks() {}

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // Without the mod the modifier being replaced does not exist, so nothing is written.
        if (!ModList.get().isLoaded(IP_MODID)) return;

        MinecraftServer server = event.getServer();
        // Resolves to <world>/datapacks/blackfarshore_compat, a pack in folder form.
        Path packRoot = server.getWorldPath(LevelResource.ROOT).resolve("datapacks").resolve(PACK_DIR);

        boolean wrote = writeIfMissing(packRoot.resolve("pack.mcmeta"), PACK_MCMETA);
        // The non-short-circuit |= makes the second write run even when the first returned true;
        // with || a freshly written pack.mcmeta would skip the reservoir file.
        wrote |= writeIfMissing(packRoot.resolve(RESERVOIR_PATH), RESERVOIR);
        if (wrote) {
            BlackFarShoreMod.LOGGER.info("[兼容] 已安装 Immersive Petroleum 世界生成修正数据包（当次加载生效）：{}", packRoot);
        }
    }

    private static boolean writeIfMissing(Path path, String content) {
        try {
            // An existing file counts as not written, so later server starts write and log
            // nothing.
            if (Files.exists(path)) return false;
            // Creates the nested data/... folders the reservoir file needs; for pack.mcmeta this
            // is just the pack root.
            Files.createDirectories(path.getParent());
            Files.writeString(path, content, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            BlackFarShoreMod.LOGGER.error("[兼容] 写入数据包文件失败：{}", path, e);
            return false;
        }
    }
}
