/*
 * Draws the activity tab as one LazyColumn inside a modal bottom sheet layout. On entry the tab
 * marks itself active in MainNav, sets the title and asks the view model to reload every list. The
 * view then renders whatever JSON arrays and load states the view model holds, decoding each array
 * with Gson on every composition. The top button picks the visits list for the sheet, refreshes it
 * and opens the sheet; section rows open a user, event or group through MainNav or its view
 * models.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.GroupMiniModel
import com.cyranex.socialblank.model.LogEvent
import com.cyranex.socialblank.model.LogNotif
import com.cyranex.socialblank.model.LogPicture
import com.cyranex.socialblank.model.MainModel
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.viewmodel.ActivityViewModel
import com.cyranex.socialblank.viewmodel.DisplaySheet
import kotlinx.coroutines.launch

/**
 * The "activity" tab: the lists ActivityViewModel pages (notifications, events, pictures, groups),
 * each row opening what it names, and the sheet with who viewed my profile (or the market).
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ActivityView(avm: ActivityViewModel?) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // skipHalfExpanded makes show() open the sheet fully instead of stopping halfway.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    // Keyed on Unit, so it runs once each time this composable enters the composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        MainNav.bottomTabActive = MainModel.BottomTabActive.activity
        MainNav.title = context.getString(R.string.activity_title)
        avm?.let {
            // Each visit of the tab starts the lists again from their first page.
            it.getLogs()
            it.refreshLogsNotif()
            it.refreshEventLogs()
            it.refreshPicLogs()
            it.refreshGroupLogData()
        }
    }
    // The effect above is already registered when avm is null, so the tab and title are still set
    // even though nothing else is drawn.
    if (avm == null) return

    ModalBottomSheetLayout(sheetState = sheetState, sheetContent = {
        Column(
            Modifier.fillMaxSize().background(colorResource(R.color.background)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.horizontal_rule),
                contentDescription = "Reduce",
                modifier = Modifier
                    .clickable { scope.launch { sheetState.hide() } }
                    .size(ButtonDefaults.IconSize * 2),
                tint = colorResource(R.color.textColor)
            )
            // The sheet's content follows the view model's activityBottomSheet; any other value
            // leaves the sheet showing only its handle icon.
            when (avm.activityBottomSheet) {
                DisplaySheet.viewList -> VisitListView(avm, avm.logs?.lastview)
                DisplaySheet.market -> Market(MainNav.pvm)
                else -> {}
            }
        }
    }) {
        // All four sections are flat items of one lazy list, so they scroll together rather than
        // each in its own area.
        LazyColumn(
            Modifier.fillMaxSize().background(colorResource(R.color.background)).padding(horizontal = 10.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            item {
                // The label gets the visit count only once logs are loaded; three visits give the
                // label followed by " (3)".
                Button(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    onClick = {
                        avm.activityBottomSheet = DisplaySheet.viewList
                        avm.refreshLastView()
                        scope.launch { sheetState.show() }
                    }
                ) { Text(stringResource(R.string.last_view) + (avm.logs?.let { " (${it.lastview.size})" } ?: "")) }
            }
            // Each section passes the view model's array, the class its elements decode to, the
            // load state, the page number and the loader to call for more.
            activitySection(R.string.notification, avm.logsNotif, LogNotif::class.java, avm.statusLogsNotif, avm.pageLogsNotif,
                { avm.getlogsNotif {} }) { n -> ActivityRow(n.photo, n.name, notifText(n.type), n.date) { openNotif(n) } }
            activitySection(R.string.Event, avm.eventLogs, LogEvent::class.java, avm.statusEventLogs, avm.pageEventLogs,
                { avm.getEventLog {} }) { e -> ActivityRow(e.photo, e.event_name, e.status, e.date) { MainNav.evm.getEvent(e.id, true) } }
            // Picture and group rows pass null text and date, so ActivityRow draws only the photo
            // and the name.
            activitySection(R.string.user_pic_place, avm.picLogs, LogPicture::class.java, avm.statusPicLogs, avm.pagePicLogs,
                { avm.getPictureLog {} }) { p -> ActivityRow(p.photo, p.user_name, null, null) { MainNav.displayUser(p.user_id) } }
            activitySection(R.string.group, avm.groupLogData, GroupMiniModel::class.java, avm.stateGroupLogData, avm.pageGroupLogData,
                { avm.GetGroupLogData {} }) { g -> ActivityRow(g.photo, g.group_name, null, null) { MainNav.gvm.getGroup(g.id, true) } }
        }
    }
}

/** A title, the rows of one paged list and its trailing state cell. */
private fun <T> LazyListScope.activitySection(
    title: Int, data: JsonArray?, type: Class<T>, status: Enum<*>, page: Int,
    loadMore: () -> Unit, row: @Composable (T) -> Unit
) {
    item {
        Text(stringResource(title), color = colorResource(R.color.textColor), fontSize = 20.sp,
            fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 10.dp))
    }
    // A new Gson decodes the array on every composition; a null array gives no rows, but the title
    // and the state cell still show.
    val list = data?.map { Gson().fromJson(it, type) } ?: emptyList()
    items(list.size) { i -> row(list[i]) }
    item {
        // ActivityViewModel's lists use two StateLoad enums with the same names.
        when (status.name) {
            Constants.StateLoad.enable.name -> VisitListLoadMore(page, loadMore)
            Constants.StateLoad.isLoading.name -> VisitListState(null)
            Constants.StateLoad.noData.name -> VisitListState(R.string.no_data)
            Constants.StateLoad.error.name -> VisitListState(R.string.error_alert_display_data)
        }
    }
}

@Composable
private fun ActivityRow(photo: String?, name: String?, text: String?, date: String?, open: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = open).padding(5.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A missing photo becomes an empty URL and a missing name empty text, so every row keeps
        // its image slot.
        AsyncImageWithCircularShape(photo ?: "", 50)
        Column {
            Text(name ?: "", color = colorResource(R.color.textColor), fontWeight = FontWeight.Bold)
            text?.let { Text(it, color = colorResource(R.color.subtextColor)) }
            date?.let { Text(it, color = colorResource(R.color.subtextColor), fontSize = 12.sp) }
        }
    }
}

/**
 * Maps the server's notification type to a localised phrase, and an unknown type is shown as its
 * raw text. It is composable because stringResource reads the current resources.
 */
@Composable
private fun notifText(type: String): String = when (type) {
    "like" -> stringResource(R.string.log_like)
    "last_view" -> stringResource(R.string.visited)
    "invitation" -> stringResource(R.string.log_friend_request)
    "invitation_accepted" -> stringResource(R.string.log_friend_accepted)
    "invitation_rejected" -> stringResource(R.string.log_friend_reject)
    "user_review" -> stringResource(R.string.log_user_review)
    "event_invitation" -> stringResource(R.string.log_event_invitation)
    "event_request" -> stringResource(R.string.log_event_request)
    "event_accepted" -> stringResource(R.string.log_event_accepted)
    "event_delete" -> stringResource(R.string.log_event_delete)
    "group_invitation" -> stringResource(R.string.log_group_invitation)
    "group_request" -> stringResource(R.string.log_group_request)
    "group_accepted" -> stringResource(R.string.log_group_accepted)
    "group_delete" -> stringResource(R.string.log_group_delete)
    else -> type
}

/** A notification opens its user, event or group, as the notification list does. */
private fun openNotif(n: LogNotif) {
    // Checks run in order: the two friend-request types go to the friends list before the prefixes
    // are tested. Any type without an event_ or group_ prefix, such as like, last_view or
    // invitation_rejected, opens the user whose id is item_id.
    when {
        n.type == "invitation" || n.type == "invitation_accepted" -> MainNav.navigate("friendslist")
        n.type.startsWith("event_") -> MainNav.evm.getEvent(n.item_id, true)
        n.type.startsWith("group_") -> MainNav.gvm.getGroup(n.item_id, true)
        else -> MainNav.displayUser(n.item_id)
    }
}
