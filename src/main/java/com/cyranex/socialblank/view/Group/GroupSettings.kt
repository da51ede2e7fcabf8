package com.cyranex.socialblank.view.Group

import android.widget.Toast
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
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.Routes
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.GroupViewModel

@Composable
fun GroupSettings(gvm : GroupViewModel) {

    val currentGroup = gvm.currentGroup
    // These flags survive recomposition but reset to closed, closed and the first tab when this
    // composable leaves the composition.
    var showSetting = remember { mutableStateOf(false) }
    var showPopUpDelete = remember { mutableStateOf(false) }
    var tabIndex = remember { mutableStateOf(0) }
    val tabs = listOf(
        stringResource(R.string.event_setting_orga),
        stringResource(R.string.event_setting_part),
        stringResource(R.string.event_setting_request)
    )
    val context = LocalContext.current

    // Only showSetting opens the menu. Each item closes it after acting, and tapping outside
    // closes it through onDismissRequest.
    DropdownMenu(
        expanded = showSetting.value,
        onDismissRequest = { showSetting.value = false },
        modifier = Modifier
            .background(colorResource(R.color.backTextField))
            .padding(10.dp)
            .fillMaxWidth(),
    ) {
        // Menu items

        DropdownMenuItem(
            onClick = {
                if(currentGroup != null) {
                    // Copies the group into groupUpdate so the edit screen starts from it. With a
                    // null group, navigation still happens and groupUpdate keeps whatever it held
                    // before.
                    gvm.groupUpdate = currentGroup
                }
                MainNav.navigateTo(Routes.groupSettingsEdit)
                showSetting.value = false
            }) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically){
                Text(text = "Edit group setting",
                    color = Color.White,
                    modifier = Modifier
                        .padding(
                            end = 5.dp
                        ),
                    textAlign = TextAlign.Left
                )
            }
        }

        DropdownMenuItem(
            onClick = {
                showPopUpDelete.value = true
                showSetting.value = false
        }) {
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxSize()) {
                Text(text = "Delete this group",
                    color = Color.Red,
                    modifier = Modifier
                        .padding(
                            end = 5.dp
                        ),
                    textAlign = TextAlign.Left
                )
            }
        }
    }

    if(showPopUpDelete.value){
        // Deletion starts only after the user confirms. The dialog closes as soon as the call is
        // issued, without waiting for its result, and only a failure produces a toast. With a null
        // group, a null id is passed.
        Utils.popUpDefault(textInfo = R.string.confirm_logout,
            textButton = R.string.bnt_validate, onConfirm = {
                gvm.deleteGroup(currentGroup?.id, onSucceeded = {},
                    onFailed = {
                        Toast
                            .makeText(
                                context,
                                context.getString(R.string.toast_fail_default),
                                Toast.LENGTH_SHORT
                            )
                            .show()
                    })
                showPopUpDelete.value = false
            },onDismiss = {
                showPopUpDelete.value =  false
            })
    }

    Column(
        Modifier
            .fillMaxWidth()){
        Box(modifier = Modifier.fillMaxWidth()){
            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(15.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp)
            ){
                // Guards against navigating back twice on repeated taps
                val hasClicked = remember { mutableStateOf(false) }
                Icon(painter = painterResource(id = R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            // hasClicked is remembered, so after the first tap the back icon stays
                            // inert until this composable leaves the composition.
                            if (!hasClicked.value) {
                                hasClicked.value = true
                                MainNav.goBack()
                            }
                        },
                    tint = colorResource(R.color.colorPrimary))
            }
            // The title appears only once a group is loaded.
            if (currentGroup != null) {
                Text(text = currentGroup.name,
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = colorResource(R.color.textColor),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold)
            }

            // The right-hand action row appears only for an organizer or co-organizer. With a null
            // group or any other role, neither icon is shown.
            if(currentGroup?.role_user_group == RoleUserEvent.organizer
                || currentGroup?.role_user_group == RoleUserEvent.co_organizer){
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(15.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp)
                ){
                    // Only the organizer gets the pencil that opens the dropdown, so a
                    // co-organizer can toggle edit mode but cannot reach edit or delete.
                    if(gvm.currentGroup?.role_user_group == RoleUserEvent.organizer) {
                        Icon(painter = painterResource(id = R.drawable.pencil),
                            contentDescription = "",
                            modifier = Modifier
                                .size(ButtonDefaults.IconSize * 2)
                                .clickable {
                                    showSetting.value = true
                                },
                            tint = colorResource(R.color.colorPrimary))
                    }

                    Icon(painter = painterResource(id = R.drawable.settings),
                        contentDescription = "",
                        modifier = Modifier
                            .size(ButtonDefaults.IconSize * 2)
                            .clickable {
                                // Flips the edit flag on the view model. The tint below reads the
                                // same flag and shows primary colour while it is on.
                                gvm.editGroup = !gvm.editGroup
                            },
                        tint = colorResource(if(gvm.editGroup) R.color.colorPrimary else R.color.lightBackground))
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {

            // Drawn first inside the Box so the tab column sits on top of it.
            Image(
                painter = painterResource(id = R.drawable.background_chat),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                TabRow(selectedTabIndex = tabIndex.value,
                    containerColor = colorResource(R.color.background),
                    ) {
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            selected = tabIndex.value == index,
                            onClick = {
                                if(index == 2){
                                    // Requests are fetched only when a group is loaded. The list
                                    // is cleared first so stale entries from an earlier load are
                                    // not shown while the call runs. Every tap on this tab fetches
                                    // again.
                                    if(currentGroup != null) {
                                        gvm.listGroupRequest.clear()
                                        gvm.getGroupRequests(currentGroup.id,
                                            onSucceeded = { success -> },
                                            onFailed = { })
                                    }
                                }

                                tabIndex.value = index },
                            text = {
                                Text(
                                    text = title,
                                    color = Color.White,
                                    modifier = Modifier.padding(10.dp),
                                    textAlign = TextAlign.Center
                                )
                            }
                        )
                    }
                }

                // Indices follow the order of tabs above. Any other value renders no tab content.
                when (tabIndex.value) {
                    0 -> TabGroupAdmin(gvm = gvm)
                    1 -> TabGroupParticipant(gvm = gvm)
                    2 -> TabGroupRequest(gvm = gvm)
                }
            }

        }
    }
}
