/*
 * Each wrapper here is called by a list screen for one position or state and forwards to one of
 * three shared helpers: VisitUserCard for an entry, VisitListLoadMore for the next-page trigger,
 * and VisitListState for a spinner or a message. The three lists differ only in their view model,
 * page counter and load function, and the likes list also has its own empty text.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.LogLastView
import com.cyranex.socialblank.model.LogNotif
import com.cyranex.socialblank.viewmodel.ActivityViewModel
import com.cyranex.socialblank.viewmodel.ProfilViewModel

// The cells of the visitor and like lists (VisitList.kt, VisitListLikeProfil.kt): a row per entry,
// a trailing cell that loads the next page when it comes into view, and the loading, empty and
// error states of the list.

@Composable
fun VisitListViewItem(list: List<LogLastView>, i: Int) = VisitUserCard(list[i])

/**
 * The visitor list reads its page counter and loader from ActivityViewModel.
 */
@Composable
fun VisitListViewEnabled(avm: ActivityViewModel) = VisitListLoadMore(avm.pageLastView) { avm.getLastView {} }

@Composable
fun VisitListLoading() = VisitListState(null)

@Composable
fun VisitListNoData() = VisitListState(R.string.no_visit)

@Composable
fun VisitListError() = VisitListState(R.string.error_alert_display_data)

@Composable
fun VisitListProfilItem(list: List<LogLastView>, i: Int) = VisitUserCard(list[i])

/**
 * The profile visitor list uses the same pair of members, taken from ProfilViewModel instead.
 */
@Composable
fun VisitListProfilEnabled(pvm: ProfilViewModel) = VisitListLoadMore(pvm.pageLastView) { pvm.getLastView {} }

@Composable
fun VisitListProfilLoading() = VisitListLoading()

@Composable
fun VisitListProfilNoData() = VisitListNoData()

@Composable
fun VisitListProfilError() = VisitListError()

@Composable
fun VisitListLikeProfilItem(list: List<LogNotif>, i: Int) = VisitUserCard(list[i])

/**
 * The likes list pages through pageLogsNotif and getlogsNotif.
 */
@Composable
fun VisitListLikeProfilEnable(pvm: ProfilViewModel) = VisitListLoadMore(pvm.pageLogsNotif) { pvm.getlogsNotif {} }

@Composable
fun VisitListLikeProfilLoading() = VisitListLoading()

/**
 * Only the likes list uses no_data; both visitor lists use no_visit.
 */
@Composable
fun VisitListLikeProfilNoData() = VisitListState(R.string.no_data)

@Composable
fun VisitListLikeProfilError() = VisitListError()

/** Shows the spinner and asks for the page once per page number. */
@Composable
fun VisitListLoadMore(page: Int, load: () -> Unit) {
    // The spinner draws while the load runs, so the trailing cell looks the same as the loading
    // state.
    VisitListState(null)
    // Keyed on page: reaching the cell with page 2 calls load once, and the effect runs again only
    // when the counter changes, say to 3, so recomposing on the same page asks for nothing more.
    LaunchedEffect(page) { load() }
}

/** A spinner when textId is null, otherwise the text, centred in a full-width row. */
@Composable
fun VisitListState(textId: Int?) {
    // The 20dp padding on every side gives the spinner or message room from the list items around
    // it.
    Box(Modifier.fillMaxWidth().padding(20.dp), contentAlignment = Alignment.Center) {
        // A null textId selects the spinner; any non-null value is read as a string resource id.
        if (textId == null) CircularProgressIndicator(color = colorResource(R.color.colorPrimary))
        else Text(stringResource(textId), color = colorResource(R.color.textColor))
    }
}
