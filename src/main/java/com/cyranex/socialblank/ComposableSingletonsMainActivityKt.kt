/*
 * Keeps composable lambdas as fields of one object, so each is created once, on first access, and
 * the same instance is handed back on every recomposition. Most fields wrap a separate lambda
 * class with composableLambdaInstance, a fixed integer key and tracking turned off, then cast the
 * result to a plain function type. Those types fall into three shapes: navigation destination
 * content taking AnimatedContentScope and NavBackStackEntry, content with a RowScope receiver, and
 * content taking only the Composer and an Int. Only lambda_16 and lambda_17 are written inline as
 * @Composable lambdas, each drawing one tinted icon.
 */
package com.cyranex.socialblank

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

import kotlin.Unit

// Shared composable lambda singletons used by MainActivity.
object ComposableSingletonsMainActivityKt {
    /**
     * The cast gives this field the four-parameter type of a navigation destination's content; the
     * integer key identifies the wrapped lambda to the Compose runtime, and false leaves the
     * instance untracked.
     */
    internal val lambda_1 = composableLambdaInstance(-617202003, false,
        ComposableSingletonsMainActivity()) as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit
    /**
     * lambda_2 through lambda_9 follow the same destination-content shape, each wrapping its own
     * lambda class under its own key.
     */
    internal val lambda_2 = composableLambdaInstance(667860526, false,
        ComposableSingletonsMainActivity12()) as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit
    internal val lambda_3 = composableLambdaInstance(1107452620, false,
        ComposableSingletonsMainActivity23()) as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit
    internal val lambda_4 = composableLambdaInstance(-2037682389, false,
        ComposableSingletonsMainActivity24()) as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit
    internal val lambda_5 = composableLambdaInstance(261982185, false,
        ComposableSingletonsMainActivity25()) as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit
    internal val lambda_6 = composableLambdaInstance(1411814472, false,
        ComposableSingletonsMainActivity26()) as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit
    internal val lambda_7 = composableLambdaInstance(2088153297, false,
        ComposableSingletonsMainActivity27()) as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit
    internal val lambda_8 = composableLambdaInstance(92850575, false,
        ComposableSingletonsMainActivity28()) as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit
    internal val lambda_9 = composableLambdaInstance(1242682862, false,
        ComposableSingletonsMainActivity29()) as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit
    /**
     * The (Composer, Int) type is how the runtime sees a no-argument composable lambda, with the
     * Int carrying the runtime's change flags.
     */
    internal val lambda_10 = composableLambdaInstance(-60209781, false,
        ComposableSingletonsMainActivity2()) as (Composer, Int) -> Unit
    /**
     * The RowScope receiver means this content can only be invoked inside a Row-based slot, where
     * RowScope modifiers such as weight apply.
     */
    internal val lambda_11 = composableLambdaInstance(846121907, false,
        ComposableSingletonsMainActivity3()) as (RowScope, Composer, Int) -> Unit
    /**
     * lambda_12 repeats the plain no-argument shape, alternating with the row-scoped lambda_13
     * below.
     */
    internal val lambda_12 = composableLambdaInstance(-1083701523, false,
        ComposableSingletonsMainActivity4()) as (Composer, Int) -> Unit
    internal val lambda_13 = composableLambdaInstance(-401738405, false,
        ComposableSingletonsMainActivity5()) as (RowScope, Composer, Int) -> Unit
    internal val lambda_14 = composableLambdaInstance(-1693539186, false,
        ComposableSingletonsMainActivity6()) as (Composer, Int) -> Unit
    internal val lambda_15 = composableLambdaInstance(-81518299, false, ComposableSingletonsMainActivity7()) as (Composer, Int) -> Unit
    internal val lambda_16: @Composable () -> Unit =
        {
            Icon(painter = painterResource(R.drawable.search),
                contentDescription = "search",
                modifier = Modifier.size(27.dp),
                tint = colorResource(R.color.colorPrimary))
        }
    /**
     * Same size and tint as lambda_16, so the two icons match when shown together; only the
     * drawable and the "event manager" description differ.
     */
    internal val lambda_17: @Composable () -> Unit =
        {
            Icon(painter = painterResource(R.drawable.new_event_bnt),
                contentDescription = "event manager",
                modifier = Modifier.size(27.dp),
                tint = colorResource(R.color.colorPrimary))
        }
    /**
     * lambda_18 through lambda_29 all use the plain (Composer, Int) shape, each wrapping a
     * separate lambda class under a distinct key.
     */
    internal val lambda_18 = composableLambdaInstance(1126405190, false,
        ComposableSingletonsMainActivity10()) as (Composer, Int) -> Unit
    internal val lambda_19 = composableLambdaInstance(-833082307, false,
        ComposableSingletonsMainActivity11()) as (Composer, Int) -> Unit
    internal val lambda_20 = composableLambdaInstance(-204716259, false,
        ComposableSingletonsMainActivity13()) as (Composer, Int) -> Unit
    internal val lambda_21 = composableLambdaInstance(-1418146395, false,
        ComposableSingletonsMainActivity14()) as (Composer, Int) -> Unit
    internal val lambda_22 = composableLambdaInstance(1327662076, false,
        ComposableSingletonsMainActivity15()) as (Composer, Int) -> Unit
    internal val lambda_23 = composableLambdaInstance(1948255434, false,
        ComposableSingletonsMainActivity16()) as (Composer, Int) -> Unit
    internal val lambda_24 = composableLambdaInstance(915214835, false,
        ComposableSingletonsMainActivity17()) as (Composer, Int) -> Unit
    internal val lambda_25 = composableLambdaInstance(381295379, false,
        ComposableSingletonsMainActivity18()) as (Composer, Int) -> Unit
    internal val lambda_26 = composableLambdaInstance(1895497363, false,
        ComposableSingletonsMainActivity19()) as (Composer, Int) -> Unit
    internal val lambda_27 = composableLambdaInstance(1116214044, false,
        ComposableSingletonsMainActivity20()) as (Composer, Int) -> Unit
    internal val lambda_28 = composableLambdaInstance(1282367440, false,
        ComposableSingletonsMainActivity21()) as (Composer, Int) -> Unit
    internal val lambda_29 = composableLambdaInstance(-348505786, false,
        ComposableSingletonsMainActivity22()) as (Composer, Int) -> Unit
}
