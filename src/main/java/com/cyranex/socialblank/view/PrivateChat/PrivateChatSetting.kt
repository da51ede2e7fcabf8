/*
 * Builds the settings screen for one private chat room, the room whose id the view model holds in
 * idChatRoomOpen. PrivateChatSettingView reads the room list from LiveData on each recomposition.
 * From it, the screen decides whether the current user is the room's admin and copies the room's
 * picture, title and note into local state. The admin flag is passed to TitleAdmin or
 * TitleNoAdmin, to ListUser and its UserCard rows, and to BntSetting. Editing, saving, removing
 * members, handing over admin, adding members and deleting the room are offered only when that
 * flag is true. Every change goes back through a view model call, and several calls also navigate
 * through MainNav.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageBlur
import com.cyranex.socialblank.controller.BntProfilWithText
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.MiniProfilEmpty
import com.cyranex.socialblank.model.MetaDataUser
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

/**
 * The edited title and note live in remembered state, so typing does not reach the view model
 * until the admin taps the check icon in the header.
 */
@Composable
fun PrivateChatSettingView(model:PrivateChatViewModel?) {
    val context = LocalContext.current
    // Starts false and is set each time the open room is found, by comparing the room's adminUser
    // with currentUser.
    val isAdmin = remember {
        mutableStateOf(false)
    }
    val newTitle = remember {
        mutableStateOf("")
    }
    val newNote = remember {
        mutableStateOf("")
    }
    // An empty string means there is no picture, and the first list item then shows the
    // placeholder.
    val chatPic = remember {
        mutableStateOf("")
    }

    val pickedUri : MutableState<Uri?> = remember {
        mutableStateOf(null)
    }
    // Starts as an empty list until the LiveData emits, so getInd is -1 and nothing below is set.
    // Example: with rooms [A, B] and idChatRoomOpen equal to B's id, getInd is 1.
    val privateInfosRooms by model!!.privateInfosRooms.observeAsState(initial = listOf())
    val getInd = privateInfosRooms.indexOfFirst{ it.id == model.idChatRoomOpen}
    if(getInd >= 0){
        isAdmin.value = (privateInfosRooms[getInd].adminUser == model.currentUser)
        // Only a non-empty picture replaces chatPic, so a room whose picture becomes null or empty
        // keeps the last picture shown.
        privateInfosRooms[getInd].picture?.takeIf { it.isNotEmpty() }?.let {
            chatPic.value =  it.toString()
        }
    }
    // Repeats the lookup and copies a non-empty stored title and note into the editable states.
    // This runs on every recomposition of this function in which the room is found, and it writes
    // the stored values over whatever newTitle and newNote hold at that moment.
    model?.let {
        val privateInfosRooms by model!!.privateInfosRooms.observeAsState(initial = listOf())
        val getInd = privateInfosRooms.indexOfFirst{ it.id == model.idChatRoomOpen}
        if(getInd >= 0){
            privateInfosRooms[getInd].title?.takeIf { it.isNotEmpty() }?.let {
                newTitle.value = it.toString()
            }
            privateInfosRooms[getInd].note?.takeIf { it.isNotEmpty() }?.let {
                newNote.value = it.toString()
            }
        }
    }


    // A null uri does nothing. Otherwise the content resolver opens a stream on the picked item.
    // That stream goes to addImgToSettingPic for the open room, with empty success and failure
    // callbacks.
    val launcher = rememberLauncherForActivityResult(GetMediaActivityResultContract()){
            uri: Uri? ->
        if (uri != null) {
            val stream = context.contentResolver.openInputStream(uri!!)
            model?.addImgToSettingPic(model.idChatRoomOpen,stream!!, {}, {})
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The header holds back, title and save. SpaceBetween pushes the two icons to the edges
        // and leaves the title in the middle.
        Row(
            modifier= Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,

            ){
            // Remembered inside the header, so repeated taps made before the screen leaves call
            // goBack and clear settingsOpen only once.
            val hasClicked = remember { mutableStateOf(false) }

            Icon(
                painter = painterResource(R.drawable.arrow_back),
                contentDescription = "",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            if (!hasClicked.value) {
                                hasClicked.value = true
                                MainNav.goBack()
                                model?.settingsOpen = false
                            }
                        },
                tint = colorResource(R.color.colorPrimary)
            )
            Text(
                "Chat Setting",
                color = colorResource(R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // Only the admin gets an active save icon: it sends the edited title and note for the
            // open room and then goes back. Everyone else sees the same icon in light grey, with
            // no click handler.
            if(isAdmin.value) {
                Icon(
                    painter = painterResource(R.drawable.check_circle),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            model?.UpdateInfoPrivateChatRoomTitle(model.idChatRoomOpen,newTitle.value,newNote.value)
                            MainNav.goBack()
                        },
                    tint = colorResource(R.color.colorPrimary)
                )
            }
            else{
                Icon(
                    painter = painterResource(R.drawable.check_circle),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(ButtonDefaults.IconSize * 2),
                    tint = Color.LightGray
                )
            }

        }
        // The items appear in this order: picture, title and note, admin, members, action buttons.
        // They are spaced 20 dp apart and centred horizontally.
        LazyColumn(modifier = Modifier
            .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally)
        {
            item{
                // the admin can pick a new room picture by tapping it
                val picModifier = Modifier
                    .width(100.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .clickable(enabled = isAdmin.value && model != null) { launcher.launch("image/*") }
                // Shows the placeholder when there is no picture. Otherwise AsyncImage loads the
                // stored value, cropped into the same clickable 100 dp circle.
                if (chatPic.value.isEmpty()) {
                    Box(modifier = picModifier) {
                        MiniProfilEmpty(R.drawable.no_camera, 100)
                    }
                } else {
                    AsyncImage(
                        model = chatPic.value,
                        contentDescription = null,
                        modifier = picModifier,
                        contentScale = ContentScale.Crop
                    )
                }
            }
            // Both branches read the same states: editable fields for the admin, plain text for
            // everyone else.
            item{
                if (isAdmin.value) {
                    TitleAdmin(newTitle, newNote)
                } else {
                    TitleNoAdmin(newTitle.value, newNote.value)
                }
            }
            // The admin, member and button sections all need the view model, so each is skipped
            // when it is null.
            item{
                model?.let { AdminChatRoom(it) }
            }
            item{
                model?.let { ListUser(it, isAdmin.value) }
            }
            item{
                model?.let { BntSetting(it, isAdmin.value) }
            }
        }

    }
}

/**
 * Takes the states themselves rather than their values, so each field can write its edits back.
 * The title field is single-line, and the note field shows at most 20 lines.
 */
@Composable
fun TitleAdmin(newTitle : MutableState<String>,newNote:MutableState<String>) {
    Column(
        modifier= Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        NewTextFieldOneLine(
            text = newTitle.value,
            labelText = stringResource(R.string.chat_setting_new_name),
            onTextChanged = {newTitle.value = it}
        )
        // newTitle.let returns its lambda's result, so the value passed here is newNote.value.
        NewTextField(
            text = newTitle.let { newNote.value },
            labelText = stringResource(R.string.chat_setting_new_note),
            onTextChanged = {newNote.value = it},
            20
        )
    }
}

/**
 * Read-only title and note for members who are not the admin. Each appears as a label and its
 * value on a rounded row, and an empty value shows as empty text.
 */
@Composable
fun TitleNoAdmin(oldTitle : String, oldNote:String) {
    Column(
        modifier= Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp, 0.dp, 0.dp, 10.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(color = colorResource(R.color.otherButtonColor))
            .padding(10.dp, 10.dp, 10.dp, 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ){
            Text(
                stringResource(R.string.chat_setting_section_title),
                color = colorResource(R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                if(oldTitle != "") oldTitle
                else "",
                color = colorResource(R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp, 0.dp, 0.dp, 10.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(color = colorResource(R.color.otherButtonColor))
            .padding(10.dp, 10.dp, 10.dp, 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ){
            Text(
                stringResource(R.string.chat_setting_section_note),
                color = colorResource(R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                if(oldNote != "") oldNote
                else "",
                color = colorResource(R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Shows the room's admin, resolved in two steps: first the room's adminUser id from
 * privateInfosRooms, then that id's MetaDataUser from metaUserData. Until both lookups succeed, it
 * shows a placeholder user named Unknow with empty id and picture.
 */
@Composable
fun AdminChatRoom(
    pcvm : PrivateChatViewModel
) {
    val admin = remember {
        mutableStateOf(MetaDataUser("","Unknow",""))
    }
    val privateInfosRooms by pcvm.privateInfosRooms.observeAsState(initial = listOf())
    val metaUserData by pcvm.metaUserData.observeAsState(initial= emptyList())

    val roomIndex = privateInfosRooms.indexOfFirst{ it.id == pcvm.idChatRoomOpen}
    if(roomIndex >= 0){
        // A null or empty adminUser skips the metadata search. Because admin is remembered, a
        // failed search leaves the placeholder or the last admin found.
        privateInfosRooms[roomIndex].adminUser?.takeIf { it.isNotEmpty() }?.let {
            val adminIndex = metaUserData.indexOfFirst{ it.id == privateInfosRooms[roomIndex].adminUser}
            if (adminIndex >= 0) admin.value = metaUserData[adminIndex]
        }
    }
    Row(modifier= Modifier
        .fillMaxWidth()
        .padding(0.dp, 0.dp, 0.dp, 10.dp)
        .clip(RoundedCornerShape(8.dp))
        .background(color = colorResource(R.color.otherButtonColor))
        .padding(10.dp, 10.dp, 10.dp, 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ){
        Text(
            stringResource(R.string.chat_setting_section_admin),
            color = colorResource(R.color.textColor),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // An empty picture gives the placeholder. The current user's own picture loads directly
        // into a 50 dp circle. Any other user's picture goes to AsyncImageBlur together with
        // Utils.isPremium for the current user. Example: if me has id 42, the admin id "42"
        // matches me?.id.toString(); when me is null, the comparison is against the text "null".
        if (admin.value.imgProfil.isNullOrEmpty()) {
            MiniProfilEmpty(R.drawable.no_camera, 50)
        } else {
            if (admin.value.id == pcvm.me?.id.toString() ) {
                AsyncImage(
                    model = admin.value.imgProfil,
                    contentDescription = null,
                    modifier = Modifier
                        .width(50.dp)
                        .aspectRatio(1f)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            } else {
                AsyncImageBlur(admin.value.imgProfil.orEmpty(),Utils.isPremium(pcvm.me))
            }
        }
        Text(
            admin.value.name,
            color = colorResource(R.color.textColor),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}


/**
 * Multi-line outlined field whose value belongs to the caller. It shows text, reports every edit
 * through onTextChanged, grows with its content up to maxLine lines, and starts sentences with a
 * capital letter.
 */
@Composable
fun NewTextField(
    text: String,
    labelText: String,
    onTextChanged: (String) -> Unit,
    maxLine : Int
)
{
    OutlinedTextField(
        value = text,
        onValueChange = onTextChanged,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        readOnly = false,
        textStyle = TextStyle(
            color = colorResource(R.color.textColor)
        ),
        label = {
            Text(
                labelText,
                color = colorResource(R.color.textColor)
            )
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            capitalization = KeyboardCapitalization.Sentences,
            autoCorrectEnabled = true,
            keyboardType = KeyboardType.Text
        ),
        singleLine = false,
        maxLines = maxLine,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = colorResource(R.color.textColor),
            unfocusedBorderColor = colorResource(R.color.textColor)),
    )
}
/**
 * Single-line field that removes every line break, both from the incoming text and from each edit
 * before reporting it. Pasting "a\nb" therefore stores "ab", and the caller's state never holds a
 * newline from this field.
 */
@Composable
fun NewTextFieldOneLine(
    text: String,
    labelText: String,
    onTextChanged: (String) -> Unit
)
{
    val newString = text.replace("\n", "")
    OutlinedTextField(
        value = newString,
        onValueChange = {
            onTextChanged(it.replace("\n", ""))
        },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        readOnly = false,
        textStyle = TextStyle(
            color = colorResource(R.color.textColor)
        ),
        label = {
            Text(
                labelText,
                color = colorResource(R.color.textColor)
            )
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            capitalization = KeyboardCapitalization.Sentences,
            autoCorrectEnabled = true,
            keyboardType = KeyboardType.Text
        ),
        singleLine = true,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = colorResource(R.color.textColor),
            unfocusedBorderColor = colorResource(R.color.textColor)),
    )
}


/**
 * The row of room actions. Everyone gets report; the admin also gets delete room and add member,
 * while everyone else gets leave room. Delete and leave first open a confirmation popup, whose
 * visibility is held in the two remembered flags.
 */
@Composable
fun BntSetting(pcvm : PrivateChatViewModel,admin:Boolean) {
    //popUpview
    val showPopUpDeleteRoom = remember { mutableStateOf(false) }
    val showPopUpLeaveRoom = remember { mutableStateOf(false) }
    val context = LocalContext.current
    Row(
        horizontalArrangement = Arrangement.spacedBy(30.dp),
        verticalAlignment = Alignment.Top
    ){
        // Reports the open room's admin id, or an empty string when the room is not in
        // privateInfosRooms or the list has not loaded. The report is sent with the values of
        // ShowReportAlertToast and ShowErrorToast for this context.
        BntProfilWithText(
                sizeBnt = 60,
                sizeIcon = 35,
                idColorIcon = R.color.cancelColor,
                idIcon = R.drawable.warning,
                idText = R.string.bnt_report_chat_room,
                onClick = {
                    pcvm.sendReport(pcvm.privateInfosRooms.value?.firstOrNull { it.id == pcvm.idChatRoomOpen }?.adminUser ?: "",pcvm.idChatRoomOpen,
                        ShowReportAlertToast(context),
                        ShowErrorToast(context)
                    )
                }
            )
        // For a non-admin, takeIf gives null, which triggers the elvis branch and the leave
        // button. For the admin, let returns the Unit of the composable call, which is not null,
        // so only the delete button is shown.
        admin.takeIf { it == true }?.let {
            BntProfilWithText(
                sizeBnt = 60,
                sizeIcon = 35,
                idColorIcon = R.color.cancelColor,
                idIcon = R.drawable.delete_user,
                idText = R.string.bnt_delete_account,
                onClick = {
                    showPopUpDeleteRoom.value =  true
                }
            )
        }?: BntProfilWithText(
            sizeBnt = 60,
            sizeIcon = 35,
            idColorIcon = R.color.cancelColor,
            idIcon = R.drawable.leave_room,
            idText = R.string.bnt_leave_room,
            onClick = {
                showPopUpLeaveRoom.value =  true
            }
        )
        admin.takeIf { it == true }?.let {
            // Before navigating to newChatRoom, sets newRoomOrExistant to false and calls
            // getFriends_2. After the navigate call, it empties listNewRoom.
            BntProfilWithText(
                sizeBnt = 60,
                sizeIcon = 35,
                idColorIcon = R.color.colorPrimary,
                idIcon = R.drawable.user_add,
                idText = R.string.add,
                onClick = {
                    pcvm.newRoomOrExistant = false
                    pcvm.getFriends_2()
                    MainNav.navigate("newChatRoom")
                    pcvm.listNewRoom.clear()
                }
            )
        }
        // Confirming closes the popup first, then deletes the open room and empties listNewRoom.
        // Dismissing only closes the popup.
        if (showPopUpDeleteRoom.value) {
            Utils.popUpDefault(
                R.string.confirm_logout,
                R.string.bnt_delete_account,
                validate = {
                    showPopUpDeleteRoom.value = false
                    pcvm.deletePrivateChatRoom(pcvm.idChatRoomOpen)
                    pcvm.listNewRoom.clear()
                },
                onDismiss = {showPopUpDeleteRoom.value = false})
        }
        // Confirming closes the popup and calls leaveRoom with the open room and currentUser, then
        // empties listNewRoom.
        if (showPopUpLeaveRoom.value) {
            Utils.popUpDefault(
                R.string.confirm_logout,
                R.string.bnt_leave_room,
                validate = {
                    showPopUpLeaveRoom.value = false
                    pcvm.leaveRoom(pcvm.idChatRoomOpen,pcvm.currentUser)
                    pcvm.listNewRoom.clear()
                },
                onDismiss = {showPopUpLeaveRoom.value = false})
        }
    }
}

/**
 * Lists the open room's members as UserCard rows inside one rounded panel, passing the admin flag
 * so each row can show member controls. If privateRoomListUser has no entry whose idRoom matches,
 * the panel is empty.
 */
@Composable
fun ListUser(pcvm : PrivateChatViewModel,admin:Boolean) {
    val privateRoomListUser by pcvm.privateRoomListUser.observeAsState(initial = listOf() )

    var listUser = listOf<String>()
    val getInd = privateRoomListUser.indexOfFirst{ it.idRoom == pcvm.idChatRoomOpen}
    if (getInd >= 0) {
        // Once the room entry is found, idUserList must not be null because of the !! assertion.
        // Its ids are copied in order, duplicates included, into a new list.
        privateRoomListUser[getInd].idUserList!!.forEach {
            listUser = listUser + it
        }
    }
    Column(modifier= Modifier
        .fillMaxWidth()
        .padding(0.dp, 0.dp, 0.dp, 10.dp)
        .clip(RoundedCornerShape(8.dp))
        .background(color = colorResource(R.color.otherButtonColor))
        .padding(10.dp, 10.dp, 10.dp, 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ){

         listUser.forEach {
             UserCard(pcvm,it,admin)
         }

    }
}

/**
 * One member row: picture, name and, for the admin, remove and give-admin buttons. The row starts
 * from a placeholder carrying idUser and switches to the matching metaUserData entry once that
 * entry is present.
 */
@Composable
fun UserCard(pcvm : PrivateChatViewModel,idUser:String,admin:Boolean) {

    val showPopUpDeleteUser = remember { mutableStateOf(false) }
    val showPopUpGiveAdmin = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Keyed on idUser, so when the card is recomposed with a different member it starts again from
    // that member's placeholder instead of keeping the previous one.
    val metaDataUser = remember(idUser) {
        mutableStateOf(MetaDataUser(idUser,"Unknow",""))
    }
    val metaUserData by pcvm.metaUserData.observeAsState(listOf())
    val getInd = metaUserData.indexOfFirst {it.id == idUser}
    if(getInd >= 0) {
        metaDataUser.value = metaUserData[getInd]
    }
    // Tapping the row opens the user's profile. The id is parsed with toInt, so it must be a
    // decimal integer string, or toInt throws NumberFormatException.
    Row(modifier= Modifier
        .fillMaxWidth()
        .clickable{ MainNav.displayUser(metaDataUser.value.id.toInt()) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ){
        Row( horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically)
        {
            if (metaDataUser.value.imgProfil.isNullOrEmpty()) {
                MiniProfilEmpty(R.drawable.no_camera, 50)
            } else {
                // Same rule as the admin section: only the current user's own picture loads
                // directly, and every other picture goes through AsyncImageBlur.
                if (metaDataUser.value.id == pcvm.me?.id.toString() ) {
                    AsyncImage(
                        model = metaDataUser.value.imgProfil,
                        contentDescription = null,
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    AsyncImageBlur(metaDataUser.value.imgProfil.orEmpty(),Utils.isPremium(pcvm.me))
                }
            }
            Text(metaDataUser.value.name,
                color = colorResource(R.color.textColor),
                fontWeight =  FontWeight.Bold)
        }
        // The controls are hidden on the row whose id equals currentUser, so the admin has no
        // button to remove themself or to give admin to themself.
        if(admin && pcvm.currentUser != metaDataUser.value.id) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Button(
                    onClick = { showPopUpDeleteUser.value = true },
                    modifier = Modifier
                        .width(40.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.buttonColor)),
                    content = { Icon(painterResource(R.drawable.delete_user), contentDescription = "Remove", tint = colorResource(R.color.textColor)) }
                )
                Button(
                    onClick = { showPopUpGiveAdmin.value = true},
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.buttonColor)),
                    content = { Icon(painterResource(R.drawable.swap_admin), contentDescription = "Give admin", tint = colorResource(R.color.textColor)) }
                )
            }
        }
        // Confirming closes the popup and removes idUser from the open room.
        if (showPopUpDeleteUser.value) {
            Utils.popUpDefault(
                R.string.confirm_logout,
                R.string.bnt_delete_account,
                validate = {
                    showPopUpDeleteUser.value = false
                    pcvm.deleteOneUserFromPrvRoom(pcvm.idChatRoomOpen,idUser)
                },
                onDismiss = {showPopUpDeleteUser.value = false})
        }
        // Confirming closes the popup and makes this member the admin of the open room, using the
        // id from the resolved metadata.
        if (showPopUpGiveAdmin.value) {
            Utils.popUpDefault(
                R.string.confirm_logout,
                R.string.bnt_ok,
                validate = {
                    showPopUpGiveAdmin.value = false
                    pcvm.UpdateInfoPrivateChatRoomAdmin(pcvm.idChatRoomOpen,metaDataUser.value.id)
                },
                onDismiss = {showPopUpGiveAdmin.value = false})
        }
    }
}


@Preview(showBackground = true)
@Composable
fun PrivateChatSettingPreview() {
    PrivateChatSettingView(null)
}
