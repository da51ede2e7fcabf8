package com.cyranex.socialblank.controller

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import com.cyranex.socialblank.model.LogEvent
import com.cyranex.socialblank.model.MainModel
import com.cyranex.socialblank.model.NotificationModel
import com.cyranex.socialblank.viewmodel.ActivityViewModel
import com.cyranex.socialblank.viewmodel.EventViewModel
import com.cyranex.socialblank.viewmodel.GroupViewModel
import com.cyranex.socialblank.viewmodel.HomeViewModel
import com.cyranex.socialblank.viewmodel.PlaceViewModel
import com.cyranex.socialblank.viewmodel.ProfilViewModel
import com.cyranex.socialblank.viewmodel.PublicChatViewModel
import com.cyranex.socialblank.viewmodel.PushManagerViewModel

/**
 * Holds app-wide UI state in the companion object. Properties backed by mutableStateOf trigger
 * Compose recomposition when set, but plain vars such as showFilter or picToShow do not.
 */
class MainNav {
    companion object {

        // used for tag
        private val TAG = MainNav::class.java.simpleName

        // Notification used as message popup
        private val titleState = mutableStateOf("")
        var title
            get() = titleState.value
            set(t: String) {
                titleState.value = t
            }

        private val messageState = mutableStateOf("")
        var message
            get() = messageState.value
            set(m: String) {
                messageState.value = m
            }

        private val confirmState = mutableStateOf("")
        var confirm
            get() = confirmState.value
            set(m: String) {
                confirmState.value = m
            }

        private val selectedLangState = mutableStateOf("en")
        var selectedLang
            get() = selectedLangState.value
            set(i: String) {
                val oldLang = selectedLangState.value
                selectedLangState.value = i
                // Moves the public chat listener from the old language's room to the new one.
                if (oldLang != i) refreshPublicChat(oldLang)
            }


        // active bottom tab
        private val bottomTabActiveState = mutableStateOf(MainModel.BottomTabActive.home)
        var bottomTabActive
            get() = bottomTabActiveState.value
            set(tab) {
                bottomTabActiveState.value = tab
            }

        // tab active before the private messages were opened from the top bar
        var previousBottomTabActive = MainModel.BottomTabActive.home
        var previousPrimaryTabActive = MainModel.BottomTabActive.home

        // sub tab of the user tab
        var userTabsValue = MainModel.SubNavUserTab.chatAdmin

        // hide the bottom navigation bar
        var hideNVB = false

        // refresh the public chat list
        var refreshPublicChat: ((tag:String) -> Unit) = { }
        /**
         * Reading any lateinit view model before it is assigned throws
         * UninitializedPropertyAccessException. pmvm is the only nullable one.
         */
        lateinit var gvm: GroupViewModel
        lateinit var evm: EventViewModel
        var pmvm: PushManagerViewModel? = null
        lateinit var hvm: HomeViewModel
        lateinit var pvm: ProfilViewModel
        lateinit var avm: ActivityViewModel
        lateinit var pcvm: PublicChatViewModel
        lateinit var placevm: PlaceViewModel

        // Position myself on map
        private val mapSelfPositionState = mutableStateOf(false)
        var mapSelfPosition
            get() = mapSelfPositionState.value
            set(s: Boolean) {
                mapSelfPositionState.value = s
            }

        /**
         * Needs hvm to be assigned first, or this throws.
         */
        fun displayUser(userId:Int) {
            hvm.displayUser(userId)
        }

        // navigation
        lateinit var navController: NavHostController

        // notification used as message popup
        fun messageBox(msg: String) {
            message = msg
        }

        /**
         * msgId must be a string resource id. getString throws Resources.NotFoundException
         * otherwise.
         */
        fun messageBox(context: Context, msgId: Int) {
            message = context.getString(msgId)
        }

        var confirm_details:HashMap<String,Any>? = null
        /**
         * Each call replaces confirm_details with a new map, so an earlier callback is lost.
         * Button labels are stored only when given, and values are typed Any, so readers must cast
         * "ok" back to a function.
         */
        fun confirm(msg: String, okButton: String? = null, cancelButton: String?=null, ok: () -> Unit) {
            confirm = msg
            confirm_details = hashMapOf()
            if(okButton != null)
                confirm_details!!["okButton"] = okButton
            if(cancelButton != null)
                confirm_details!!["cancelButton"] = cancelButton
            confirm_details!!["ok"] = ok
        }

        /**
         * Clearing message to an empty string is how this code closes the box.
         */
        fun messageBoxDismiss() {
            message = ""
        }

        /**
         * Clears only the text; confirm_details keeps the last callback until the next confirm
         * call.
         */
        fun confirmCancel() {
            confirm = ""
        }

        // Notification message count unread
        private val notifMessageCountState = mutableStateOf(0)
        var notifMessageCount
            get() = notifMessageCountState.value
            set(s: Int) {
                notifMessageCountState.value = s
            }

        var event: LogEvent? = null

        // used to go back the same on the last route
        lateinit var goBack: () -> Boolean

        // used to move on all routes
        lateinit var navigate: (String) -> Unit

        // photo
        var picToShow: String? = null
        var picIndex: Int? = null
        var allPic: Array<String>? = null
        // video
        var videoToShow: String? = null

        // store URL
        var storeURL: String? = null

        // ID to send message from another screen
        var idForSendMessageFromOther: String? = null

        var metaName: String? = null
        var metaPic: String? = null

        // selected photo and video
        var photoUri: Uri? = null
        var videoUri: Uri? = null

        /**
         * Plain field, so changing it alone causes no recomposition.
         */
        var showArrow = false

        // display Filter panel
        var showFilter = false

        // display newEvent
        var showNewEvent = false

        // display EventManager
        var showEventManager = false

        // display group manager
        var showGroupManager = false

        // popup language button
        var showLang = false

        // media loading
        private val mediaLoadState = mutableStateOf(false)
        var mediaLoad
            get() = mediaLoadState.value
            set(s: Boolean) {
                mediaLoadState.value = s
            }

        // active notification tab
        var notifTabActive = NotificationModel.NotificationType.allNotif
    }
}
