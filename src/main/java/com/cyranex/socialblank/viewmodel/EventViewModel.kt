/*
 * Holds the Compose-observable state behind the event screens: the event detail with its
 * participant, request and co-organizer lists, the create/edit event form, the listing tabs and
 * the friend-invite selection. Nearly every network method follows one path: set a loading flag on
 * the calling thread, launch a coroutine on Dispatchers.IO that calls EventRepository, then switch
 * to Dispatchers.Main and pass the response to a result handler, often with this view model and
 * the event id. The form fields are filled by resetNewEvent or setEditEvent before postNewEvent or
 * postEditEvent turns them into multipart parts. processListsForPushNotif builds its recipient ids
 * from the participant and coOrganizer lists that earlier fetches stored.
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
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.Density
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.PickerDate
import com.cyranex.socialblank.model.EventById
import com.cyranex.socialblank.model.EventStatus
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.StateLoad
import com.cyranex.socialblank.model.StateLoadData
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.repository.EventRepository
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.Event.tabActiveEventManager
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * All server traffic goes through the injected repository. Most properties are snapshot state, so
 * when a handler assigns them on the main thread, the composables reading them recompose.
 */
class EventViewModel(private val eventRepository: EventRepository): ViewModel() {

    /**
     * The selected tab on the event lists starts at the participation tab from
     * tabActiveEventManager.
     */
    var activeTabEvent by mutableStateOf(tabActiveEventManager.myPartcipation)


    /**
     * Chooses which content the modal bottom sheet shows; none means no content is selected.
     */
    enum class DisplaySheet{
        none,
        searchUser,
        market,
    }
    /**
     * Each launch below overwrites this field, so it refers only to the most recently started
     * coroutine.
     */
    private var job: Job? = null



    /**
     * Built with a fixed Density(1f) instead of one taken from a composition, and marked with the
     * experimental Material API, so callers must opt in to use it.
     */
    @ExperimentalMaterialApi
    var bottomSheetState = ModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, density = Density(1f))
    var eventGripBottomSheet by mutableStateOf(DisplaySheet.none)
    /**
     * Callback slot that a screen assigns; it receives the action that asks for the permission.
     * Until something assigns it, invoking it does nothing.
     */
    var requestMediaPicOnlyPermission: (requestPermission: () -> Unit) -> Unit = {}

    var editEvent by mutableStateOf(false)

    /**
     * Every per-request flag starts at isLoading, so a screen that reads one before its request
     * has run sees the loading state.
     */
    var loadingEventById by mutableStateOf(StateSimpleLoad.isLoading)
    var currentEvent by mutableStateOf<EventById?>(null)
    var me by mutableStateOf<User?>(null)


    var loadingListParticipant by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingListRequest by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingListCoOrganizer by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingNbParticiapant by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingDeleteCoOganizer by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPutCoOrganizer by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPostEventNewOrganizer by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPostEventRejectRequest by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPostEventAcceptRequest by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPostEventParticipate by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPostEventParticipateCancel by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingGetEventAcceptInvite by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingGetEventRejectInvite by mutableStateOf(StateSimpleLoad.isLoading)
    var loadingPostInvitationevent by mutableStateOf(StateSimpleLoad.isLoading)

    /**
     * These JSON arrays are null until their handler fills them; the matching get method sets them
     * back to null before each new fetch.
     */
    var participant by mutableStateOf<JsonArray?>(null)
    var requested by mutableStateOf<JsonArray?>(null)
    var coOrganizer by mutableStateOf<JsonArray?>(null)
    var nbParticipant by mutableStateOf(0)


    /**
     * newCoOrganizers defaults to a one-element list holding null. putAllCoOrganizer skips null
     * entries, so the default sends no request.
     */
    var newAdmin: ParticipantModel? = null
    var newCoOrganizers: List<ParticipantModel?> = listOf(null)
    var otherPageOpen = false


    //new event
    val cal = Calendar.getInstance()

    /**
     * Create and edit share this flag. Their catch blocks clear it, and the result handlers
     * receive the view model or its callbacks.
     */
    var loadingPostNewEvent by mutableStateOf(false)
    var eventImage by mutableStateOf<Uri?>(null)
    var eventName by mutableStateOf("")
    var eventDescription by mutableStateOf("")
    /**
     * Sent to the server as the text of eventStatus.toString().
     */
    var eventStatus by mutableStateOf(EventStatus.private_)

    var pickerDateStart by mutableStateOf(
        PickerDate(
            cal.get(Calendar.DAY_OF_MONTH),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.YEAR)
        )
    )

    var pickerDateEnd by mutableStateOf(
        PickerDate(
            cal.get(Calendar.DAY_OF_MONTH),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.YEAR)
        )
    )

    var editNewEvent by mutableStateOf(false)
    /**
     * During an edit this holds the existing photo string, while eventImage stays null until the
     * user picks a new picture. Only a non-null eventImage is uploaded.
     */
    var eventImageEditMode by mutableStateOf<String?>(null)


    var eventInComingData by mutableStateOf<JsonArray?>(null)
    /**
     * Acts as a gate: GetEventInComingData starts a request only while this equals
     * StateLoad.enable.
     */
    var stateEventInComing by mutableStateOf(StateLoad.enable)
    /**
     * Paging starts at page 1 with 15 items per request. resetEventInComingData puts the page back
     * to 1.
     */
    var pageEventInComing = 1
    val limitEventInComing = 15


    var organizeEvents by mutableStateOf<JsonArray?>(null)
    var coOrganizeEvents by mutableStateOf<JsonArray?>(null)

    var stateEventsAdmin by mutableStateOf(StateLoad.enable)


    var eventParticipate by mutableStateOf<JsonArray?>(null)
    var stateEventParticipate by mutableStateOf(StateLoad.enable)

    var eventInvited by mutableStateOf<JsonArray?>(null)
    var eventMyRequest by mutableStateOf<JsonArray?>(null)
    var stateEventRequestAndInvitation by mutableStateOf(StateLoad.enable)


    /**
     * User ids stored as strings. selectFriend keeps them unique, and postInvitationEvent sends
     * them under the key "users".
     */
    var listFriendInvite = mutableStateListOf<String>()
    var friends by  mutableStateOf<JsonArray?>(null)
    var statusFriendList by  mutableStateOf(StateLoadData.enable)



    /**
     * Navigation to "eventDetail" happens before the request starts, so the detail screen opens in
     * the loading state. With a null eventId the screen still opens, but no request is made and
     * loadingEventById stays isLoading.
     */
    fun getEvent(eventId: Int?, navTo: Boolean){
        loadingEventById = StateSimpleLoad.isLoading

        if(navTo)
            MainNav.navigate("eventDetail")
        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.getEvent(eventId)
                withContext(Dispatchers.Main) {
                    handleGetEventResponse(response, this@EventViewModel, eventId)
                }
            }
    }
    /**
     * Clears the previous list first, so a different event's participants never show while this
     * fetch runs. A null id leaves the list null and the flag loading.
     */
    fun getEventParticipantList(eventId: Int?){
        participant = null
        loadingListParticipant = StateSimpleLoad.isLoading

        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.getParticipant(eventId)
                withContext(Dispatchers.Main) {
                    updateEventParticipantList(response)
                }
            }
    }
    /**
     * Same clear-then-fetch pattern as the participant list, applied to the pending participation
     * requests.
     */
    fun getEventRequestList(eventId: Int?){
        requested = null
        loadingListRequest = StateSimpleLoad.isLoading

        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.getRequested(eventId)
                withContext(Dispatchers.Main) {
                    updateEventRequestList(response)
                }
            }
    }
    /**
     * Same clear-then-fetch pattern for co-organizers. This list also feeds
     * processListsForPushNotif.
     */
    fun getEventCoOrganizerList(eventId: Int?){
        coOrganizer = null
        loadingListCoOrganizer = StateSimpleLoad.isLoading

        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.getCoOrganizer(eventId)
                withContext(Dispatchers.Main) {
                    handleGetEventCoOrganizerListResponse(response, this@EventViewModel)
                }
            }
    }
    /**
     * The handler receives eventId so it can act on the same event after the deletion.
     */
    fun deleteEventCoOrganizer(eventId: Int?, userId: Int){
        loadingDeleteCoOganizer = StateSimpleLoad.isLoading

        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.deleteCoOrganizer(eventId, userId)
                withContext(Dispatchers.Main) {
                    handleDeleteEventCoOrganizerResponse(response, this@EventViewModel, eventId)
                }
            }
    }

    /**
     * Sends one request per non-null entry. For [null, A, B] that is two calls to
     * putEventCoOrganizer. Each call resets loadingPutCoOrganizer and replaces job, so the flag
     * and job reflect the requests only as a group.
     */
    fun putAllCoOrganizer(eventId: Int?){
        newCoOrganizers.forEach {
            if (it != null)
                putEventCoOrganizer(eventId, it.id)
        }
    }
    /**
     * A null eventId sets the flag to isLoading but sends nothing.
     */
    fun putEventCoOrganizer(eventId: Int?, userId: Int){
        loadingPutCoOrganizer = StateSimpleLoad.isLoading

        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.putCoOrganizer(eventId, userId)
                withContext(Dispatchers.Main) {
                    putEventCoOrganizerResult(response, this@EventViewModel, eventId)
                }
            }
    }
    /**
     * Asks the repository to record userId as the new organizer of eventId, then passes the
     * response and id to updatePostEventNewOrganizer.
     */
    fun postEventNewOrganizer(eventId: Int?, userId: Int) {
        loadingPostEventNewOrganizer = StateSimpleLoad.isLoading
        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.postNewOrganizer(eventId, userId)
                withContext(Dispatchers.Main) {
                    updatePostEventNewOrganizer(response, eventId)
                }
            }
    }

    /**
     * Only fetches a count. nbParticipant starts at 0 and is not cleared here before the fetch.
     */
    fun getEventParticipantNumber(eventId: Int?){
        loadingNbParticiapant = StateSimpleLoad.isLoading

        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.getParticipantNumber(eventId)
                withContext(Dispatchers.Main) {
                    updateEventParticipantNumber(response)
                }
            }
    }

    /**
     * Rejects one user's request to join. The handler gets the view model and event id, so it can
     * act on the same event afterwards.
     */
    fun postEventRejectRequest(eventId: Int?, userId: Int){
        loadingPostEventRejectRequest = StateSimpleLoad.isLoading

        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.postRejectRequest(eventId, userId)
                withContext(Dispatchers.Main) {
                    postEventRejectRequestResult(response, this@EventViewModel, eventId)
                }
            }
    }
    /**
     * The accepting counterpart of postEventRejectRequest; its handler receives the response and
     * event id.
     */
    fun postEventAcceptRequest(eventId: Int?, userId: Int){
        loadingPostEventAcceptRequest = StateSimpleLoad.isLoading

        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.postAcceptRequest(eventId, userId)
                withContext(Dispatchers.Main) {
                    updatePostEventAcceptRequest(response, eventId)
                }
            }
    }

    /**
     * The current user asks to join the event; no user id is passed because the request concerns
     * the signed-in account.
     */
    fun postEventParticipate(eventId: Int?){
        loadingPostEventParticipate = StateSimpleLoad.isLoading

        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.postRequestParticipate(eventId)
                withContext(Dispatchers.Main) {
                    updatePostEventParticipate(response, eventId)
                }
            }
    }
    /**
     * Withdraws the current user's participation request for the event.
     */
    fun postEventParticipateCancel(eventId: Int?){
        loadingPostEventParticipateCancel = StateSimpleLoad.isLoading

        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.postRequestParticipateCancel(eventId)
                withContext(Dispatchers.Main) {
                    postEventParticipateCancelResult(response, this@EventViewModel, eventId)
                }
            }
    }

    /**
     * Accepting and rejecting invitations both use GET calls on the repository, unlike the
     * POST-named request actions above.
     */
    fun getEventAcceptInvite(eventId: Int?){
        loadingGetEventAcceptInvite = StateSimpleLoad.isLoading

        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.getAcceptInvite(eventId)
                withContext(Dispatchers.Main) {
                    handleGetEventAcceptInviteResponse(response, this@EventViewModel, eventId)
                }
            }
    }
    fun getEventRejectInvite(eventId: Int?){
        loadingGetEventRejectInvite = StateSimpleLoad.isLoading

        if (eventId != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.getRejectInvite(eventId)
                withContext(Dispatchers.Main) {
                    updateEventRejectInvite(response, eventId)
                }
            }
    }


    /**
     * The image read, bitmap decode, resize, JPEG compression and all form parts are prepared on
     * the calling thread, before the coroutine starts. Only the repository call and the result
     * handling sit inside the try, so a thrown exception there is logged and then
     * loadingPostNewEvent is cleared and error() is called on Main.
     */
    fun postNewEvent(context: Context, success: () -> Unit, error: () -> Unit){

        loadingPostNewEvent = true
        val stream: InputStream? = eventImage?.let { context.contentResolver.openInputStream(it) }
        val imageBitmap = BitmapFactory.decodeStream(stream)
        val imageFormatted = Utils.resizeImage(imageBitmap)
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Compresses at JPEG quality 75 after Utils.resizeImage, so the upload size depends on
        // both steps.
        imageFormatted.compress(Bitmap.CompressFormat.JPEG,75,byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()

        val photo = MultipartBody.Part
            .createFormData("file", "file", RequestBody.create("image/*".toMediaTypeOrNull(), byteArray))
        val name = this.eventName.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val description = this.eventDescription.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The address part is always sent as an empty string.
        val address = "".toRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The PickerDate is turned into text with toString() and then reformatted by
        // Utils.formatDateRegister before it becomes a form part.
        val date_start = Utils.formatDateRegister(this.pickerDateStart.toString()).toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val date_end = Utils.formatDateRegister(this.pickerDateEnd.toString()).toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val status = this.eventStatus.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())



        job = GlobalScope.launch((Dispatchers.IO)) {
            try {
                val response = eventRepository.postNewEvent(name, description, address, date_start, date_end, status, photo)
                withContext(Dispatchers.Main) {
                    postNewEventResult(response, this@EventViewModel, success, error)
                }
            }catch (ex: Exception){
                Log.e(Utils.TAG, "Exception: ${ex.message}")
                withContext(Dispatchers.Main) {
                    loadingPostNewEvent = false
                    error()
                }
            }

        }

    }

    /**
     * Uses the same form parts as postNewEvent, except that the photo part is built only when a
     * new image was picked. Otherwise null is passed to the repository.
     */
    fun postEditEvent(context: Context, success: () -> Unit, error: () -> Unit){

        loadingPostNewEvent = true
        var photo: MultipartBody.Part? = null

        if (eventImage != null){
            val stream: InputStream? = eventImage?.let { context.contentResolver.openInputStream(it) }
            val imageBitmap = BitmapFactory.decodeStream(stream)
            val imageFormatted = Utils.resizeImage(imageBitmap)
            val byteArrayOutputStream = ByteArrayOutputStream()
            imageFormatted.compress(Bitmap.CompressFormat.JPEG,75,byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            photo = MultipartBody.Part
                .createFormData("file", "file", RequestBody.create("image/*".toMediaTypeOrNull(), byteArray))
        }

        val name = this.eventName.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val description = this.eventDescription.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val address = "".toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val date_start = Utils.formatDateRegister(this.pickerDateStart.toString()).toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val date_end = Utils.formatDateRegister(this.pickerDateEnd.toString()).toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val status = this.eventStatus.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())


        job = GlobalScope.launch((Dispatchers.IO)) {
            try {
                // If currentEvent or its id is null, the repository is not called. response
                // becomes null and updatePostEditEvent receives that null.
                val response = currentEvent?.id?.let { eventRepository.postEditEvent(it, name, description, address, date_start, date_end, status, photo) }
                withContext(Dispatchers.Main) {
                    updatePostEditEvent(response, success, error)
                }
            }catch (ex: Exception){
                Log.e(Utils.TAG, "Exception: ${ex.message}")
                withContext(Dispatchers.Main) {
                    loadingPostNewEvent = false
                    error()
                }
            }
        }

    }

    /**
     * Returns the form to the defaults used for a new event. The dates come from cal, so they show
     * the day the view model was created.
     */
    fun resetNewEvent(){
        this.eventImageEditMode = null
        this.editNewEvent = false
        this.eventImage = null
        this.eventName = ""
        this.eventDescription = ""
        this.eventStatus = EventStatus.private_

        pickerDateStart = PickerDate(
                cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.YEAR)
            )

        pickerDateEnd = PickerDate(
                cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.YEAR)
            )
    }

    /**
     * Copies an existing event into the form fields and then opens "newEventForm". A null or empty
     * description becomes "". eventImage is cleared, so an unchanged picture is not uploaded
     * again.
     */
    fun setEditEvent(currentEvent: EventById){
        this.editNewEvent = true
        this.eventImageEditMode = currentEvent.photo
        this.eventImage = null
        this.eventName = currentEvent.name
        this.eventDescription = currentEvent.description.let { if (it.isNullOrEmpty()) "" else it }
        this.eventStatus = currentEvent.status
        // Server date strings are turned back into PickerDate values by Utils.stringToPickerDate.
        pickerDateStart = currentEvent.date_start.let { Utils.stringToPickerDate(it) }
        pickerDateEnd = currentEvent.date_end.let { Utils.stringToPickerDate(it) }
        MainNav.navigate("newEventForm")
    }


    /**
     * Putting the state back to enable is required, because GetEventInComingData ignores calls in
     * any other state. The reload passes an empty error callback.
     */
    fun resetEventInComingData(){
        eventInComingData = null
        pageEventInComing = 1
        stateEventInComing = StateLoad.enable
        GetEventInComingData {}
    }
    /**
     * The guard makes repeated calls during a load, for example from list scrolling, do nothing.
     * It requests page pageEventInComing with limitEventInComing (15) items.
     */
    fun GetEventInComingData(error: () -> Unit){
        if (stateEventInComing == StateLoad.enable){
            stateEventInComing = StateLoad.isLoading
            job = GlobalScope.launch((Dispatchers.IO)) {
                val response = eventRepository.getEventLog(pageEventInComing, limitEventInComing)
                withContext(Dispatchers.Main) {
                    handleGetEventInComingDataResponse(response, this@EventViewModel)
                }
            }
        }
    }


    /**
     * Clears both owned-event lists and reloads them with one call.
     */
    fun resetEventAdmin(){
        organizeEvents = null
        coOrganizeEvents = null
        stateEventsAdmin = StateLoad.enable
        GetEventAdmin()
    }
    /**
     * Has no state guard. It always sets isLoading and starts a new request.
     */
    fun GetEventAdmin(){
        stateEventsAdmin = StateLoad.isLoading
        job = GlobalScope.launch((Dispatchers.IO)) {
            val response = eventRepository.getEventOwn()
            withContext(Dispatchers.Main) {
                handleGetEventAdminResponse(response, this@EventViewModel)
            }
        }
    }


    /**
     * This reset and resetEventRequestAndInvitation both run the same combined fetch. One request
     * refreshes participation, invitations and the user's own requests together.
     */
    fun resetEventParticipate(){
        eventParticipate = null
        stateEventParticipate = StateLoad.enable
        GetEventParticipateRequestAndInivitation()
    }
    fun resetEventRequestAndInvitation(){
        eventInvited = null
        eventMyRequest = null
        stateEventRequestAndInvitation = StateLoad.enable
        GetEventParticipateRequestAndInivitation()
    }
    /**
     * Both states become isLoading together, because a single response serves both tabs.
     */
    fun GetEventParticipateRequestAndInivitation(){
        stateEventParticipate = StateLoad.isLoading
        stateEventRequestAndInvitation = StateLoad.isLoading
        job = GlobalScope.launch((Dispatchers.IO)) {
            val response = eventRepository.getEventParticipate()
            withContext(Dispatchers.Main) {
                handleGetEventParticipateRequestAndInvitationResponse(response, this@EventViewModel)
            }
        }
    }


    /**
     * Duplicates are ignored, so each id appears at most once in the invite list.
     */
    fun selectFriend(item: String){
        if (!listFriendInvite.contains(item))
            listFriendInvite.add(item)
    }
    fun deselectFriend(item: String){
        listFriendInvite.remove(item)
    }
    /**
     * Requests page 1 with up to 100 friends in a single call.
     */
    fun getFriends_2(){
        statusFriendList = StateLoadData.isLoading
        job = GlobalScope.launch((Dispatchers.IO)) {
            statusFriendList = StateLoadData.isLoading
            val respons = eventRepository.getFriends(1, 100)
            withContext(Dispatchers.Main) {
                updateFriends(respons)
            }
        }
    }
    /**
     * The body is a map whose "users" entry is listFriendInvite. Nothing is sent when currentEvent
     * has no id, and in that case loadingPostInvitationevent stays isLoading.
     */
    fun postInvitationEvent(){
        loadingPostInvitationevent = StateSimpleLoad.isLoading

        val selectedData = HashMap<String, Any>().apply {
            put("users", listFriendInvite)
        }

        if (currentEvent?.id != null)
        job = GlobalScope.launch((Dispatchers.IO)) {
            statusFriendList = StateLoadData.isLoading
            val respons = eventRepository.postInviteEvent(currentEvent?.id!!, selectedData)
            withContext(Dispatchers.Main) {
                postInvitationEventResult(respons, this@EventViewModel)
            }
        }
    }

    /**
     * A null id calls error() at once on the caller's thread, with no request made.
     */
    fun deleteEvent(idevent: Int?, success: () -> Unit, error: () -> Unit){
        if (idevent != null)
            job = GlobalScope.launch((Dispatchers.IO)) {
                val respons = eventRepository.postDeleteEvent(idevent)
                withContext(Dispatchers.Main) {
                    handleDeleteEventResponse(respons, success, error)
                }
            }
        else
            error()
    }

    /**
     * Files a report against the event's organizer, whose id is converted to a string. The payload
     * has type "content" and reason "event - <event id>". reportResult receives error before
     * success.
     */
    fun report(currentEvent: EventById?, success: () -> Unit, error: () -> Unit){
        val data = HashMap<String, Any>().apply {
            put("type", "content")
            put("reason", "event - ${currentEvent?.id}")
        }
        job = GlobalScope.launch((Dispatchers.IO)) {
            val respons = eventRepository.sendReportUser(currentEvent?.organizer?.id.toString(), data)
            withContext(Dispatchers.Main) {
                reportResult(respons, error, success)
            }
        }
    }


    /**
     * Gson parses the stored participant and coOrganizer arrays into ParticipantModel lists; a
     * null array gives an empty list. The ids are collected in a set with the organizer's id, and
     * then the current user's id is removed. Example: participants 3 and 5, co-organizers 5 and 7,
     * organizer 9, current user 3 gives ["5", "7", "9"]. mutableSetOf keeps insertion order and
     * drops the second 5.
     */
    fun processListsForPushNotif(context: Context): List<String> {
        val myAccount = Preferences.getCurrentUser(context)

        val gson = Gson()
        val participantList = participant?.toString()?.let {
            gson.fromJson<List<ParticipantModel>>(it, object : TypeToken<List<ParticipantModel>>() {}.type)
        } ?: emptyList()

        val coOrganizerList = coOrganizer?.toString()?.let {
            gson.fromJson<List<ParticipantModel>>(it, object : TypeToken<List<ParticipantModel>>() {}.type)
        } ?: emptyList()

        val participantIds = participantList.map { it.id.toString() }
        val coOrganizerIds = coOrganizerList.map { it.id.toString() }

        // Remove duplicated
        return mutableSetOf<String>().apply {
            addAll(participantIds)
            addAll(coOrganizerIds)
            currentEvent?.organizer?.id?.let { add(it.toString()) }
            // Removes the current user's own id, so the sender is not among the recipients.
            remove(myAccount?.id.toString())
        }.toList()
    }

}
