// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.DimensionDataStorage: one instance per name, saved as NBT in memory; not part of the mod.
package net.minecraft.world.level.storage;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> savedTags;
    private final HolderLookup.Provider registries;

    // Host: savedTags holds what an earlier save wrote (name -> tag).
    public DimensionDataStorage(Map<String, CompoundTag> savedTags, HolderLookup.Provider registries) {
        this.savedTags = new LinkedHashMap<>(savedTags);
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = savedTags.get(name);
            data = tag != null ? factory.deserializer().apply(tag, registries) : factory.constructor().get();
            cache.put(name, data);
        }
        return (T) data;
    }

    // Writes every dirty entry through its save method and clears the flag.
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                savedTags.put(name, data.save(new CompoundTag(), registries));
                data.setDirty(false);
            }
        });
    }

    // Host: the tags written so far, by name.
    public Map<String, CompoundTag> getSavedTags() {
        return new LinkedHashMap<>(savedTags);
    }
}
