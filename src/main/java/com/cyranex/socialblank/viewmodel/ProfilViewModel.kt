/*
 * Holds the profile screens' Compose-observable state and runs their server calls through
 * ProfilRepository. Each action builds its request data, launches a coroutine on GlobalScope with
 * Dispatchers.IO, calls the repository, then switches to Dispatchers.Main and hands the response
 * to a handler function. Methods that call the repository themselves do nothing when
 * profilRepository is null. Paged lists (friends, pending requests, last views, notification logs)
 * each keep a page number, a page size of 15 and a load status, and their refresh methods reset
 * them to page 1. checkCompletion turns a User into five flags and a completion fraction exposed
 * as StateFlows.
 */
package com.cyranex.socialblank.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Density
import androidx.lifecycle.ViewModel

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.google.gson.JsonArray
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.CertificationType
import com.cyranex.socialblank.model.DaysLeftModel
import com.cyranex.socialblank.model.Review
import com.cyranex.socialblank.model.SearchPreferences
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.repository.ProfilRepository
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Constants.StateLoad
import com.cyranex.socialblank.utils.Constants.StateLoadData
import com.cyranex.socialblank.utils.Constants.StateLoadSimple
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class ProfilViewModel(internal val profilRepository: ProfilRepository? = null,) : ViewModel() {

    /**
     * Log tag used by most log calls here; getSelf logs under "FILTER" instead.
     */
    val TAG = "ProfilViewModel"

    /**
     * These properties are backed by Compose snapshot state, so composables that read them
     * recompose when they change.
     */
    var loading by mutableStateOf(false)
    var me by mutableStateOf<User?>(null)
    var friends by mutableStateOf<JsonArray?>(null)
    var pendingFriends by mutableStateOf<JsonArray?>(null)
    var blocked by mutableStateOf<JsonArray?>(null)
    var errorMessage by mutableStateOf<String?>(null)
    var status by mutableStateOf(Constants.StateLoadData.enable)
    var stateLoadUser by mutableStateOf(Constants.StateLoadSimple.isLoading)
    var preferences by mutableStateOf<SearchPreferences?>(null)
    var reviews by mutableStateOf<Array<Review>?>(null)

    /**
     * Composable slot the UI can replace to change which detail content is shown; it starts as an
     * empty composable.
     */
    var detail: @Composable () -> Unit by mutableStateOf({})

    /**
     * Both are lateinit and must be assigned before first use, otherwise reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var purchaseFlow: (ProductDetails) -> BillingResult
    lateinit var initProductList: () -> Unit

    /**
     * Defaults are no-op lambdas, so until the UI installs real ones, onGranted is never invoked.
     */
    var requestCameraPermission: (onGranted: () -> Unit) -> Unit = {}
    var requestMediaPicOnlyPermission: (onGranted: () -> Unit) -> Unit = {}

    var productList: List<ProductDetails>? by mutableStateOf(null)

    /**
     * Page numbers start at 1 and are passed with the page size to getFriends and
     * getPendingFriends; refreshFriendList and refreshPendingList put them back to 1.
     */
    var pageFriend = 1
    var limiteFriend = 15

    var pagePeding = 1
    var limitePending = 15

    var statusFriend by mutableStateOf(StateLoadData.enable)
    var statusPending by mutableStateOf(StateLoadData.enable)

    var daysLeft by mutableStateOf<DaysLeftModel?>(null)

    var waiterDeletePic by mutableStateOf(false)

    /**
     * Built with a fixed Density(1f) and starts hidden; profilBottomSheet selects which sheet
     * content goes in it.
     */
    @OptIn(ExperimentalMaterialApi::class)
    var bottomSheetState = ModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        density = Density(1f)
    )
    var profilBottomSheet by mutableStateOf<DisplaySheet>(DisplaySheet.none)

    var statusProgress by mutableStateOf(StateLoadSimple.loaded)

    /**
     * Each private MutableStateFlow is exposed read-only through its public StateFlow, so only
     * this class can set the flags.
     */
    private val _hasProfilePhoto = MutableStateFlow(false)
    val hasProfilePhoto: StateFlow<Boolean> = _hasProfilePhoto

    private val _hasDescription = MutableStateFlow(false)
    val hasDescription: StateFlow<Boolean> = _hasDescription

    private val _hasThreePhotos = MutableStateFlow(false)
    val hasThreePhotos: StateFlow<Boolean> = _hasThreePhotos

    private val _isVerified = MutableStateFlow(false)
    val isVerified: StateFlow<Boolean> = _isVerified

    private val _hasPrivatePhoto = MutableStateFlow(false)
    val hasPrivatePhoto: StateFlow<Boolean> = _hasPrivatePhoto

    /**
     * Fraction of completion flags that are true, from 0.0 to 1.0, written by
     * updateCompletionProgress or updateCompletionProgressCampers.
     */
    private val _completionProgress = MutableStateFlow(0.0)
    val completionProgress: StateFlow<Double> = _completionProgress

    /**
     * Last views and notification logs are gated by the StateLoad status rather than
     * StateLoadData; getLastView and getlogsNotif only start a request while the status is enable.
     */
    var logsLastView: JsonArray? by mutableStateOf(null)
    var pageLastView = 1
    val limiteLastView = 15
    var statusLastView by mutableStateOf(StateLoad.enable)

    var logsNotif: JsonArray? by mutableStateOf(null)
    var pageLogsNotif = 1
    val limiteLogsNotif = 15
    var statusLogsNotif by mutableStateOf(StateLoad.enable)

    /**
     * Which content profilBottomSheet asks the sheet to show; none means no sheet.
     */
    enum class DisplaySheet{
        none, // for no sheet
        privatePhotos,
        certification,
        market,
        lastView,
        lastLike,
        searchUser,
    }

    /**
     * Counts all five flags; for example, a profile photo, a description and a certification give
     * 3 / 5 = 0.6.
     */
    fun updateCompletionProgress() {
        val conditions = listOf(
            _hasProfilePhoto.value,
            _hasDescription.value,
            _hasThreePhotos.value,
            _isVerified.value,
            _hasPrivatePhoto.value
        )
        val completedCount = conditions.count { it }
        val totalCount = conditions.size
        // totalCount is the fixed list size, so the division never divides by zero.
        _completionProgress.value = completedCount.toDouble() / totalCount
    }

    /**
     * Counts only description, certification and private photo; the two photo-count flags are
     * ignored, so 2 of these 3 give about 0.667.
     */
    fun updateCompletionProgressCampers() {
        val conditions = listOf(
            _hasDescription.value,
            _isVerified.value,
            _hasPrivatePhoto.value
        )
        val completedCount = conditions.count { it }
        val totalCount = conditions.size
        _completionProgress.value = completedCount.toDouble() / totalCount
    }

    /**
     * Recomputes every flag from userData, then the five-flag progress, and marks the progress as
     * loaded.
     */
    fun checkCompletion(userData: User){
        // No photos gives false; 1 or 2 photos set only this flag, and 3 or more set
        // hasThreePhotos as well.
        _hasProfilePhoto.value = userData.photos.size != 0

        _hasThreePhotos.value = userData.photos.size >= 3

        // A null or empty description both count as missing.
        _hasDescription.value =
            if(userData.description != null) userData.description != "" else false

        _isVerified.value = userData.certification == CertificationType.certified

        // A null photos_private list counts the same as an empty one.
        _hasPrivatePhoto.value =
            if(userData.photos_private != null) userData.photos_private!!.size != 0 else false


        // Uses the five-flag formula, not updateCompletionProgressCampers.
        updateCompletionProgress()
        statusProgress = StateLoadSimple.loaded
    }

    /**
     * Sets the load flags inside the IO coroutine before the request, then passes the response to
     * handleSelfResponse on the main thread.
     */
    fun getSelf() {
        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                status = StateLoadData.isLoading
                statusProgress = StateLoadSimple.isLoading
                stateLoadUser = StateLoadSimple.isLoading
                Log.d("FILTER", "getself profilviewmodel??")
                val response = profilRepository.getSelf()
                withContext(Dispatchers.Main) {
                    handleSelfResponse(response)

                }
            }
        }
    }

    /**
     * Resets paging so the next getFriends call loads page 1 into an empty list; getFriends sends
     * its request without checking statusFriend.
     */
    fun refreshFriendList(){
        pageFriend = 1
        statusFriend = StateLoadData.enable
        friends = null
    }

    fun refreshPendingList(){
        pagePeding = 1
        statusPending = StateLoadData.enable
        pendingFriends = null
    }

    /**
     * Marks statusFriend as loading and requests page pageFriend with limiteFriend entries; the
     * response goes to handleFriendsResponse on the main thread.
     */
    fun getFriends() {
        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                statusFriend = StateLoadData.isLoading
                val response = profilRepository.getFriends(pageFriend, limiteFriend)
                withContext(Dispatchers.Main) {
                    handleFriendsResponse(response)
                }
            }
        }
    }

    fun getPendingFriends() {
        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                statusPending = StateLoadData.isLoading
                val response = profilRepository.getPendingFriends(pagePeding, limitePending)
                withContext(Dispatchers.Main) {
                    handlePendingFriendsResponse(response)
                }
            }
        }
    }

    /**
     * The handler receives this view model as well as the response.
     */
    fun getBlocked() {
        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                status = StateLoadData.isLoading
                val response = profilRepository.getBlocked()
                withContext(Dispatchers.Main) {
                    handleGetBlockedResponse(response, this@ProfilViewModel)
                }
            }
        }
    }

    /**
     * Sets no loading flag before the request, unlike most other calls here.
     */
    fun getDaysLeft() {
        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = profilRepository.getDaysLeft()
                withContext(Dispatchers.Main) {
                    handleDaysLeftResponse(response)
                }
            }
        }
    }

    fun getPreferences() {
        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                Log.d(TAG, "getting preferences")
                val response = profilRepository.getPreferences()
                withContext(Dispatchers.Main) {
                    handlePreferencesResponse(response)
                }
            }
        }
    }

    /**
     * userId picks whose reviews are requested; the response goes to handleReviewsResponse on the
     * main thread.
     */
    fun getReviews(userId: Int) {
        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                Log.d(TAG, "getting reviews")
                val response = profilRepository.getReviews(userId)
                withContext(Dispatchers.Main) {
                    handleReviewsResponse(response)
                }
            }
        }
    }

    /**
     * The settings map is passed to the repository as it is; profilViewModelSetSettings receives
     * the response.
     */
    fun setSettings(settings: HashMap<String, Boolean>) {
        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                status = StateLoadData.isLoading
                val response = profilRepository.setSettings(settings)
                withContext(Dispatchers.Main) {
                    profilViewModelSetSettings(response)
                }
            }
        }
    }

    /**
     * Logs out on the IO thread and navigates on the main thread.
     */
    fun logout(context: Context) {
        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                // The stored token is cleared before the request, so it is gone locally whatever
                // the server answers.
                Preferences.setToken(context, null)
                val response = profilRepository.logout()
                if (response.isSuccessful) {
                    loading = false
                    // Navigation is posted to the main looper because this code runs in the IO
                    // coroutine.
                    Handler(Looper.getMainLooper()).post {
                        MainNav.navigate("login")
                    }
                } else {
                    // On failure the state is set from the IO coroutine; onError stores the
                    // message and clears loading.
                    status = StateLoadData.error
                    onError("Error : ${response.message()} ")
                }
            }
        }
    }

    /**
     * The call inside resolves to the two-argument desactivateAccount(context, viewModel), not
     * back to this method.
     */
    fun desactivateAccount(context: Context) {
        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                desactivateAccount(context, this@ProfilViewModel)
            }
        }
    }

    fun savePassword(password: String) {

    }

    /**
     * Re-encodes the image as JPEG and uploads it as multipart form data with main and private
     * flags; success or error is reported through the callbacks.
     */
    fun sendPhoto(
        context: Context?,
        uri: Uri?,
        inputStream: InputStream,
        isMain: Boolean,
        isPrivate: Boolean,
        success: (id: Int, url: String) -> Unit,
        error: () -> Unit
    ) {
        try {
            // Utils.resizeImage scales the decoded bitmap before compression at JPEG quality 75.
            val bitmap = BitmapFactory.decodeStream(inputStream)
            val resizedBitmap = Utils.resizeImage(bitmap)
            val baos = ByteArrayOutputStream()
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos)
            val imageBytes = baos.toByteArray()

            val mediaType = "image/*".toMediaTypeOrNull()
            val requestFile = imageBytes.toRequestBody(mediaType)
            // The part uses field name "file" and file name "file".
            val body = MultipartBody.Part.createFormData("file", "file", requestFile)
            // Flags travel as text parts: isMain = true and isPrivate = false give "1" and "0".
            val isPfl = if (isMain) "1" else "0"
            val isPvt = if (isPrivate) "1" else "0"

            val rmainPhoto = isPfl.toRequestBody("multipart/form-data".toMediaTypeOrNull())
            val privatePhoto = isPvt.toRequestBody("multipart/form-data".toMediaTypeOrNull())

            // When profilRepository is null nothing is sent and neither callback runs.
            if (profilRepository != null) {
                job = GlobalScope.launch(Dispatchers.IO) {
                    loading = true
                    try {
                        val response = profilRepository.sendPhoto(rmainPhoto, privatePhoto, body)
                        withContext(Dispatchers.Main) {
                            handleSendPhoto(response, success, error)
                        }
                    } catch (e: Exception) {
                        // Network failures call error on the main thread.
                        Log.e(TAG, "Exception: ${e.message}")
                        withContext(Dispatchers.Main) {
                            error()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Failures while decoding, resizing or encoding call error at once on the caller's
            // thread.
            Log.e(TAG, "Exception: ${e.message}")
            error()
        }
    }


    /**
     * context and uri must be non-null; the !! operators throw NullPointerException otherwise.
     */
    fun sendPhotoTODO(
        context: Context?,
        uri: Uri?,
        inputStream: InputStream,
        isMain: Boolean,
        isPrivate: Boolean,
        success: (id: Int, url: String) -> Unit,
        error: () -> Unit
    ) {
        // Compress the picture
        val cacheDir = context!!.cacheDir
        // The same cache file name is used by the certificationTODO overload that takes a Context.
        val compressedPicFile = File(cacheDir, "compressed_pic.jpeg")

        // Delete the file if it already exists
        if (compressedPicFile.exists()) {
            // Removing the old file means compression always writes a fresh one.
            compressedPicFile.delete()
        }

        val compressedPicPath = compressedPicFile.absolutePath
        // The callback objects receive the context, the target file, the flags, this view model
        // and the caller's callbacks.
        Utils.compressPicture(
            uri!!,
            context,
            compressedPicPath,
            SendPhotoTodoLambda(context, compressedPicFile, isMain, isPrivate, this, error, success),
            SendPhotoTodoFailure(error)
        )
    }

    /**
     * Only non-null arguments go into the update map; for example description = "hi" alone sends
     * {"description": "hi"}, and a call with no arguments sends an empty map.
     */
    fun updateUser(
        categories: Array<Boolean>? = null,
        description: String? = null,
        spoken_languages: Array<Boolean>? = null,
        success: (() -> Unit)? = null,
        error: (() -> Unit)? = null
    ) {
        val update = HashMap<String, Any>()
        if (categories != null) {
            update["categories"] = categories
        }
        if (description != null) {
            update["description"] = description
        }
        if (spoken_languages != null) {
            update["spoken_languages"] = spoken_languages
        }
        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                val response = profilRepository.updateUser(update)
                withContext(Dispatchers.Main) {
                    profilViewModelUpdateUser(response, success, error)
                }
            }
        }
    }

    /**
     * Sends the picture id with the body {"private": private}; the handler also gets this view
     * model.
     */
    fun deletePicture(id: Int, private: Boolean, success: () -> Unit, error: () -> Unit) {
        if (profilRepository != null) {
            val delete = HashMap<String, Boolean>()
            delete["private"] = private
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                val response = profilRepository.deletePicture(id, delete)
                withContext(Dispatchers.Main) {
                    handleDeletePictureResponse(response, this@ProfilViewModel, success, error)
                }
            }
        }
    }

    /**
     * Encodes the image like sendPhoto, without flags, and uploads it as a certification photo.
     */
    fun certificationTODO(
        uri: Uri,
        inputStream: InputStream,
        success: () -> Unit,
        error: () -> Unit
    ) {
        // Decoding and encoding run outside any try, so their exceptions reach the caller.
        val bitmap = BitmapFactory.decodeStream(inputStream)
        val resizedBitmap = Utils.resizeImage(bitmap)
        val baos = ByteArrayOutputStream()
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos)
        val imageBytes = baos.toByteArray()

        val mediaType = "image/*".toMediaTypeOrNull()
        val requestFile = imageBytes.toRequestBody(mediaType)
        val body = MultipartBody.Part.createFormData("file", "file", requestFile)

        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                try {
                    val response = profilRepository.certification(body)
                    withContext(Dispatchers.Main) {
                        handleCertificationTodoResponse(response, this@ProfilViewModel, success, error)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Exception: ${e.message}")
                    // Here error is called from the IO coroutine, not on the main thread.
                    error()
                }
            }
        }
    }

    /**
     * Same upload as the other certification method, but a failed request clears loading and calls
     * error on the main thread.
     */
    fun certification(
        uri: Uri,
        context: Context,
        inputStream: InputStream,
        success: () -> Unit,
        error: () -> Unit
    ) {
        val bitmap = BitmapFactory.decodeStream(inputStream)
        val resizedBitmap = Utils.resizeImage(bitmap)
        val baos = ByteArrayOutputStream()
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos)
        val imageBytes = baos.toByteArray()

        val mediaType = "image/*".toMediaTypeOrNull()
        val requestFile = imageBytes.toRequestBody(mediaType)
        val body = MultipartBody.Part.createFormData("file", "file", requestFile)

        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                try {
                    val response = profilRepository.certification(body)
                    withContext(Dispatchers.Main) {
                        handleCertificationResponse(response, this@ProfilViewModel, success, error)
                    }
                } catch (e: Exception) {
                    // Switching to Main keeps the loading reset and the error callback on the UI
                    // thread.
                    Log.e(TAG, "Exception: ${e.message}")
                    withContext(Dispatchers.Main) {
                        loading = false
                        error()
                    }
                }
            }
        }
    }

    /**
     * This overload differs from the earlier certificationTODO by its Context parameter, which it
     * needs for the cache directory.
     */
    fun certificationTODO(
        uri: Uri,
        context: Context,
        inputStream: InputStream,
        success: () -> Unit,
        error: () -> Unit
    ) {
        // Compress the picture
        val cacheDir = context.cacheDir
        // Shares this file name with sendPhotoTODO; it is deleted first if it exists.
        val compressedPicFile = File(cacheDir, "compressed_pic.jpeg")

        // Delete the file if it already exists
        if (compressedPicFile.exists()) {
            compressedPicFile.delete()
        }

        val compressedPicPath = compressedPicFile.absolutePath
        Utils.compressPicture(
            uri,
            context,
            compressedPicPath,
            certificationPictureAction(context, compressedPicFile, this, error, success),
            certificationErrorAction(error)
        )
    }

    /**
     * The body is always {"type": "unblock"}, so this call asks to unblock userId.
     */
    fun setBlocked(userId: Int) {
        if (profilRepository != null) {
            val data = HashMap<String, Any>()
            data["type"] = "unblock"
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                val response = profilRepository.setBlocked(userId, data)
                withContext(Dispatchers.Main) {
                    profilViewModelSetBlocked(response)
                }
            }
        }
    }

    /**
     * accept = true sends status "accepted", false sends "rejected".
     */
    fun requestFriend(userId: Int, accept: Boolean) {
        if (profilRepository != null) {
            val data = HashMap<String, Any>()
            if (accept)
                data["status"] = "accepted"
            else
                data["status"] = "rejected"
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                val response = profilRepository.requestFriend(userId, data)
                withContext(Dispatchers.Main) {
                    handleFriendRequest(response)
                }
            }
        }
    }

    /**
     * The handler gets both the response and this view model.
     */
    fun deleteFriend(userId: Int) {
        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                val response = profilRepository.deleteFriend(userId)
                withContext(Dispatchers.Main) {
                    handleDeleteFriendResponse(response, this@ProfilViewModel)
                }
            }
        }
    }

    /**
     * Called from the IO coroutine in logout, as well as elsewhere.
     */
    fun onError(message: String) {
        errorMessage = message
        loading = false
    }

    /**
     * Only the job launched most recently is cancelled, because each launch overwrites job.
     */
    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    /**
     * The body carries title under "object" and msg under "message"; only status, not loading, is
     * set before the request.
     */
    fun setContact(title: String, msg: String, success: () -> Unit, error: () -> Unit) {

        val data = HashMap<String, Any>()
        data["object"] = title
        data["message"] = msg
        if (profilRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                status = StateLoadData.isLoading
                val response = profilRepository.setContactAdmin(data)
                withContext(Dispatchers.Main) {
                    profilViewModelSetContact(response, success, error)
                }
            }
        }
    }

    /**
     * After this, statusLastView is enable again, so the next getLastView call loads page 1 into a
     * cleared list.
     */
    fun refreshLastView(){
        pageLastView = 1
        statusLastView = StateLoad.enable
        logsLastView = null
    }

    fun refreshLogsNotif(){
        pageLogsNotif = 1
        statusLogsNotif = StateLoad.enable
        logsNotif = null
    }

    /**
     * Like getlogsNotif, a request starts only from the enable state.
     */
    fun getLastView(error: () -> Unit){
        if (statusLastView != StateLoad.enable) return
        if (profilRepository != null) {
            // The status changes on the calling thread before launch, so a second call made right
            // after returns at the first check.
            statusLastView = StateLoad.isLoading
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = profilRepository.getLastView(pageLastView, limiteLastView)
                withContext(Dispatchers.Main){
                    handleLastViewResponse(response)
                }
            }
        }
    }

    /**
     * The repository check comes before the status check, and the status is set to isLoading
     * before launch; the response goes to applyLogsNotif.
     */
    fun getlogsNotif(error: () -> Unit){
        if (profilRepository != null) {
            if (statusLogsNotif == StateLoad.enable){
                statusLogsNotif = StateLoad.isLoading
                job = GlobalScope.launch(Dispatchers.IO) {
                    val response = profilRepository.getNotifLog(pageLogsNotif, limiteLogsNotif)
                    withContext(Dispatchers.Main){
                        applyLogsNotif(response)
                    }
                }
            }
        }
    }

    /**
     * Holds only the last job launched; every method that launches a coroutine overwrites it.
     */
    internal var job: Job? = null
}
