package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.EventStatus
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.ChatEventGroup.ChatEventGroupPrivate
import com.cyranex.socialblank.view.Group.CustomTabRowGroupEvent
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import com.cyranex.socialblank.viewmodel.EventViewModel
import com.cyranex.socialblank.viewmodel.TypeObjectOpen

// ─── Écran : détail d'un event ─────────────────────────────────────────────
@Composable
fun EventDetail(evm: EventViewModel, cegvm: ChatEventGroupViewModel) {
    val context = LocalContext.current
    // Index 0 is Info and 1 is Chat, matching the order of tabs. Any other value renders nothing
    // below the tab row.
    val tabIndex = remember { mutableStateOf(0) }
    val tabs = listOf("Info", "Chat")
    var showPopUpChat by remember { mutableStateOf(false) }
    var showPopUpReport by remember { mutableStateOf(false) }

    // The popup closes as soon as the report starts. The outcome is only shown later by the
    // success or error toast.
    if (showPopUpReport) {
        Utils.popUpDefault(
            R.string.bnt_report_chat_room,
            R.string.bnt_validate,
            validate = {
                evm.report(evm.currentEvent, EventDetailReportAlert(context), EventDetailErrorToast(context))
                showPopUpReport = false
            },
            onDismiss = {
                showPopUpReport = false
            }
        )
    }

    Column(modifier = Modifier
        .fillMaxWidth()) {
        // Local state that is never reassigned, so the tab row always gets loaded here. The chat
        // tab reads evm.loadingEventById instead.
        val loadingEventById by remember { mutableStateOf<StateSimpleLoad>(StateSimpleLoad.loaded) }
        // Kept across recompositions and never reset here, so once set, later back taps do nothing
        // until the screen leaves composition.
        val clicked = remember { mutableStateOf(false) }

        CustomTabRowGroupEvent(
            tabs = tabs,
            selectedIndex = tabIndex.value,
            onTabSelected = { tabIndex.value = it },
            loadingEventById, onBackClick = {
                // Guards against navigating back twice on repeated taps
                if (!clicked.value) { clicked.value = true; MainNav.goBack() }
            },
            onReportClick = { showPopUpReport = true },

            )

        Box(modifier = Modifier.background(colorResource(id = R.color.background))) {
            // Drawn first in the Box so the popup and tab content stack on top of it.
            Image(
                painter = painterResource(R.drawable.background_chat),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            if (showPopUpChat) {
                Utils.popUpDefaultMsgOnly(
                    R.string.group_alert_acces_chat,
                    onDismiss = { showPopUpChat = false }
                )
            }
            when (tabIndex.value) {
                // ─── Onglet Info ───────────────────────────────────────────────
                0 -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Item order here is the on-screen order of the Info sections.
                        item { Spacer(modifier = Modifier.height(10.dp)) }
                        item { EventPicName(evm) }
                        item { EventButton(evm) }
                        item { EventParticipant(evm) }
                        item { EventDescription(evm) }
                        item { EventDateStart(evm) }
                        item { EventDateEnd(evm) }
                        item { Spacer(modifier = Modifier.height(10.dp)) }
                    }
                }

                // ─── Onglet Chat ───────────────────────────────────────────────
                1 -> {
                    when (evm.loadingEventById) {
                        // While the event is loading, the Chat tab shows only the background
                        // image.
                        StateSimpleLoad.isLoading -> {}

                        StateSimpleLoad.loaded -> {
                            val currentEvent = evm.currentEvent
                            if (currentEvent != null) {
                                // public_/restricted and private_/null all open the chat the same way.
                                when (evm.currentEvent?.status) {
                                    EventStatus.public_,
                                    EventStatus.restricted -> {
                                        // Called directly in the composable body, so it runs again
                                        // on every recomposition of this branch, and
                                        // processListsForPushNotif is re-evaluated each time.
                                        cegvm.SetOpenChatEventGroup(
                                            currentEvent.id,
                                            TypeObjectOpen.event,
                                            currentEvent.role_user_event,
                                            currentEvent.name, evm.processListsForPushNotif(context)
                                        )
                                        ChatEventGroupPrivate(cegvm)
                                    }

                                    EventStatus.private_,
                                    null -> {
                                        cegvm.SetOpenChatEventGroup(
                                            currentEvent.id,
                                            TypeObjectOpen.event,
                                            currentEvent.role_user_event,
                                            currentEvent.name, evm.processListsForPushNotif(context)
                                        )
                                        ChatEventGroupPrivate(cegvm)
                                    }

                                    else -> {}
                                }
                            }
                        }

                        else -> {}
                    }
                }

                else -> {}
            }
        }
    }
}
