// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.BlockState: a block with values for its properties; only the members the mod calls; not part of the mod.
package net.minecraft.world.level.block.state;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class BlockState {
    // {Name: "ns:id", Properties: {name: "value", ...}}; Properties is left out when the block has none.
    public static final Codec<BlockState> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(BlockState state, DynamicOps<T> ops, T prefix) {
            Map<T, T> map = new LinkedHashMap<>();
            map.put(ops.createString("Name"), ops.createString(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString()));
            if (!state.values.isEmpty()) {
                Map<T, T> props = new LinkedHashMap<>();
                state.values.forEach((p, v) -> props.put(ops.createString(p.getName()), ops.createString(nameOf(p, v))));
                map.put(ops.createString("Properties"), ops.createMap(props));
            }
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<Pair<BlockState, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> read(ops, map)).map(s -> Pair.of(s, ops.empty()));
        }
    };

    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    private static <T> DataResult<BlockState> read(DynamicOps<T> ops, MapLike<T> map) {
        T nameValue = map.get("Name");
        if (nameValue == null) {
            return DataResult.error(() -> "No key Name in block state");
        }
        DataResult<ResourceLocation> id = ops.getStringValue(nameValue).flatMap(ResourceLocation::read);
        if (id.isError()) {
            return DataResult.error(() -> id.error().get().message());
        }
        ResourceLocation blockId = id.getOrThrow();
        if (!BuiltInRegistries.BLOCK.containsKey(blockId)) {
            return DataResult.error(() -> "Unknown block: " + blockId);
        }
        BlockState state = BuiltInRegistries.BLOCK.get(blockId).defaultBlockState();
        T props = map.get("Properties");
        if (props == null) {
            return DataResult.success(state);
        }
        DataResult<MapLike<T>> propMap = ops.getMap(props);
        if (propMap.isError()) {
            return DataResult.error(() -> "Properties of " + blockId + " is not a map");
        }
        for (Pair<T, T> entry : propMap.getOrThrow().entries().toList()) {
            String name = ops.getStringValue(entry.getFirst()).result().orElse("");
            String value = ops.getStringValue(entry.getSecond()).result().orElse("");
            Property<?> property = state.getBlock().getStateDefinition().getProperty(name);
            if (property == null) {
                // Decoding stops here on an unknown property name or a value the property rejects,
                // while the game's state codec ignores extra keys and falls back to the property's
                // default value.
                return DataResult.error(() -> "Block " + blockId + " has no property " + name);
            }
            Optional<BlockState> next = withName(state, property, value);
            if (next.isEmpty()) {
                return DataResult.error(() -> "Invalid value " + value + " for property " + name + " of " + blockId);
            }
            state = next.get();
        }
        return DataResult.success(state);
    }

    private static <V extends Comparable<V>> Optional<BlockState> withName(BlockState state, Property<V> p, String value) {
        return p.getValue(value).map(v -> state.setValue(p, v));
    }

    @SuppressWarnings("unchecked")
    private static <V extends Comparable<V>> String nameOf(Property<V> p, Comparable<?> value) {
        return p.getName((V) value);
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean isAir() {
        return owner.properties().isAir();
    }

    public boolean isSolid() {
        return owner.properties().isSolid();
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + owner);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + owner);
        }
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return owner.getStateDefinition().getState(next);
    }

    @Override
    public String toString() {
        String props = values.isEmpty() ? "" : values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + nameOf(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
        return owner + props;
    }
}
