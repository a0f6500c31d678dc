// Stand-in for Mojang DataFixerUpper's com.mojang.datafixers.kinds.Applicative, reduced to the one combining step the record codecs need; not part of the mod.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F, Mu> {
    // Combines the parts in order and maps their values (in the same order) to a result.
    <R> App<F, R> combine(List<? extends App<F, ?>> parts, Function<List<Object>, R> fn);
}
