/*
 * Shows the chat screen for one event or group and keeps a local list of its messages. That list
 * is rebuilt from the view model's LiveData on each recomposition. The chat stays blurred and
 * locked until the user's role for the open item is a member role. The open item's id and type
 * come from fields on ChatEventGroupViewModel. They are passed to WhenEventGroupViewAppear once,
 * when the screen first opens, and to WhenEventGroupViewDisappear on leaving.
 * SingleMessageEventGroup draws one message bubble, with the sender resolved from the view model's
 * user metadata.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageBlur
import com.cyranex.socialblank.controller.MiniProfilEmpty
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.PrivateMessageEventOrGroup
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

@Composable
fun ChatEventGroup(
    cegvm: ChatEventGroupViewModel,
){
    // Starts as an empty list until the LiveData emits, so the loop below has nothing to add on
    // first composition.
    val eventGroup by cegvm.messageEventGroup.observeAsState(listOf())
    // Local copy of the messages for the open item, kept for the life of this composition. Entries
    // are only ever appended, never removed, even if they later vanish from the LiveData.
    var eventGroupMessage by remember { mutableStateOf<List<PrivateMessageEventOrGroup>>(listOf()) }
    // Starts true, so the screen is blurred and input is disabled until a member role is seen.
    var showChatBlur by remember { mutableStateOf(true) }

    // Runs the disappear call only when both the id and the type are non-null, then navigates back
    // either way.
    BackHandler{
        cegvm._idItemOpen?.let { cegvm._typeItemOpen?.let { it1 ->
            cegvm.WhenEventGroupViewDisappear(
                it, it1
            )
        } }
        MainNav.goBack()
    }

    // Keyed on Unit, so it runs once each time this screen enters composition. The alreadyOpen
    // flag stops a repeat call to WhenEventGroupViewAppear. getSelf is called first, and the
    // appear call then needs both the id and the type to be non-null.
    LaunchedEffect(Unit) {
        if(!cegvm.alreadyOpen)
            cegvm.getSelf().let {
                cegvm._idItemOpen?.let { it1 ->
                    cegvm._typeItemOpen?.let { it2 ->
                        cegvm.WhenEventGroupViewAppear(
                            it1, it2
                        )
                    }
                }
            }
    }

    // Evaluated on every recomposition. Organizer, co-organizer and participant remove the blur.
    // None, request and invited keep it. A null role leaves the previous value, which is true on
    // first composition.
    when(cegvm._roleUserEventGroupOpen){
        RoleUserEvent.organizer -> showChatBlur = false
        RoleUserEvent.co_organizer -> showChatBlur = false
        RoleUserEvent.participant -> showChatBlur = false
        RoleUserEvent.none -> showChatBlur = true
        RoleUserEvent.request -> showChatBlur = true
        RoleUserEvent.invited -> showChatBlur = true
        null -> {

        }
    }

    eventGroup.forEach {
        // Matches messages on a "type-id" key, so a type of group and an id of 7 give "group-7".
        // If either field is null, Kotlin writes "null" into the key.
        if(it.idObjectOpenTypeObject == "${cegvm._typeItemOpen}-${cegvm._idItemOpen}") {
            // Deduplicates by message id. With two new messages, each is appended in LiveData
            // order, and each append replaces the state list, which triggers another
            // recomposition.
            if(eventGroupMessage.none { message ->
                    message.id == it.id }) {
                val eventGroupMessageTmp = eventGroupMessage.toMutableList()
                eventGroupMessageTmp.addAll(listOf(it))
                eventGroupMessage = eventGroupMessageTmp.toList()
            }
        }
    }

    // The state holder itself, not its value, is handed to SendMessageAction and SendIcon, so they
    // see the current text.
    val newMessage = remember { mutableStateOf("") }

    Box(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .blur(if (showChatBlur) 10.dp else 0.dp)
    ) {
        Image(
            painterResource(R.drawable.background_chat), null,
            Modifier.fillMaxSize(),
            contentScale =
            ContentScale.Crop,
        )

        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The back header appears only when the chat was opened from the private chat.
            if (cegvm.openFromPrivateChat) {
                // Remembered inside this branch, so repeated taps on the arrow trigger at most one
                // navigation while the header stays composed.
                var hasClicked by remember { mutableStateOf(false) }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.background))
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_back),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(15.dp)
                            .size(ButtonDefaults.IconSize * 2)
                            .clickable {
                                if (!hasClicked) {
                                    hasClicked = true
                                    // Here navigation happens before the disappear call, the
                                    // reverse of the BackHandler order.
                                    MainNav.goBack()
                                    cegvm._idItemOpen?.let { cegvm._typeItemOpen?.let { it1 ->
                                        cegvm.WhenEventGroupViewDisappear(
                                            it, it1
                                        )
                                    } }
                                }
                            },
                        tint = colorResource(R.color.colorPrimary)
                    )

                    // The title is skipped when the item has no name.
                    cegvm._nameItemOpen?.let {
                        Text(
                            text = it,
                            color = colorResource(R.color.textColor),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier
                                .align(Alignment.Center)
                        )
                    }
                }
            }

            val scrollState = rememberLazyListState()

            // The weight gives the list the remaining height above the input box. Scrolling is
            // disabled while the chat is blurred.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(.85f, fill = true),
                state = scrollState,
                userScrollEnabled = !showChatBlur,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // From 50 messages on, a history notice is added as the first row of the list.
                if (eventGroupMessage.size >= 50) {
                    item {
                        Text(
                            stringResource(R.string.chat_historic),
                            color = colorResource(R.color.subtextColor),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth().padding(5.dp)
                        )
                    }
                }

                // EventGroupMessageItem returns a function that is called with the item scope and
                // the message index.
                items(eventGroupMessage.size) { index ->
                    EventGroupMessageItem(eventGroupMessage, cegvm)(this, index)
                }
            }

            
            // Re-runs whenever the message count changes and animates to index size minus one, so
            // 12 messages scroll to index 11.
            LaunchedEffect(eventGroupMessage.size) {
                if (eventGroupMessage.isNotEmpty()) {
                    scrollState.animateScrollToItem(eventGroupMessage.size - 1)
                }
            }

            Box(modifier = Modifier.fillMaxWidth()
                .background(colorResource(id = R.color.background))
            ){
                // Input is disabled while blurred, and the field grows with its text up to a
                // height of 200dp.
                OutlinedTextField(
                    enabled = !showChatBlur,
                    textStyle = TextStyle(color = colorResource(R.color.textColor)),
                    value = newMessage.value,
                    onValueChange = { newMessage.value = it },
                    modifier = Modifier
                        .padding(horizontal = 15.dp, vertical = 1.dp)
                        .fillMaxWidth()
                        .heightIn(max = 200.dp),
                    label = { Text(stringResource(R.string.message_placeholder), color = colorResource(R.color.subtextColor)) },
                    keyboardOptions =  KeyboardOptions.Default.copy(
                        capitalization = KeyboardCapitalization.Sentences,
                        autoCorrectEnabled = true,
                        keyboardType = KeyboardType.Text,
                    ),
                    trailingIcon = {
                        Row (verticalAlignment = Alignment.CenterVertically){
                            // SendMessageAction builds the click handler on each composition. The
                            // button shares the same blur lock as the field.
                            IconButton(
                                onClick = SendMessageAction(newMessage, cegvm),
                                enabled = !showChatBlur
                            ) {
                                // SendIcon returns a composable, which is invoked right away.
                                SendIcon(newMessage)()
                            }
                        }
                    },
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        focusedBorderColor = colorResource(id = R.color.textColor),
                        unfocusedBorderColor = colorResource(id = R.color.textColor),
                    ),
                )
            }
        }
    }
}

/**
 * Draws one message. For other users it first shows a clickable avatar and name row. It then shows
 * the bubble, aligned to the end for the current user and to the start for others, with the
 * timestamp below it.
 */
@Composable
fun SingleMessageEventGroup(
    message: PrivateMessageEventOrGroup,
    isCurrentUser: Boolean,
    cegvm: ChatEventGroupViewModel
) {
    val metaUsers by cegvm.metaUserData.observeAsState(listOf())
    // Yields the index of the first metadata entry whose id matches the message's sender, or null
    // when no entry matches, for example before the metadata list has loaded.
    val metaUser = metaUsers.indices.firstOrNull {
        metaUsers[it].id == message.idUser
    }
    val name : String
    val imgProf : String
    var idUser = ""
    val context = LocalContext.current
    // With no match, the name falls back to "Unknow" and the image and id stay empty.
    if(metaUser != null) {
        name = metaUsers[metaUser].name
        imgProf = metaUsers[metaUser].imgProfil.toString()
        idUser = metaUsers[metaUser].id
    }else {
        name = "Unknow"
        imgProf = ""
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start,
    ){
        if(!isCurrentUser) {
            Row(
                modifier = Modifier
                    .clickable {
                        // An empty id disables navigation. The id is a string, so a non-numeric
                        // value would throw NumberFormatException from toInt.
                        if (idUser.isNotEmpty()) {
                            MainNav.displayUser(idUser.toInt())
                        }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // An empty image string shows the no-camera placeholder at size 50 instead of
                // loading a remote image.
                if (imgProf != "") {
                    AsyncImageBlur(
                        imgProf, Utils.isPremium(cegvm.me)
                    )
                } else {
                    MiniProfilEmpty(R.drawable.no_camera, 50)
                }

                Text(
                    text = name,
                    color = colorResource(R.color.textColor),
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = if (isCurrentUser) Alignment.End else Alignment.Start
        ) {
            val configuration = LocalConfiguration.current
            // Caps the bubble width at 70 percent of the screen width in dp, so a 400dp-wide
            // screen gives a 280dp bubble.
            val maxWidthPx  = configuration.screenWidthDp.dp * 0.7f

            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        colorResource(
                            if (!isCurrentUser) R.color.bubbleChatOtherColor else R.color.bubbleChatSelfColor
                        )
                    )
                    .wrapContentSize()
                    .widthIn(max = maxWidthPx)
            ) {
                // A null message body leaves an empty bubble.
                message.message?.let { message ->
                    Text(
                        text = message,
                        modifier = Modifier.padding(16.dp),
                        color = colorResource(R.color.textColor),
                        textAlign = if (isCurrentUser) TextAlign.Start else TextAlign.Start
                    )
                }
            }

            // The timestamp is formatted from the epoch date and aligned to the same side as the
            // bubble.
            Text(
                text = Utils.showEpochDateTime(message.date),
                color = colorResource(R.color.textColor),
                textAlign = if(isCurrentUser) TextAlign.End else TextAlign.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            )
        }
    }
}
