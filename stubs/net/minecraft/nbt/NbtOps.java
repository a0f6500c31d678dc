// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NbtOps: DynamicOps over the stand-in tags; not part of the mod.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    @Override
    public Tag createNumeric(Number value) {
        return DoubleTag.valueOf(value.doubleValue());
    }

    @Override
    public Tag createByte(byte value) {
        return ByteTag.valueOf(value);
    }

    @Override
    public Tag createInt(int value) {
        return IntTag.valueOf(value);
    }

    @Override
    public Tag createLong(long value) {
        return LongTag.valueOf(value);
    }

    @Override
    public Tag createFloat(float value) {
        return FloatTag.valueOf(value);
    }

    @Override
    public Tag createDouble(double value) {
        return DoubleTag.valueOf(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return ByteTag.valueOf(value);
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public Tag createIntList(IntStream input) {
        return new IntArrayTag(input.toArray());
    }

    /**
     * Only int tags give a ListTag of IntTag here, where Minecraft's NbtOps builds an IntArrayTag
     * (byte and long lists likewise become arrays). An all-compound list is never wrapped here, so
     * a compound shaped like a wrapper, {"":1}, reads back through getStream as 1; Minecraft wraps
     * such a compound.
     */
    @Override
    public Tag createList(Stream<Tag> input) {
        List<Tag> elements = input.toList();
        boolean mixed = elements.stream().map(Tag::getId).distinct().count() > 1;
        ListTag list = new ListTag();
        for (Tag t : elements) {
            list.add(mixed ? wrap(t) : t);
        }
        return list;
    }

    // A list of mixed element types holds compounds; a non-compound element sits under the empty key.
    private static Tag wrap(Tag t) {
        if (t instanceof CompoundTag c && !(c.size() == 1 && c.contains(""))) {
            return c;
        }
        CompoundTag wrapper = new CompoundTag();
        wrapper.put("", t);
        return wrapper;
    }

    private static Tag unwrap(Tag t) {
        return t instanceof CompoundTag c && c.size() == 1 && c.contains("") ? c.get("") : t;
    }

    @Override
    public Tag createMap(Stream<Pair<Tag, Tag>> entries) {
        CompoundTag tag = new CompoundTag();
        // A key that is not a string tag becomes its printed form here; Minecraft's NbtOps throws
        // for such a key.
        entries.forEach(p -> tag.put(p.getFirst().getAsString(), p.getSecond()));
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber())
                : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString())
                : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag list) {
            return DataResult.success(list.getElementType() == Tag.TAG_COMPOUND ? list.stream().map(NbtOps::unwrap) : list.stream());
        }
        if (input instanceof IntArrayTag array) {
            return DataResult.success(Arrays.stream(array.getAsIntArray()).mapToObj(IntTag::valueOf));
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<IntStream> getIntStream(Tag input) {
        if (input instanceof IntArrayTag array) {
            return DataResult.success(Arrays.stream(array.getAsIntArray()));
        }
        return DynamicOps.super.getIntStream(input);
    }

    @Override
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (input instanceof CompoundTag tag) {
            return DataResult.success(tag.getAllKeys().stream()
                    .map(k -> Pair.of((Tag) StringTag.valueOf(k), tag.get(k))));
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
