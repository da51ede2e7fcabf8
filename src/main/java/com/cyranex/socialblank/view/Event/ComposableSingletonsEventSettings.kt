/*
 * Builds eight composable lambdas once, as properties of a single object, so each use on the event
 * settings screen gets the same instance instead of a new lambda each time. Each property wraps a
 * block from the matching numbered holder object with composableLambdaInstance. The result is cast
 * to a plain Function3 over a scope, the Composer and an Int. The first two take a RowScope
 * receiver and the other six take a LazyGridItemScope, so they fit row slots and lazy grid items
 * respectively.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances used by the event settings screen.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$EventSettingsKt` {

    /**
     * The second argument, false, creates the wrapper without recomposition tracking. The integer
     * before it is different for each property here.
     */
    @Suppress("ObjectPropertyName", "NonAsciiCharacters")
    internal val `lambda-1`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1942699008, false, `ComposableSingletons$EventSettingsKt$1`.`lambda-1`)
            as Function3<RowScope, Composer, Int, Unit>

    @Suppress("ObjectPropertyName", "NonAsciiCharacters")
    internal val `lambda-2`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-2107402761, false, `ComposableSingletons$EventSettingsKt$2`.`lambda-2`)
            as Function3<RowScope, Composer, Int, Unit>

    /**
     * From here on the receiver is LazyGridItemScope, so these values fit only where grid item
     * content of that type is expected, not the row slots used by the first two.
     */
    @Suppress("ObjectPropertyName", "NonAsciiCharacters")
    internal val `lambda-3`: Function3<LazyGridItemScope, Composer, Int, Unit> =
        composableLambdaInstance(2037887974, false, `ComposableSingletons$EventSettingsKt$3`.`lambda-3`)
            as Function3<LazyGridItemScope, Composer, Int, Unit>

    @Suppress("ObjectPropertyName", "NonAsciiCharacters")
    internal val `lambda-4`: Function3<LazyGridItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1484112686, false, `ComposableSingletons$EventSettingsKt$4`.`lambda-4`)
            as Function3<LazyGridItemScope, Composer, Int, Unit>

    @Suppress("ObjectPropertyName", "NonAsciiCharacters")
    internal val `lambda-5`: Function3<LazyGridItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1972122786, false, `ComposableSingletons$EventSettingsKt$5`.`lambda-5`)
            as Function3<LazyGridItemScope, Composer, Int, Unit>

    @Suppress("ObjectPropertyName", "NonAsciiCharacters")
    internal val `lambda-6`: Function3<LazyGridItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-612209498, false, `ComposableSingletons$EventSettingsKt$6`.`lambda-6`)
            as Function3<LazyGridItemScope, Composer, Int, Unit>

    @Suppress("ObjectPropertyName", "NonAsciiCharacters")
    internal val `lambda-7`: Function3<LazyGridItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-905436285, false, `ComposableSingletons$EventSettingsKt$7`.`lambda-7`)
            as Function3<LazyGridItemScope, Composer, Int, Unit>

    /**
     * All eight properties are initialized together when the object is first accessed, and are
     * then reused for the life of the process.
     */
    @Suppress("ObjectPropertyName", "NonAsciiCharacters")
    internal val `lambda-8`: Function3<LazyGridItemScope, Composer, Int, Unit> =
        composableLambdaInstance(769350347, false, `ComposableSingletons$EventSettingsKt$8`.`lambda-8`)
            as Function3<LazyGridItemScope, Composer, Int, Unit>
}
