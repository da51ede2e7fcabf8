/*
 * Supplies the grid cells of the username search: one card per result index, plus a trailing cell
 * that shows a loading card and requests the next page of results. The view model's
 * pageSearchUsers and stautsSearchUser fields drive the paging. The status cell sets the status to
 * loading before each request, and the failure callback sets it to error.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.viewmodel.HomeViewModel

/** One result card of the username search. */
@Composable
fun LazyGridItemScope.resultGridItem(list: ArrayList<DetailOtherUser>, hvm: HomeViewModel?, index: Int) {
    // The bounds check makes a stale index, left over after the list shrinks, draw nothing instead
    // of throwing. A null view model also draws nothing.
    if (hvm != null && index < list.size) CardOtherUser(hvm, list[index], true)
}

/**
 * The cell after the results while more may come: a loading card that asks for the next page of
 * the search for the given text as soon as it is composed.
 */
@Composable
fun LazyGridItemScope.resultGridStatusItem(hvm: HomeViewModel?, sharedText: MutableState<String>) {
    // The loading card is drawn even when hvm is null; only the request is skipped.
    ComposableSingletonsHomeSearchKt.loadingCard(this)
    if (hvm != null) {
        // The key makes the request run once when the cell is composed and again each time
        // pageSearchUsers changes while the cell stays visible. A change to the search text alone
        // does not restart it.
        LaunchedEffect(hvm.pageSearchUsers) {
            hvm.stautsSearchUser = Constants.StateLoadSearch.isLoading
            hvm.newSearchUser(sharedText.value) { hvm.stautsSearchUser = Constants.StateLoadSearch.error }
        }
    }
}

/** The search icon over the "research" title. */
@Composable
fun HeadSearchView() {
    // The icon and title are centred and stacked 10dp apart.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        ComposableSingletonsHomeSearchKt.searchIcon()
        ComposableSingletonsHomeSearchKt.researchTitle()
    }
}
