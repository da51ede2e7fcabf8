package com.cyranex.socialblank.view.Event

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import com.cyranex.socialblank.viewmodel.EventViewModel

/**
 * The outer routes of the event screens, declared from launchScreenGraph.
 */
fun NavGraphBuilder.eventGraph(evm: EventViewModel, cegvm: ChatEventGroupViewModel) {
    composable("eventManagerView") { EventManagerView(evm) }
    composable("eventDetail") { EventDetail(evm, cegvm) }
    composable("eventSetting") { EventSettings(evm) }
    composable("newEventForm") { NewEventForm(evm) }
    composable("eventAddCoOrganizerEvent") { EventAddCoOrganizer(evm) }
    composable("eventSwitchOrganizerEvent") { EventSwitchOrganizer(evm) }
    composable("listFriendsToInviteEvent") { ListFriendsToInvite(evm) }
}
