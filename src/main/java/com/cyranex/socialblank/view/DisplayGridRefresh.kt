package com.cyranex.socialblank.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.cyranex.socialblank.viewmodel.HomeViewModel

private suspend fun displayGridRefresh(hvm: HomeViewModel) {
    // No try/catch, so any failure from getOtherUsers propagates to the caller.
    hvm.getOtherUsers_2()
}

/**
 * The cell after the loaded users while more may come: it shows a loading card and asks for the
 * next page as soon as it is composed (scrolled into view).
 */
@Composable
fun LazyGridItemScope.gridLoadMore(hvm: HomeViewModel) {
    CardOtherUserLoading()
    LaunchedEffect(hvm.pageGetOtherUsers) { displayGridRefresh(hvm) }
}
