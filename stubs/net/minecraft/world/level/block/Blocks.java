// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Blocks: only the blocks the mod and stand-ins use, each registered under its minecraft id; not part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().air().noCollission()));
    public static final Block STONE = solid("stone");
    public static final Block AMETHYST_BLOCK = solid("amethyst_block");
    public static final Block BLACKSTONE = solid("blackstone");
    public static final Block CHISELED_POLISHED_BLACKSTONE = solid("chiseled_polished_blackstone");
    public static final Block CRYING_OBSIDIAN = solid("crying_obsidian");
    public static final Block DEEPSLATE = solid("deepslate");
    public static final Block DEEPSLATE_TILES = solid("deepslate_tiles");
    public static final Block END_STONE = solid("end_stone");
    public static final Block GILDED_BLACKSTONE = solid("gilded_blackstone");
    public static final Block GLOWSTONE = solid("glowstone");
    public static final Block GOLD_BLOCK = solid("gold_block");
    public static final Block IRON_BLOCK = solid("iron_block");
    public static final Block OBSIDIAN = solid("obsidian");
    public static final Block POLISHED_BLACKSTONE = solid("polished_blackstone");
    public static final Block POLISHED_BLACKSTONE_BRICKS = solid("polished_blackstone_bricks");
    public static final Block POLISHED_DEEPSLATE = solid("polished_deepslate");
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of()));
    public static final Block OAK_SIGN = register("oak_sign",
            new StandingSignBlock(WoodType.OAK, BlockBehaviour.Properties.of().noCollission()));
    public static final Block WARPED_SIGN = register("warped_sign",
            new StandingSignBlock(WoodType.WARPED, BlockBehaviour.Properties.of().noCollission()));

    private Blocks() {
    }

    /**
     * Blocks made here get default properties apart from air and collision, so the hardness, sound
     * and other settings the game gives each block are absent.
     */
    private static Block solid(String name) {
        return register(name, new Block(BlockBehaviour.Properties.of()));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
