// Stand-in for Mojang DataFixerUpper's com.mojang.datafixers.Products: groups of parts awaiting a constructor; not part of the mod.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function6;

import java.util.List;
import java.util.function.BiFunction;

/**
 * Only P2, P4 and P6 exist here, with no and() methods; apply goes through the stub's single
 * combine step instead of DataFixerUpper's ap2, ap4 and ap6 calls.
 */
@SuppressWarnings("unchecked")
public interface Products {
    record P2<F, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
        public <R> App<F, R> apply(Applicative<F, ?> instance, BiFunction<T1, T2, R> fn) {
            return instance.combine(List.of(t1, t2), v -> fn.apply((T1) v.get(0), (T2) v.get(1)));
        }
    }

    record P4<F, T1, T2, T3, T4>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function4<T1, T2, T3, T4, R> fn) {
            return instance.combine(List.of(t1, t2, t3, t4),
                    v -> fn.apply((T1) v.get(0), (T2) v.get(1), (T3) v.get(2), (T4) v.get(3)));
        }
    }

    record P6<F, T1, T2, T3, T4, T5, T6>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4,
                                         App<F, T5> t5, App<F, T6> t6) {
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function6<T1, T2, T3, T4, T5, T6, R> fn) {
            return instance.combine(List.of(t1, t2, t3, t4, t5, t6),
                    v -> fn.apply((T1) v.get(0), (T2) v.get(1), (T3) v.get(2), (T4) v.get(3), (T5) v.get(4),
                            (T6) v.get(5)));
        }
    }
}
