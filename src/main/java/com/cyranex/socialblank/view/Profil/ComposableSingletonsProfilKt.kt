/*
 * Keeps three shared composable lambdas that are created once and reused by every caller. Two are
 * lazy-list items that only add a 5.dp vertical gap. The third is RowScope content that shows the
 * edit string in bold 15.sp textColor. Each one is passed to composableLambdaInstance with a fixed
 * Int key and false. It is then cast to the function shape that takes the receiver, the Composer
 * and the change flags.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R

object `ComposableSingletons$ProfilKt` {
    internal var `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> = run {
        // The Spacer sets only a height, so its width is zero and it simply separates the items
        // next to it.
        val content: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(5.dp))
        }
        @Suppress("UNCHECKED_CAST")
        composableLambdaInstance(-337989466, false, content) as Function3<LazyItemScope, Composer, Int, Unit>
    }

    /**
     * This is the same spacer as lambda-1, but it is a separate instance with its own key.
     */
    internal var `lambda-2`: Function3<LazyItemScope, Composer, Int, Unit> = run {
        val content: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(5.dp))
        }
        @Suppress("UNCHECKED_CAST")
        composableLambdaInstance(471130463, false, content) as Function3<LazyItemScope, Composer, Int, Unit>
    }

    internal var `lambda-3`: Function3<RowScope, Composer, Int, Unit> = run {
        val content: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(id = R.string.edit), color = colorResource(id =
                        R.color.textColor), fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
        @Suppress("UNCHECKED_CAST")
        composableLambdaInstance(-846271613, false, content) as Function3<RowScope, Composer, Int, Unit>
    }
}
