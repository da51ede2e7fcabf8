/*
 * Holds two shared composable lambdas: a lazy-list item whose content emits nothing, and a
 * RowScope text that shows the edit string in bold 15.sp textColor. Both are built once and
 * wrapped by composableLambdaInstance with a fixed key and false. They are then cast to the
 * function shape that takes the receiver, the Composer and the change flags.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R

object `ComposableSingletons$ProfilOldKt` {
    /**
     * An item that emits nothing is laid out at zero size, so it adds no visible gap to the list.
     */
    internal var `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> = run {
        // Intentionally empty item content
        val content: @Composable LazyItemScope.() -> Unit = {
        }
        @Suppress("UNCHECKED_CAST")
        composableLambdaInstance(1415770327, false, content) as Function3<LazyItemScope, Composer, Int, Unit>
    }

    internal var `lambda-2`: Function3<RowScope, Composer, Int, Unit> = run {
        // This matches lambda-3 of the Profil singletons but uses its own key, so the two are
        // separate instances.
        val content: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(id = R.string.edit), color = colorResource(id =
                        R.color.textColor), fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
        @Suppress("UNCHECKED_CAST")
        composableLambdaInstance(414851583, false, content) as Function3<RowScope, Composer, Int, Unit>
    }
}
