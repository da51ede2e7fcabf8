/*
 * Holds the Compose state behind the group screens: group detail and member lists, the create/edit
 * form, the paged and tabbed group lists, friend invitations and a per-group feed of last chat
 * messages. Nearly every action follows one path: set a loading flag or clear a list, launch a
 * coroutine on Dispatchers.IO that calls GroupRepository, then switch to Main and pass the
 * response to a handler, which often receives this view model. The form fields are filled by
 * setEditGoup or cleared by resetNewGroup, and postNewGroup and postEditGroup read them. The
 * reset* functions clear their lists and reopen the load state before fetching again. The job
 * field is shared by all of these launches.
 */
package com.cyranex.socialblank.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Density
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.EventStatus
import com.cyranex.socialblank.model.GroupById
import com.cyranex.socialblank.model.GroupModel
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.PrivateMessageEventOrGroup
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateLoad
import com.cyranex.socialblank.model.StateLoadData
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.repository.GroupRepository
import com.cyranex.socialblank.services.FirebaseManager
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.Group.tabActiveGroupManager
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

/**
 * The last chat message of one group, for the story row of the private chat screen. idReciver is
 * the group id.
 */
class GroupLastMessage(val idReciver: Int, val date: String, val group: GroupModel, val message: PrivateMessageEventOrGroup)

/**
 * Twin of EventViewModel for groups. The response handlers live in the Group*Response / *Result
 * files beside it.
 */
class GroupViewModel(private val groupRepository: GroupRepository): ViewModel() {

    /**
     * Values for groupGridBottomSheet, which chooses the content of the shared bottom sheet; none
     * is the starting value.
     */
    enum class DisplaySheet{
        none,
        searchUser,
        market,
    }

    /**
     * Every launch below assigns to this, so it only ever refers to the most recently started
     * coroutine.
     */
    private var job: Job? = null

    /**
     * Shared sheet state; the group grid hands in its remembered state. groupGridBottomSheet
     * selects what the sheet shows.
     */
    @ExperimentalMaterialApi
    var bottomSheetState = ModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, density = Density(1f))
    var groupGridBottomSheet by mutableStateOf(DisplaySheet.none)
    /**
     * Slot for a callback supplied by the UI; the default body does nothing, so calling it before
     * the UI assigns it has no effect.
     */
    var requestMediaPicOnlyPermission: (requestPermission: () -> Unit) -> Unit = {}

    var activeTabGroup by mutableStateOf(tabActiveGroupManager.myPartcipation)

    var editGroup by mutableStateOf(false)

    /**
     * Every loading flag starts at isLoading, so a screen that reads one before its action has run
     * shows the loading state.
     */
    var loadingGroupById by mutableStateOf(StateSimpleLoad.isLoading)
    var currentGroup by mutableStateOf<GroupById?>(null)

    var loadingListParticipant by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingListRequest by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingListCoOrganizer by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingNbParticiapant by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingDeleteCoOganizer by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPutCoOrganizer by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPostGroupNewOrganizer by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPostGroupRejectRequest by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPostGroupAcceptRequest by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPostGroupParticipate by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPostGroupParticipateCancel by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingGetGroupAcceptInvite by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingGetGroupRejectInvite by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPostInvitationGroup by mutableStateOf(StateSimpleLoad.isLoading)

    /**
     * Raw JSON arrays from the member-list requests; each getter sets its array back to null
     * before fetching, and processListsForPushNotif parses participant and coOrganizer as
     * ParticipantModel lists.
     */
    var participant by mutableStateOf<JsonArray?>(null)
    var requested by mutableStateOf<JsonArray?>(null)
    var coOrganizer by mutableStateOf<JsonArray?>(null)
    var nbParticipant by mutableStateOf(0)

    var newAdmin: ParticipantModel? = null
    /**
     * Starts as a single null slot, and putAllCoOrganizer skips nulls, so this default list sends
     * no request.
     */
    var newCoOrganizers: List<ParticipantModel?> = listOf(null)

    //new group
    var loadingPostNewGroup by mutableStateOf(false)
    var groupImage by mutableStateOf<Uri?>(null)
    var groupName by mutableStateOf("")
    var groupDescription by mutableStateOf("")
    var groupStatus by mutableStateOf(EventStatus.private_)
    var editNewGroup by mutableStateOf(false)
    /**
     * The stored photo of the group being edited, kept apart from groupImage, which only holds a
     * newly picked Uri; imagePart uploads groupImage alone.
     */
    var groupImageEditMode by mutableStateOf<String?>(null)

    var groupInComingData by mutableStateOf<JsonArray?>(null)
    var stateGroupInComing by mutableStateOf(StateLoad.enable)
    /**
     * Page counter for the incoming log, sent with limitGroupInComing (15) as the page size;
     * resetGroupInComingData puts it back to 1.
     */
    var pageGroupInComing = 1
    val limitGroupInComing = 15

    var organizeGroups by mutableStateOf<JsonArray?>(null)
    var coOrganizeGroups by mutableStateOf<JsonArray?>(null)
    var stateGroupsAdmin by mutableStateOf(StateLoad.enable)
    /**
     * The private-chat loads use their own states, so loading them does not change the admin and
     * participation tabs.
     */
    var stateGroupsAdminPrivateChat by mutableStateOf(StateLoad.enable)

    var groupParticipate by mutableStateOf<JsonArray?>(null)
    var stateGroupParticipate by mutableStateOf(StateLoad.enable)
    var stateGroupParticipatePrivateChat by mutableStateOf(StateLoad.enable)

    var groupInvited by mutableStateOf<JsonArray?>(null)
    var groupMyRequest by mutableStateOf<JsonArray?>(null)
    var stateGroupRequestAndInvitation by mutableStateOf(StateLoad.enable)

    /**
     * Ids of the friends picked for invitation, as strings; selectFriend keeps it free of
     * duplicates and postInvitationGroup sends a copy of it.
     */
    var listFriendInvite = mutableStateListOf<String>()
    var friends by mutableStateOf<JsonArray?>(null)
    var statusFriendList by mutableStateOf(StateLoadData.enable)

    /**
     * Last message of each group the user belongs to, newest first once sorted by the reader.
     */
    val lastMessageInGroup = MutableLiveData<List<GroupLastMessage>>(emptyList())
    /**
     * Keyed by group id; MessagePrivateRoomPathAddMessage checks this map so each group gets at
     * most one listener.
     */
    private val lastMessageListeners = mutableMapOf<Int, ChildEventListener>()

    /**
     * Unlike the other actions this runs in viewModelScope; success is called only when
     * Response.isSuccessful reports a 2xx status, otherwise error.
     */
    fun setPosition(position: HashMap<String, Float>, success: () -> Unit, error: () -> Unit) {
        viewModelScope.launch {
            Log.d(Utils.TAG, "setting user location $position")
            val response : Response<ResponseDto<Void>> = groupRepository.setPosition(position)
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    success()
                } else {
                    error()
                }
            }
        }
    }

    /**
     * Navigation happens before the fetch, so the detail screen opens in the loading state.
     */
    fun getGroup(groupId: Int?, navTo: Boolean) {
        // Reset before navigating so the detail screen never shows the previous group's loaded
        // state; with a null groupId it navigates (if asked) and stays in loading with no request.
        loadingGroupById = StateSimpleLoad.isLoading
        if (navTo)
            MainNav.navigate("groupDetail")
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.getGroupById(groupId)
                withContext(Dispatchers.Main) { handleGroupResponse(response, groupId) }
            }
    }

    fun getGroupParticipantList(groupId: Int?) {
        // Cleared first so the list from a previously opened group is not shown while this one
        // loads.
        participant = null
        loadingListParticipant = StateSimpleLoad.isLoading
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.getParticipantGroup(groupId)
                withContext(Dispatchers.Main) { handleParticipantResponse(response) }
            }
    }

    fun getGroupRequestList(groupId: Int?) {
        requested = null
        loadingListRequest = StateSimpleLoad.isLoading
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.getGroupRequestList(groupId)
                withContext(Dispatchers.Main) { handleRequestResponse(response) }
            }
    }

    fun getGroupCoOrganizerList(groupId: Int?) {
        coOrganizer = null
        loadingListCoOrganizer = StateSimpleLoad.isLoading
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.getCoOrganizer(groupId)
                withContext(Dispatchers.Main) { handleCoOrganizerResponse(response) }
            }
    }

    fun getGroupParticipantNumber(groupId: Int?) {
        loadingNbParticiapant = StateSimpleLoad.isLoading
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.getGroupParticipantNumber(groupId)
                withContext(Dispatchers.Main) { handleParticipantNumberResponse(response) }
            }
    }

    /**
     * As with every action below that takes a nullable groupId, a null id still sets the flag to
     * isLoading but sends nothing.
     */
    fun deleteGroupCoOrganizer(groupId: Int?, userId: Int) {
        loadingDeleteCoOganizer = StateSimpleLoad.isLoading
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.deleteGroupCoOrganizer(groupId, userId)
                withContext(Dispatchers.Main) { applyDeleteGroupCoOrganizer(response, groupId) }
            }
    }

    /**
     * One request per chosen co-organizer; null slots send nothing.
     */
    fun putAllCoOrganizer(groupId: Int?) {
        // For example, [null, A, B] starts two putGroupCoOrganizer calls; both reset
        // loadingPutCoOrganizer and run concurrently, and job ends up holding the second.
        newCoOrganizers.forEach {
            if (it != null)
                putGroupCoOrganizer(groupId, it.id)
        }
    }

    fun putGroupCoOrganizer(groupId: Int?, userId: Int) {
        loadingPutCoOrganizer = StateSimpleLoad.isLoading
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.putGroupCoOrganizer(groupId, userId)
                // The result handler receives this view model and the group id, so it can update
                // the flags and lists itself.
                withContext(Dispatchers.Main) { PutGroupCoOrganizerResult(response, this@GroupViewModel, groupId) }
            }
    }

    fun postGroupNewOrganizer(groupId: Int?, userId: Int) {
        loadingPostGroupNewOrganizer = StateSimpleLoad.isLoading
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.postGroupNewOrganizer(groupId, userId)
                withContext(Dispatchers.Main) { PostGroupNewOrganizerResult(response, this@GroupViewModel, groupId) }
            }
    }

    fun postGroupAcceptRequest(groupId: Int?, userId: Int) {
        loadingPostGroupAcceptRequest = StateSimpleLoad.isLoading
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.postAcceptRequest(groupId, userId)
                withContext(Dispatchers.Main) { PostGroupAcceptRequestResult(response, this@GroupViewModel, groupId) }
            }
    }

    fun postGroupRejectRequest(groupId: Int?, userId: Int) {
        loadingPostGroupRejectRequest = StateSimpleLoad.isLoading
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.postGroupRejectRequest(groupId, userId)
                withContext(Dispatchers.Main) { PostGroupRejectRequestResult(response, this@GroupViewModel, groupId) }
            }
    }

    fun postGroupParticipate(groupId: Int?) {
        loadingPostGroupParticipate = StateSimpleLoad.isLoading
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.postRequestGroupParticipate(groupId)
                withContext(Dispatchers.Main) { PostGroupParticipateResult(response, this@GroupViewModel, groupId) }
            }
    }

    fun postGroupParticipateCancel(groupId: Int?) {
        loadingPostGroupParticipateCancel = StateSimpleLoad.isLoading
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.postRequestGroupParticipateCancel(groupId)
                withContext(Dispatchers.Main) { PostGroupParticipateCancelResult(response, this@GroupViewModel, groupId) }
            }
    }

    fun getGroupAcceptInvite(groupId: Int?) {
        loadingGetGroupAcceptInvite = StateSimpleLoad.isLoading
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.getAcceptGroupInvite(groupId)
                withContext(Dispatchers.Main) { handleAcceptInviteResponse(response, groupId) }
            }
    }

    fun getGroupRejectInvite(groupId: Int?) {
        loadingGetGroupRejectInvite = StateSimpleLoad.isLoading
        if (groupId != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.getRejectGroupInvite(groupId)
                withContext(Dispatchers.Main) { handleRejectInviteResponse(response, groupId) }
            }
    }

    /**
     * The picked image as a JPEG "file" part, or null when none was picked.
     */
    private fun imagePart(context: Context): MultipartBody.Part? {
        // Opens the picked Uri, passes the decoded bitmap through Utils.resizeImage, and
        // compresses the result as JPEG at quality 75 into memory.
        val uri = groupImage ?: return null
        val stream = context.contentResolver.openInputStream(uri)
        val imageFormatted = Utils.resizeImage(BitmapFactory.decodeStream(stream))
        val byteArrayOutputStream = ByteArrayOutputStream()
        imageFormatted.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream)
        return MultipartBody.Part
            .createFormData("file", "file", RequestBody.create("image/*".toMediaTypeOrNull(), byteArrayOutputStream.toByteArray()))
    }

    /**
     * Every text field of the form is sent as its own part with the multipart/form-data media
     * type.
     */
    private fun textPart(value: String) = value.toRequestBody("multipart/form-data".toMediaTypeOrNull())

    fun postNewGroup(languages: Array<Boolean>, context: Context, success: () -> Unit, error: () -> Unit) {
        loadingPostNewGroup = true
        // The image is read and compressed on the caller's thread, before the coroutine starts.
        val photo = imagePart(context)
        job = GlobalScope.launch(Dispatchers.IO) {
            try {
                // The languages array is serialized by Gson as a JSON array such as [true,false],
                // and the status as groupStatus.toString().
                val response = groupRepository.postNewGroup(textPart(groupName), textPart(groupDescription),
                    textPart(groupStatus.toString()), textPart(Gson().toJson(languages)), photo)
                withContext(Dispatchers.Main) { PostNewGroupResult(this@GroupViewModel, response, success, error) }
            } catch (ex: Exception) {
                Log.e(Utils.TAG, "Exception: ${ex.message}")
                withContext(Dispatchers.Main) { loadingPostNewGroup = false; error() }
            }
        }
    }

    /**
     * The photo part is sent only when a new image was picked.
     */
    fun postEditGroup(languages: Array<Boolean>, context: Context, success: () -> Unit, error: () -> Unit) {
        loadingPostNewGroup = true
        val photo = imagePart(context)
        job = GlobalScope.launch(Dispatchers.IO) {
            try {
                // With no current group or no id, response stays null, no request is sent, and
                // handlePostEditResponse receives that null.
                val response = currentGroup?.id?.let {
                    groupRepository.postEditGroup(it, textPart(groupName), textPart(groupDescription),
                        textPart(groupStatus.toString()), textPart(Gson().toJson(languages)), photo)
                }
                withContext(Dispatchers.Main) { handlePostEditResponse(response, success, error) }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) { loadingPostNewGroup = false; error() }
            }
        }
    }

    /**
     * Returns the form to the blank create state with status private_, ready for a new group.
     */
    fun resetNewGroup() {
        groupImageEditMode = null
        editNewGroup = false
        groupImage = null
        groupName = ""
        groupDescription = ""
        groupStatus = EventStatus.private_
    }

    /**
     * Copies the group into the form fields and opens the form in edit mode; groupImage is cleared
     * so no photo is uploaded unless a new one is picked.
     */
    fun setEditGoup(currentGroup: GroupById) {
        editNewGroup = true
        groupImageEditMode = currentGroup.photo
        groupImage = null
        groupName = currentGroup.name
        // A null or empty description becomes "", so the text field always gets a non-null string.
        groupDescription = currentGroup.description.let { if (it.isNullOrEmpty()) "" else it }
        groupStatus = currentGroup.status
        MainNav.navigate("newGroupForm")
    }

    /**
     * Drops the loaded pages, restarts at page 1 and reopens the state before fetching, so the
     * guard in getGroupInComing lets this call through.
     */
    fun resetGroupInComingData() {
        groupInComingData = null
        pageGroupInComing = 1
        stateGroupInComing = StateLoad.enable
        getGroupInComing()
    }

    /**
     * Loads the next page only while the state is enable.
     */
    fun getGroupInComing(error: () -> Unit = ResetGroupInComingData) {
        // Any state other than enable makes the call do nothing, so repeated triggers while a page
        // is loading send one request.
        if (stateGroupInComing == StateLoad.enable) {
            stateGroupInComing = StateLoad.isLoading
            job = GlobalScope.launch(Dispatchers.IO) {
                try {
                    val response = groupRepository.getGroupLog(pageGroupInComing, limitGroupInComing)
                    withContext(Dispatchers.Main) { applyGetGroupInComingData(response) }
                } catch (ex: Exception) {
                    // The error state blocks later calls until resetGroupInComingData sets enable
                    // again.
                    withContext(Dispatchers.Main) { stateGroupInComing = StateLoad.error; error() }
                }
            }
        }
    }

    fun resetGroupAdmin() {
        organizeGroups = null
        coOrganizeGroups = null
        stateGroupsAdmin = StateLoad.enable
        // GetGroupAdmin has no state guard, unlike getGroupInComing; it always sets isLoading and
        // sends the request.
        GetGroupAdmin()
    }

    fun GetGroupAdmin() {
        stateGroupsAdmin = StateLoad.isLoading
        job = GlobalScope.launch(Dispatchers.IO) {
            val response = groupRepository.getGroupOwn()
            withContext(Dispatchers.Main) { applyGetGroupAdmin(response) }
        }
    }

    fun resetGroupParticipate() {
        groupParticipate = null
        stateGroupParticipate = StateLoad.enable
        // Both resets call the same combined request, so either one also sets the other tab's
        // state to isLoading, while clearing only its own lists.
        GetGroupParticipateRequestAndInivitation()
    }

    fun resetGroupRequestAndInvitation() {
        groupInvited = null
        groupMyRequest = null
        stateGroupRequestAndInvitation = StateLoad.enable
        GetGroupParticipateRequestAndInivitation()
    }

    /**
     * One request feeds participations, invitations and the user's own requests.
     */
    fun GetGroupParticipateRequestAndInivitation() {
        stateGroupParticipate = StateLoad.isLoading
        stateGroupRequestAndInvitation = StateLoad.isLoading
        job = GlobalScope.launch(Dispatchers.IO) {
            val response = groupRepository.getGroupRequestAndInvitation()
            withContext(Dispatchers.Main) { applyGetGroupParticipateRequestAndInivitation(response) }
        }
    }

    /**
     * The groups the user organizes or co-organizes, each registered for its last chat message.
     */
    fun GetGroupAdminPrivateChat() {
        // Same endpoint as GetGroupAdmin, with its own state and its own response handler.
        stateGroupsAdminPrivateChat = StateLoad.isLoading
        job = GlobalScope.launch(Dispatchers.IO) {
            val response = groupRepository.getGroupOwn()
            withContext(Dispatchers.Main) { applyGetGroupAdminPrivateChat(response) }
        }
    }

    fun GetGroupParticipatePrivateChat() {
        stateGroupParticipatePrivateChat = StateLoad.isLoading
        job = GlobalScope.launch(Dispatchers.IO) {
            // Same endpoint as GetGroupParticipateRequestAndInivitation, kept apart for the
            // private-chat screen.
            val response = groupRepository.getGroupRequestAndInvitation()
            withContext(Dispatchers.Main) { applyGetGroupParticipatePrivateChat(response) }
        }
    }

    /**
     * Follows the newest message of the group's chat (message-event-group/<type>-<id>) and keeps
     * one entry per group in lastMessageInGroup. A group already followed is not followed twice.
     */
    fun MessagePrivateRoomPathAddMessage(idItem: Int, typeItem: TypeObjectOpen, group: GroupModel) {
        // A second call for the same id returns at once, even if it passes a different group.
        if (lastMessageListeners.containsKey(idItem)) return
        val path = FirebaseManager.getDatabaseInstance().getReference("message-event-group").child("$typeItem-$idItem")
        // limitToLast(1) makes onChildAdded fire for the current newest message and then once for
        // each newer one, as each new child pushes the old one out of the window.
        lastMessageListeners[idItem] = path.limitToLast(1).addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                val gson = Gson()
                // The snapshot value goes through JSON into the model; when the value is null the
                // parse yields null and the message is skipped.
                val msg = gson.fromJson(gson.toJson(snapshot.value), PrivateMessageEventOrGroup::class.java) ?: return
                // The key and the chat path are not part of the stored value, so they are set
                // after parsing.
                msg.id = snapshot.key
                msg.idObjectOpenTypeObject = "$typeItem-$idItem"
                // Replaces this group's entry rather than adding another: with entries for groups
                // 3 and 7, a new message in 7 leaves [3, new 7]; the updated group goes last, and
                // the list is not sorted here.
                lastMessageInGroup.value = (lastMessageInGroup.value ?: emptyList()).filter { it.idReciver != idItem } +
                    GroupLastMessage(idItem, msg.date, group, msg)
            }
            // Only additions update the entry; an edit or removal of the latest message leaves the
            // old one in lastMessageInGroup.
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onChildRemoved(snapshot: DataSnapshot) {}
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    fun selectFriend(item: String) {
        if (!listFriendInvite.contains(item))
            listFriendInvite.add(item)
    }

    fun deselectFriend(item: String) {
        // Removing an id that is not in the list has no effect.
        listFriendInvite.remove(item)
    }

    fun getFriends() {
        statusFriendList = StateLoadData.isLoading
        job = GlobalScope.launch(Dispatchers.IO) {
            // Sends the fixed arguments 1 and 100 on every call.
            val response = groupRepository.getFriends(1, 100)
            withContext(Dispatchers.Main) { handleFriendsResponse(response) }
        }
    }

    fun postInvitationGroup() {
        loadingPostInvitationGroup = StateSimpleLoad.isLoading
        // The list is copied with toList, so selections made after this point do not alter the
        // request body {"users": [...]}.
        val selectedData = HashMap<String, Any>().apply { put("users", listFriendInvite.toList()) }
        // With no current group this returns after the flag is already set to isLoading, so
        // nothing is sent.
        val groupId = currentGroup?.id ?: return
        job = GlobalScope.launch(Dispatchers.IO) {
            val response = groupRepository.postInviteGroup(groupId, selectedData)
            withContext(Dispatchers.Main) { PostInvitationGroupResult(response, this@GroupViewModel) }
        }
    }

    fun deleteGroup(idGroup: Int?, success: () -> Unit, error: () -> Unit) {
        // A null id calls error at once on the caller's thread, without a request.
        if (idGroup != null)
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = groupRepository.postDeleteGroup(idGroup)
                withContext(Dispatchers.Main) { applyDeleteGroup(response, success, error) }
            }
        else
            error()
    }

    /**
     * Reports the group's organizer; the group id goes into the reason text.
     */
    fun report(currentGroup: GroupById?, success: () -> Unit, error: () -> Unit) {
        // For group 12 the body is type "content" with reason "group - 12".
        val data = HashMap<String, Any>().apply {
            put("type", "content")
            put("reason", "group - ${currentGroup?.id}")
        }
        job = GlobalScope.launch(Dispatchers.IO) {
            val response = groupRepository.sendReportUser(currentGroup?.organizer?.id.toString(), data)
            withContext(Dispatchers.Main) { if (response.isSuccessful) success() else error() }
        }
    }

    /**
     * The string ids of everyone in the current group (participants, co-organizers, organizer)
     * minus the signed-in account.
     */
    fun processListsForPushNotif(context: Context): List<String> {
        // When no current user is stored, myAccount?.id.toString() gives "null", so no real id is
        // removed from the set.
        val myAccount = Preferences.getCurrentUser(context)
        val gson = Gson()
        val type = object : TypeToken<List<ParticipantModel>>() {}.type
        val participantList: List<ParticipantModel> = participant?.let { gson.fromJson(it, type) } ?: emptyList()
        val coOrganizerList: List<ParticipantModel> = coOrganizer?.let { gson.fromJson(it, type) } ?: emptyList()
        // A set, so a user listed both as participant and as co-organizer yields one id; for
        // participants [4, 9], co-organizers [9] and organizer 2, seen by user 4, the result holds
        // 9 and 2.
        return mutableSetOf<String>().apply {
            addAll(participantList.map { it.id.toString() })
            addAll(coOrganizerList.map { it.id.toString() })
            currentGroup?.organizer?.id?.let { add(it.toString()) }
            remove(myAccount?.id.toString())
        }.toList()
    }
}
