/*
 * Creates five composable lambdas once, when the class is first loaded, and keeps each in a public
 * static field with a matching getter on the INSTANCE singleton. Every field wraps the INSTANCE of
 * a separate nested class through ComposableLambdaKt.composableLambdaInstance, with its own
 * integer key and tracked set to false.
 */
package com.cyranex.socialblank.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Shared composable lambda instances used by the map screen.
public final class ComposableSingletons$MapKt {
    public static final ComposableSingletons$MapKt INSTANCE = new ComposableSingletons$MapKt();
    /**
     * The fields are static but not final, so a reassignment is seen by every caller and by the
     * getter that reads that field.
     */
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2) ComposableLambdaKt.composableLambdaInstance(400225547,
            false, ComposableSingletons$MapKt$1.INSTANCE);
    public static Function2<Composer, Integer, Unit> lambda_2 = (Function2) ComposableLambdaKt.composableLambdaInstance(419992807,
            false, ComposableSingletons$MapKt$2.INSTANCE);
    public static Function2<Composer, Integer, Unit> lambda_3 = (Function2) ComposableLambdaKt.composableLambdaInstance(104740830,
            false, ComposableSingletons$MapKt$3.INSTANCE);
    public static Function2<Composer, Integer, Unit> lambda_4 = (Function2) ComposableLambdaKt.composableLambdaInstance(-896315041,
            false, ComposableSingletons$MapKt$4.INSTANCE);
    public static Function2<Composer, Integer, Unit> lambda_5 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1994150497,
            false, ComposableSingletons$MapKt$5.INSTANCE);

    /**
     * Each getter returns the current static field itself, so the getter and the field yield the
     * same object.
     */
    public final Function2<Composer, Integer, Unit> getLambda_1$app_matchRelease() {
        return lambda_1;
    }

    public final Function2<Composer, Integer, Unit> getLambda_2$app_matchRelease() {
        return lambda_2;
    }

    public final Function2<Composer, Integer, Unit> getLambda_3$app_matchRelease() {
        return lambda_3;
    }

    public final Function2<Composer, Integer, Unit> getLambda_4$app_matchRelease() {
        return lambda_4;
    }

    public final Function2<Composer, Integer, Unit> getLambda_5$app_matchRelease() {
        return lambda_5;
    }
}
