package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.cyranex.socialblank.view.ChatEventGroup.ChatEventGroup
import com.cyranex.socialblank.view.ChatEventGroup.ChatEventGroupPrivate
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import com.cyranex.socialblank.viewmodel.GroupViewModel
import com.cyranex.socialblank.viewmodel.TypeObjectOpen

/**
 * Group detail screen: tab row with an info tab and a chat tab, the report pop-up
 * and the chat access pop-up.
 */
@Composable
fun GroupDetail(
    gvm: GroupViewModel,
    cegvm: ChatEventGroupViewModel
) {
    val context = LocalContext.current
    // Starts at 0, so the screen opens on the Info tab.
    val tabIndex = remember { mutableStateOf(0) }
    val tabs = listOf("Info", "Chat")
    val showPopUpChat = remember { mutableStateOf(false) }
    val showPopUpReport = remember { mutableStateOf(false) }
    if(showPopUpReport.value){
        // The pop-up closes as soon as the report is sent. Success or failure is shown later by
        // the callbacks, which use the screen's context.
        val onValidate = {
            gvm.report(gvm.currentGroup,{
                Utils.reportSuccess(context)
            },{
                Utils.reportFailure(context)
            })
            showPopUpReport.value = false
        }
        // Keyed on the remembered state object, so the same lambda instance is kept across
        // recompositions.
        val onCancel = remember(showPopUpReport){{
            showPopUpReport.value = false
        }}
        Utils.popUpDefault(
            R.string.bnt_report_chat_room,
            R.string.bnt_validate,
            onValidate,
            onCancel
        )
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val loadingGroup = remember { mutableStateOf(StateSimpleLoad.loaded)}
        val hasClickBack = remember { mutableStateOf(false)}

        CustomTabRowGroupEvent(
            tabs = tabs,
            selectedTabIndex = tabIndex.value,
            onTabChange = remember(tabIndex) {
                {
                    tabIndex.value = it
                }
            },
            loadingGroup = loadingGroup.value,
            // Navigates back only once, even on repeated clicks
            onBack = remember(hasClickBack){{
                // The flag is never reset here, so it stays set for as long as this composition
                // lives.
                if (!hasClickBack.value){
                    hasClickBack.value = true
                    MainNav.goBack()
                }
            }},
            onReport = remember(showPopUpReport){{
                showPopUpReport.value = true
            }}
        )
        Box(
            modifier = Modifier.background(colorResource(id = R.color.background)),
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn first in the Box, so the tab content lies over it. Crop fills the area and
            // keeps the aspect ratio.
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(id = R.drawable.background_chat),
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )
            if(showPopUpChat.value){
                // Clearing the flag removes the pop-up on the next composition.
                val onDismissRequest = remember(showPopUpChat){ { showPopUpChat.value = false}}
                Utils.popUpDefaultMsgOnly(
                    R.string.group_alert_acces_chat,
                    onDismissRequest
                )
            }
            // 0 and 1 follow the order of tabs, "Info" then "Chat".
            when (tabIndex.value) {
                0 -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        item {
                            // Leaves 35dp above the first card. spacedBy adds another 10dp after
                            // it.
                            Spacer(modifier = Modifier.height(35.dp))
                        }
                        item {
                            GroupDetailItem1(gvm = gvm)
                        }
                        item {
                            GroupDetailItem2(gvm = gvm)
                        }
                        item {
                            GroupDetailItem3(gvm = gvm)
                        }
                        item {
                            GroupDetailItem4(gvm = gvm)
                        }
                        item {
                            // Leaves 100dp of scroll space below the last card.
                            Spacer(modifier = Modifier.height(100.dp))
                        }
                    }
                }

                1 -> {
                    // The chat opens only once the group has loaded. While loading, or after an
                    // error, only the background image shows.
                    when (gvm.loadingGroupById) {
                        StateSimpleLoad.isLoading -> {
                            // nothing shown while loading
                        }

                        StateSimpleLoad.loaded -> {
                            // A local copy is needed because gvm.currentGroup belongs to another
                            // class and cannot be smart-cast to non-null.
                            val currentGroup = gvm.currentGroup
                            if (currentGroup!=null){
                                // Status picks the chat view: null, pending and end open the
                                // regular chat, coming and ongoing open the private chat, and
                                // canceled shows nothing.
                                when (gvm.currentGroup?.status) {
                                    null -> {
                                        // This runs during composition, so it repeats, along with
                                        // processListsForPushNotif, each time this branch
                                        // recomposes. It is not a one-time setup.
                                        cegvm.SetOpenChatEventGroup(
                                            currentGroup.id,
                                            TypeObjectOpen.group,
                                            currentGroup.role_user_group,
                                            currentGroup.name,
                                            gvm.processListsForPushNotif(context)
                                        )
                                        ChatEventGroup(cegvm)
                                    }

                                    EventStatus.canceled -> {
                                    }

                                    EventStatus.pending -> {
                                        cegvm.SetOpenChatEventGroup(
                                            currentGroup.id,
                                            TypeObjectOpen.group,
                                            currentGroup.role_user_group,
                                            currentGroup.name,
                                            gvm.processListsForPushNotif(context)
                                        )
                                        ChatEventGroup(cegvm)
                                    }

                                    EventStatus.coming -> {
                                        cegvm.SetOpenChatEventGroup(
                                            currentGroup.id,
                                            TypeObjectOpen.group,
                                            currentGroup.role_user_group,
                                            currentGroup.name,
                                            gvm.processListsForPushNotif(context)
                                        )
                                        ChatEventGroupPrivate(cegvm)
                                    }

                                    EventStatus.ongoing -> {
                                        cegvm.SetOpenChatEventGroup(
                                            currentGroup.id,
                                            TypeObjectOpen.group,
                                            currentGroup.role_user_group,
                                            currentGroup.name,
                                            gvm.processListsForPushNotif(context)
                                        )
                                        ChatEventGroupPrivate(cegvm)
                                    }

                                    EventStatus.end -> {
                                        cegvm.SetOpenChatEventGroup(
                                            currentGroup.id,
                                            TypeObjectOpen.group,
                                            currentGroup.role_user_group,
                                            currentGroup.name,
                                            gvm.processListsForPushNotif(context)
                                        )
                                        ChatEventGroup(cegvm)
                                    }
                                }
                            }
                        }

                        StateSimpleLoad.error -> {
                        }
                    }
                }
            }
        }
    }
}
