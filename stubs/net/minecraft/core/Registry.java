// Stand-in for Minecraft 1.21.1's net.minecraft.core.Registry: only the members the mod calls; not part of the mod.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import javax.annotation.Nullable;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable
    T get(ResourceLocation id);

    @Nullable
    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    int size();

    @Nullable
    default T get(@Nullable ResourceKey<T> key) {
        return key == null ? null : get(key.location());
    }

    default Optional<T> getOptional(@Nullable ResourceLocation id) {
        return id == null ? Optional.empty() : Optional.ofNullable(get(id));
    }

    default Optional<ResourceKey<T>> getResourceKey(T value) {
        ResourceLocation id = getKey(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.create(key(), id));
    }

    default boolean containsKey(ResourceKey<T> key) {
        return containsKey(key.location());
    }

    default Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }

    default Holder<T> wrapAsHolder(T value) {
        ResourceLocation id = getKey(value);
        return id == null ? Holder.direct(value) : new Holder.Reference<>(ResourceKey.create(key(), id), value);
    }

    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(
                id -> containsKey(id) ? DataResult.success(get(id))
                        : DataResult.error(() -> "Unknown registry key in " + key().location() + ": " + id),
                value -> {
                    ResourceLocation id = getKey(value);
                    if (id == null) {
                        throw new IllegalStateException("Unregistered value in " + key().location() + ": " + value);
                    }
                    return id;
                });
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((WritableRegistry<V>) registry).register(ResourceKey.create(registry.key(), id), value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((WritableRegistry<V>) registry).register(key, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return ((WritableRegistry<T>) registry).register(ResourceKey.create(registry.key(), id), value);
    }
}
