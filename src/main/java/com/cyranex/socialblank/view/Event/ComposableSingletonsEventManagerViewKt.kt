/*
 * Builds twenty-one item-content lambdas for lazy lists, each wrapping a separate INSTANCE
 * singleton in composableLambdaInstance with its own integer constant and false as the tracked
 * flag. The fields live in an object, so they are created together the first time the object is
 * accessed and are then reused. As a result, every composition hands the list the same lambda
 * objects. Each result is cast to Function3 taking the LazyItemScope receiver, the Composer and an
 * Int. At runtime that cast is checked only against Function3, and the file-level suppression
 * silences the unchecked warning.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the composable lambda instances for the event manager list items.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$EventManagerViewKt` {

    /**
     * Field numbering and singleton suffix agree only here. From lambda-2 on they diverge, so look
     * up the $N class named in the initializer rather than assuming lambda-N uses $N.
     */
    internal val `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1305564078, false, `ComposableSingletons$EventManagerViewKt$1`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * lambda-2 wraps $12, while lambda-20 and lambda-21 wrap $13 and $14, so suffixes $12 to $14
     * are not contiguous in field order.
     */
    internal val `lambda-2`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-935895791, false, `ComposableSingletons$EventManagerViewKt$12`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * lambda-3 wraps $15 and starts a run where the suffix is the field number plus 12, continuing
     * through lambda-9 with $21.
     */
    internal val `lambda-3`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1639758766, false, `ComposableSingletons$EventManagerViewKt$15`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-4`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1951345555, false, `ComposableSingletons$EventManagerViewKt$16`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-5`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1875808738, false, `ComposableSingletons$EventManagerViewKt$17`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-6`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(496969123, false, `ComposableSingletons$EventManagerViewKt$18`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-7`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(501724044, false, `ComposableSingletons$EventManagerViewKt$19`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-8`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(756113451, false, `ComposableSingletons$EventManagerViewKt$20`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-9`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(484812637, false, `ComposableSingletons$EventManagerViewKt$21`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * lambda-10 wraps $2 and starts a run where the suffix is the field number minus 8, ending at
     * lambda-19 with $11.
     */
    internal val `lambda-10`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1338374626, false, `ComposableSingletons$EventManagerViewKt$2`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-11`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1133405407, false, `ComposableSingletons$EventManagerViewKt$3`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-12`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1441368509, false, `ComposableSingletons$EventManagerViewKt$4`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-13`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1964490588, false, `ComposableSingletons$EventManagerViewKt$5`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-14`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1915149891, false, `ComposableSingletons$EventManagerViewKt$6`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-15`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1499823074, false, `ComposableSingletons$EventManagerViewKt$7`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-16`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1069591107, false, `ComposableSingletons$EventManagerViewKt$8`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-17`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1080655409, false, `ComposableSingletons$EventManagerViewKt$9`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-18`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1383542800, false, `ComposableSingletons$EventManagerViewKt$10`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-19`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(193568962, false, `ComposableSingletons$EventManagerViewKt$11`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * lambda-20 and lambda-21 fill the gap at $13 and $14, so every suffix from $1 to $21 is used
     * exactly once across the fields.
     */
    internal val `lambda-20`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1075101117, false, `ComposableSingletons$EventManagerViewKt$13`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * The generic parameters are not checked when each value is cast, so a singleton whose
     * parameter types differ would fail only when the list invokes it.
     */
    internal val `lambda-21`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1951196100, false, `ComposableSingletons$EventManagerViewKt$14`.INSTANCE)
            as Function3<LazyItemScope, Composer, Int, Unit>
}
