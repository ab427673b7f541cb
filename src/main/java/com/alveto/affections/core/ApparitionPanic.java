/*
 * Passes the rate through, floored at zero, only while hallucinations count as a panic source and
 * some age exceeds 100.
 */
package com.alveto.affections.core;

import java.util.stream.IntStream;

public final class ApparitionPanic {
    private ApparitionPanic() {}

    public static double rate(AilmentState state, IntStream ages, double rate) {
        return PanicRules.mentalSource(state, Ailment.HALLUCINATIONS)
                && ages.anyMatch(age -> age > 100) ? Math.max(0, rate) : 0;
    }
}
