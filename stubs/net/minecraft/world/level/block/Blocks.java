// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Blocks: only the blocks the mod and stand-ins use, each registered under its minecraft id; not part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().air().noCollission()));
    public static final Block STONE = solid("stone", 1.5F, 6.0F);
    public static final Block AMETHYST_BLOCK = solid("amethyst_block", 1.5F, 1.5F);
    public static final Block BLACKSTONE = solid("blackstone", 1.5F, 6.0F);
    public static final Block CHISELED_POLISHED_BLACKSTONE = solid("chiseled_polished_blackstone", 1.5F, 6.0F);
    public static final Block CRYING_OBSIDIAN = solid("crying_obsidian", 50.0F, 1200.0F);
    public static final Block DEEPSLATE = solid("deepslate", 3.0F, 6.0F);
    public static final Block DEEPSLATE_TILES = solid("deepslate_tiles", 3.5F, 6.0F);
    public static final Block END_STONE = solid("end_stone", 3.0F, 9.0F);
    public static final Block GILDED_BLACKSTONE = solid("gilded_blackstone", 1.5F, 6.0F);
    public static final Block GLOWSTONE = solid("glowstone", 0.3F, 0.3F);
    public static final Block GOLD_BLOCK = solid("gold_block", 3.0F, 6.0F);
    public static final Block IRON_BLOCK = solid("iron_block", 5.0F, 6.0F);
    public static final Block OBSIDIAN = solid("obsidian", 50.0F, 1200.0F);
    public static final Block POLISHED_BLACKSTONE = solid("polished_blackstone", 2.0F, 6.0F);
    public static final Block POLISHED_BLACKSTONE_BRICKS = solid("polished_blackstone_bricks", 1.5F, 6.0F);
    public static final Block POLISHED_DEEPSLATE = solid("polished_deepslate", 3.5F, 6.0F);
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of().strength(2.5F)));
    public static final Block OAK_SIGN = register("oak_sign",
            new StandingSignBlock(WoodType.OAK, BlockBehaviour.Properties.of().noCollission().strength(1.0F)));
    public static final Block WARPED_SIGN = register("warped_sign",
            new StandingSignBlock(WoodType.WARPED, BlockBehaviour.Properties.of().noCollission().strength(1.0F)));

    private Blocks() {
    }

    private static Block solid(String name, float hardness, float resistance) {
        return register(name, new Block(BlockBehaviour.Properties.of().strength(hardness, resistance)));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
