/*
 * Builds the Compose UI for one group's detail screen from the state of a GroupViewModel and a
 * ChatEventGroupViewModel. GroupDetail keeps the selected tab and the pop-up flags in remembered
 * state. It shows either an info list or a chat view below CustomTabRowGroupEvent. The info
 * sections (picture and name, action buttons, members, description) each switch on a
 * StateSimpleLoad field of the view model and read gvm.currentGroup, so they redraw as those loads
 * move between isLoading, loaded and error. Buttons call view model actions and MainNav
 * navigation, and the chat tab configures cegvm before choosing which chat composable to draw.
 */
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
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import com.cyranex.socialblank.utils.Constants
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.ButtonDefaults
import com.cyranex.socialblank.controller.BntProfilWithText
import com.cyranex.socialblank.model.RoleUserEvent
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.view.OtherUserSectionloading
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.LaunchedEffect
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape
import com.cyranex.socialblank.model.UserEventDataModel

/**
 * Group detail screen: tab row with an info tab and a chat tab, the report pop-up
 * and the chat access pop-up.
 */
@Composable
fun GroupDetail(
    gvm: GroupViewModel,
    cegvm: ChatEventGroupViewModel
) {
    // Captured once here so that the report handlers and processListsForPushNotif can be given a
    // Context outside composable scope.
    val context = LocalContext.current
    // Index into tabs: 0 draws the info list and 1 draws the chat. Keeping it in remember lets the
    // choice survive recomposition.
    val tabIndex = remember { mutableStateOf(0) }
    val tabs = listOf("Info", "Chat")
    // Gates the chat access message inside the Box below. Only its dismiss handler writes to it in
    // this function.
    val showPopUpChat = remember { mutableStateOf(false) }
    val showPopUpReport = remember { mutableStateOf(false) }
    // The report confirmation is drawn ahead of the Column, so it is composed whenever the flag is
    // true, whichever tab is selected.
    if(showPopUpReport.value){
        // Not remembered, so a new lambda is built on each recomposition. It sends
        // gvm.currentGroup as it is at click time, then closes the pop-up straight away without
        // waiting for the report's outcome.
        val onValidate = {
            gvm.report(gvm.currentGroup, GroupDetailReportAlert(context), GroupDetailReportError(context))
            showPopUpReport.value = false
        }
        // Keyed on the MutableState object, which stays the same across recompositions, so the
        // same lambda instance is reused.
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
        // Starts as loaded, and nothing in this function writes to it, so the tab row here always
        // gets loaded and shows the tab labels.
        val loadingGroup = remember { mutableStateOf(StateSimpleLoad.loaded)}
        // The guard flag is remembered and never set back to false, so after the first tap the
        // back icon does nothing for the rest of this composition.
        val hasClickBack = remember { mutableStateOf(false)}

        // Each callback is wrapped in remember keyed on its state holder, so the tab row gets
        // stable lambdas and is not recomposed just because the parent built new ones.
        CustomTabRowGroupEvent(
            tabs = tabs,
            selectedIndex = tabIndex.value,
            onTabSelected = remember(tabIndex) {
                {
                    // Writing the state triggers recomposition of GroupDetail, which then takes
                    // the matching branch of the when on tabIndex below.
                    tabIndex.value = it
                }
            },
            loadState = loadingGroup.value,
            // Navigates back only once, even on repeated clicks
            onBackClick = remember(hasClickBack){{
                if (!hasClickBack.value){
                    hasClickBack.value = true
                    MainNav.goBack()
                }
            }},
            onReportClick = remember(showPopUpReport){{
                showPopUpReport.value = true
            }}
        )
        // The Box stacks its children, so the full-size background image drawn first sits under
        // the pop-up and the tab content drawn after it.
        Box(
            modifier = Modifier.background(colorResource(id = R.color.background)),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(id = R.drawable.background_chat),
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )
            // The access message is composed inside the Box, so it is tied to this content area
            // and not to the tab row.
            if(showPopUpChat.value){
                val onDismissRequest = remember(showPopUpChat){ { showPopUpChat.value = false}}
                Utils.popUpDefaultMsgOnly(
                    R.string.group_alert_acces_chat,
                    onDismissRequest
                )
            }
            // Any index other than 0 or 1 matches no branch and leaves only the background image.
            when (tabIndex.value) {
                0 -> {
                    // Each section is its own item, so the list can scroll when the picture,
                    // buttons, members and description are together taller than the screen.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        item {
                            // Top gap between the tab row and the group picture.
                            Spacer(modifier = Modifier.height(35.dp))
                        }
                        item {
                            // The section wrapper is built from gvm and then invoked with this
                            // LazyItemScope as its receiver, so it can use item-scope modifiers.
                            GroupPicNameItem(gvm).invoke(this)
                        }
                        item {
                            GroupButtonItem(gvm).invoke(this)
                        }
                        item {
                            GroupParticipantItem(gvm).invoke(this)
                        }
                        item {
                            GroupDescriptionItem(gvm).invoke(this)
                        }
                        item {
                            // Extra blank space after the description at the end of the scroll.
                            Spacer(modifier = Modifier.height(100.dp))
                        }
                    }
                }

                1 -> {
                    // The chat is drawn only once the group itself has loaded. The loading and
                    // error states draw nothing over the background.
                    when (gvm.loadingGroupById) {
                        StateSimpleLoad.isLoading -> {
                            // nothing shown while loading
                        }

                        StateSimpleLoad.loaded -> {
                            val currentGroup = gvm.currentGroup
                            // SetOpenChatEventGroup runs on every recomposition of this branch,
                            // before ChatEventGroup or ChatEventGroupPrivate reads cegvm. It
                            // passes the group id, the group object type, the user's role, the
                            // name and the push notification lists.
                            if (currentGroup!=null){
                                // Visibility picks the chat view: a public group (or none)
                                // opens the regular chat, a restricted or private one the private
                                // chat.
                                cegvm.SetOpenChatEventGroup(
                                    currentGroup.id,
                                    TypeObjectOpen.group,
                                    currentGroup.role_user_group,
                                    currentGroup.name,
                                    gvm.processListsForPushNotif(context)
                                )
                                // The status is read again from gvm.currentGroup here, not from
                                // the local currentGroup checked above.
                                when (gvm.currentGroup?.status) {
                                    EventStatus.public_, null -> ChatEventGroup(cegvm)
                                    EventStatus.restricted, EventStatus.private_ -> ChatEventGroupPrivate(cegvm)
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


// The CustomTabRowGroupEvent composable: a row with a back icon, the tab list or a
// loading or error indicator, and a report icon.

@Composable
fun CustomTabRowGroupEvent(tabs: List<String>,
                           selectedIndex: Int,
                           onTabSelected: (Int) -> Unit,
                           loadState: StateSimpleLoad,
                           onBackClick: () -> Unit,
                           onReportClick: () -> Unit) {
    // SpaceBetween pins the back icon to the start and the report icon to the end. Whatever the
    // load state draws sits between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.arrow_back),
            contentDescription = "Retour",
            modifier = Modifier
                .size(32.dp)
                .clickable { onBackClick() },
            tint = colorResource(R.color.colorPrimary)
        )
        // The middle slot depends on loadState: a 24dp spinner while loading, the tab labels once
        // loaded, a red error icon on error, and nothing for any other state.
        when (loadState) {
            StateSimpleLoad.isLoading -> {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = colorResource(R.color.colorPrimary))
            }
            StateSimpleLoad.loaded -> {
                // weight(1f) gives the label row all the width the two 32dp icons leave, and
                // SpaceEvenly spreads the labels across it.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each label reports its own index, so onTabSelected gets the position in
                    // tabs. For example, tapping "Chat" sends 1.
                    tabs.forEachIndexed { index, s ->
                        val selected = index == selectedIndex
                        // The selected label is drawn at 22sp bold in the primary colour and the
                        // others at 18sp normal in grey. The only sign of the selection is the
                        // change in size and colour.
                        Text(
                            text = s,
                            modifier = Modifier
                                .clickable { onTabSelected(index) }
                                .padding(8.dp),
                            color = if (selected) colorResource(R.color.colorPrimary) else Color.Gray,
                            fontSize = if (selected) 22.sp else 18.sp,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                        )
                    }
                }
            }
            StateSimpleLoad.error -> {
                Icon(painter = painterResource(R.drawable.error), contentDescription = "Erreur", modifier = Modifier.size(24.dp), tint = Color.Red)
            }
            else -> {}
        }
        Icon(
            painter = painterResource(R.drawable.report_chat_all),
            contentDescription = "Signaler",
            modifier = Modifier
                .size(32.dp)
                .clickable { onReportClick() },
            tint = colorResource(R.color.colorPrimary)
        )
    }
}


// Draws the group's picture, or a loading or error placeholder, then its status,
// participant count, spoken languages and name.
@Composable
fun GroupPicName(gvm: GroupViewModel) {

    // Read once per composition. A change to currentGroup in the view model recomposes this
    // function and reads it again.
    val currentGroup = gvm.currentGroup

    // The spoken_languages flags are matched to this array by position. A true at index 1 shows
    // the en flag and a true at index 5 shows the pt flag, so the order of the two must stay in
    // step.
    val langs = arrayOf(Constants.itemSpokenLang.fr, Constants.itemSpokenLang.en, Constants.itemSpokenLang.es, Constants.itemSpokenLang.de, Constants.itemSpokenLang.it, Constants.itemSpokenLang.pt)

    // Fills 90% of the width, matching the other info sections, so their edges line up in the
    // centred list.
    Column (
        Modifier.fillMaxWidth(0.9f),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    )
    {
        // Each load state draws in the same square rounded space, using fillMaxWidth and
        // aspectRatio(1f) clipped to 20dp corners.
        when (gvm.loadingGroupById) {
            StateSimpleLoad.isLoading -> {

                // Placeholder square with a translucent button colour and a 100dp spinner in the
                // middle, sized like the loaded photo.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(R.color.otherButtonColor).copy(alpha = 0.6f)),
                    contentAlignment = Alignment.TopStart
                )
                {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(100.dp),
                        color = colorResource(R.color.colorPrimary)
                    )
                }
            }
            StateSimpleLoad.loaded -> {

                // The status, count, languages and name are all inside the photo branch. If the
                // group is null, or its photo is null or empty, this section draws nothing at all.
                if (currentGroup != null) {

                    val url = currentGroup.photo

                    if (!url.isNullOrEmpty()) {
                        // The image comes first and the Column second, so the labels are drawn
                        // over the bottom of the photo.
                        Box(contentAlignment = Alignment.TopStart)
                        {
                            AsyncImage(
                                model = url,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1f)
                                    .clip(RoundedCornerShape(20.dp)),
                                contentScale = ContentScale.Crop
                            )

                            // The bottom alignment and the 10dp padding keep the overlay labels
                            // inside the rounded photo corners.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.BottomCenter)
                                    .padding(bottom = 10.dp)
                                    .padding(horizontal = 10.dp),
                                verticalArrangement = Arrangement.spacedBy(5.dp),
                                horizontalAlignment = Alignment.Start
                            ) {

                                // SpaceBetween puts the status badge at the start, the language
                                // badge at the end and the count badge between them.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.SpaceBetween
                                )
                                {

                                    //status
                                    //participant
                                    //language flag

                                    androidx.compose.material.Text(
                                        text = currentGroup.status.toString(),
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(
                                                colorResource(R.color.otherButtonColor).copy(
                                                    alpha = 0.7f
                                                )
                                            )
                                            .padding(10.dp),
                                        color = colorResource(R.color.textColor),
                                        fontSize = 20.sp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center
                                    )

                                    // Participant count badge, made of a group icon plus either a
                                    // number or a small spinner.
                                    Row(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(
                                                colorResource(R.color.otherButtonColor).copy(
                                                    alpha = 0.7f
                                                )
                                            )
                                            .padding(10.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(5.dp)
                                    )
                                    {
                                        Icon(
                                            painter = painterResource(R.drawable.group),
                                            contentDescription = "participant",
                                            modifier = Modifier.size(25.dp),
                                            tint = colorResource(R.color.textColor)
                                        )
                                        // The error state also shows the spinner, so a failed
                                        // count looks the same as one still loading.
                                        when (gvm.loadingNbParticiapant) {
                                            StateSimpleLoad.isLoading, StateSimpleLoad.error -> {
                                                androidx.compose.material3.CircularProgressIndicator(
                                                    modifier = Modifier
                                                        .size(20.dp),
                                                    color = colorResource(R.color.colorPrimary)
                                                )
                                            }
                                            StateSimpleLoad.loaded -> {

                                                // The count is read from gvm.nbParticipant, which is
                                                // separate from currentGroup, and is shown only once
                                                // loadingNbParticiapant is loaded.
                                                androidx.compose.material.Text(
                                                    text = gvm.nbParticipant.toString(),
                                                    color = colorResource(R.color.textColor),
                                                    fontSize = 20.sp,
                                                    fontWeight = FontWeight.Bold,
                                                    textAlign = TextAlign.Center
                                                )
                                            }
                                            else -> {}
                                        }
                                    }

                                    // Language badge, holding one 35dp round flag for each
                                    // language marked true.
                                    Row(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(
                                                colorResource(R.color.otherButtonColor).copy(
                                                    alpha = 0.7f
                                                )
                                            )
                                            .padding(10.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(5.dp)
                                    )
                                    {
                                        // i is the position in spoken_languages and is used
                                        // straight away as the index into langs declared above.
                                        currentGroup.spoken_languages.forEachIndexed { i, b ->
                                            if (b) {
                                                Image(
                                                    painter = painterResource(id = langs[i].image),
                                                    contentDescription = langs[i].name,
                                                    modifier = Modifier
                                                        .width(35.dp)
                                                        .aspectRatio(1f)
                                                        .clip(CircleShape)
                                                )
                                            }
                                        }

                                    }
                                }

                                // The group name is at 30sp under the badge row, still inside the
                                // overlay Column on the photo.
                                androidx.compose.material.Text(
                                    text = currentGroup.name,
                                    modifier = Modifier.padding(start = 10.dp),
                                    color = colorResource(R.color.textColor),
                                    fontSize = 30.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )
                            }//end Column
                        }//end Box
                    }
                }
            }
            // Same square as the loading placeholder, with a 70dp error icon in the middle.
            StateSimpleLoad.error -> {

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(R.color.otherButtonColor).copy(alpha = 0.6f)),
                    contentAlignment = Alignment.TopStart
                )
                {
                    Icon(
                        painter = painterResource(R.drawable.error_circle),
                        contentDescription = "error",
                        modifier = Modifier
                            .size(70.dp)
                            .align(Alignment.Center),
                        tint = colorResource(R.color.colorPrimary)
                    )
                }
            }
            else -> {}
        }

    }
}


/**
 * Shows the action buttons for the current user's role in the group, inside a 90% width rounded
 * panel. Each button calls a view model action with currentGroup.id.
 */
@Composable
fun GroupButton(gvm:GroupViewModel){
    val currentGroup = gvm.currentGroup

    Row(
        modifier = Modifier.fillMaxWidth(0.9f).clip(RoundedCornerShape(20.dp))
            .background(colorResource(id = R.color.otherButtonColor))
            .padding(15.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // While loading or on error, one centred spinner or icon fills the panel in place of the
        // buttons.
        when(gvm.loadingGroupById){
            StateSimpleLoad.isLoading->{
                Box(modifier = Modifier.fillMaxHeight().fillMaxWidth(), contentAlignment = Alignment.TopStart ) {
                    androidx.compose.material3.CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color=colorResource(id = R.color.colorPrimary)
                    )
                }
            }
            StateSimpleLoad.loaded->{
                // A null currentGroup draws an empty panel even when the load state is loaded.
                currentGroup?.run{
                    // Organizers get settings and invite. Co-organizers also get leave. Invited
                    // users get accept and reject. Users with a pending request get cancel.
                    // Participants get settings, leave and, for public groups, invite.
                    when(currentGroup.role_user_group){
                        RoleUserEvent.organizer -> {
                            BntSetting(gvm,currentGroup.id)
                            BntInvit(gvm,currentGroup.id)
                        }
                        RoleUserEvent.co_organizer -> {
                            BntSetting(gvm,currentGroup.id)
                            BntInvit(gvm,currentGroup.id)
                            BntCancelParticip(gvm,currentGroup.id)
                        }
                        RoleUserEvent.invited -> {
                            // The last argument is the click action. Accepting goes to
                            // getGroupAcceptInvite and rejecting to getGroupRejectInvite, both
                            // with the group id.
                            BntProfilWithText(70, 45, R.color.green,
                                R.drawable.check_circle, R.string.event_accept_invit, { gvm.getGroupAcceptInvite(currentGroup.id) })
                            BntProfilWithText(70, 45, R.color.cancelColor,
                                R.drawable.cancel, R.string.bnt_leave_room, { gvm.getGroupRejectInvite(currentGroup.id) })
                        }
                        RoleUserEvent.request -> {
                            // Withdraws a pending request through the same
                            // postGroupParticipateCancel call that the leave button uses.
                            BntProfilWithText(70, 45, R.color.cancelColor,
                                R.drawable.cancel, R.string.event_cancel_request, { gvm.postGroupParticipateCancel(currentGroup.id) })
                        }
                        RoleUserEvent.participant -> {
                            BntSetting(gvm,currentGroup.id)
                            BntCancelParticip(gvm,currentGroup.id)
                            // Plain participants may only invite others into public groups
                            if(currentGroup.status==EventStatus.public_){
                                BntInvit(gvm,currentGroup.id)
                            }
                        }
                        // A user with no role sees a request button for a restricted group and a
                        // join button for a public one. Both call postGroupParticipate. A private
                        // group shows no button.
                        RoleUserEvent.none->{
                            when(currentGroup.status){
                                EventStatus.restricted->{
                                    BntProfilWithText(70, 45, R.color.colorPrimary,
                                R.drawable.person, R.string.event_setting_request, { gvm.postGroupParticipate(currentGroup.id) })
                                }
                                EventStatus.public_->{
                                    BntProfilWithText(70, 45, R.color.colorPrimary,
                                R.drawable.person, R.string.join, { gvm.postGroupParticipate(currentGroup.id) })
                                }
                                else->{}
                            }
                        }
                    }
                }
            }
            // The error icon is three times ButtonDefaults.IconSize, centred in a Box that fills
            // the panel.
            StateSimpleLoad.error->{
                Box(modifier = Modifier.fillMaxHeight().fillMaxWidth(), contentAlignment = Alignment.TopStart ) {
                    Icon(
                        painter = painterResource(id = R.drawable.error),
                        contentDescription ="",
                        modifier = Modifier.align(Alignment.Center).size(ButtonDefaults.IconSize*3 ),
                        tint = colorResource(id = R.color.colorPrimary))
                }
            }
        }
    }

}


// Draws the group's description text and its loading, loaded and error states.
@Composable
fun GroupDescription(gvm: GroupViewModel) {

    // Read once per composition, like the other sections, and used only in the loaded branch.
    val currentGroup = gvm.currentGroup

    Column(
        modifier = Modifier.fillMaxWidth(0.9f),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title is outside the when, so it shows in every load state.
        Text(
            text = stringResource(id = R.string.description),
            color = colorResource(id = R.color.textColor),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 10.dp)
        )

        when (gvm.loadingGroupById) {
            StateSimpleLoad.loaded -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(id = R.color.otherButtonColor))
                        .padding(15.dp)
                ) {
                    // The text Box is drawn even when currentGroup is null, as an empty rounded
                    // panel.
                    currentGroup?.let {
                        // A null or empty description shows the empty_description string centred
                        // in the panel. Any other text is aligned to the top start.
                        if(it.description.isNullOrEmpty()) {
                            Text(
                                text = stringResource(id = R.string.empty_description),
                                color = colorResource(id = R.color.textColor),
                                fontSize = 15.sp,
                                modifier = Modifier.align(Alignment.Center)
                            )
                        } else {
                            // The isNullOrEmpty check above rules out null, so the non-null
                            // assertion here holds.
                            Text(
                                text = it.description!!,
                                color = colorResource(id = R.color.textColor),
                                fontSize = 15.sp,
                                modifier = Modifier.align(Alignment.TopStart)
                            )
                        }
                    }
                }
            }
            StateSimpleLoad.isLoading -> {
                // While the group loads, this shows the placeholder layout from
                // OtherUserSectionloading.
                OtherUserSectionloading()
            }
            StateSimpleLoad.error -> {

                // A 20dp gap is left under the title before the error icon.
                Spacer(modifier = Modifier.height(20.dp))

                Box(modifier = Modifier.fillMaxHeight()) {
                    Icon(
                        painter = painterResource(id = R.drawable.error),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 3),
                        tint = colorResource(id = R.color.colorPrimary)
                    )
                }
            }
            else -> {}
        }
    }
}


/**
 * La liste des participants du groupe
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun GroupParticipant(
    gvm: GroupViewModel
) {
    // The member lists arrive as JSON strings on the view model and are parsed here on every
    // recomposition.
    val currentGroup = gvm.currentGroup
    val gson = Gson()
    // The anonymous TypeToken subclass keeps the generic ArrayList<ParticipantModel> type, which
    // Gson needs to build ParticipantModel items and not untyped maps.
    val listParticipantType = object : TypeToken<ArrayList<ParticipantModel>>() {}.type
    // Une liste absente donne une liste vide
    val listCoOrganizer: ArrayList<ParticipantModel>? =
        if (gvm.coOrganizer == null) arrayListOf()
        else gson.fromJson(gvm.coOrganizer, listParticipantType)

    // Same rule as for co-organizers: a null string gives an empty list, and anything else is
    // parsed with Gson. The nullable type lets a null parse result reach the loaded branch, which
    // then draws nothing for that list.
    val listParticipant: ArrayList<ParticipantModel>? =
        if (gvm.participant == null) arrayListOf()
        else gson.fromJson(gvm.participant, listParticipantType)

    Column(
        modifier = Modifier.fillMaxWidth(0.9f),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.event_setting_part),
            modifier = Modifier.padding(start = 10.dp),
            color = colorResource(R.color.textColor),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        // FlowRow wraps the 90dp avatars onto new lines when the panel is full. The organizer
        // comes first, then co-organizers, then participants.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(colorResource(id = R.color.otherButtonColor))
                .padding(15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            // The organizer slot follows the group load. A loaded state with no group shows the
            // error avatar in place of the organizer.
            when (gvm.loadingGroupById) {
                StateSimpleLoad.isLoading -> {
                    GroupDetailUserLoad()
                }

                StateSimpleLoad.loaded -> {
                    if (currentGroup != null) {
                        GroupUserOrgaMini(currentGroup.organizer)
                    } else {
                        GroupDetailUserError()
                    }
                }

                StateSimpleLoad.error -> {
                    GroupDetailUserError()
                }

                else -> {

                }
            }

            // Co-organizers follow their own load state, so they can still be loading or in error
            // while the organizer is already shown.
            when (gvm.loadingListCoOrganizer) {
                StateSimpleLoad.isLoading -> {
                    GroupDetailUserLoad()
                }

                StateSimpleLoad.loaded -> {
                    // An empty list draws nothing, so a group without co-organizers goes straight
                    // from the organizer to the participants.
                    if (listCoOrganizer != null) {
                        listCoOrganizer.forEach { coOrga ->
                            GroupUserCoOrga(
                                participant = coOrga
                            )
                        }
                    }
                }

                StateSimpleLoad.error -> {
                    GroupDetailUserError()
                }

                else -> {

                }
            }

            // Participants also have their own load state. One loading or error placeholder stands
            // in for the whole list, not one per member.
            when (gvm.loadingListParticipant) {
                StateSimpleLoad.isLoading -> {
                    GroupDetailUserLoad()
                }

                StateSimpleLoad.loaded -> {
                    if (listParticipant != null) {
                        listParticipant.forEach { participant ->
                            GroupUserMini(
                                participant = participant
                            )
                        }
                    }
                }

                StateSimpleLoad.error -> {
                    GroupDetailUserError()
                }

                else -> {

                }
            }
        }
    }
}


/**
 * Avatar and name for a plain participant. Its photo and overlay are both 90dp, with no coloured
 * ring, unlike the organizer and co-organizer avatars.
 */
@Composable
fun GroupUserMini(participant: ParticipantModel){
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(5.dp)) {
        Box(contentAlignment = Alignment.TopStart){
            // A null photo is passed on as an empty string to AsyncImageWithCircularShape.
            AsyncImageWithCircularShape(participant.user_photo ?: "", 90)
            // Transparent circular overlay that opens the user's profile
            Box(modifier = Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Transparent)
                .clickable {
                    // Opens the profile of the user with participant.id.
                    MainNav.displayUser(participant.id)
                })
        }
        androidx.compose.material3.Text(
            text = participant.user_name,
            color = colorResource(id = R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Returns the text cut to at most 100 characters and, after that, to at most two lines.
 */
private fun truncateText(text: String): String {
    val maxChars = 100
    val maxLines = 2

    // Tronquer le texte à 100 caractères
    val truncatedText = if (text.length > maxChars) {
        // A 150-character text keeps characters 0 to 99. Text of 100 characters or fewer is kept
        // whole.
        text.substring(0, maxChars)
    } else {
        text
    }

    // Limiter le texte à deux lignes maximum
    val textLines = truncatedText.lines()

    return if (textLines.size > maxLines) {
        // Prendre les deux premières lignes et ajouter des points de suspension
        textLines.subList(0, maxLines).joinToString("\n") + "..."
    } else {
        truncatedText
    }
}


// Lays out one group member's avatar, which opens the member's profile when
// tapped, above the member's name.
@Composable
fun GroupUserCoOrga(participant: ParticipantModel) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Box {
            // A 90dp disk in colorPrimary3 sits behind an 85dp centred photo. This leaves a (90 -
            // 85) / 2 = 2.5dp ring around the photo. The disk also carries the click that opens
            // the profile.
            Box(
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(shape = CircleShape)
                    .background(colorResource(R.color.colorPrimary3))
                    .clickable {
                        MainNav.displayUser(participant.id)
                    }
            ) {
            }
            // Drawn after the disk so the photo sits on top, centred in the outer Box.
            Box(
                modifier = Modifier.align(Alignment.Center)
            ) {
                AsyncImageWithCircularShape(participant.user_photo ?: "", 85)
            }
        }
        // The name is taken as is from participant.user_name, with no truncation.
        androidx.compose.material3.Text(
            participant.user_name,
            color = colorResource(R.color.textColor),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold
        )
    }
}


/**
 * Same ring layout as GroupUserCoOrga, but with a colorPrimary ring, so the organizer can be told
 * apart from co-organizers. It takes the group's UserEventDataModel organizer, not a
 * ParticipantModel.
 */
@Composable
fun GroupUserOrgaMini(participant: UserEventDataModel) {
    Column(horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Box() {
            Box(
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(colorResource(R.color.colorPrimary))
                    .clickable(
                        onClick = {
                            MainNav.displayUser(participant.id)
                        }
                    )
            ){
            }
            Box(modifier = Modifier
                .align(Alignment.Center)

            ) {
                AsyncImageWithCircularShape(participant.user_photo ?: "", 85)
            }

        }
        androidx.compose.material3.Text(text = participant.user_name,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }

}


/**
 * Grey 90dp circle with a spinner and the label "Load". It takes the same space as a member
 * avatar, so the FlowRow layout keeps its shape while lists load.
 */
@Composable
fun GroupDetailUserLoad() {
    Column(verticalArrangement = Arrangement.spacedBy(5.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(alpha = .7f))
        ) {
            androidx.compose.material3.CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.colorPrimary)
            )
        }
        androidx.compose.material3.Text("Load", color = colorResource(R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
}

/**
 * Same 90dp grey circle as the loading placeholder, with an error icon and the label "Error" in
 * place of the spinner.
 */
@Composable
fun GroupDetailUserError() {
    Column(verticalArrangement = Arrangement.spacedBy(5.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(alpha = .7f))
        ) {
            Icon(
                painter = painterResource(id = R.drawable.error),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(ButtonDefaults.IconSize*3),
                tint = colorResource(R.color.colorPrimary)
            )
        }
        androidx.compose.material3.Text("Error", color = colorResource(R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
}



/**
 * BntSetting composable function displays the Setting button in the group panel.
 * It allows users to navigate to the group settings.
 *
 * @param gvm GroupViewModel instance managing group-related data.
 * @param groupId Group ID.
 */
@Composable
fun BntSetting(
    gvm: GroupViewModel,
    groupId: Int
) {

    // button setting
    BntProfilWithText(
        70,
        45,
        R.color.colorPrimary,
        R.drawable.settings,
        R.string.title_setting
    ) {

        // Navigates first and then starts the loads. getGroup(groupId, false) and
        // getGroupCoOrganizerList(groupId) fill the view model that the settings screen reads.
        MainNav.navigate.invoke("groupSetting")

        // load group data
        gvm.getGroup(groupId, false)

        // load data for co-org. list
        gvm.getGroupCoOrganizerList(groupId)
        // The flag is set to false each time settings is opened from this button.
        gvm.editGroup = false

    }

}

/**
 * BntCancelParticip composable function displays the Cancel Participation button in the group panel.
 * It allows users to cancel their participation in the group.
 *
 * @param gvm GroupViewModel instance managing group-related data.
 * @param groupId Group ID.
 */
@Composable
fun BntCancelParticip(
    gvm: GroupViewModel,
    groupId: Int
) {

    // BUTTON : Cancel participation
    BntProfilWithText(
        70,
        45,
        R.color.cancelColor,
        R.drawable.cancel,
        R.string.bnt_leave_room
    ) {

        // cancel participation
        gvm.postGroupParticipateCancel(groupId)

    }

}

/**
 * BntInvit composable function displays the Invitation button in the group panel.
 * It allows users to invite friends to the group.
 *
 * @param gvm GroupViewModel instance managing group-related data.
 * @param groupId Group ID.
 */
@Composable
fun BntInvit(
    gvm: GroupViewModel,
    groupId: Int
) {

    // button invitation
    BntProfilWithText(
        70,
        45,
        R.color.colorPrimary,
        R.drawable.baseline_email_24,
        R.string.event_invit_friend
    ) {
        // The invite screen is opened before getFriends() starts loading, so that screen first
        // renders with whatever friend list the view model already holds.
        MainNav.navigate.invoke("listFriendsToInviteGroup")
        gvm.getFriends() // load friend list
    }
}
