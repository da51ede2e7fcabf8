package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.EventViewModel

// Event settings screen: a header bar with back, edit and settings icons, an options menu
// with a delete confirmation pop up, and a tab row that switches between the admin,
// participant and request views.
@Composable
fun EventSettings(evm: EventViewModel) {
    // Read once per composition and may be null, so the menu actions pass a nullable id to
    // deleteEvent.
    val currentEvent = evm.currentEvent

    var showSetting by remember {
        mutableStateOf(false)
    }
    var showPopUpDelete by remember {
        mutableStateOf(false)
    }

    // Because this uses remember, the selected tab goes back to 0 whenever the screen is composed
    // again from scratch.
    val tabIndexState = remember {
        mutableStateOf(0)
    }
    var tabIndex by tabIndexState
    // The order of these titles must match the when branches below: index 0 is admin, 1 is
    // participant and 2 is request.
    val tabs = listOf(
        R.string.event_setting_orga,
        R.string.event_setting_part,
        R.string.event_setting_request
        ).map { stringResource(it) }
    val context = LocalContext.current
    //region Settings Pop Up
    DropdownMenu(
        expanded = showSetting, onDismissRequest = { showSetting = false },
        modifier = Modifier
            .background(colorResource(R.color.backTextField))
            .padding(10.dp)
            .fillMaxWidth(),
    ) {
        DropdownMenuItem(onClick = {
            showSetting= false
            currentEvent?.let { evm.setEditEvent(it) }
        } ) {
            Text(stringResource(R.string.event_setting_orga))
        }
        DropdownMenuItem(onClick = {
            showPopUpDelete = true
            showSetting= false
        }) {
            Text(stringResource(R.string.event_setting_part))

        }
    }
    // The confirmation shows only while showPopUpDelete is true. Confirming calls deleteEvent for
    // the current event, and both confirming and dismissing close the pop up.
    if (showPopUpDelete) {
        Utils.popUpDefault(
            R.string.confirm_logout,
            R.string.bnt_validate,
            validate = {
                evm.deleteEvent(currentEvent?.id, {

                }, {

                })
                showPopUpDelete = false
            },
            onDismiss = {
                showPopUpDelete = false
            }
        )//Pop up default**
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // This Box overlays three layers: the back arrow at the start, the event name in the
        // centre and the role icons at the end.
        Box(
            modifier = Modifier.Companion.fillMaxWidth(),
        ) {
            Row(
                modifier = Modifier
                    .align(Alignment.Companion.CenterStart).padding(15.dp) ,
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.Top
            ) {
                var hasClicked by remember { mutableStateOf(false) }
                Icon(
                    painter = painterResource(R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            // The first tap sets this flag and later taps do nothing, so rapid
                            // taps cannot call goBack more than once. The flag is remembered, so
                            // it stays true until this screen leaves composition.
                            if (!hasClicked) {
                                hasClicked = true
                                MainNav.goBack()
                            }
                        },
                    tint = colorResource(R.color.colorPrimary)
                )
            }

            evm.currentEvent?.let {
                Text(
                    text = it.name,
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(R.color.textColor),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The right-hand icons appear only for organizer and co_organizer. Any other role, or
            // a null event, shows only the back arrow and the title.
            val roleUserEvent:RoleUserEvent? = evm.currentEvent?.role_user_event
            //Right
            if (roleUserEvent == RoleUserEvent.organizer || roleUserEvent == RoleUserEvent.co_organizer) {
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterEnd).padding(15.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Only the organizer gets the pencil. It opens the options menu above by
                    // setting showSetting.
                    if(evm.currentEvent?.role_user_event == RoleUserEvent.organizer) {
                        Icon(
                            painter = painterResource(R.drawable.pencil),
                            contentDescription = "",
                            modifier = Modifier
                                .size(ButtonDefaults.IconSize * 2)
                                .clickable {
                                    showSetting = true
                                },
                            tint = colorResource(R.color.colorPrimary)
                        )
                    }
                        Icon(
                            painter = painterResource(R.drawable.settings),
                            contentDescription = "",
                            modifier = Modifier
                                .size(ButtonDefaults.IconSize * 2)
                                .clickable {
                                    // Toggles the edit flag on the view model. The icon uses the
                                    // primary colour while editing is on and the light background
                                    // colour while it is off.
                                    evm.editEvent = !evm.editEvent
                                },
                            tint = if (evm.editEvent) colorResource(R.color.colorPrimary) else colorResource(
                                R.color.lightBackground
                            )
                        )

                }
            }
        }
        // The image is declared before the column, so Box draws the tabs and their content on top
        // of the cropped background.
        Box(
            modifier = Modifier
            .fillMaxSize()){
            Image(
                painter = painterResource(id = R.drawable.background_chat),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.Companion
                    .fillMaxSize()
            ) {
                TabRow(
                    selectedTabIndex = tabIndex,
                    containerColor = colorResource(R.color.background),

                    ) {
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            text = { Text(title) },
                            selected = tabIndex == index,
                            onClick = EventSettingsSelectTab(evm, currentEvent, index, tabIndexState)
                        )
                    }
                }

                // The when has no else branch, so an index with no matching branch shows only the
                // tab row and no content. A new tab title needs its own branch here.
                when (tabIndex) {
                    0 ->  TabEventAdmin(evm)
                    1 ->  TabEventParticipant(evm)
                    2 ->  TabEventRequest(evm)

                }
            }
        }
    }
}
