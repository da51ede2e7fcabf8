package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

/** ComposableSingletons file for lambda values in HomeSearch.kt */
@Suppress("unused")
internal object ComposableSingletonsHomeSearchKt {
    /**
     * Lambda #1 declared in HomeSearch.kt
     */
    internal val researchTitle: @Composable () -> Unit = {
        Text(
            color = colorResource(id = R.color.textColor),
            text = stringResource(id = R.string.research)
        )
    }

    /**
     * Lambda #2 declared in HomeSearch.kt
     */
    internal val deleteIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.close),
            contentDescription = "delete",
            modifier = Modifier.size(20.dp), // Icon size
            tint = colorResource(id = R.color.textColor)
        )
    }

    /**
     * Lambda #3 declared in HomeSearch.kt
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.search),
            contentDescription = "search",
            modifier = Modifier.size(30.dp), // Icon size
            tint = colorResource(id = R.color.textColor)
        )
    }

    /**
     * Lambda #4 declared in HomeSearch.kt
     */
    internal val loadingCard: @Composable LazyGridItemScope.() -> Unit = {
        CardOtherUserLoading()
    }
}
