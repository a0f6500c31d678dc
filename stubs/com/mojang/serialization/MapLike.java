// Stand-in for Mojang DataFixerUpper's com.mojang.serialization.MapLike: string-keyed read access to a map value; not part of the mod.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import javax.annotation.Nullable;
import java.util.Map;
import java.util.stream.Stream;

public interface MapLike<T> {
    @Nullable
    T get(String key);

    Stream<Pair<T, T>> entries();

    static <T> MapLike<T> forMap(Map<String, T> map, DynamicOps<T> ops) {
        return new MapLike<>() {
            @Override
            public T get(String key) {
                return map.get(key);
            }

            @Override
            public Stream<Pair<T, T>> entries() {
                return map.entrySet().stream().map(e -> Pair.of(ops.createString(e.getKey()), e.getValue()));
            }
        };
    }
}
