/*
 * Holds Compose-observable UI state for an activity screen and loads it from ActivityRepository on
 * background coroutines. Each paged list (group log, notification log, event log, picture log,
 * last-view log) follows the same cycle. A status gate allows one request at a time, and the
 * repository call runs on Dispatchers.IO. The result is merged into a Gson JsonArray on the main
 * dispatcher before the page counter and status are updated. The refresh methods reset a list's
 * page, status and data so its next load starts from page 1, and every launch stores its Job in
 * one shared field that onCleared cancels.
 */
package com.cyranex.socialblank.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.google.gson.JsonArray
import com.cyranex.socialblank.model.EventById
import com.cyranex.socialblank.model.Log
import com.cyranex.socialblank.model.StateLoad
import com.cyranex.socialblank.repository.ActivityRepository
import com.cyranex.socialblank.utils.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActivityViewModel(private val activityRepository: ActivityRepository) : ViewModel() {


    /**
     * Shared by every loader; each launch overwrites it, so onCleared cancels only the most
     * recently started request.
     */
    private var job: Job? = null

    /**
     * Each permission hook takes the action to run once access is granted; the default lambda
     * ignores that action, so nothing runs until a host assigns a real handler.
     */
    var requestCameraPermission: (() -> Unit) -> Unit = {}

    var requestMediaPicPermission: (() -> Unit) -> Unit = {}
    var requestMediaVideoPermission: (() -> Unit) -> Unit = {}
    var requestMediaAudioPermission: (() -> Unit) -> Unit = {}

    val TAG = "ActivityViewModel"

    /**
     * Backed by mutableStateOf so composables reading these fields recompose when they change.
     */
    var loading: Boolean by mutableStateOf(false)
    var logs: Log? by mutableStateOf(null)

    var currentEvent: EventById? by mutableStateOf(null)
    /**
     * Set through onError with the HTTP status message; getLogs and every paged loader except
     * GetGroupLogData write it on failure.
     */
    var errorMessage: String? by mutableStateOf(null)

    var accessEventChat: Boolean by mutableStateOf(false)


    var requestMediaPicOnlyPermission: (() -> Unit) -> Unit = {}

    var loadingDetailEvent: Boolean by mutableStateOf(false)


    /**
     * Fetches the single Log object. On success logs takes the body's data, which is null if the
     * body is empty, and loading is cleared; on failure onError records the message and clears
     * loading.
     */
    fun getLogs() {
        job = GlobalScope.launch(Dispatchers.IO) {

            loading = true

            val response = activityRepository.getLogs()

            // Switches to the main dispatcher so the state writes below happen on the UI thread.
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    logs = response.body()?.data
                    loading = false
                } else {
                    onError("Error : ${response.message()} ")
                }
            }
        }
    }

    /**
     * Shared failure path: both fields are observable state, so the UI can show the message and
     * stop its spinner in one step.
     */
    private fun onError(message: String) {
        errorMessage = message
        loading = false
    }




    /**
     * GlobalScope coroutines are not bound to the ViewModel's lifecycle, so this call is what
     * stops the latest stored request when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }


    /**
     * public and private are Kotlin keywords, so they are backquoted to be usable as constant
     * names.
     */
    enum class EventStatus {
        restricted, `public`, `private`
    }



    enum class StateLoadRoleUser {
        loaded, loading, error
    }

    ///MANAGMENT DISPLAYS

    var activityBottomSheet by mutableStateOf(DisplaySheet.viewList)



    ////////// LOG GROUP DATA
    var groupLogData by mutableStateOf<JsonArray?>(null)
    /**
     * Gate for GetGroupLogData: a load starts only from enable, and isLoading blocks overlapping
     * calls. noData, loadedAll and error stay until refreshGroupLogData resets it. This list uses
     * the model StateLoad type, while the other lists use Constants.StateLoad.
     */
    var stateGroupLogData by mutableStateOf(StateLoad.enable)
    /**
     * 1-based page requested next; advanced only after a successful, non-empty result.
     */
    var pageGroupLogData = 1
    /**
     * Page size, also used as the threshold that decides whether more pages may exist.
     */
    val limitGroupLogData = 15

    /**
     * Loads the next group-log page and appends it. With a limit of 15: page 1 returns 15 items,
     * so the page becomes 2 and the state returns to enable; page 2 returns 7, giving 22 items,
     * page 3 and loadedAll. On failure only the state changes to error, and errorMessage is left
     * as is.
     */
    fun GetGroupLogData(error : () -> Unit) {
        if (stateGroupLogData == StateLoad.enable) {
            // Set before launching so a second call made while this request is in flight returns
            // at the gate.
            stateGroupLogData = StateLoad.isLoading
            job = GlobalScope.launch(Dispatchers.IO) {

                val response = activityRepository.getGroupLog(pageGroupLogData, limitGroupLogData)

                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {

                        // First page: the returned array is adopted directly, and it may be null
                        // if the body or its data is missing.
                        if (groupLogData == null){
                            groupLogData = response.body()?.data
                        }else{
                            // Later pages: old then new elements are copied into a fresh JsonArray
                            // that is then assigned, so the state holder sees a new instance. If
                            // the new page's data is null, the old array is kept unchanged.
                            groupLogData?.let { oldData->
                                response.body()?.data?.let { newData ->
                                    val combinedData = JsonArray().apply {
                                        oldData.forEach { add(it) }
                                        newData.forEach { add(it) }
                                    }
                                    groupLogData = combinedData
                                }
                            }

                        }

                        // Null or empty after merging means nothing has been loaded, so the page
                        // is not advanced and noData stops further loads.
                        if (groupLogData == null) {
                            stateGroupLogData = StateLoad.noData
                            return@withContext
                        }

                        if (groupLogData?.size() == 0) {
                            stateGroupLogData = StateLoad.noData
                            return@withContext
                        }

                        pageGroupLogData += 1

                        // Compares the size of this response alone, not the merged list. A full
                        // page of 15 leaves loading enabled; anything shorter, including null data
                        // whose size is null, marks the list complete.
                        stateGroupLogData = if (response.body()?.data?.size() == limitGroupLogData){
                            StateLoad.enable
                        }else{
                            StateLoad.loadedAll
                        }
                    } else {
                        stateGroupLogData = StateLoad.error
                    }
                }
            }
        }
    }



    ////////// LOG NOTIF

    var logsNotif by mutableStateOf<JsonArray?>(null)
    /**
     * Notification paging fields mirror the group-log ones: the next page, the page size and the
     * gate status.
     */
    var pageLogsNotif = 1
    val limiteLogsNotif = 15
    var statusLogsNotif by mutableStateOf(Constants.StateLoad.enable)

    /**
     * Same append-and-page cycle as GetGroupLogData, but using Constants.StateLoad; a failed
     * response also sets errorMessage and clears loading through onError.
     */
    fun getlogsNotif(error : () -> Unit) {

        if(statusLogsNotif == Constants.StateLoad.enable) {
            statusLogsNotif = Constants.StateLoad.isLoading
            job = GlobalScope.launch(Dispatchers.IO) {

                val response = activityRepository.getNotifLog(pageLogsNotif, limiteLogsNotif)

                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {

                        if (logsNotif == null){
                            logsNotif = response.body()?.data
                        }else{
                            logsNotif?.let { oldData->
                                response.body()?.data?.let { newData ->
                                    val combinedData = JsonArray().apply {
                                        oldData.forEach { add(it) }
                                        newData.forEach { add(it) }
                                    }
                                    logsNotif = combinedData
                                }
                            }

                        }

                        if (logsNotif == null) {
                            statusLogsNotif = Constants.StateLoad.noData
                            return@withContext
                        }

                        if (logsNotif?.size() == 0) {
                            statusLogsNotif = Constants.StateLoad.noData
                            return@withContext
                        }

                        pageLogsNotif += 1

                        statusLogsNotif = if (response.body()?.data?.size() == limiteLogsNotif){
                            Constants.StateLoad.enable
                        }else{
                            Constants.StateLoad.loadedAll
                        }

                    } else {
                        statusLogsNotif = Constants.StateLoad.error
                        onError("Error : ${response.message()} ")
                    }
                }
            }
        }
    }

    /**
     * Clears the list, restarts at page 1, then loads immediately. Data is nulled first so the
     * response is adopted as a first page rather than appended.
     */
    fun refreshGroupLogData(){
        groupLogData = null
        pageGroupLogData = 1
        stateGroupLogData = StateLoad.enable
        GetGroupLogData {}
    }

    /**
     * Resets only; unlike refreshGroupLogData it starts no request, so getlogsNotif must be called
     * afterwards to reload.
     */
    fun refreshLogsNotif(){
        pageLogsNotif = 1
        statusLogsNotif = Constants.StateLoad.enable
        logsNotif = null
    }

    /**
     * Reset only, with no request started; call getEventLog afterwards to reload from page 1.
     */
    fun refreshEventLogs(){
        pageEventLogs = 1
        statusEventLogs = Constants.StateLoad.enable
        eventLogs = null
    }

    /**
     * Reset only, with no request started; call getPictureLog afterwards to reload from page 1.
     */
    fun refreshPicLogs(){
        pagePicLogs = 1
        statusPicLogs = Constants.StateLoad.enable
        picLogs = null
    }

    /**
     * Reset only, with no request started; call getLastView afterwards to reload from page 1.
     */
    fun refreshLastView(){
        pageLastView = 1
        statusLastView = Constants.StateLoad.enable
        logsLastView = null
    }

    ////////// EVENT LOG

    var eventLogs by mutableStateOf<JsonArray?>(null)
    var pageEventLogs = 1
    /**
     * Declared var, unlike the other limits, so it can change between pages; the full-page test
     * compares against its current value.
     */
    var limiteEventLogs = 15
    var statusEventLogs by mutableStateOf(Constants.StateLoad.enable)

    /**
     * Appends event-log pages using the same gate, merge and full-page rule as the other lists,
     * and reports failures through onError.
     */
    fun getEventLog(error : () -> Unit) {
        if (statusEventLogs == Constants.StateLoad.enable) {
            statusEventLogs = Constants.StateLoad.isLoading
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = activityRepository.getEventLog(pageEventLogs, limiteEventLogs)

                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {

                        if (eventLogs == null){
                            eventLogs = response.body()?.data
                        }else{
                            eventLogs?.let { oldData->
                                response.body()?.data?.let { newData ->
                                    val combinedData = JsonArray().apply {
                                        oldData.forEach { add(it) }
                                        newData.forEach { add(it) }
                                    }
                                    eventLogs = combinedData
                                }
                            }

                        }

                        if (eventLogs == null) {
                            statusEventLogs = Constants.StateLoad.noData
                            return@withContext
                        }

                        if (eventLogs?.size() == 0) {
                            statusEventLogs = Constants.StateLoad.noData
                            return@withContext
                        }

                        pageEventLogs += 1

                        statusEventLogs = if (response.body()?.data?.size() == limiteEventLogs){
                            Constants.StateLoad.enable
                        }else{
                            Constants.StateLoad.loadedAll
                        }

                    } else {
                        statusEventLogs = Constants.StateLoad.error
                        onError("Error : ${response.message()} ")
                    }
                }
            }
        }
    }

    // PIC LOG///////////////

    var picLogs by mutableStateOf<JsonArray?>(null)
    var pagePicLogs = 1
    val limitePicLogs = 15
    var statusPicLogs by mutableStateOf(Constants.StateLoad.enable)

    /**
     * Picture-log loader with the same cycle as getEventLog, keyed on pagePicLogs and
     * limitePicLogs.
     */
    fun getPictureLog(error : () -> Unit) {
        if (statusPicLogs == Constants.StateLoad.enable) {
            statusPicLogs = Constants.StateLoad.isLoading
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = activityRepository.getPictureLog(pagePicLogs, limitePicLogs)

                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {

                        if (picLogs == null){
                            picLogs = response.body()?.data
                        }else{
                            picLogs?.let { oldData->
                                response.body()?.data?.let { newData ->
                                    val combinedData = JsonArray().apply {
                                        oldData.forEach { add(it) }
                                        newData.forEach { add(it) }
                                    }
                                    picLogs = combinedData
                                }
                            }

                        }


                        if (picLogs == null) {
                            statusPicLogs = Constants.StateLoad.noData
                            return@withContext
                        }

                        if (picLogs?.size() == 0) {
                            statusPicLogs = Constants.StateLoad.noData
                            return@withContext
                        }

                        pagePicLogs += 1

                        statusPicLogs = if (response.body()?.data?.size() == limitePicLogs){
                            Constants.StateLoad.enable
                        }else{
                            Constants.StateLoad.loadedAll
                        }

                    } else {
                        statusPicLogs = Constants.StateLoad.error
                        onError("Error : ${response.message()} ")
                    }
                }
            }
        }

    }

    //////////// LAST VIEW LOG //////////

    var logsLastView by mutableStateOf<JsonArray?>(null)
    var pageLastView = 1
    val limiteLastView = 15
    var statusLastView by mutableStateOf(Constants.StateLoad.enable)

    /**
     * Uses an early return for the gate but otherwise behaves like the other loaders.
     */
    fun getLastView(error : () -> Unit) {
        if (statusLastView != Constants.StateLoad.enable) return

        statusLastView = Constants.StateLoad.isLoading
        job = GlobalScope.launch(Dispatchers.IO) {

            val response = activityRepository.getLastViewLog(pageLastView, limiteLastView)

            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {

                    if (logsLastView == null){
                        logsLastView = response.body()?.data
                    }else{
                        logsLastView?.let { oldData->
                            response.body()?.data?.let { newData ->
                                val combinedData = JsonArray().apply {
                                    oldData.forEach { add(it) }
                                    newData.forEach { add(it) }
                                }
                                logsLastView = combinedData
                            }
                        }

                    }

                    if (logsLastView == null) {
                        statusLastView = Constants.StateLoad.noData
                        return@withContext
                    }

                    // An empty array also stops here. For example, a first page of 0 items yields
                    // noData and leaves pageLastView at 1.
                    if (logsLastView?.size() == 0) {
                        statusLastView = Constants.StateLoad.noData
                        return@withContext
                    }

                    pageLastView += 1

                    statusLastView = if (response.body()?.data?.size() == limiteLastView){
                        Constants.StateLoad.enable
                    }else{
                        Constants.StateLoad.loadedAll
                    }

                } else {
                    statusLastView = Constants.StateLoad.error
                    onError("Error : ${response.message()} ")
                }
            }
        }
    }



}
