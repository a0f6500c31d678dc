// Stand-in for Minecraft 1.21.1's net.minecraft.network.codec.StreamCodec: only the members the mod calls; not part of the mod.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public V decode(B in) {
                return decoder.decode(in);
            }

            @Override
            public void encode(B out, V value) {
                encoder.encode(out, value);
            }
        };
    }

    static <B, V> StreamCodec<B, V> unit(V value) {
        return of((out, v) -> {
            if (!v.equals(value)) {
                throw new IllegalStateException("Can't encode '" + v + "', expected '" + value + "'");
            }
        }, in -> value);
    }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        StreamCodec<B, V> self = this;
        return of((out, o) -> self.encode(out, from.apply(o)), in -> to.apply(self.decode(in)));
    }

    // Fields are written in argument order and read back in the same order.
    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
                                                  Function<T1, C> factory) {
        return of((out, c) -> codec1.encode(out, getter1.apply(c)), in -> factory.apply(codec1.decode(in)));
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
                                                      StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
                                                      BiFunction<T1, T2, C> factory) {
        return of((out, c) -> {
            codec1.encode(out, getter1.apply(c));
            codec2.encode(out, getter2.apply(c));
        }, in -> {
            T1 t1 = codec1.decode(in);
            T2 t2 = codec2.decode(in);
            return factory.apply(t1, t2);
        });
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
                                                          StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
                                                          StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
                                                          Function3<T1, T2, T3, C> factory) {
        return of((out, c) -> {
            codec1.encode(out, getter1.apply(c));
            codec2.encode(out, getter2.apply(c));
            codec3.encode(out, getter3.apply(c));
        }, in -> {
            T1 t1 = codec1.decode(in);
            T2 t2 = codec2.decode(in);
            T3 t3 = codec3.decode(in);
            return factory.apply(t1, t2, t3);
        });
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
                                                              StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
                                                              StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
                                                              StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
                                                              Function4<T1, T2, T3, T4, C> factory) {
        return of((out, c) -> {
            codec1.encode(out, getter1.apply(c));
            codec2.encode(out, getter2.apply(c));
            codec3.encode(out, getter3.apply(c));
            codec4.encode(out, getter4.apply(c));
        }, in -> {
            T1 t1 = codec1.decode(in);
            T2 t2 = codec2.decode(in);
            T3 t3 = codec3.decode(in);
            T4 t4 = codec4.decode(in);
            return factory.apply(t1, t2, t3, t4);
        });
    }
}
