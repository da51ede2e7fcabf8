/*
 * Holds two shared composable blocks built once by composableLambdaInstance. One is a large add
 * icon that takes a RowScope receiver. The other is a label with no receiver, whose text and
 * colour come from string and colour resources.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.R

object `ComposableSingletons$NewGroupFormKt` {

    /**
     * The icon is sized IconSize times 4, 18 dp × 4 = 72 dp, twice the grid icons. It loads a
     * drawable through painterResource and is tinted colorPrimary.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(139040094, false) @Composable { it: RowScope ->
        Icon(
            painter = painterResource(R.drawable.add),
            contentDescription = "Add",
            modifier = Modifier.size(ButtonDefaults.IconSize * 4),
            tint = colorResource(R.color.colorPrimary)
        )
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Cast to Function2 because this block takes no receiver scope, only the Composer and change
     * flags. Both its text and colour are looked up from resources at composition time.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-840115566, false) @Composable {
        Text(text = stringResource(R.string.place_name), color = colorResource(R.color.textColor))
    } as Function2<Composer, Int, Unit>
}
