/*
 * Holds shared composable icon blocks that draw a 36 dp icon (ButtonDefaults.IconSize 18 dp times
 * 2) tinted with the colorPrimary resource. Each block is built once by composableLambdaInstance
 * and cast to the plain function type that Compose calls with a receiver scope, the current
 * Composer and an Int of change flags. Two blocks take a RowScope receiver, so they fit row
 * content slots. The other six take a LazyGridItemScope receiver, so they fit lazy grid cells. The
 * blocks share no state, and callers may invoke them in any order.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.cyranex.socialblank.R

/**
 * As a Kotlin object, each property is set once on first access, so every caller gets the same
 * lambda instance on every recomposition instead of a new one.
 */
object `ComposableSingletons$GroupSettingsKt` {

    /**
     * The first argument is the key the runtime uses for this lambda's group. The false argument
     * stops the runtime from tracking the instance for invalidation. The RowScope receiver is not
     * used in the body.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2121505494, false) @Composable { it: RowScope ->
        Icon(
            imageVector = Icons.Outlined.ChevronRight,
            contentDescription = "Add",
            modifier = Modifier.size(ButtonDefaults.IconSize * 2),
            tint = colorResource(R.color.colorPrimary)
        )
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Draws the same chevron as lambda_1 under its own key, so the two call sites stay separate
     * groups in composition.
     */
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1876639967, false) @Composable { it: RowScope ->
        Icon(
            imageVector = Icons.Outlined.ChevronRight,
            contentDescription = "Add",
            modifier = Modifier.size(ButtonDefaults.IconSize * 2),
            tint = colorResource(R.color.colorPrimary)
        )
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Uses a LazyGridItemScope receiver instead of RowScope, so this chevron can go straight into
     * a grid item's content.
     */
    internal val lambda_3: Function3<LazyGridItemScope, Composer, Int, Unit> = composableLambdaInstance(-2039654426, false) @Composable { it: LazyGridItemScope ->
        Icon(
            imageVector = Icons.Outlined.ChevronRight,
            contentDescription = "Add",
            modifier = Modifier.size(ButtonDefaults.IconSize * 2),
            tint = colorResource(R.color.colorPrimary)
        )
    } as Function3<LazyGridItemScope, Composer, Int, Unit>

    /**
     * A second grid chevron with its own key, identical in output to lambda_3.
     */
    internal val lambda_4: Function3<LazyGridItemScope, Composer, Int, Unit> = composableLambdaInstance(1701537582, false) @Composable { it: LazyGridItemScope ->
        Icon(
            imageVector = Icons.Outlined.ChevronRight,
            contentDescription = "Add",
            modifier = Modifier.size(ButtonDefaults.IconSize * 2),
            tint = colorResource(R.color.colorPrimary)
        )
    } as Function3<LazyGridItemScope, Composer, Int, Unit>

    /**
     * Grid cell icon using the outlined Add vector. The size and tint match the chevron blocks.
     */
    internal val lambda_5: Function3<LazyGridItemScope, Composer, Int, Unit> = composableLambdaInstance(470968094, false) @Composable { it: LazyGridItemScope ->
        Icon(
            imageVector = Icons.Outlined.Add,
            contentDescription = "Add",
            modifier = Modifier.size(ButtonDefaults.IconSize * 2),
            tint = colorResource(R.color.colorPrimary)
        )
    } as Function3<LazyGridItemScope, Composer, Int, Unit>

    /**
     * Grid cell icon using the outlined Map vector.
     */
    internal val lambda_6: Function3<LazyGridItemScope, Composer, Int, Unit> = composableLambdaInstance(1830881382, false) @Composable { it: LazyGridItemScope ->
        Icon(
            imageVector = Icons.Outlined.Map,
            contentDescription = "Add",
            modifier = Modifier.size(ButtonDefaults.IconSize * 2),
            tint = colorResource(R.color.colorPrimary)
        )
    } as Function3<LazyGridItemScope, Composer, Int, Unit>

    /**
     * Grid cell icon using the outlined PhotoCamera vector.
     */
    internal val lambda_7: Function3<LazyGridItemScope, Composer, Int, Unit> = composableLambdaInstance(2011370691, false) @Composable { it: LazyGridItemScope ->
        Icon(
            imageVector = Icons.Outlined.PhotoCamera,
            contentDescription = "Add",
            modifier = Modifier.size(ButtonDefaults.IconSize * 2),
            tint = colorResource(R.color.colorPrimary)
        )
    } as Function3<LazyGridItemScope, Composer, Int, Unit>

    /**
     * Loads its image through painterResource from a drawable resource instead of a Material
     * vector. The icon is still scaled to 36 dp and tinted, so any colours in the drawable are
     * replaced by colorPrimary.
     */
    internal val lambda_8: Function3<LazyGridItemScope, Composer, Int, Unit> = composableLambdaInstance(-608809973, false) @Composable { it: LazyGridItemScope ->
        Icon(
            painter = painterResource(R.drawable.message),
            contentDescription = "Add",
            modifier = Modifier.size(ButtonDefaults.IconSize * 2),
            tint = colorResource(R.color.colorPrimary)
        )
    } as Function3<LazyGridItemScope, Composer, Int, Unit>
}
