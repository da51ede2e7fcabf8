/*
 * Holds eight navigation destination bodies as shared composable lambda instances, each built once
 * when the object is first touched and then reused rather than recreated on every composition.
 * Each field wraps a singleton block through composableLambdaInstance with its own integer key and
 * tracking turned off. It then casts the result to the four-argument shape that a navigation
 * destination's content takes. Callers read the lambdas through the public fields or the internal
 * getters, which return whatever the field holds at that moment.
 */
package com.cyranex.socialblank

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry

// Static composable lambdas for the destinations of the main navigation graph.
@Suppress("ktlint:standard:function-naming", "UNCHECKED_CAST", "ObjectPropertyName")
object `ComposableSingletons$MainNavGraphKt` {
    /**
     * Every field here follows the same pattern. The first argument is the fixed key Compose uses
     * to identify this lambda's group, false creates it untracked, and the third is the block run
     * when the destination renders. The parameters are the AnimatedContentScope receiver and the
     * back stack entry, then the Composer and the Int of change flags that Compose passes to every
     * composable call.
     */
    @JvmField
    var lambda_1: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = composableLambdaInstance(
        402549135,
        false,
        `ComposableSingletons$MainNavGraphKt$1`.INSTANCE,
    ) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

    @JvmField
    var lambda_2: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = composableLambdaInstance(
        1610460856,
        false,
        `ComposableSingletons$MainNavGraphKt$2`.INSTANCE,
    ) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

    @JvmField
    var lambda_3: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = composableLambdaInstance(
        1895596759,
        false,
        `ComposableSingletons$MainNavGraphKt$3`.INSTANCE,
    ) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

    @JvmField
    var lambda_4: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = composableLambdaInstance(
        -2114234634,
        false,
        `ComposableSingletons$MainNavGraphKt$4`.INSTANCE,
    ) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

    @JvmField
    var lambda_5: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = composableLambdaInstance(
        -1829098731,
        false,
        `ComposableSingletons$MainNavGraphKt$5`.INSTANCE,
    ) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

    @JvmField
    var lambda_6: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = composableLambdaInstance(
        -1543962828,
        false,
        `ComposableSingletons$MainNavGraphKt$6`.INSTANCE,
    ) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

    @JvmField
    var lambda_7: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = composableLambdaInstance(
        -1258826925,
        false,
        `ComposableSingletons$MainNavGraphKt$7`.INSTANCE,
    ) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

    /**
     * The last of the eight entries; like the others it uses a key that no other entry in this
     * object shares.
     */
    @JvmField
    var lambda_8: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = composableLambdaInstance(
        -973691022,
        false,
        `ComposableSingletons$MainNavGraphKt$8`.INSTANCE,
    ) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

    internal fun getLambda_1(): Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = lambda_1

    internal fun getLambda_2(): Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = lambda_2

    internal fun getLambda_3(): Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = lambda_3

    internal fun getLambda_4(): Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = lambda_4

    internal fun getLambda_5(): Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = lambda_5

    internal fun getLambda_6(): Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = lambda_6

    internal fun getLambda_7(): Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = lambda_7

    internal fun getLambda_8(): Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> = lambda_8
}
