/*
 * Holds the Compose UI state for listing, viewing, searching, filtering, reviewing and blocking
 * other users, and runs the network calls behind these through HomeRepository. A request method
 * sets any loading flags on the caller, then launches a coroutine on Dispatchers.IO that calls one
 * repository method. It then switches to Dispatchers.Main and hands the response to a result
 * function or a *Coroutine handler object built with this ViewModel, which updates its fields.
 * Compose reads most fields through mutableStateOf, while loading and status are read-only
 * StateFlows over internal MutableStateFlows that handlers can write. Every launch is stored in
 * job, and onCleared cancels whatever job holds.
 */
package com.cyranex.socialblank.viewmodel

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.model.Review
import com.cyranex.socialblank.model.SearchPreferences
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.model.UserListMeta
import com.cyranex.socialblank.repository.HomeRepository
import com.cyranex.socialblank.utils.Constants
import java.lang.reflect.Type
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(private val homeRepository: HomeRepository): ViewModel() {
    /**
     * Holds the coroutine launched most recently by any request method; each launch replaces it,
     * and onCleared cancels the one held here.
     */
    private var job: Job? = null
    var meta : UserListMeta? = null

    val TAG = "HomeViewModel"

    /**
     * Plain field with a pass-through setter rather than Compose state, so writing it does not by
     * itself trigger recomposition.
     */
    var openDetailOtherUser : Boolean = false
        set(value){ field = value }
    var waiter : Boolean by mutableStateOf(false)

    /**
     * Internal so that response handlers in the same module can write it, while the UI only sees
     * the read-only loading flow; onError resets it to false.
     */
    internal val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean>
        get() = _loading

    internal val _status = MutableStateFlow(Constants.StateLoadData.enable)
    val status: StateFlow<Constants.StateLoadData>
        get() = _status

    var stateLoadOtherUser  by mutableStateOf(Constants.StateLoadSimple.loaded)

    /**
     * Parsed user list for the listing; refreshGetOtherUsers clears this same list in place rather
     * than assigning a new one.
     */
    var users  by mutableStateOf(arrayListOf<com.cyranex.socialblank.model.DetailOtherUser>())

    var otherUsers: JsonArray?  by mutableStateOf(null)

    var usersSearch: JsonArray?  by mutableStateOf(null)

    var errorMessage: String?  by mutableStateOf(null)

    var currentUser: DetailOtherUser?  by mutableStateOf(null)

    var preferences: SearchPreferences?  by mutableStateOf(null)

    var reviews: Array<Review>?  by mutableStateOf(null)

    var enableFriendRequest by mutableStateOf(true)

    var enableLike by mutableStateOf(true)

    var enableDirectChat by mutableStateOf(true)

    var enableReview by mutableStateOf(true)

    var isFriends by mutableStateOf(false)

    var isBlockedOrBlockYou by mutableStateOf(false)

    var me : User? by mutableStateOf(null)

    var showPrivatePic by mutableStateOf(false)

    var userDisplayLoad by mutableStateOf(false)

    var userIdLoad : Int? by mutableStateOf(null)

    /**************** get others **************/
    var pageGetOtherUsers : Int = 1

    /**
     * Page size sent with every getUsers call together with pageGetOtherUsers, which
     * refreshGetOtherUsers resets to 1; like the other paging fields it is plain, not Compose
     * state.
     */
    var limiteGetOtherUsers : Int = 39

    var stautsGetOtherUsers by mutableStateOf(Constants.StateLoadData.enable)


    /************** search *************/
    var textSearch : String by mutableStateOf("")

    var pageSearchUsers : Int = 1

    /**
     * Page size for searchUsers, paired with pageSearchUsers, which both refreshSearchUser and
     * resetSearchUser set back to 1.
     */
    var limiteSearchUser : Int = 15

    /**
     * notLaunch is the state set by resetSearchUser, which also clears textSearch;
     * refreshSearchUser keeps the text and sets noData instead.
     */
    var stautsSearchUser : Constants.StateLoadSearch by mutableStateOf(Constants.StateLoadSearch.notLaunch)


    /****************** bottom **************/
    @ExperimentalMaterialApi
    var bottomSheetState: ModalBottomSheetState = ModalBottomSheetState(ModalBottomSheetValue.Hidden, androidx.compose.ui.unit.Density(1f))

    var homeBottomSheet : DisplaySheet by mutableStateOf(DisplaySheet.filter)


    /************* review ****************/
    var reviewTxt : String  by mutableStateOf("")

    var likeBnt  by mutableStateOf(false)

    var dislikeBnt  by mutableStateOf(false)

    /**
     * Runs in viewModelScope, unlike the other requests here, which launch in GlobalScope, so this
     * launch is also cancelled when the ViewModel is cleared. The context is handed on to the
     * response handler.
     */
    fun getSelf(context: Context){
        homeRepository?.let {
            job = viewModelScope.launch(Dispatchers.IO) {
                _loading.value = true
                _status.value = Constants.StateLoadData.isLoading
                Log.d("FILTER", "getself homeviewmodel??")
                val response = homeRepository.getSelf()
                withContext(Dispatchers.Main){
                    runHandler(GetSelfCoroutine(response, this@HomeViewModel, context, null))
                }
            }
        }
    }


    /**
     * Same getSelf request and loading flags as getSelf, but the response goes to a handler that
     * receives no context.
     */
    fun getSelfOnlyRefreshStatusMe(){
        homeRepository?.let {
            job = GlobalScope.launch(Dispatchers.IO) {
                _loading.value = true
                _status.value = Constants.StateLoadData.isLoading
                Log.d("FILTER", "getself profilviewmodel??")
                val response = homeRepository.getSelf()
                withContext(Dispatchers.Main){
                    runHandler(GetSelfOnlyRefreshStatusMeCoroutine(response, this@HomeViewModel, null))
                }
            }
        }
    }

    /**
     * Resets paging so that the next getOtherUsers_2 asks for page 1 and its results start from an
     * emptied list with no cached JsonArray.
     */
    fun refreshGetOtherUsers(){
        pageGetOtherUsers = 1
        stautsGetOtherUsers = Constants.StateLoadData.enable
        otherUsers = null
        users.clear()
    }

    fun refreshSearchUser(){
        pageSearchUsers = 1
        stautsSearchUser = Constants.StateLoadSearch.noData
        usersSearch = null
    }

    fun resetSearchUser(){
        textSearch = ""
        pageSearchUsers = 1
        stautsSearchUser = Constants.StateLoadSearch.notLaunch
        usersSearch = null
    }

    fun getOtherUsers_2() {
        job =  GlobalScope.launch(Dispatchers.IO) {
            // These Compose states are written from the IO thread before the request is sent; the
            // response is handled back on Main.
            stautsGetOtherUsers = Constants.StateLoadData.isLoading
            enableLike = true
            val response = homeRepository.getUsers(pageGetOtherUsers, limiteGetOtherUsers)
            withContext(Dispatchers.Main){
                getOtherUsersResult(response)
            }
        }
    }

    fun extractUserList(list: JsonArray) : ArrayList<DetailOtherUser>{
        val gson = Gson()
        // The TypeToken keeps the generic element type at runtime, so Gson builds DetailOtherUser
        // objects rather than plain maps for each array entry.
        val userListType: Type = object : TypeToken<ArrayList<DetailOtherUser?>?>() {}.type
        return gson.fromJson(list, userListType)
    }

    /**
     * Returns null when meta is null; otherwise it converts the loosely typed map into a
     * UserListMeta.
     */
    fun extractMeta(meta: LinkedTreeMap<String, Any>?) : com.cyranex.socialblank.model.UserListMeta? {
        meta?.let {
            // A missing key and a JSON null both stringify to "null" through toString on a
            // nullable value; that text is mapped to a Kotlin null, and any other value is kept as
            // its string form.
            var next : String?
            var prev : String?

            if (it.get("next").toString().equals("null")) next = null
            else next = it.get("next").toString()

            if (it.get("prev").toString().equals("null")) prev = null
            else prev = it.get("prev").toString()

            var total : Int = 0
            if (it.containsKey("total"))
                // Gson reads untyped JSON numbers as Double, so a total of 12 arrives as 12.0, and
                // splitting at the dot gives "12", then 12. Without the key, total stays 0.
                total =  it.get("total").toString().split(".")[0].toInt()

            // These fields go through toString with no null check, so an absent key is stored as
            // the text "null" rather than null.
            val meta = com.cyranex.socialblank.model.UserListMeta(it.get("fist").toString(),
                it.get("last").toString(), next, prev,
                total,
                it.get("status").toString())
            return meta
        }


        return null
    }


    fun displayUser(userId: Int) {

        // Set on the caller before the launch, so the UI can show the loading state for this
        // userId at once.
        stateLoadOtherUser = Constants.StateLoadSimple.isLoading
        userDisplayLoad = true
        userIdLoad = userId
        job =  GlobalScope.launch(Dispatchers.IO) {
            _loading.value = true
            Log.d(TAG, "getting user " + userId)
            val response = homeRepository.getUser(userId)
            withContext(Dispatchers.Main){
                displayUserResult(response, userId)
            }
        }
    }

    /**
     * Unlike displayUser, this leaves stateLoadOtherUser as it is and passes the response to
     * applyRefreshedUser, so a refresh updates the shown user without re-entering the loading
     * state.
     */
    fun refreshDisplayUser(userId: Int) {
        userDisplayLoad = true
        userIdLoad = userId
        job =  GlobalScope.launch(Dispatchers.IO) {
            _loading.value = true
            Log.d(TAG, "getting user " + userId)
            val response = homeRepository.getUser(userId)
            withContext(Dispatchers.Main){
                applyRefreshedUser(response, userId)
            }
        }
    }

    fun getReviews(userId: Int)
    {
        homeRepository.let {
            job = GlobalScope.launch(Dispatchers.IO) {
                _loading.value = true
                Log.d(TAG, "getting reviews")
                val response = homeRepository.getReviews(userId)
                withContext(Dispatchers.Main) {
                    runHandler(GetReviewsCoroutine(response, this@HomeViewModel, null))
                }
            }
        }
    }

    fun setPosition(position: HashMap<String, Float>, success: () -> Unit, error: () -> Unit) {
        job =  GlobalScope.launch(Dispatchers.IO) {
            _loading.value = true
            Log.d(TAG, "setting user location " + position)
            val response = homeRepository.setPosition(position)
            withContext(Dispatchers.Main){
                // The shared response handling runs first; only then is the caller's callback
                // chosen by response.isSuccessful.
                handlePositionResponse(response)
                if (response.isSuccessful) success() else error()
            }
        }
    }

    fun getPreferences_2() {
        homeRepository?.let {
            job = GlobalScope.launch(Dispatchers.IO) {
                _loading.value = true
                Log.d(TAG, "getting preferences")
                val response = homeRepository.getPreferences()
                withContext(Dispatchers.Main) {
                    runHandler(GetPreferencesCoroutine(response, this@HomeViewModel, null))
                }
            }
        }
    }

    fun applyFilter(gender: Array<Boolean>, age: Array<Int>, interest: Array<Boolean>,
                    distance: Int, showFriends: Boolean, showNoGps: Boolean,
                    showCertified: Boolean, spoken_languages: Array<Boolean>?,
                    success: () -> Unit, error: () -> Unit) {
        // Keys are sent exactly as written here. spoken_languages is added only when given, so a
        // null leaves that key out of the request entirely rather than sending an empty value.
        val params = HashMap<String, Any>()
        params["gender"] = gender
        params["interest"] = interest
        params["age"] = age
        params["distance"] = distance
        params["show_friends"] = showFriends
        params["no_gps"] = showNoGps
        params["show_only_certfied"] = showCertified

        if (spoken_languages != null) {
            params["spoken_languages"] = spoken_languages
        }

        job = GlobalScope.launch(Dispatchers.IO) {
            _loading.value = true

            val response = homeRepository.setPreferences(params)
            withContext(Dispatchers.Main) {
                applyFilterResult(response, success, error)
            }
        }
    }

    /**
     * Runs one of the *Coroutine response handlers (suspend lambdas of CoroutineScope) in the
     * calling coroutine.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun runHandler(handler: Function2<CoroutineScope, Continuation<Unit>, Any?>) {
        // The handler arrives typed by its JVM shape, a two-argument function taking the scope and
        // a continuation; casting it back to a suspend receiver lambda lets it be invoked.
        // coroutineScope suspends the caller until the handler and any children it starts have
        // finished.
        coroutineScope { (handler as suspend CoroutineScope.() -> Unit).invoke(this) }
    }

    /**
     * Stores the message for the UI and clears the loading flag; status is left unchanged.
     */
    internal fun onError(message: String) {
        errorMessage = message
        _loading.value = false
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    fun visitUser(userId: Int?)
    {
        // A null id sends nothing. Otherwise the visit is sent without reading the response and
        // without touching any loading state.
        if (userId == null) return
        job =  GlobalScope.launch(Dispatchers.IO) {
            homeRepository.visitUser(userId)
        }
    }

    /**
     * success receives a Boolean from addFriendResult, and error is called by that function.
     */
    fun addFriend(userId: Int, success: (result: Boolean) -> Unit, error: () -> Unit)
    {
        job = GlobalScope.launch(Dispatchers.IO) {
            _loading.value = true
            val response = homeRepository.addFriend(userId)
            withContext(Dispatchers.Main) {
                addFriendResult(response, success, error)
            }
        }
    }

    fun friendStatus(userId: Int) {
        job = GlobalScope.launch(Dispatchers.IO) {
            _loading.value = true
            val response = homeRepository.friendStatus(userId)
            withContext(Dispatchers.Main)
            {
                friendStatusResult(response)
            }
        }
    }

    fun getCount(userId: Int, success: (Int, Int) -> Unit, error: () -> Unit) {
        job =  GlobalScope.launch(Dispatchers.IO) {
            _loading.value = true
            val response = homeRepository.getCount(userId)
            withContext(Dispatchers.Main){
                getCountResult(response, success, error)
            }
        }
    }

    /**
     * Unlike most requests, this one does not set _loading; the handler gets userId and both
     * callbacks.
     */
    fun like(userId: Int, success: (Int, Int) -> Unit, error: () -> Unit) {
        job =  GlobalScope.launch(Dispatchers.IO) {
            val response = homeRepository.like(userId)
            withContext(Dispatchers.Main){
                runHandler(LikeCoroutine(response, this@HomeViewModel, userId, success, error, null))
            }
        }
    }



    /**
     * ######################## REVIEW ##############################################
     */

    fun enableSendReview(): Boolean {
        // True only with non-empty text and at least one of likeBnt or dislikeBnt set. For
        // example, "nice" with dislikeBnt gives true, while "" gives false whatever the buttons.
        if (reviewTxt?.isEmpty() == true) return false
        if (likeBnt || dislikeBnt) return true
        return false
    }

    fun sendUserReview(userId: Int, rate: Boolean, comment: String, success: () -> Unit, error: () -> Unit) {
        job =  GlobalScope.launch(Dispatchers.IO) {
            _loading.value = true
            // rate and comment travel in one map to sendUserReview; userId is passed to the
            // response handler as well.
            val params = HashMap<String, Any>()
            params["rate"]=rate
            params["comment"]=comment

            val response = homeRepository.sendUserReview(userId, params)
            withContext(Dispatchers.Main){
                handleUserReviewResponse(response, userId, success, error)
            }
        }

    }


    fun newSearchUser(searchRequest: String, error: () -> Unit) {
        job = GlobalScope.launch(Dispatchers.IO) {
            // Reads the current pageSearchUsers and limiteSearchUser, so a call right after
            // refreshSearchUser or resetSearchUser asks for page 1 with 15 results.
            val response = homeRepository.searchUsers(pageSearchUsers, limiteSearchUser, searchRequest)
            withContext(Dispatchers.Main){
                runHandler(NewSearchUserCoroutine(response, this@HomeViewModel, null))
            }
        }
    }

    fun setBlocked(userId : Int)
    {
        // waiter is raised on the caller before the launch. Blocking and unblocking share the
        // setBlocked repository call and differ only in the type value.
        waiter = true
        job =  GlobalScope.launch(Dispatchers.IO) {
            val params = HashMap<String, Any>()
            params["type"]="block"

            val response = homeRepository.setBlocked(userId, params)
            withContext(Dispatchers.Main){
                handleBlockResponse(response, userId)
            }
        }
    }

    fun setUnblock(userId : Int)
    {
        waiter = true
        job = GlobalScope.launch(Dispatchers.IO) {
            val params = HashMap<String, Any>()
            params["type"]="unblock"
            val response = homeRepository.setBlocked(userId, params)
            withContext(Dispatchers.Main){
                handleUnblockResponse(response, userId)
            }
        }
    }

    fun pushToken(context: Context, token: String)
    {
        job =  GlobalScope.launch(Dispatchers.IO) {
            _loading.value = true
            Log.d(TAG, "pushing token")

            val params = HashMap<String, String>()

            // app_id comes from string resources. devicelang is the default locale's language
            // code, such as "en", and devicename is the device model.
            params["app_id"] = context.getString(R.string.app_id)
            params["mode"] = "prod"
            params["platform"] = "android"
            params["token"] = token
            params["devicename"] = android.os.Build.MODEL
            params["devicelang"] = Locale.getDefault().getLanguage()
            params["app_version"] = "3.1.0"

            val response = homeRepository.pushToken(params)
            withContext(Dispatchers.Main){
                runHandler(PushTokenCoroutine(response, this@HomeViewModel, null))
            }
        }
    }

    fun sendReportUser(userId : Int, data : HashMap<String, Any>, success: () -> Unit, error: () -> Unit) {
        job =  GlobalScope.launch(Dispatchers.IO) {
            _loading.value = true
            // The id is sent as a string. The handler takes error before success, the reverse of
            // the order in this method's parameters.
            val response = homeRepository.sendReportUser(userId.toString(), data)
            withContext(Dispatchers.Main){
                handleReportResponse(response, error, success)
            }
        }
    }

}
