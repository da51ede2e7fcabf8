/*
 * Renders the public chat room screen: a message list over a background image, an input field with
 * report and send icons, a modal bottom sheet for user search, a report popup and a touch-blocking
 * spinner. PublicChatView sets shared MainNav flags and asks the view model to join the room on
 * first composition, then observes the model's publicMessages LiveData and rebuilds the list
 * whenever it emits. It hands its bottom sheet state to the model, so the model's
 * publicChatBottomSheet value and this screen together decide what the sheet shows and when it
 * hides. SingleMessage draws one message, finding the author's name and photo by matching
 * message.idUser against the model's metaUserData list.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.MiniProfilEmpty
import com.cyranex.socialblank.model.MainModel
import com.cyranex.socialblank.model.PublicMessage
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.PublicChatViewModel
import kotlinx.coroutines.launch

/**
 * Entry composable for the chat tab; model is declared nullable, but several steps below unwrap it
 * with !!, so callers must pass a model whose LiveData fields are set.
 */
@Composable
fun PublicChatView(model: PublicChatViewModel?) {

    // Keyed on Unit, so the effect is set up once per entry into composition; its onDispose block
    // runs only when the screen leaves composition, and then passes the model to
    // PublicChatDisposeEffect.
    DisposableEffect(Unit) {
        onDispose {
            PublicChatDisposeEffect(model).dispose()
        }
    }

    // Keyed on Unit, so this coroutine runs once when the screen enters composition, not on each
    // recomposition. It writes the shared MainNav fields this tab needs: the chat tab is marked
    // active, filter and new-event controls hidden, event, group and language managers shown, and
    // the title cleared.
    LaunchedEffect(Unit) {
        MainNav.bottomTabActive = MainModel.BottomTabActive.chatPublic
        MainNav.showFilter = false
        MainNav.showNewEvent = false
        MainNav.showEventManager = true
        MainNav.showGroupManager = true
        MainNav.showLang = true
        MainNav.title = ""
        // Signs in and listens to the room of the current language, then publishes my name and
        // photo.
        model?.WhenChatPublicViewAppear()
        // Runs after the room setup call, inside the same effect coroutine.
        model?.getSelf()
    }

    // The draft text lives in remember, so it survives recomposition but not a configuration
    // change or leaving the screen.
    val newMessage = remember { mutableStateOf("") }

    // Messages start as an empty list until the LiveData emits.
    val messages = model?.publicMessages!!.observeAsState(listOf())

    // Set to true by the report icon in the input field, and set back to false by either button of
    // the popup.
    val showPopUpReport  = remember{ mutableStateOf(false) }


    val coroutineScope  = rememberCoroutineScope()

    // skipHalfExpanded makes the sheet move between hidden and fully expanded only, with no
    // half-open stop.
    val bottomSheetState  = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded  = true
    )
    // Reassigned on every recomposition, so the model always holds the state object this layout
    // uses and can open or close the sheet itself.
    model?.bottomSheetState  = bottomSheetState


    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier            = Modifier.fillMaxSize().background(colorResource(id = R.color.background)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally

            ) {
                // Tapping the drag-rule icon hides the sheet through a launcher built with this
                // screen's coroutine scope, since showing and hiding the sheet are suspending
                // calls; the icon is drawn at twice the standard button icon size.
                Icon(
                    painter            = painterResource(R.drawable.horizontal_rule),
                    contentDescription = "Reduce",
                    modifier           = Modifier
                        .clickable {
                            PublicChatSheetHideLauncher(coroutineScope, bottomSheetState)()
                        }
                        .size(ButtonDefaults.IconSize*2),
                    tint               = colorResource(id = R.color.textColor)
                )

                // The sheet body follows the model's publicChatBottomSheet value: none hides the
                // sheet, searchUser shows the home search view, null throws NotImplementedError,
                // and any other value leaves the sheet with only the drag icon.
                when(model?.publicChatBottomSheet){

                    // The hide is launched each time this branch composes, so whenever the model
                    // switches back to none the sheet closes on the next recomposition.
                    PublicChatViewModel.DisplaySheet.none        -> { coroutineScope.launch { PublicChatSheetHide(bottomSheetState)() }                        }
                    // The trailing lambda passed to HomeSearchView hides the sheet through the
                    // same launcher as the drag icon.
                    PublicChatViewModel.DisplaySheet.searchUser  -> { HomeSearchView(MainNav.hvm, ){  PublicChatSheetHideLauncher(coroutineScope, bottomSheetState)()  } }
                    null                                         -> { throw NotImplementedError()                                                 }
                    else                                         -> { }


                }
            }
        },
        sheetState = bottomSheetState
    ) {

                    // Children of this Box are drawn in order, so the background image is at the
                    // bottom, then the chat column, then the report popup and the spinner on top
                    // when shown.
                    Box(
                        modifier         = Modifier,
                        contentAlignment = Alignment.TopStart
                    ) {

                        Image(
                            painter            = painterResource(id = R.drawable.background_chat),
                            contentDescription = null,
                            modifier           = Modifier
                                .fillMaxSize(),
                            contentScale       = ContentScale.Crop
                        )


                        // content
                        Column(
                            modifier            = Modifier
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Bottom,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            // The list state is held here so the scroll effect below can move the
                            // same list the LazyColumn draws.
                            val listState = rememberLazyListState()

                            // As the only weighted child with fill set to true, the list takes all
                            // height left after the input box, whatever the 0.85 value; the input
                            // box stays pinned at the bottom.
                            LazyColumn(
                                modifier              = Modifier
                                    .fillMaxWidth()
                                    .weight(0.85f, true),
                                state                 = listState,
                                contentPadding        = PaddingValues(16.dp, 8.dp),
                                verticalArrangement   = Arrangement.spacedBy(8.dp)
                            ){

                                /* messages */
                                PublicChatMessageItems(messages, model)(this)

                            }

                            // Keyed on the message count, so the effect restarts only when that
                            // number changes: going from 5 to 6 messages scrolls, but a change
                            // that keeps the count at 6 does not.
                            LaunchedEffect(messages.value.count(), ){

                                // The scroll helper is built with the list state and the observed
                                // messages, then invoked inside the effect's coroutine.
                                PublicChatScrollToEnd(
                                    listState,
                                    messages
                                )()
                            }


                            // input field
                            Box(
                                modifier         = Modifier
                                    .fillMaxWidth()
                                    .background(colorResource(id = R.color.background)),
                                contentAlignment = Alignment.TopStart
                            ) {

                                // Controlled field: it shows newMessage and routes each edit
                                // through PublicChatInputChange, so text only changes if that
                                // handler writes back to newMessage; heightIn lets multi-line
                                // input grow until 200dp.
                                OutlinedTextField(
                                    value           = newMessage.value,
                                    onValueChange   = { it ->               PublicChatInputChange(newMessage)(it)         },
                                    modifier        = Modifier
                                        .padding(horizontal = 15.dp, vertical = 1.dp)
                                        .fillMaxWidth()
                                        .heightIn(max = 200.dp),
                                    readOnly        = false,
                                    textStyle       = TextStyle (color = colorResource(id = R.color.textColor)),
                                    label           = {                             Text(stringResource(R.string.message_placeholder))               },
                                    leadingIcon     = {                             PublicChatReportIconButton(showPopUpReport)      },
                                    trailingIcon    = {                             PublicChatSendIconButton(newMessage, model)   },
                                    keyboardOptions = KeyboardOptions.Default.copy(
                                                        capitalization = KeyboardCapitalization.Sentences,
                                                        autoCorrectEnabled = true,
                                                        keyboardType   = KeyboardType.Text
                                                      ),
                                    colors          = TextFieldDefaults.outlinedTextFieldColors(
                                                        focusedBorderColor   = colorResource(id = R.color.textColor),
                                                        unfocusedBorderColor = colorResource(id = R.color.textColor),
                                                      )
                                )

                            }
                        }

                        // show alert report
                        if(showPopUpReport.value) {

                            // create alert
                            Utils.popUpDefault(
                                idTextBody        = R.string.bnt_report_chat_room,
                                idTextBntValidate = R.string.bnt_validate,
                                onDismiss  = { showPopUpReport.value = false                                                                      },
                                validate   = { model?.sendReport(); showPopUpReport.value = false                                             }
                            )
                        }

                        // spinner
                        if(model?.currentUser == "") {

                            // This full-size box is drawn above the chat while the spinner shows.
                            // Its empty tap handlers absorb touches meant for the chat beneath.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .fillMaxHeight()
                                    .pointerInput(Unit) {
                                        // Keyed on Unit, so the gesture handler is installed once
                                        // for as long as the overlay stays composed.
                                        detectTapGestures(onPress = {}, onTap = {})
                                    },
                                contentAlignment = Alignment.TopStart
                            ) {

                                // Centered in the full-screen overlay, which only exists while
                                // model.currentUser is the empty string.
                                CircularProgressIndicator(
                                    modifier = Modifier
                                        .align(Alignment.Center),
                                    color = colorResource(id = R.color.colorPrimary)
                                )
                            }
                        }
                    }

    }

}



/**
 * Draws one chat message; isCurrentUser decides whether the author header is shown, which side the
 * bubble and time sit on, and which bubble color is used.
 */
@Composable
fun SingleMessage( message: PublicMessage, isCurrentUser: Boolean, model: PublicChatViewModel?) {

    // name / photo
    val metaUsers  = model?.metaUserData!!.observeAsState(listOf())

    // getName from message
    var authorIndex = metaUsers.value.indices.firstOrNull{ metaUsers.value[it].id == message.idUser  }

    // Fallback values used when no metaUserData entry matches message.idUser, for example before
    // author data arrives: the name shows as written, the empty image selects the placeholder, and
    // the empty id makes tapping the header do nothing.
    var name       = "Unknow"
    var img        = ""
    var idUser     = ""


    // On a match, the fields come from the first entry whose id equals message.idUser; imgProfil
    // is turned into a string with toString.
    if(authorIndex != null) {
        name   = metaUsers.value[authorIndex].name
        img    = metaUsers.value[authorIndex].imgProfil.toString()
        idUser = metaUsers.value[authorIndex].id
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // Own messages skip the author header and show only the bubble and time.
        if (!isCurrentUser) {

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                modifier = Modifier
                    .clickable {
                        // idUser is a String, but displayUser takes an Int, so toInt throws
                        // NumberFormatException if a non-empty id is not a plain integer.
                        if (idUser.isNotEmpty()) {
                            MainNav.displayUser(idUser.toInt())
                        }
                    }
            ) {
                // A non-empty image address is loaded with Coil into a 50dp square, since
                // aspectRatio 1 sets the height equal to the width, then clipped to a circle.
                if (img != "") {
                    AsyncImage(
                        model = img,
                        contentDescription = null,
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                } else {

                    // Same 50 size as the loaded photo, so the header layout does not shift when
                    // no image is known.
                    MiniProfilEmpty(R.drawable.no_camera, 50)

                }

                Text(
                    text  = name,
                    color = colorResource(id = R.color.textColor),
                    fontWeight = FontWeight.Bold
                )
            }

        }

        // Filling the full width is what lets End alignment move own messages to the right edge.
        Column(
            modifier            = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = if (isCurrentUser) Alignment.End else Alignment.Start
        ) {

            // The bubble wraps its text but is capped at 70% of the screen width in dp, for
            // example 280dp on a 400dp-wide screen, so long messages wrap inside it.
            Box(
                modifier         = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        colorResource(
                            id = if (!isCurrentUser)
                                R.color.bubbleChatOtherColor
                            else
                                R.color.bubbleChatSelfColor
                        )
                    )
                    .wrapContentSize()
                    .widthIn(max = (LocalConfiguration.current.screenWidthDp * 0.7f).dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text      = message.message,
                    modifier  = Modifier.padding(16.dp),
                    color     = colorResource(
                        id = R.color.textColor
                    ),
                    textAlign = if (isCurrentUser) TextAlign.End else TextAlign.Start
                )
            }

            // The time comes from Utils.showEpochDateTime applied to message.date, indented 16dp
            // on each side and aligned to the same side as the bubble.
            Text(
                text      = Utils.showEpochDateTime(message.date),
                modifier  = Modifier
                    .fillMaxWidth()
                    .padding(16.dp, 0.dp),
                color     = colorResource(
                    id = R.color.subtextColor
                ),
                textAlign = if (isCurrentUser) TextAlign.End else TextAlign.Start
            )
        }
    }



}
