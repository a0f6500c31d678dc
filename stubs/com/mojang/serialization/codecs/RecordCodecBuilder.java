// Stand-in for Mojang DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder: builds map codecs from named fields; not part of the mod.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * DFU builds records through Instance's ap and map, with a getter for every field; this stub joins
 * a group in one combine call and encodes a record by walking its parts.
 */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    // One or more fields of O: writes them from an O, reads them into an F.
    private final MapCodec<F> fields;
    private final Function<O, F> getter;
    private final List<RecordCodecBuilder<O, ?>> parts;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> fields, List<RecordCodecBuilder<O, ?>> parts) {
        this.getter = getter;
        this.fields = fields;
        this.parts = parts;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec, List.of());
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> Instance<O> instance() {
        return new Instance<>();
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> b = unbox(builder.apply(instance()));
        return new MapCodec<>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                return b.decodeFields(ops, input);
            }

            @Override
            public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return b.encodeFields(input, ops, prefix);
            }
        };
    }

    private <T> DataResult<F> decodeFields(DynamicOps<T> ops, MapLike<T> input) {
        return fields.decode(ops, input);
    }

    private <T> RecordBuilder<T> encodeFields(O object, DynamicOps<T> ops, RecordBuilder<T> prefix) {
        if (parts.isEmpty()) {
            return fields.encode(getter.apply(object), ops, prefix);
        }
        for (RecordCodecBuilder<O, ?> part : parts) {
            part.encodeFields(object, ops, prefix);
        }
        return prefix;
    }

    public static final class Mu<O> {
        private Mu() {
        }
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> {
            private Mu() {
            }
        }

        @Override
        public <R> App<RecordCodecBuilder.Mu<O>, R> combine(List<? extends App<RecordCodecBuilder.Mu<O>, ?>> apps,
                                                            Function<List<Object>, R> fn) {
            List<RecordCodecBuilder<O, ?>> parts = new ArrayList<>();
            for (App<RecordCodecBuilder.Mu<O>, ?> app : apps) {
                parts.add((RecordCodecBuilder<O, ?>) app);
            }
            MapCodec<R> combined = new MapCodec<>() {
                @Override
                public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
                    // Every part is decoded even after one fails; DFU can keep a partial result,
                    // but here any failure gives a plain error with the messages joined.
                    List<Object> values = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    for (RecordCodecBuilder<O, ?> part : parts) {
                        DataResult<?> r = part.decodeFields(ops, input);
                        r.error().ifPresent(e -> errors.add(e.message()));
                        values.add(r.result().orElse(null));
                    }
                    if (!errors.isEmpty()) {
                        String message = String.join("; ", errors);
                        return DataResult.error(() -> message);
                    }
                    return DataResult.success(fn.apply(values));
                }

                @Override
                public <T> RecordBuilder<T> encode(R input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                    // Unlike DFU, a combined builder here has no getter and cannot encode by
                    // itself; encodeFields walks the parts instead.
                    throw new UnsupportedOperationException("combined fields are encoded from the record");
                }
            };
            return new RecordCodecBuilder<>(o -> {
                throw new UnsupportedOperationException("combined fields have no getter");
            }, combined, List.copyOf(parts));
        }

        /**
         * DFU offers group for 1 to 16 fields; this stub has only 2, 4 and 6.
         */
        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        public <T1, T2, T3, T4> Products.P4<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }

        public <T1, T2, T3, T4, T5, T6> Products.P6<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4,
                App<RecordCodecBuilder.Mu<O>, T5> t5, App<RecordCodecBuilder.Mu<O>, T6> t6) {
            return new Products.P6<>(t1, t2, t3, t4, t5, t6);
        }
    }
}
