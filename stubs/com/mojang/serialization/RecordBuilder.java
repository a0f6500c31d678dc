// Stand-in for Mojang DataFixerUpper's com.mojang.serialization.RecordBuilder: collects the fields of one encoded map; not part of the mod.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<String, T> fields = new LinkedHashMap<>();
    private final List<String> errors = new ArrayList<>();

    public RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.result().ifPresent(v -> fields.put(key, v));
        value.error().ifPresent(e -> errors.add(key + ": " + e.message()));
        return this;
    }

    // Merges the fields into the prefix when it is a map, otherwise makes a new map.
    public DataResult<T> build(T prefix) {
        if (!errors.isEmpty()) {
            String message = String.join("; ", errors);
            return DataResult.error(() -> message);
        }
        Map<T, T> out = new LinkedHashMap<>();
        if (prefix != null && !prefix.equals(ops.empty())) {
            DataResult<java.util.stream.Stream<Pair<T, T>>> existing = ops.getMapValues(prefix);
            if (existing.isError()) {
                return DataResult.error(() -> "Cannot add fields to a non-map value: " + prefix);
            }
            existing.getOrThrow().forEach(p -> out.put(p.getFirst(), p.getSecond()));
        }
        fields.forEach((k, v) -> out.put(ops.createString(k), v));
        return DataResult.success(ops.createMap(out));
    }
}
