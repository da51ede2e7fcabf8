/*
 * Three buttons, each wrapping BntProfilWithText with the same 70 and 45 arguments, a colour, an
 * icon and a label, and running its action on tap.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.runtime.Composable
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.BntProfilWithText
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.EventViewModel

// Buttons of the event panel, the event versions of the group panel's BntSetting, BntInvit and
// BntCancelParticip.

@Composable
fun BntSetting(evm: EventViewModel, id: Int) {
    BntProfilWithText(70, 45, R.color.colorPrimary, R.drawable.settings, R.string.title_setting) {
        // Navigates first, then loads the event and its co-organizers and sets editEvent to false,
        // so the settings screen opens outside edit mode while the data arrives.
        MainNav.navigate("eventSetting")
        evm.getEvent(id, false)
        evm.getEventCoOrganizerList(id)
        evm.editEvent = false
    }
}

@Composable
fun BntInvit(evm: EventViewModel, eventId: Int) {
    BntProfilWithText(70, 45, R.color.colorPrimary, R.drawable.baseline_email_24, R.string.event_invit_friend) {
        MainNav.navigate("listFriendsToInviteEvent")
        evm.getFriends_2()
    }
}

@Composable
fun BntCancelParticip(evm: EventViewModel, eventId: Int) {
    BntProfilWithText(70, 45, R.color.cancelColor, R.drawable.cancel, R.string.bnt_leave_room) {
        // Only the server request is made here; the tap does not navigate.
        evm.postEventParticipateCancel(eventId)
    }
}
