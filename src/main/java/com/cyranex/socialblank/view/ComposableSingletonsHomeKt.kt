package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.cyranex.socialblank.R

/** ComposableSingletons file for lambda values in Home.kt */
@Suppress("unused")
internal object ComposableSingletonsHomeKt {
    /**
     * Lambda #1 declared in Home.kt
     */
    internal val lambda_1: @Composable LazyGridItemScope.() -> Unit = {
        CardOtherUserLoading()
    }

    /**
     * Lambda #2 declared in Home.kt
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.filter_slide),
            contentDescription = "Filter",
            Modifier.size(ButtonDefaults.IconSize),
            tint = colorResource(id = R.color.colorPrimary)
        )
    }

    /**
     * Lambda #3 declared in Home.kt
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.filter_slide),
            contentDescription = "Filter",
            Modifier.size(ButtonDefaults.IconSize),
            tint = colorResource(id = R.color.colorPrimary)
        )
    }
}
