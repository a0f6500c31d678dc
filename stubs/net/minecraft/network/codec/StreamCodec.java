// Stand-in for Minecraft 1.21.1's net.minecraft.network.codec.StreamCodec: only the members the mod calls; not part of the mod.
package net.minecraft.network.codec;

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
}
