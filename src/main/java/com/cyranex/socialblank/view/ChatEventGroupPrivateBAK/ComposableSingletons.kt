/*
 * Holds six composable lambdas as shared instances, each created once when the object is first
 * accessed and then reused on later compositions. Each one forwards the composer and changed flags
 * unchanged to a separately defined function, and its integer key identifies its group to the
 * Compose runtime.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$ChatEventGroupPrivateBAKKt` {

    /**
     * Takes a LazyItemScope receiver first, which matches the content signature of a lazy list
     * item. The cast narrows the returned ComposableLambda to the three-argument function type
     * this field declares.
     */
    internal val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1394401506,
        tracked = false
    ) { scope: LazyItemScope, composer: Composer, changed: Int ->
        return@composableLambdaInstance ChatEventGroupPrivateBAKLambda1(
            scope, composer, changed
        )
    } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Because tracked is false, the runtime records no recomposition scopes for replacing this
     * instance, and a field of an object is never replaced.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 716644272,
        tracked = false
    ) { composer: Composer, changed: Int ->
        return@composableLambdaInstance ChatEventGroupPrivateBAKLambda2(
            composer, changed
        )
    } as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 289147085,
        tracked = false
    ) { composer: Composer, changed: Int ->
        return@composableLambdaInstance ChatEventGroupPrivateBAKLambda3(
            composer, changed
        )
    } as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1577557578,
        tracked = false
    ) { composer: Composer, changed: Int ->
        return@composableLambdaInstance ChatEventGroupPrivateBAKLambda4(
            composer, changed
        )
    } as Function2<Composer, Int, Unit>

    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1685948501,
        tracked = false
    ) { composer: Composer, changed: Int ->
        return@composableLambdaInstance ChatEventGroupPrivateBAKLambda5(
            composer, changed
        )
    } as Function2<Composer, Int, Unit>

    /**
     * Every key here differs from the others, which keeps the six groups distinct.
     */
    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1657239164,
        tracked = false
    ) { composer: Composer, changed: Int ->
        return@composableLambdaInstance ChatEventGroupPrivateBAKLambda6(
            composer, changed
        )
    } as Function2<Composer, Int, Unit>
}
