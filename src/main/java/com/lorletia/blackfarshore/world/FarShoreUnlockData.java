/*
 * Keeps the set of activated warp devices as dimension-plus-position entries in saved data. get
 * always resolves to the overworld's data storage, so every dimension shares one record. activate
 * adds an entry and marks the data dirty, and isActivated checks membership. load and save convert
 * the set to and from a list of GlobalPos entries under one tag.
 */
package com.lorletia.blackfarshore.world;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 太空传送装置解锁记录（按维度 + 方块坐标），保存在主世界的数据存储中。
 *
 * <p>记录在此的装置已被激活，右键即可穿梭；未记录的装置不响应穿梭。</p>
 */
public class FarShoreUnlockData extends SavedData {

    private static final String DATA_NAME = "blackfarshore_unlocks";
    private static final String TAG_DEVICES = "ActivatedDevices";

    private final Set<GlobalPos> activatedDevices = new HashSet<>();

    public static FarShoreUnlockData get(ServerLevel anyLevel) {
        // Whatever level is passed, the data comes from the overworld, so the moon and the far
        // shore read and write the same set.
        ServerLevel overworld = anyLevel.getServer().overworld();
        return overworld.getDataStorage().computeIfAbsent(factory(), DATA_NAME);
    }

    public static SavedData.Factory<FarShoreUnlockData> factory() {
        return new SavedData.Factory<>(FarShoreUnlockData::new, FarShoreUnlockData::load);
    }

    public boolean isActivated(ResourceKey<Level> dimension, BlockPos pos) {
        return activatedDevices.contains(GlobalPos.of(dimension, pos));
    }

    public void activate(ResourceKey<Level> dimension, BlockPos pos) {
        // Set.add returns false for a duplicate, so activating a device that is already recorded
        // does not mark the data dirty.
        if (activatedDevices.add(GlobalPos.of(dimension, pos))) {
            setDirty();
        }
    }

    private static FarShoreUnlockData load(CompoundTag tag, HolderLookup.Provider registries) {
        FarShoreUnlockData data = new FarShoreUnlockData();
        // A missing tag yields an empty list, and elements that fail to parse are dropped instead
        // of aborting the load.
        ListTag raw = tag.getList(TAG_DEVICES, Tag.TAG_COMPOUND);
        for (Tag element : raw) {
            GlobalPos.CODEC.parse(NbtOps.INSTANCE, element).result().ifPresent(data.activatedDevices::add);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag raw = new ListTag();
        for (GlobalPos device : activatedDevices) {
            // Entries that fail to encode are skipped, so the saved list can be shorter than the
            // set.
            GlobalPos.CODEC.encodeStart(NbtOps.INSTANCE, device).result().ifPresent(raw::add);
        }
        tag.put(TAG_DEVICES, raw);
        return tag;
    }
}
