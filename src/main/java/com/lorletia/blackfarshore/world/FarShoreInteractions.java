/*
 * Handles right-clicks on the Space Gateway warp device in the moon and far-shore dimensions and
 * turns them into two-way travel. onRightClickBlock filters by block and dimension, lets the
 * client only cancel the click, and on the server reads FarShoreUnlockData. A moon device becomes
 * active by consuming a held black hole singularity, after which setCoreColor and feedback mark it
 * and travel moves the player across. travel keeps the player's X and Z, lands them on the
 * surface, and sends far-shore arrivals inside the temple footprint to the temple's landing
 * platform.
 */
package com.lorletia.blackfarshore.world;

import com.lorletia.blackfarshore.registry.BFItems;
import com.lorletia.blackfarshore.world.temple.FarShoreTempleBuilder;
import com.lorletia.blackfarshore.world.temple.FarShoreTempleData;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * 彼岸维度交互处理 —— 月球与彼岸之间的穿梭。
 *
 * <p>右键月球或彼岸中的太空传送装置（{@code spacegateway:space_warp_device}）：</p>
 * <ol>
 *   <li>月球上<b>手持黑洞奇点</b>右键未激活的装置：消耗一枚奇点，为装置内核染色并
 *       记录进 {@link FarShoreUnlockData}，随后传送到彼岸。</li>
 *   <li>已激活的装置：月球侧传送到彼岸，彼岸侧传送回月球。</li>
 *   <li>传送到彼岸且落点在神庙场地内时，改落到神庙的着陆平台上。</li>
 * </ol>
 */
@EventBusSubscriber(modid = "blackfarshore", bus = EventBusSubscriber.Bus.GAME)
public final class FarShoreInteractions {

    /** 太空传送装置方块 ID（Space Gateway 模组）。 */
    private static final ResourceLocation WARP_DEVICE_ID =
            ResourceLocation.fromNamespaceAndPath("spacegateway", "space_warp_device");

    /**
     * These keys are compared with level.dimension(); server.getLevel returns null for a dimension
     * the server lacks, and travel then does nothing.
     */
    private static final ResourceKey<Level> MOON =
            ResourceKey.create(Registries.DIMENSION,
                    ResourceLocation.fromNamespaceAndPath("ad_astra", "moon"));
    private static final ResourceKey<Level> BLACK_FAR_SHORE =
            ResourceKey.create(Registries.DIMENSION,
                    ResourceLocation.fromNamespaceAndPath("blackfarshore", "black_far_shore"));

    /** 激活后的装置内核颜色。 */
    private static final int ACTIVATED_CORE_COLOR = 0x1A0B2E;

    private FarShoreInteractions() {}

    // -----------------------------------------------------------------------
    // 右键装置：实体化内核 / 彼岸穿梭
    // -----------------------------------------------------------------------

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();

        // A click on any other block returns at once, so every other right-click passes through
        // untouched.
        if (!WARP_DEVICE_ID.equals(BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()))) {
            return;
        }

        ResourceKey<Level> dimension = level.dimension();
        boolean onMoon = MOON.equals(dimension);
        boolean inFarShore = BLACK_FAR_SHORE.equals(dimension);
        if (!onMoon && !inFarShore) {
            return; // 其他维度的装置不处理
        }

        Player player = event.getEntity();
        boolean holdingSingularity = event.getItemStack().is(BFItems.BLACK_HOLE_SINGULARITY.get());

        // 客户端：仅取消事件、吞掉本地动画/音效；状态变更与传送仅在服务端执行
        if (level.isClientSide()) {
            // The client cannot read the unlock record, which lives only in server data storage,
            // so it decides from dimension and held item alone: every far-shore click and every
            // moon click with a singularity is swallowed locally, while the server still makes the
            // real decision.
            if (inFarShore || (onMoon && holdingSingularity)) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
            return;
        }

        ServerLevel serverLevel = (ServerLevel) level;
        FarShoreUnlockData unlocks = FarShoreUnlockData.get(serverLevel);
        // Records are keyed by dimension plus block position, so the same coordinates in another
        // dimension count as a different device.
        boolean activated = unlocks.isActivated(dimension, pos);

        if (onMoon) {
            // 未激活且未手持黑洞奇点时不拦截，装置保持原有行为
            if (!activated && !holdingSingularity) {
                return;
            }
            if (!activated) {
                // Creative players keep their singularity and everyone else loses exactly one from
                // the held stack; the device is recorded whether or not recoloring succeeds
                // afterwards.
                if (!player.isCreative()) {
                    event.getItemStack().shrink(1); // 吸收一枚奇点
                }
                unlocks.activate(dimension, pos);
                setCoreColor(serverLevel, pos);
                // Effects play centred on top of the device, e.g. a device at (10, 70, -3) gives
                // (10.5, 71.0, -2.5).
                feedback(serverLevel, pos.getX() + 0.5D, pos.getY() + 1.0D, pos.getZ() + 0.5D);
            }
            // Cancelling with SUCCESS stops the device's own right-click behaviour, both on first
            // activation and on later uses.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            travel((ServerPlayer) player, BLACK_FAR_SHORE);
            return;
        }

        // 彼岸：仅已激活的装置可用于穿梭；未激活时不拦截
        if (!activated) {
            // Only a device whose own far-shore position is recorded sends the player back; any
            // other device here falls through to its normal behaviour.
            return;
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        travel((ServerPlayer) player, MOON);
    }

    // -----------------------------------------------------------------------
    // 穿梭：月球 ⇄ 彼岸
    // -----------------------------------------------------------------------

    /**
     * 将玩家传送到目标维度。显式加载目标区块并落到实际地表，避免悬在虚空。
     */
    private static void travel(ServerPlayer player, ResourceKey<Level> destination) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        ServerLevel target = server.getLevel(destination);
        if (target == null) {
            return;
        }

        double x = player.getX();
        double z = player.getZ();
        // The destination chunk is loaded first so the heightmap below reads real terrain instead
        // of an unloaded column.
        target.getChunkAt(BlockPos.containing(x, player.getY(), z)); // 加载落点区块
        // MOTION_BLOCKING_NO_LEAVES gives the first free Y above the highest motion-blocking
        // block, ignoring leaves, so the player stands on the surface at the same X and Z as in
        // the source dimension.
        double y = target.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.floor(x), Mth.floor(z));

        // 进入彼岸且落点在神庙场地内：改落到神庙的着陆平台上
        if (BLACK_FAR_SHORE.equals(destination)
                && FarShoreTempleBuilder.isInsideFootprint(x, z)) {
            FarShoreTempleData data = FarShoreTempleData.get(target);
            // The platform spot is used only when ensureLandingPlatform reports success; otherwise
            // the surface position computed above stands.
            if (FarShoreTempleBuilder.ensureLandingPlatform(target, data)) {
                x = FarShoreTempleBuilder.landingSpotX();
                z = FarShoreTempleBuilder.landingSpotZ();
                y = FarShoreTempleBuilder.landingSpotY(data.getOriginY());
            }
        }

        // Yaw and pitch carry over unchanged.
        player.teleportTo(target, x, y, z, player.getYRot(), player.getXRot());
        feedback(target, x, y, z);
    }

    private static void feedback(ServerLevel level, double x, double y, double z) {
        // A null player argument makes the sound audible to every nearby player, the traveller
        // included; pitch 0.6 lowers it.
        level.playSound(null, x, y, z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1.0F, 0.6F);
        // 48 portal particles are spread 0.8, 1.2 and 0.8 blocks on X, Y and Z, with speed 0.35.
        level.sendParticles(ParticleTypes.PORTAL, x, y, z, 48, 0.8D, 1.2D, 0.8D, 0.35D);
    }

    /** 通过反射调用太空传送装置方块实体的 setCoreColor(int)，避免编译期强耦合。 */
    private static void setCoreColor(ServerLevel level, BlockPos pos) {
        // getBlockEntity can return null; the pattern test then fails and nothing is recolored.
        if (!(level.getBlockEntity(pos) instanceof BlockEntity be)) {
            return;
        }
        try {
            // getMethod finds only public methods, superclasses included; a missing
            // setCoreColor(int) throws NoSuchMethodException, which, like a failing invoke, is
            // caught below, so activation still completes.
            Method setter = be.getClass().getMethod("setCoreColor", int.class);
            setter.invoke(be, ACTIVATED_CORE_COLOR);
        } catch (ReflectiveOperationException ignored) {
            // 方块实体不支持染色：忽略
        }
    }
}
