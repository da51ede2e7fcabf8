/*
 * Draws the upcoming-events tab as an adaptive grid of cards followed by one state cell. On entry
 * it marks the tab active, sets the app title and resets the view model's list. Each composition
 * then decodes eventInComingData from JSON into LogEvent objects and shows one card per event. The
 * trailing cell follows stateEventInComing: a loader, a continue button that fetches the next
 * page, or a no-data or error item.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.LogEvent
import com.cyranex.socialblank.model.MainModel
import com.cyranex.socialblank.model.StateLoad
import com.cyranex.socialblank.view.Event.CardEventInComming
import com.cyranex.socialblank.view.Event.Item_Error
import com.cyranex.socialblank.view.Event.Item_NoData
import com.cyranex.socialblank.view.Event.Loader
import com.cyranex.socialblank.viewmodel.EventViewModel

// The "eventGrid" tab: the upcoming events (the event log), in pages, as a grid of cards; a card
// opens the event.
@Composable
fun EventGrid(model: EventViewModel?) {
    val context = LocalContext.current

    // Each time the tab is shown, it becomes the active tab and the list starts again at page 1.
    LaunchedEffect(Unit) {
        MainNav.bottomTabActive = MainModel.BottomTabActive.eventGrid
        MainNav.title = context.getString(R.string.app_name)
        model?.resetEventInComingData()
    }

    // The TypeToken keeps the ArrayList<LogEvent> element type for Gson, which a plain class
    // literal would lose to erasure.
    val listType = object : TypeToken<ArrayList<LogEvent>>() {}.type
    // A null model or null data gives an empty list and no cards. With a null model the state cell
    // is also skipped, so the grid is empty.
    val events: ArrayList<LogEvent> =
        if (model?.eventInComingData == null) ArrayList() else Gson().fromJson(model.eventInComingData, listType)

    // Adaptive(150.dp) fits as many columns of at least 150dp as the width allows. For example,
    // 360dp minus 24dp of padding leaves 336dp, which gives two columns of 168dp.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(150.dp),
        contentPadding = PaddingValues(start = 12.dp, top = 6.dp, end = 12.dp, bottom = 16.dp)
    ) {
        // model!! holds here because events can only be non-empty when model is non-null.
        items(events.size) { index ->
            CardEventInComming(model!!, events[index])
        }
        // At most one trailing item, chosen by the load state.
        when (model?.stateEventInComing) {
            StateLoad.isLoading -> item { Loader() }
            StateLoad.enable -> item {
                Button(
                    onClick = { model.GetEventInComingData {} },
                    modifier = Modifier.padding(4.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.background)),
                    elevation = null
                ) {
                    Text(stringResource(R.string.continue_), color = colorResource(id = R.color.textColor), fontSize = 16.sp)
                }
            }
            StateLoad.noData -> item { Item_NoData() }
            StateLoad.error -> item { Item_Error() }
            else -> {}
        }
    }
}
