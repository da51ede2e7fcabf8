/*
 * Holds three composable lambdas that are built once, when the object is first used, so every
 * caller shares the same instances. Two are RowScope contents that draw the same large Add icon
 * tinted colorPrimary. The third shows the description_body text in textColor. Each is wrapped by
 * composableLambdaInstance and cast to the call shape Compose uses: the receiver if there is one,
 * then the Composer, then an Int of change flags.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.R

object `ComposableSingletons$ProfilEditKt` {
    internal var `lambda-1`: Function3<RowScope, Composer, Int, Unit> = run {
        // ButtonDefaults.IconSize times 4 gives 72.dp with Material's default of 18.dp.
        val content: @Composable RowScope.() -> Unit = {
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = "ADD",
                modifier = Modifier.size(ButtonDefaults.IconSize.times(4)),
                tint = colorResource(id = R.color.colorPrimary)
            )
        }
        // The cast is unchecked because generic types are erased at runtime. The Int is this
        // lambda's group key, and false creates it untracked.
        @Suppress("UNCHECKED_CAST")
        composableLambdaInstance(510863179, false, content) as Function3<RowScope, Composer, Int, Unit>
    }

    internal var `lambda-2`: Function3<RowScope, Composer, Int, Unit> = run {
        val content: @Composable RowScope.() -> Unit = {
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = "ADD",
                modifier = Modifier.size(ButtonDefaults.IconSize.times(4)),
                tint = colorResource(id = R.color.colorPrimary)
            )
        }
        @Suppress("UNCHECKED_CAST")
        composableLambdaInstance(626242779, false, content) as Function3<RowScope, Composer, Int, Unit>
    }

    internal var `lambda-3`: Function2<Composer, Int, Unit> = run {
        val content: @Composable () -> Unit = {
            Text(text = stringResource(id = R.string.description_body), color = colorResource(id =
                                R.color.textColor))
        }
        @Suppress("UNCHECKED_CAST")
        composableLambdaInstance(1941371109, false, content) as Function2<Composer, Int, Unit>
    }
}
