/*
 * Keeps the private-chat state for Compose screens in step with Firebase Realtime Database nodes
 * for rooms, member lists, per-user room indexes, messages and user metadata, and writes changes
 * back to them. WhenChatViewAppear signs in with a custom token and watches the current user's
 * room index. Room IDs found there get member-list, room-info and last-message listeners, and each
 * member list adds a metadata listener per user. Snapshots land in MutableLiveData lists, while
 * listener handles sit in maps keyed by room or user so the Remove functions can detach them.
 * Uploads go to Firebase Storage, and repository calls run on GlobalScope.
 */
package com.cyranex.socialblank.viewmodel

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.AllChatPrivateUserIn
import com.cyranex.socialblank.model.Friend
import com.cyranex.socialblank.model.IdRoomLastMessageRecive
import com.cyranex.socialblank.model.MetaDataUser
import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.model.PrivateChats
import com.cyranex.socialblank.model.PrivateMessage
import com.cyranex.socialblank.model.PrivateRoomUserList
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.repository.PrivateChatRepository
import com.cyranex.socialblank.services.FirebaseManager
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * mContext supplies string resources for the admin rooms, the SharedPreferences for the
 * notification count and the cache directory used for media compression. The repository is
 * optional: when it is null, getSelf, getFriends_2, sendReport and pushNotifPrivate return without
 * doing anything.
 */
class PrivateChatViewModel(
    val mContext: Context,
    private val privateChatRepository: PrivateChatRepository? = null,
):ViewModel() {

    val TAG = "PrivateChatViewModel"

    /**
     * Holds only the coroutine launched most recently; each repository call overwrites it, so
     * earlier jobs are no longer referenced here.
     */
    private var job: Job? = null

    /**
     * Read when the open room is removed remotely: true means the settings screen sits on top of
     * the room, so two back navigations are needed instead of one.
     */
    var settingsOpen = false
    /**
     * Set to true once CheckIfRoomExist or callNewPrivateChatRoom has a room to show, together
     * with idNewRoom.
     */
    var showNewRoom = false
    var userOpenPrivateChat = false

    var waitPicStore by mutableStateOf(false)
    var waitPicSettingStore by mutableStateOf(false)

    /**
     * Each request function takes a callback to run when the permission is granted; the defaults
     * are top-level values, and the UI may swap in its own launcher-backed implementation because
     * these are vars.
     */
    var requestCameraPermission: (isGranted: () -> Unit) -> Unit = CameraPermissionRequest
    var requestMediaPicPermission: (isGranted: () -> Unit) -> Unit = MediaPicPermissionRequest
    var requestMediaVideoPermission: (isGranted: () -> Unit) -> Unit = MediaVideoPermissionRequest
    var requestMediaPicOnlyPermission: (isGranted: () -> Unit) -> Unit = MediaPicOnlyPermissionRequest
    var requestMediaAudioPermission: (isGranted: () -> Unit) -> Unit = MediaAudioPermissionRequest


    // CHAT PRIVATE ZONE ..................................................

    var currentUser: String by mutableStateOf("")
    /**
     * Room the new-room flow should open: either the matching existing room found by
     * CheckIfRoomExist or the key created by postNewPrivateRoom.
     */
    var idNewRoom = ""

    var me by mutableStateOf<User?>(null)

    // Property delegation using mutableStateOf
    var messageNotifCount by mutableStateOf(0)
    /**
     * Written only by gestureNotifCount, which stores its exit flag here while resetting the
     * count.
     */
    var incrementNotifCount by mutableStateOf(true)

    /**
     * Epoch time of the last successful custom-token sign-in.
     */
    var openChatDate by mutableStateOf<Long?>(null)

    var display by mutableStateOf(DisplaySheetRoom.none)

    /**
     * Room IDs of the current user, collected from the room index listener. It decides which rooms
     * already have listeners and which ones WhenChatViewDisappear detaches; DeletePersistanteData
     * removes an ID when its index entry disappears.
     */
    private val privateIdRoomList = MutableLiveData<List<String>>()
    /**
     * Room info keyed by PrivateChatRoom.id, kept current by InfoRoomObserver: an existing entry
     * is replaced in place, a new one appended.
     */
    val privateInfosRooms = MutableLiveData<List<PrivateChatRoom>>()
    val privateMessages = MutableLiveData<List<PrivateMessage>>()
    val privateLastMessages = MutableLiveData<List<PrivateMessage>>()
    val privateMessagesArchive = MutableLiveData<List<PrivateMessage>>()
    /**
     * One member list per room, filled by PrivateChatUserList and read by AddFriendToRoom,
     * CheckIfRoomExist, leaveRoom and the delete functions to find a room's users.
     */
    val privateRoomListUser = MutableLiveData<List<PrivateRoomUserList>>()
    /**
     * Name and picture per user ID, kept by MetaDataUserPathObserver; its entries also drive which
     * metadata listeners WhenChatViewDisappear detaches.
     */
    var metaUserData = MutableLiveData<List<MetaDataUser>>()
    /**
     * Per-room date of the newest received message, maintained by setLastMessageRecive so that the
     * room updated most recently ends up last in the list.
     */
    public val idRoomLastMessageReciveList = MutableLiveData<List<IdRoomLastMessageRecive>>()



    /**
     * Database references are assigned once in init and never reassigned; every listener and write
     * in this class goes through one of these five roots.
     */
    private var privateRoomPath: DatabaseReference
    private var privateRoomUserList: DatabaseReference
    internal var allChatPrivateUserIn: DatabaseReference
    private var messagePrivateRoomPath: DatabaseReference
    private var metaDataUserPath: DatabaseReference

    /**
     * The five top-level nodes: room info, member list per room, room index per user, messages per
     * room, and public metadata per user.
     */
    init {
        val database = FirebaseManager.getDatabaseInstance()
        privateRoomPath = database.getReference("private-chat-room")
        privateRoomUserList = database.getReference("private-room-user-list")
        allChatPrivateUserIn = database.getReference("all-chat-private-user-in")
        messagePrivateRoomPath = database.getReference("private-message-room")
        metaDataUserPath = database.getReference("meta-data-user")
    }


    // AUTH
    private var auth: FirebaseAuth = Firebase.auth


    /**
     * UI state flags; loading and status are set when a repository call starts, and onError clears
     * loading.
     */
    var loading  by mutableStateOf(false)
    var friends  by mutableStateOf<JsonArray?>(null)
    var errorMessage  by mutableStateOf<String?>(null)
    var status  by mutableStateOf(Constants.StateLoadData.enable)
    private val privateChat = MutableLiveData<List<PrivateChats>>()


    /**
     * ID of the room currently shown; onChildRemoved compares it with a removed index entry to
     * leave that screen.
     */
    var idChatRoomOpen: String = ""
    /**
     * Friend IDs picked for a new room or for adding to a room; selectFriend keeps them unique.
     */
    val listNewRoom: SnapshotStateList<String> = mutableStateListOf()
    /**
     * Initialised to the same list object as listNewRoom, so it sees every selection change unless
     * it is reassigned to a different list.
     */
    var myListNewRoom: List<String> = listNewRoom


    /**
     * The one room-index listener; kept so RemoveListRoomEventListener can detach it.
     */
    private var ListRoomEventAddedListener: ChildEventListener? = null
    /**
     * Captured once when the view model is built, so all admin rooms and messages below carry the
     * same date.
     */
    val currentDate = Utils.getCurrentEpoch()

    /**
     * Three fixed rooms with IDs "1", "2" and "3", all with "1" as the second argument, titles
     * from string resources and no picture.
     */
    val privateInfosRoomsAdmin = listOf<PrivateChatRoom>(
        PrivateChatRoom(
            "1", "1", currentDate.toString(),mContext.getString(
            R.string.admin_message_title_1),null),
        PrivateChatRoom(
            "2","1", currentDate.toString(),mContext.getString(
            R.string.admin_message_title_2),null),
        PrivateChatRoom(
            "3","1", currentDate.toString(),mContext.getString(
            R.string.admin_message_title_3),null)
    )

    /**
     * Ten fixed messages whose first argument takes the values "1", "2" and "3" used as admin room
     * IDs above: one entry for "1", four for "2" and five for "3", each with its text from string
     * resources.
     */
    val privateMessagesAdmin = listOf(
        PrivateMessage(
            "1","1", currentDate.toString(), "1",
                mContext.getString(R.string.admin_message_body_1),null,
                null,null),
        PrivateMessage(
            "2","1", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_2_a),null,
            null,null),
        PrivateMessage(
            "2","2", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_2_b),null,
            null,null),
        PrivateMessage(
            "2","3", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_2_c),null,
            null,null),
        PrivateMessage(
            "2","4", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_2_d),null,
            null,null),
        PrivateMessage(
            "3","1", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_3_a),null,
            null,null),
        PrivateMessage(
            "3","2", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_3_b),null,
            null,null),
        PrivateMessage(
            "3","3", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_3_c),null,
            null,null),
        PrivateMessage(
            "3","4", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_3_d),null,
            null,null),
        PrivateMessage(
            "3","5", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_3_e),null,
            null,null)
    )


    // Map to store observer for info room listener
    private val messageInfoRoomObserverObserverHandle = mutableMapOf<String, ValueEventListener>()
    //     Map to store observer for last message listener
    private val messagePrivateRoomPathEventAddedLastMessageObserverHandle = mutableMapOf<String, ChildEventListener>()
    //     Observer for the messages of the open room
    private var messagePrivateRoomPathAddMessageObserverHandle: ChildEventListener? = null
    //     Map to store observer for private chat user list listener
    private val privateChatUserListObserverHandle = mutableMapOf<String, ValueEventListener>()
    // Map to store observer for meta data user listener
    private val metaDataUserPathObserverObserverHandle = mutableMapOf<String, ValueEventListener>()



    /**
     * Every update helper here follows the same pattern: copy the current list (or start from
     * empty when the LiveData has no value yet), append, and assign the new list, so observers
     * receive a fresh list object. None of them checks for an existing entry; callers that must
     * avoid duplicates search first. Assigning value requires the main thread, which is where
     * Firebase delivers these callbacks.
     */
    fun updateIdRoomLastMessageReciveList(newIdRoomLastMessageRecive: IdRoomLastMessageRecive) {
        val currentItems = idRoomLastMessageReciveList.value ?: emptyList() // Get current items or create an empty list
        val updatedItems = currentItems.toMutableList() // Change to MutableList for safe modification
        updatedItems.add(newIdRoomLastMessageRecive) // Add the new item to the mutable list
        idRoomLastMessageReciveList.value = updatedItems
    }

    /**
     * Called from the room index listener only after it has checked the ID is not in the list yet.
     */
    fun updatePrivateIdRoomList(idRoom: String) {
        val currentItems = privateIdRoomList.value ?: emptyList() // Get current items or create an empty list
        val updatedItems = currentItems.toMutableList() // Change to MutableList for safe modification
        updatedItems.add(idRoom) // Add the new item to the mutable list
        privateIdRoomList.value = updatedItems
    }

    /**
     * Reached from InfoRoomObserver only when no entry with this room ID exists and the room
     * belongs to the user's room ID list.
     */
    fun updatePrivateInfosRooms(newChatRoomInfo: PrivateChatRoom) {
        val currentItems = privateInfosRooms.value ?: emptyList() // Get current items or create an empty list
        val updatedItems = currentItems.toMutableList() // Change to MutableList for safe modification
        updatedItems.add(newChatRoomInfo) // Add the new item to the mutable list
        privateInfosRooms.value = updatedItems
    }

    fun updatePrivateMessages(newMessage: PrivateMessage) {
        val currentItems = privateMessages.value ?: emptyList() // Get current items or create an empty list
        val updatedItems = currentItems.toMutableList() // Change to MutableList for safe modification
        updatedItems.add(newMessage) // Add the new item to the mutable list
        privateMessages.value = updatedItems
    }

    fun updatePrivateLastMessage(newMessage: PrivateMessage) {
        val currentItems = privateLastMessages.value ?: emptyList() // Get current items or create an empty list
        val updatedItems = currentItems.toMutableList() // Change to MutableList for safe modification
        updatedItems.add(newMessage) // Add the new item to the mutable list
        privateLastMessages.value = updatedItems
    }

    /**
     * Fills the archive built by getMessagePrivateRoomArchive, which clears it before each read so
     * rooms do not mix.
     */
    fun updatePrivateMessageArchive(newMessage: PrivateMessage) {
        val currentItems = privateMessagesArchive.value ?: emptyList()
        val updatedItems = currentItems.toMutableList()
        updatedItems.add(newMessage)
        privateMessagesArchive.value = updatedItems
    }
    fun clearPrivateMessageArchive() {
        privateMessagesArchive.value = emptyList()
    }

    fun updatePrivateRoomListUser(newListUser: PrivateRoomUserList) {
        val currentItems = privateRoomListUser.value ?: emptyList() // Get current items or create an empty list
        val updatedItems = currentItems.toMutableList() // Change to MutableList for safe modification
        updatedItems.add(newListUser) // Add the new item to the mutable list
        privateRoomListUser.value = updatedItems
    }

    fun updateMetaUserData(newMetaUserData: MetaDataUser) {
        val currentItems = metaUserData.value ?: emptyList() // Get current items or create an empty list
        val updatedItems = currentItems.toMutableList() // Change to MutableList for safe modification
        updatedItems.add(newMetaUserData) // Add the new item to the mutable list
        metaUserData.value = updatedItems
    }

    // Function to filter data based on a roomId
    fun getPrivateListUserByRoomId(roomId: String): LiveData<List<PrivateRoomUserList>> {
        val filteredList = privateRoomListUser.value.orEmpty().filter { it.idRoom == roomId }
        return MutableLiveData(filteredList)
    }

//    // ***** SQLITE ************************************************************************************************************************

    suspend fun loadAllDataSQLite() {
    }

     /**
      * Merges privateLastMessages into idRoomLastMessageReciveList: one entry per room holding the
      * converted date of its newest message. A room without an entry is appended; a room whose
      * stored date compares lower than the message date is removed and appended again, which moves
      * it to the end.
      */
     internal fun setLastMessageRecive() {
         privateLastMessages.value?.let { lastMessages ->
             if (lastMessages.isNotEmpty()) {
                 for (item in lastMessages){
                     // Index of the room's entry, or null when the list is empty or the room has
                     // no entry; takeIf turns the -1 from indexOfFirst into null.
                     val findItemInDb = idRoomLastMessageReciveList.value?.indexOfFirst { it.idRoom == item.idRoom }?.takeIf { it >= 0 }
                     if (findItemInDb == null) {
                         updateIdRoomLastMessageReciveList(IdRoomLastMessageRecive(item.idRoom,Utils.convertDateIosAndroidSortChat(item.date)))
                     } else {
                         val dateInDb = idRoomLastMessageReciveList.value!![findItemInDb].date
                         val dateInMsg = Utils.convertDateIosAndroidSortChat(item.date)
                         val compareDate = Utils.compareDates(dateInDb,dateInMsg)
                         // Only a negative result from compareDates counts as a newer message.
                         // Example: entries [A, B] and a newer message for A give [B, A]; an equal
                         // or older date leaves the list untouched.
                         if (compareDate < 0) {
                             idRoomLastMessageReciveList.value!![findItemInDb].idRoom = item.idRoom
                             idRoomLastMessageReciveList.value!![findItemInDb].date = dateInMsg
                             // Dropping the old entry by index and appending a new one moves the
                             // room to the end, so the list order follows when rooms last received
                             // a message.
                             idRoomLastMessageReciveList.value = idRoomLastMessageReciveList.value?.filterIndexed { index, _ -> index != findItemInDb }
                             updateIdRoomLastMessageReciveList(IdRoomLastMessageRecive(item.idRoom,Utils.convertDateIosAndroidSortChat(item.date)))
                         }
                     }
                 }
             }
        }
    }


    private fun setEventMessageInfoRoomUserListFromSQLite() {
        privateIdRoomList.value?.let { idRoomList ->
            if (idRoomList.isNotEmpty()) {
                for (item in idRoomList){
                    updatePrivateIdRoomList(item)
                    println("Object with ID $item ADD ****************")
                    PrivateChatUserList(item)
                    MessagePrivateRoomPathEventAddedLastMessage(item)
                    InfoRoomObserver(item)
                }
            }
        }

    }

    /**
     * Reads the stored count from the "messageNotifCount" preferences file, defaulting to 0 when
     * nothing was saved, and mirrors it into MainNav so the navigation badge matches.
     */
    fun checkNotifCount() {
        val sharedPref = mContext.getSharedPreferences("messageNotifCount", Context.MODE_PRIVATE)
        messageNotifCount = sharedPref.getInt("messageNotifCount", 0);
        MainNav.notifMessageCount = messageNotifCount
    }
    /**
     * apply() writes the count to disk asynchronously; MainNav gets the same value right away
     * without waiting for the write.
     */
    fun saveNotifCount() {
        mContext.getSharedPreferences("messageNotifCount", Context.MODE_PRIVATE).edit().putInt("messageNotifCount", messageNotifCount).apply()
        Preferences.setAccount(mContext)
        MainNav.notifMessageCount = messageNotifCount
    }
    /**
     * Resetting to zero always goes through saveNotifCount, so the stored value, the state value
     * and MainNav stay equal.
     */
    fun gestureNotifCount(exit: Boolean) {
        incrementNotifCount = exit
        messageNotifCount = 0
        saveNotifCount()
    }

// ***** SQLITE END ************************************************************************************************************************

    fun getSelf() {
        // The request runs on the IO dispatcher, and the response is handed to handleSelfResponse
        // on the main dispatcher. Only an IOException is routed to onError; any other exception is
        // not caught here.
        privateChatRepository?.let {
        job = GlobalScope.launch(Dispatchers.IO) {

            loading = true
            status = Constants.StateLoadData.isLoading

            val response = try {
                privateChatRepository.getSelf()
            } catch (e: IOException) {
                withContext(Dispatchers.Main) { onError("Error : ${e.message} ") }
                return@launch
            }
            withContext(Dispatchers.Main) {
                handleSelfResponse(response)
            }
        }}
    }

    /**
     * Signs in to Firebase with the JWT stored in Preferences. When
     * Constants.showPublicChatRedirect is false, a fixed token string is used instead. A null
     * token skips sign-in entirely. On success the Firebase uid becomes currentUser, openChatDate
     * is stamped and the notification count is reloaded; a failed task changes nothing.
     */
    fun AuthFirebaseCustomToken() {
        var jwt = Preferences.getJwt(mContext)
        if (!Constants.showPublicChatRedirect) {
            jwt = "FIREBASE_CUSTOM_TOKEN_PLACEHOLDER"
        }
        if (jwt != null){
            auth.signInWithCustomToken(jwt)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Sign-in success
                        auth.currentUser?.uid?.let { id ->
                            currentUser = id
                        }
                        openChatDate = Utils.getCurrentEpoch()
                        checkNotifCount()
                    }
                }}
    }

    /**
     * Sign-in completes asynchronously, so the room index is watched for whichever user is signed
     * in at call time. If nobody is signed in yet, currentUser keeps its previous value (initially
     * empty) and ListRoomEventAdded uses that.
     */
    fun WhenChatViewAppear() {
        AuthFirebaseCustomToken()
        val currentUserLocal =  auth.currentUser
        currentUserLocal?.let {myUser ->
            currentUser = myUser.uid
        }

        ListRoomEventAdded(currentUser)

    }

    /**
     * Detaches the room index listener, then the three listeners of every room in
     * privateIdRoomList and the metadata listener of every user in metaUserData. The lists
     * themselves are kept, so when the view reappears, ListRoomEventAdded re-attaches listeners
     * for known rooms whose info handle is gone.
     */
    fun WhenChatViewDisappear() {

        val currentUserLocal =  auth.currentUser
        currentUserLocal?.let {myUser ->
            currentUser = myUser.uid
        }

        // Must use the same user ID the index listener was attached with, since removal happens on
        // that user's child reference.
        RemoveListRoomEventListener(currentUser)

        privateIdRoomList.value?.let {
            for(idRoom in it) {
                RemovePrivateChatUserListObserver(idRoom)
                RemoveInfoRoomObserverObserver(idRoom)
                RemoveLastPrivateMessageObserver(idRoom)
            }
        }

        metaUserData.value?.let {
            for(user in it) {
                RemoveMetaDataUserPathObserverObserver(user.id)
            }
        }

    }

    /**
     * Only one open-room message listener is held, so the room must be closed through
     * WhenRoomViewDisappear before another is opened; otherwise the stored handle is replaced by
     * the new one.
     */
    fun WhenRoomViewAppear(idRoom: String) {
        MessagePrivateRoomPathAddMessage(idRoom)
    }

    fun WhenRoomViewDisappear(idRoom: String) {

        removeMessagePrivateRoomPathAddMessageListener(idRoom)
    }

    /**
     * Calls getFriends with the arguments 1 and 100 on the IO dispatcher and lets
     * FriendsResponseHandler process the response on the main thread; no exception is caught
     * around the call.
     */
    fun getFriends_2() {
        privateChatRepository?.let {
            job = GlobalScope.launch(Dispatchers.IO) {

                loading = true
                status = Constants.StateLoadData.isLoading

                val response = privateChatRepository.getFriends(1,100)
                withContext(Dispatchers.Main) {
                    FriendsResponseHandler(response, this@PrivateChatViewModel).handle()
                }
            }
        }
    }

    /**
     * Leaves status as it is; only the message and the loading flag change.
     */
    internal fun onError(message: String) {
        errorMessage = message
        loading = false
    }

    fun displayRoom() {
        MainNav.navigate("privateChatRoom")
    }

    fun displayRoomAdmin() {
        MainNav.navigate("privateChatRoomAdmin")
    }

    fun updateIndexChatRoomOpen(idRoom: String) {
        idChatRoomOpen = idRoom
    }

    /**
     * Duplicates are ignored, so the selection behaves like a set while keeping the order of
     * selection.
     */
    fun selectFriend(item: String) {
        if (!listNewRoom.contains(item)) {
            listNewRoom.add(item)
        }
    }
    fun deselectFriend(item: String) {
        listNewRoom.remove(item)
    }


    // Firebase zone ......................................................................

    fun ListRoomEventAdded(idUser: String) {

        // Only one room-list listener is held: the previous one is detached before the field is
        // overwritten, so opening the list again does not attach a second one.
        RemoveListRoomEventListener(idUser)

        // Firebase calls onChildAdded once for every existing child of the user's index and then
        // for each new one. Each child is an entry pushed by PostListRoomForUser holding a
        // privateChatRoomsId.
        ListRoomEventAddedListener = allChatPrivateUserIn.ref.child(idUser).addChildEventListener(object : ChildEventListener{
            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildKey: String?) {
                // The child must be a map; any other value type makes this cast throw inside the
                // callback.
                val value = dataSnapshot.value as Map<String, Any>
                val gson = Gson()
                // The map is turned into JSON and back so Gson fills AllChatPrivateUserIn by field
                // name.
                val userIn = gson.fromJson<AllChatPrivateUserIn>(gson.toJson(value), AllChatPrivateUserIn::class.java)

                val idRoomList = privateIdRoomList.value
                if (!idRoomList.isNullOrEmpty()) {
                    // A room already known (for example after WhenChatViewDisappear) gets its
                    // listeners re-attached only when no info listener handle exists, so a
                    // repeated index entry does not add a second set.
                    val findItem = idRoomList.contains(userIn.privateChatRoomsId)
                    if (findItem) {
                        println("Object with ID ${userIn.privateChatRoomsId} ALREADY ****************")
                        if (!messageInfoRoomObserverObserverHandle.containsKey(userIn.privateChatRoomsId)) {
                            PrivateChatUserList(userIn.privateChatRoomsId)
                            InfoRoomObserver(userIn.privateChatRoomsId)
                            MessagePrivateRoomPathEventAddedLastMessage(userIn.privateChatRoomsId)
                        }
                    } else {
                        // Unknown room: its ID is recorded first so InfoRoomObserver accepts the
                        // room when its info arrives.
                        updatePrivateIdRoomList(userIn.privateChatRoomsId)
                        println("Object with ID ${userIn.privateChatRoomsId} ADD ****************")
                        PrivateChatUserList(userIn.privateChatRoomsId)
                        InfoRoomObserver(userIn.privateChatRoomsId)
                        MessagePrivateRoomPathEventAddedLastMessage(userIn.privateChatRoomsId)
                    }
                } else {
                    if (!userIn.privateChatRoomsId.isNullOrEmpty()) {
                        updatePrivateIdRoomList(userIn.privateChatRoomsId)
                        println("Object with ID ${userIn.privateChatRoomsId} ADD ****************")
                        PrivateChatUserList(userIn.privateChatRoomsId)
                        InfoRoomObserver(userIn.privateChatRoomsId)
                        MessagePrivateRoomPathEventAddedLastMessage(userIn.privateChatRoomsId)
                    } else {
                        // An empty ID list and an entry without a room ID trigger a new sign-in
                        // attempt instead of any listener.
                        AuthFirebaseCustomToken()
                    }
                }
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildKey: String?) {
            }

            // An index entry leaving the user's node means the user no longer belongs to that
            // room: the room is dropped from the local lists, and if it is on screen the
            // navigation backs out of it.
            override fun onChildRemoved(dataSnapshot: DataSnapshot) {

                val value = dataSnapshot.value as Map<String, Any>

                val gson = Gson()
                val userIn = gson.fromJson<AllChatPrivateUserIn>(gson.toJson(value), AllChatPrivateUserIn::class.java)

                println("REMOVE  ${userIn.privateChatRoomsId} ****************")

                DeletePersistanteData(userIn.privateChatRoomsId)

                // Close the chat room if it is the one that was removed
                if (idChatRoomOpen == userIn.privateChatRoomsId) {
                    // With the settings screen open on top of the room, two back steps are needed
                    // to leave both screens.
                    if (settingsOpen) {
                        MainNav.goBack()
                        MainNav.goBack()
                        settingsOpen = false
                    } else {
                        MainNav.goBack()
                    }
                    idChatRoomOpen = ""
                }

            }

            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildKey: String?) {
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
    }

    /**
     * Removal only happens when a listener is stored, and the field is cleared afterwards, so a
     * second call does nothing.
     */
    fun RemoveListRoomEventListener(idUser: String) {
        val listRef = allChatPrivateUserIn.ref.child(idUser)
        ListRoomEventAddedListener?.let {
            listRef.removeEventListener(it)
            ListRoomEventAddedListener = null
        }
    }

    /**
     * Watches one room's info node. Each non-empty snapshot is parsed with a lenient Gson. An
     * entry with the same ID in privateInfosRooms is replaced in place; otherwise the room is
     * appended only when its ID is in privateIdRoomList. A null or empty snapshot, as after the
     * room is deleted, changes nothing locally.
     */
    fun InfoRoomObserver(idRoom: String) {
        val newObserver = privateRoomPath.ref.child(idRoom).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val value = snapshot.value as? Map<String, Any>
                val gson = GsonBuilder().setLenient().create()
                value?.let {
                    if(it.isNotEmpty()) {
                        val arrayItem =  gson.fromJson<PrivateChatRoom>(gson.toJson(it), PrivateChatRoom::class.java)
                        val findItemInDb = privateInfosRooms.value?.indexOfFirst { room -> room.id == snapshot.key }?.takeIf { index -> index >= 0 }

                        findItemInDb?.let { index ->
                            // Now you can safely use `index` as a proper Int
                            val intermediaryList: MutableList<PrivateChatRoom>? = privateInfosRooms.value?.toMutableList()
                            val keyId = snapshot.key!!
                            // The ID comes from the snapshot key because the room nodes written
                            // here contain only adminUser, date, title, picture and note, never an
                            // id field.
                            val newRoom = PrivateChatRoom(id = keyId,arrayItem.adminUser,arrayItem.date,arrayItem.title,arrayItem.picture,arrayItem.note)
                            intermediaryList?.set(index, newRoom)
                            privateInfosRooms.value = intermediaryList!!
                        } ?: run {
                            // Guards against info arriving for a room that was already dropped
                            // from the user's room list, for example by DeletePersistanteData.
                            if (privateIdRoomList.value?.contains(snapshot.key) == true){
                                arrayItem.id = idRoom
                                updatePrivateInfosRooms(arrayItem)
                            }
                        }
                    }
                }
            }
            override fun onCancelled(databaseError: DatabaseError) {}
        })
        // Storing the handle is what makes RemoveInfoRoomObserverObserver work and what
        // ListRoomEventAdded checks before attaching again.
        messageInfoRoomObserverObserverHandle[idRoom] = newObserver
    }

    fun RemoveInfoRoomObserverObserver(idRoom: String) {
        val roomRef = privateRoomPath.ref.child(idRoom)
        messageInfoRoomObserverObserverHandle[idRoom]?.let { newObserver ->
            roomRef.removeEventListener(newObserver)
            messageInfoRoomObserverObserverHandle.remove(idRoom)
        }
    }

    fun MessagePrivateRoomPathEventAddedLastMessage(idRoom: String) {
        // limitToLast(1) makes Firebase deliver the room's current last message and then each
        // later one as it becomes last. The handling is left to PrivateChatLastMessageListener,
        // which receives the room ID and this view model.
        val newObserver = messagePrivateRoomPath.ref.child(idRoom).limitToLast(1).addChildEventListener(PrivateChatLastMessageListener(idRoom,this))
        messagePrivateRoomPathEventAddedLastMessageObserverHandle[idRoom] = newObserver
    }

    fun RemoveLastPrivateMessageObserver(idRoom: String) {
        val messagesRef = messagePrivateRoomPath.ref.child(idRoom)
        messagePrivateRoomPathEventAddedLastMessageObserverHandle[idRoom]?.let { newObserver ->
            messagesRef.removeEventListener(newObserver)
            messagePrivateRoomPathEventAddedLastMessageObserverHandle.remove(idRoom)
        }
    }

    // Observe the last 50 messages of the room
    fun MessagePrivateRoomPathAddMessage(idRoom: String) {
        // Delivers up to the 50 newest messages first and then each new one;
        // PrivateChatLastMessageListener's counterpart for the open room,
        // MessagePrivateRoomPathAddMessageListener, processes them.
        val newObserver = messagePrivateRoomPath.ref.child(idRoom).limitToLast(50).addChildEventListener(MessagePrivateRoomPathAddMessageListener(idRoom,this))
        messagePrivateRoomPathAddMessageObserverHandle = newObserver
    }

    fun removeMessagePrivateRoomPathAddMessageListener(idRoom: String) {
        val messagesRef = messagePrivateRoomPath.ref.child(idRoom)
        messagePrivateRoomPathAddMessageObserverHandle?.let { listener ->
            messagesRef.removeEventListener(listener)
            messagePrivateRoomPathAddMessageObserverHandle = null
        }
    }

    /**
     * Reads every message of the room once, without a limit, and hands the snapshot to
     * PrivateRoomArchiveListener; the archive list is emptied first so only this room's messages
     * end up in it.
     */
    fun getMessagePrivateRoomArchive(idRoom: String) {
        clearPrivateMessageArchive()

        messagePrivateRoomPath.ref.child(idRoom).addListenerForSingleValueEvent(PrivateRoomArchiveListener(idRoom,this))
    }

    /**
     * Watches one room's member list. Every listed user without a metadata listener gets one, so
     * names and pictures stay current. The list then replaces the room's existing entry or is
     * appended with idRoom set from the argument. An empty or missing node only prints a log line
     * and leaves the local entry as it was.
     */
    fun PrivateChatUserList(idRoom: String) {
        val newObserver =  privateRoomUserList.ref.child(idRoom).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {

                val value = snapshot.value as? Map<String, Any>

                val gson = GsonBuilder().setLenient().create()
                if (!value.isNullOrEmpty()) {

                    val arrayItem = gson.fromJson<PrivateRoomUserList>(
                        gson.toJson(value), PrivateRoomUserList::class.java
                    )

                    // Add Event to Observe if user Change it informations
                    for (item in arrayItem.idUserList) {
                        // Only users without an attached metadata listener get one.
                        if (!metaDataUserPathObserverObserverHandle.containsKey(item)) {
                            MetaDataUserPathObserver(item)
                        }
                    }

                    val findItemInDb = privateRoomListUser.value?.indexOfFirst { it.idRoom == snapshot.key }?.takeIf { it >= 0 }

                    findItemInDb?.let { index ->
                        // Now you can safely use `index` as a proper Int
                        val intermediaryList: MutableList<PrivateRoomUserList>? = privateRoomListUser.value?.toMutableList()
                        val keyId = snapshot.key!!
                        val newRoom = PrivateRoomUserList(idRoom = keyId,idUserList = arrayItem.idUserList)
                        intermediaryList?.set(index, newRoom)
                        privateRoomListUser.value = intermediaryList!!
                    } ?: run {
                        arrayItem.idRoom = idRoom
                        updatePrivateRoomListUser(arrayItem)
                    }
                } else {
                    println("***************** $idRoom *************")
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
        privateChatUserListObserverHandle[idRoom] = newObserver
    }

    fun RemovePrivateChatUserListObserver(idRoom: String) {
        val userListRef = privateRoomUserList.ref.child(idRoom)
        privateChatUserListObserverHandle[idRoom]?.let { newObserver ->
            userListRef.removeEventListener(newObserver)
            privateChatUserListObserverHandle.remove(idRoom)
        }
    }



    /**
     * Reads the whole all-chat-private-user-in node once, across every user; the empty list is
     * passed so PrivateRoomUserListRestoreListener can fill it before calling completion.
     */
    fun PrivateRoomUserListRestore(idRoom: String, completion: (List<String>) -> Unit) {
        val usersIdList = mutableListOf<String>()
        allChatPrivateUserIn.ref.addListenerForSingleValueEvent(PrivateRoomUserListRestoreListener(completion,usersIdList,this,idRoom))
    }

    fun checkAllRoomUserRestore(idUser: String, idRoom: String, completion: (Boolean) -> Unit) {

        // Single read of one user's room index, answered through completion by
        // RoomUserRestoreListener for the given room.
        allChatPrivateUserIn.ref.child(idUser).addListenerForSingleValueEvent(RoomUserRestoreListener(completion,idRoom))
    }


    /**
     * keepSynced(false) stops Firebase from keeping this path synced when no listener is attached.
     * Fields are mapped by hand: a missing id or name becomes an empty string, and such records
     * are skipped, so only complete entries reach metaUserData.
     */
    fun MetaDataUserPathObserver(idUser: String) {
        val newObserver =  metaDataUserPath.ref.child(idUser).also{ it.keepSynced(false) }.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val dataValue = snapshot.value as? Map<String, Any>

                // Safely cast `dataValue` to Map<String, Any>
                dataValue?.let {
                    // Manually map to MetaDataUser
                    val arrayItem = MetaDataUser(
                        id = it["id"] as? String ?: "",
                        name = it["name"] as? String ?: "",
                        imgProfil = it["imgProfil"] as? String
                    )

                    if (arrayItem.id.isNotEmpty() && arrayItem.name.isNotEmpty()) {
                        // Find the index of the item that already exists in the list
                        val findItemInDb = metaUserData.value?.indexOfFirst { it.id == arrayItem.id }

                        // indexOfFirst returns -1 for a new user and the LiveData can still be
                        // null, so both cases fall through to an append.
                        if (findItemInDb != null && findItemInDb != -1) {
                            // Item already exists, so we replace it at the found index
                            val intermediaryList: MutableList<MetaDataUser> = metaUserData.value?.toMutableList() ?: mutableListOf()
                            intermediaryList[findItemInDb] = arrayItem // Safely replace the item at the found index
                            metaUserData.value = intermediaryList
                        } else {
                            // Item does not exist, add it to the list
                            updateMetaUserData(arrayItem)
                        }
                    }
                }

            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
        metaDataUserPathObserverObserverHandle[idUser] = newObserver
    }

    fun RemoveMetaDataUserPathObserverObserver(idUser: String) {
        val userRef = metaDataUserPath.ref.child(idUser)
        metaDataUserPathObserverObserverHandle[idUser]?.let { newObserver ->
            userRef.removeEventListener(newObserver)
            metaDataUserPathObserverObserverHandle.remove(idUser)
        }
    }


    // POST -------------------------------------------------------------------------------------------

    fun AddFriendToRoom(idRoom: String) {

        // Logic to add friend in the room

        val existingUsersInRoom = privateRoomUserList.ref.child(idRoom)
        // Stays empty when the room is not in privateRoomListUser, in which case every selected
        // user counts as new.
        var usersIdList: List<String> = emptyList()
        val roomList = privateRoomListUser.value ?: emptyList()
        roomList.indices.firstOrNull { roomList[it].idRoom == idRoom }?.let { roomIndex ->
            if (roomList[roomIndex].idUserList != null) {
                usersIdList = roomList[roomIndex].idUserList!!
            }
        }

        // Selected friends plus the current user, minus the users already in the room
        val new = (myListNewRoom + currentUser).subtract(usersIdList.toSet())

        // Example: room users [a, b], selection [b, c], currentUser a: new is {c}, so only c gets
        // an index entry. subtract keeps the order of the left operand.
        new.forEach { item ->
            PostListRoomForUser(idRoom,item)
        }

        // New users come first, then the existing ones; with the example above the list written is
        // [c, a, b].
        val combinedUsersToSend = new.toMutableList()
        combinedUsersToSend.addAll(usersIdList)

        // The whole member list is rewritten, so members added by someone else since the local
        // copy was loaded would be replaced by this list.
        PostPrivateRoomUserList(
            idRoom,
            combinedUsersToSend
        )
    }

    /**
     * push() creates a new time-ordered key per message. The message stores the current epoch and
     * currentUser as sender, with nulls for unused text or file fields. On success
     * PostPrivateMessageSuccess receives the type, room and message list; a failure is only
     * logged.
     */
    fun PostPrivateMessage(message: String?, idRoom: String, url: String?, urlThb: String?, type: String?, chatMessages: List<PrivateMessage>) {

        val date = Utils.getCurrentEpoch()

        messagePrivateRoomPath.ref.child(idRoom).push().setValue(
            mapOf(
                "date" to date,
                "idUser" to currentUser,
                "message" to message,
                "urlFile" to url,
                "urlThb" to urlThb,
                "typeFile" to type
            )
        )?.addOnSuccessListener(PostPrivateMessageSuccess(type,this,idRoom,chatMessages)::invoke)
            ?.addOnFailureListener { e ->
                Log.w("TAG", "failed send message", e)
            }

    }

    // PRIVATE CHAT FILES ____________________________________________________________________

    fun addFileToStorage(
        context: Context,
        type: String,
        uri: Uri,
        idRoom: String,
        inputStream: InputStream,
        success:  () -> Unit,
        error:  () -> Unit,
        contentResolver: ContentResolver,
        chatMessages: List<PrivateMessage>
    ) {
        // Only "img" and "video" are handled; any other type starts nothing and calls neither
        // callback.
        if (type == "img") {
            addImgToPrivateChat(
                context,
                uri,
                idRoom,
                inputStream,
                AddImgToStorageSuccess(success),
                AddImgToStorageError(error),
                contentResolver,
                chatMessages
            )
        } else if (type == "video") {
            addVideoToPrivateChat(
                uri,
                idRoom,
                inputStream,
                AddVideoToStorageSuccess(success),
                AddVideoToStorageError(error),
                contentResolver,
                chatMessages
            )
        }
    }


    /**
     * The full image and its thumbnail share one random name under the user's img and thb folders,
     * so the two files can be matched. Both uploads start at once. The download URL of the image
     * is fetched first and then that of the thumbnail. Only when both succeed is an "img" message
     * posted with both URLs, followed by success.
     */
    fun addImgToPrivateChat(context: Context,uri: Uri,idRoom: String,inputStream: InputStream,success:  () -> Unit, error:  () -> Unit, contentResolver: ContentResolver,chatMessages: List<PrivateMessage>){
        val fileName = UUID.randomUUID().toString()
        val imgRef = Firebase.storage.reference.child(currentUser).child("img").child("${fileName}.jpeg")
        val thbRef = Firebase.storage.reference.child(currentUser).child("thb").child("${fileName}.jpeg")

        // Compress the full image
        val bitmap = BitmapFactory.decodeStream(inputStream)
        val baos = ByteArrayOutputStream()
        // The full image is re-encoded as JPEG at quality 75 from the decoded stream; the
        // thumbnail is built separately from the uri.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos)
        val data = baos.toByteArray()

        val uploadTask = imgRef.putBytes(data)

        // Create Thb
        val dataThb = Utils.resizeAndCompressImage(
            context,
            uri,
            300,
            300,
            20
        )

        val uploadTaskThb = thbRef.putBytes(dataThb)


        // Rethrowing the upload exception keeps the chained task failed, so downloadUrl is not
        // requested and the completion listener sees the failure.
        val urlTask = uploadTask.continueWithTask(Continuation { task ->
            if (!task.isSuccessful) {
                task.exception?.let {
                    error()
                    throw it

                }
            }

            return@Continuation imgRef.downloadUrl
        }).addOnCompleteListener(OnCompleteListener<Uri> { task ->
            if (task.isSuccessful) {
                val downloadUriImg = task.result
                // Download url of Thb
                val urlTaskThb = uploadTaskThb.continueWithTask(Continuation { taskThb ->
                    if (!taskThb.isSuccessful) {
                        taskThb.exception?.let {

                            error()
                            throw it

                        }
                    }

                    return@Continuation thbRef.downloadUrl
                }).addOnCompleteListener(OnCompleteListener<Uri> { taskThb ->
                    if (taskThb.isSuccessful) {
                        val downloadUriThb = taskThb.result
                        PostPrivateMessage(null,idRoom,downloadUriImg.toString(),downloadUriThb.toString(),"img",chatMessages)
                        success()
                    } else {
                        error()
                    }
                })
            } else {
                error()
            }
        })
    }

    fun addImgToPrivateChatTODO(uri: Uri,idRoom: String,inputStream: InputStream,success:  () -> Unit, error:  () -> Unit, contentResolver: ContentResolver,chatMessages: List<PrivateMessage>){
        val fileName = UUID.randomUUID().toString()
        val imgRef = Firebase.storage.reference.child(currentUser).child("img").child("${fileName}.jpeg")

        val file = File(mContext.cacheDir, "compressed_pic.jpeg")

        if (file.exists()) {
            file.delete() // rm
        }
        val payloadPath = file.absolutePath

        // Compress the image into the cache file, then upload it
        Utils.compressPicture(
            uri,
            mContext,
            payloadPath,
            AddImgToPrivateChatUpload(
                imgRef,
                file,
                error,
                this,
                idRoom,
                chatMessages,
                success
            ),
            AddImgToPrivateChatErrorCallback(
                error
            )
        )
    }
    /**
     * The video is compressed and converted to mp4 into a fixed cache file, deleted first so a
     * stale file from an earlier upload cannot be read. AddVideoToPrivateChatUpload receives the
     * storage reference, the file and the callbacks for the upload step. Because the cache name is
     * fixed, one video is prepared at a time.
     */
    fun addVideoToPrivateChat(uri: Uri,idRoom: String,inputStream: InputStream,success:  () -> Unit, error:  () -> Unit, contentResolver: ContentResolver,chatMessages: List<PrivateMessage>) {
        val fileName = UUID.randomUUID().toString()

        // Compress and convert the video to mp4 in the cache file, then upload it
        val videoRef = Firebase.storage.reference.child(currentUser).child("video").child(
            "${fileName}.mp4")

        val file = File(mContext.cacheDir, "compressed_video.mp4")

        if (file.exists()) {
            file.delete() // rm
        }

        val payloadPath = file.absolutePath

        Utils.compressAndConvertVideo(
            uri
            ,mContext
            ,"video/mp4"
            ,payloadPath
            ,AddVideoToPrivateChatUpload(
                videoRef,
                file,
                error,
                this,
                idRoom,
                chatMessages,
                success)
            ,
            AddVideoToPrivateChatErrorCallback(
                error
            )
        )
    }

    /**
     * Uploads the recorded file under the user's audio folder with a random .m4a name.
     * AddAudioToStorageListener handles the successful upload; a failed upload prints the
     * exception and calls error.
     */
    fun addAudioToStorage(file: File,idRoom: String,chatMessages: List<PrivateMessage>,success:  () -> Unit, error:  () -> Unit){

        val fileName = UUID.randomUUID().toString()+ ".m4a"
        val storageRef = Firebase.storage.reference.child(currentUser).child("audio").child(fileName)

        val uploadTask = storageRef.putFile(Uri.fromFile(file))

        uploadTask.addOnSuccessListener(AddAudioToStorageListener(
            success,
            error,
            storageRef,
            this,
            idRoom,
            chatMessages)
        )
            .addOnFailureListener { exception ->
                println("Error uploading audio file: $exception")
                error()
            }

    // Upload progress listener
        uploadTask.addOnProgressListener(AddAudioToStorageProgress)
    }

    // DATA USER (name, image)

    fun PostMetaData(dataUser: MetaDataUser) {
        // setValue replaces the user's whole metadata node, and the MetaDataUserPathObserver of
        // that user, if attached, receives the new values.
        metaDataUserPath.ref.child(dataUser.id).setValue(
            mapOf(
                "id" to dataUser.id,
                "name" to dataUser.name,
                "imgProfil" to dataUser.imgProfil
            )
        )?.addOnSuccessListener { PostMetaDataSuccess(it) }
            ?.addOnFailureListener { e ->
                Log.w("TAG", "failed send dataUser", e)
            }

    }

    var newRoomOrExistant = true

    // Fun Check if the RoomExist in the DB
    fun CheckIfRoomExist() {
        // Looks for a room whose members are exactly the selected friends plus the current user.
        // Sets are compared, so order and duplicates do not matter. Example: selection [b, c] and
        // current user a match a room with [c, a, b]. When several rooms match, the last one in
        // the list wins.
        var idFind = ""
        val idUserList = myListNewRoom + currentUser

        privateRoomListUser.value?.let {
            for (privateRoomList in it) {
                val privateSet = privateRoomList.idUserList.toSet()
                if ( privateSet == idUserList.toSet() ) {
                    // find the new room
                    idFind = privateRoomList.idRoom
                }
            }
        }
        // No match: metadata is published for the selected friends first, then a new room is
        // created.
        if (idFind == "") {
            // Call PostPrivateRooom and PostPrivateRoomUserList
            FriendMetaDataAdd(listNewRoom)
            callNewPrivateChatRoom()
        } else {
            // the room already exists
            showNewRoom = true
            idNewRoom = idFind
            MessagePrivateRoomPathAddMessage(idFind)
        }
    }

    // call New Private Chat Room
    fun callNewPrivateChatRoom() {
        // with the current user
        val idUserList = myListNewRoom + currentUser

        // An empty ID means the room could not be created, so nothing else is written. Only the
        // current user gets an index entry here; the other members get theirs from
        // AddUserFirstMessage.
        postNewPrivateRoom {id ->
            if (id.isEmpty()) return@postNewPrivateRoom
            PostPrivateRoomUserList(id,idUserList)
            PostListRoomForUser(id,currentUser)
            showNewRoom = true
            idNewRoom = id
            MessagePrivateRoomPathAddMessage(id)
        }

    }


    /**
     * The push key is generated locally before the write. The callback gets that key when the
     * write of adminUser and date succeeds, and an empty string when the write fails or setValue
     * throws, so callers only need to check for empty.
     */
    fun postNewPrivateRoom(function: (String) -> Unit) {
        val key = privateRoomPath.push()
        val date = Utils.getCurrentEpoch()
        try {
            key.setValue(
                mapOf(
                    "adminUser" to currentUser,
                    "date" to date,
                )
            ).addOnCompleteListener(OnCompleteListener { task ->
                if (task.isSuccessful) {
                    val uid : String? = key.key
                    function(uid ?: "")
                } else {
                    function("")
                }
            })
        } catch (error: Exception) {
            function("")
        }
    }

    // Add the room to the room list of every other user of the room
    fun AddUserFirstMessage(idRoom: String) {

        // Uses the local member list of the room; a room not found there adds nobody. Every call
        // pushes new index entries, so calling it twice gives each member two entries for the same
        // room.
        privateRoomListUser.value?.let { it ->
            it.indices.firstOrNull { index -> it[index].idRoom == idRoom }
        }?.let { roomIndex ->
            privateRoomListUser.value!![roomIndex].idUserList.let { users ->
                users.forEach {
                    if (it != currentUser) {
                        PostListRoomForUser(idRoom,it)
                    }
                }
            }
        }

    }


    /**
     * Replaces the room's member node with a single idUserList field holding the given list.
     */
    fun PostPrivateRoomUserList(idRoom: String,listUser: List<String>) {
        privateRoomUserList.child(idRoom)
            .setValue(mapOf("idUserList" to listUser))?.addOnSuccessListener { PostPrivateRoomUserListSuccess(it) }
            ?.addOnFailureListener { e ->
                Log.w(
                    "TAG",
                    "failed send message",
                    e
                )
            }
    }


    /**
     * Each call pushes a new entry, which is what fires onChildAdded in the room index listener of
     * that user.
     */
    fun PostListRoomForUser(idRoom: String,idUser: String) {
        allChatPrivateUserIn.ref.child(idUser).push().setValue(
            mapOf(
                "privateChatRoomsId" to idRoom
            )
        ).addOnSuccessListener { PostListRoomForUserSuccess(it) }.addOnFailureListener { e ->
            Log.w("TAG", "failed send id room to list", e)
            }
    }


    // META FRIENDS
    fun FriendMetaDataAdd(listUser: List<String>) {
        // friends holds the friend list as a JSON array; without it nothing is published.
        val gson = Gson()
        val UserListType = object : TypeToken<ArrayList<Friend>>() {}.type
        val datas = friends ?: return

        // Metadata is published for friends that are in listUser and have no local metadata entry
        // yet; when no metadata is loaded at all, membership in listUser alone decides. Example:
        // selection [b, c] with b already known publishes c only.
        var users = gson.fromJson<ArrayList<Friend>>(datas, UserListType)
        for (friend in users) {
            val userDataList = metaUserData.value
            if (!userDataList.isNullOrEmpty()) {

                val id = friend.id.toString()

                val findUsers = userDataList.none { it.id == id }
                val findIdFriendInListRoom = listUser.any { it == id }
                if (findUsers && findIdFriendInListRoom) {
                    PostMetaData(MetaDataUser(friend.id.toString(),friend.username ,friend.primaryPhoto))
                }

            } else {
                val id = friend.id.toString()
                if (listUser.any { it == id }) {
                    PostMetaData(MetaDataUser(friend.id.toString(),friend.username ,friend.primaryPhoto))
                }
            }
        }
    }


    // RIMUOVE FUN

    fun DeletePersistanteData(idRoom: String) {

        // Removes the first occurrence of the room ID; indexOf gives -1 for an unknown room, which
        // takeIf turns into null.
        val findItemIdxIdInDb = privateIdRoomList.value?.indexOf(idRoom)?.takeIf { it >= 0 }

        findItemIdxIdInDb?.let { index ->
            // Remove all items from the list based on the provided ID
            privateIdRoomList.value = privateIdRoomList.value?.filterIndexed { indexList, _ -> indexList != index  }
            println("\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$\$ ${privateIdRoomList.value?.size} \$\$\$\$\$\$\$\$\$\$\$\$\$\$\$")
        }

        val findItemIdxRoomInDb = privateInfosRooms.value?.indexOfFirst { it.id == idRoom }?.takeIf { index -> index >= 0 }

        findItemIdxRoomInDb?.let { index ->
            // Remove all items from the list based on the provided ID
            privateInfosRooms.value = privateInfosRooms.value?.filterIndexed { indexList, _ -> indexList != index  }
        }

        // Remove the room's messages one at a time
        privateMessages.value?.forEach { _ ->
            val findItemIdxMessageInDb = privateMessages.value?.indexOfFirst { it.idRoom == idRoom }?.takeIf { index -> index >= 0 }

            findItemIdxMessageInDb?.let { indexList ->
                privateMessages.value = privateMessages.value?.filterIndexed { index, _ -> index != indexList  }
            }
        }

        // Only the first member-list entry for the room is removed, as with the info and
        // last-message lists.
        val findItemIdxUserListInDb = privateRoomListUser.value?.indexOfFirst { it.idRoom == idRoom }?.takeIf { index -> index >= 0 }

        findItemIdxUserListInDb?.let { indexList ->
            // Remove all items from the list based on the provided ID
            privateRoomListUser.value = privateRoomListUser.value?.filterIndexed { index, _ -> index != indexList  }
        }

        // remove the room from the list of last messages
        val findItemIdxLastMessageInDb = idRoomLastMessageReciveList.value?.indexOfFirst { it.idRoom == idRoom }?.takeIf { it >= 0 }

        findItemIdxLastMessageInDb?.let { indexList ->
            // Remove all items from the list based on the provided ID
            idRoomLastMessageReciveList.value = idRoomLastMessageReciveList.value?.filterIndexed { index, _ -> index != indexList  }
        }

    }

    /**
     * Nothing happens when the room's member list is not loaded. Otherwise the user's index entry
     * is removed and the member list is rewritten without that user.
     */
    fun deleteOneUserFromPrvRoom(idRoom: String, idUser: String) {


        privateRoomListUser.value?.let { it ->
            it.indices.firstOrNull { index -> it[index].idRoom == idRoom }
        }?.let {roomIndex ->
            val newList = privateRoomListUser.value!![roomIndex].idUserList.filter { it != idUser }
            deleteRoomInAllChatPrivateUserIn(idUser,idRoom)
            PostPrivateRoomUserList(idRoom, newList)
        }
    }

    //Deletation
    fun deletePrivateChatRoom(idRoom: String) {
        // Each member's index entry is removed first, which makes their room index listeners drop
        // the room locally. The room info, member list and message nodes are then deleted.
        if (idRoom != "") {
            privateRoomListUser.value?.let { it ->
                it.indices.firstOrNull { index -> it[index].idRoom == idRoom }
            }?.let { roomIndex ->
                privateRoomListUser.value!![roomIndex].idUserList.let { userList ->
                    userList.forEach { user ->
                        deleteRoomInAllChatPrivateUserIn(user,idRoom)
                    }
                }
            }

            privateRoomPath.ref.child(idRoom).removeValue().addOnSuccessListener { DeletePrivateChatRoomSuccess(it) }
                .addOnFailureListener { e ->
                    Log.w("TAG", "failed deleting item", e)
                }

            deleteInfoRoom(idRoom)
            deleteListUserForRoom(idRoom)
            deleteMsgForRoom(idRoom)
        }
    }

    /**
     * The user's index entry is removed even when the member list is not loaded; the member list
     * is rewritten only when it is.
     */
    fun leaveRoom(idRoom: String, idMe: String) {
        if (idRoom != "") {
            deleteRoomInAllChatPrivateUserIn(idMe,idRoom)
            privateRoomListUser.value?.let { it ->
                it.indices.firstOrNull { index -> it[index].idRoom == idRoom }
            }?.let { roomIndex ->
                val newList = privateRoomListUser.value!![roomIndex].idUserList.filter { it != idMe }
                PostPrivateRoomUserList(idRoom, newList)
            }
        }
    }

    /**
     * Index entries sit under push keys (see PostListRoomForUser), so the user's node is read once
     * and handed to DeleteRoomInAllChatListener together with the room ID. Empty IDs are ignored.
     */
    fun deleteRoomInAllChatPrivateUserIn(idUser: String,idRoom: String) {
        if (idRoom != "" && idUser != "") {
            allChatPrivateUserIn.ref.child(idUser).addListenerForSingleValueEvent(DeleteRoomInAllChatListener(idRoom,this,idUser))
        }
    }

    fun deleteInfoRoom(idRoom: String) {
        if (idRoom != "") {
            privateRoomPath.ref.child(idRoom).removeValue().addOnSuccessListener { DeleteInfoRoomSuccess(it) }
                .addOnFailureListener { e ->
                    Log.w("TAG", "failed deleting item", e)
                }
        }
    }

    fun deleteListUserForRoom(idRoom: String) {
        if (idRoom != "") {
            privateRoomUserList.ref.child(idRoom).removeValue().addOnSuccessListener { DeleteListUserForRoomSuccess(it) }
                .addOnFailureListener { e ->
                    Log.w("TAG", "failed deleting item", e)
                }
        }
    }


    fun deleteMsgForRoom(idRoom: String) {
        if (idRoom != "") {
            messagePrivateRoomPath.ref.child(idRoom).removeValue().addOnSuccessListener { DeleteMsgForRoomSuccess(it) }.addOnFailureListener { e ->
                Log.w("TAG", "failed deleting item", e)
            }
        }
    }



    // UPDATE FUN

    // Change admin in Private Chat Room
    fun UpdateInfoPrivateChatRoomAdmin(idRoom: String,newAdmin: String) {

        // setValue replaces the whole room node, so every other field is copied from the local
        // room info and the date is refreshed. Nothing is written when the room is not in
        // privateInfosRooms.
        val privateChatRef = privateRoomPath.child(idRoom)
        val data = Utils.getCurrentEpoch()
        privateInfosRooms.value?.let { it ->
            it.indices.firstOrNull { index -> it[index].id == idRoom }
        }?.let { roomIndex ->
            val room = privateInfosRooms.value!![roomIndex]

            privateChatRef.setValue(
                mapOf(
                    "adminUser" to newAdmin,
                    "date" to data,
                    "title" to room.title,
                    "picture" to room.picture,
                    "note" to room.note

                )
            ).addOnSuccessListener { UpdateInfoPrivateChatRoomAdminSuccess(it) }
                .addOnFailureListener { e ->
                    Log.w("TAG", "failed send change admin", e)
                }
        }
    }

    // Change Title and note in Private Chat Room
    fun UpdateInfoPrivateChatRoomTitle(idRoom: String,newTitle: String,newNote: String) {

        val privateChatRef = privateRoomPath.child(idRoom)
        val data = Utils.getCurrentEpoch()
        privateInfosRooms.value?.let { it ->
            it.indices.firstOrNull { index -> it[index].id == idRoom }
        }?.let { roomIndex ->
            val room = privateInfosRooms.value!![roomIndex]

            // An empty title or note is written as null, and Firebase removes a child set to null,
            // so the field disappears from the node.
            privateChatRef.setValue(
                mapOf(
                    "date" to data,
                    "title" to newTitle.ifEmpty { null },
                    "adminUser" to room.adminUser,
                    "picture" to room.picture,
                    "note" to newNote.ifEmpty { null }
                )
            ).addOnSuccessListener { UpdateInfoPrivateChatRoomTitleSuccess(it) }
                .addOnFailureListener { e ->
                    Log.w("TAG", "failed send change admin", e)
                }
        }
    }


    /**
     * waitPicSettingStore stays true while the picture uploads and the room node is written. The
     * bitmap is resized by Utils.resizeImage and encoded as JPEG at quality 75. The file goes
     * under Pic_Room and the user's img folder. success is called as soon as the room update
     * starts, while the flag is cleared when that write finishes.
     */
    fun addImgToSettingPic(
        idRoom: String,
        inputStream: InputStream,
        success: () -> Unit,
        error: () -> Unit
    ) {
        waitPicSettingStore = true
        val fileName = UUID.randomUUID().toString()
        val imgRef =
            Firebase.storage.reference.child("Pic_Room").child(currentUser)
                .child("img").child("${fileName}.jpeg")

        val bitmap = BitmapFactory.decodeStream(inputStream)
        val imgPicResize = Utils.resizeImage(bitmap)
        val baos = ByteArrayOutputStream()
        imgPicResize.compress(Bitmap.CompressFormat.JPEG, 75, baos)
        val data = baos.toByteArray()

        val uploadTask = imgRef.putBytes(data)

        // On a failed upload the flag is cleared and the exception is rethrown, so downloadUrl is
        // not requested.
        val urlTask = uploadTask.continueWithTask(Continuation { task ->
            if (!task.isSuccessful) {
                task.exception?.let {
                    error()
                    waitPicSettingStore = false
                    throw it
                }
            }

            return@Continuation imgRef.downloadUrl
        }).addOnCompleteListener(OnCompleteListener<Uri> { task ->
            if (task.isSuccessful) {

                val downloadUriImg = task.result

                UpdateInfoPrivateChatRoomPic(idRoom, downloadUriImg.toString())
                success()

            } else {
                waitPicSettingStore = false
                error()
            }
        })

    }

    fun UpdateInfoPrivateChatRoomPic(idRoom: String,img: String) {

        // Rewrites the full room node with the new picture URL and the local copies of the other
        // fields; both outcomes of the write clear waitPicSettingStore.
        val privateChatRef = privateRoomPath.child(idRoom)
        val data = Utils.getCurrentEpoch()
        privateInfosRooms.value?.let { it ->
            it.indices.firstOrNull { index -> it[index].id == idRoom }
        }?.let { roomIndex ->
            val room = privateInfosRooms.value!![roomIndex]

            privateChatRef.setValue(
                mapOf(
                    "date" to data,
                    "title" to room.title,
                    "adminUser" to room.adminUser,
                    "picture" to img,
                    "note" to room.note
                )
            )?.addOnSuccessListener(
                OnSuccessListener {
                    waitPicSettingStore = false
                    Log.d("TAG", "Success send change admin")
                }
            )
                ?.addOnFailureListener { e ->
                    waitPicSettingStore = false
                    Log.w("TAG", "failed send change admin", e)
                }
        }
    }

    /**
     * Unlike the other room updates, this write contains only date and adminUser, so any title,
     * picture or note in the node is replaced by nothing.
     */
    fun RestoreInfoPrivateChatRoomAdmin(idRoom: String,newAdmin: String) {

        val privateChatRef = privateRoomPath.child(idRoom)
        val data = Utils.getCurrentEpoch()

        privateChatRef.setValue(
            mapOf(
                "date" to data,
                "adminUser" to newAdmin
            )
        )?.addOnSuccessListener { RestoreInfoPrivateChatRoomAdminSuccess(it) }
            ?.addOnFailureListener { e ->
                Log.w("TAG", "failed send change admin", e)
            }
    }

    fun sendReport(
        userId: String,
        idRoom: String,
        success: (() -> Unit)? = null,
        error: (() -> Unit)? = null
    ) {
        // The report body has type "content" and the room ID as reason; the response, with the
        // optional callbacks, goes to handleSendReportResponse on the main thread.
        privateChatRepository?.let {
            val map = HashMap<String, Any>()
            map["type"] = "content"
            map["reason"] = idRoom

            job = GlobalScope.launch(Dispatchers.IO) {

                loading = true

                val response = privateChatRepository.sendReportUser(userId, map)
                withContext(Dispatchers.Main) {
                    handleSendReportResponse(response, success, error)
                }
            }
        }
    }


    /**
     * A null title is sent as an empty string, and the user IDs are converted to an array before
     * being put in the request map.
     */
    fun pushNotifPrivate(chat_id: String, title: String?, users: List<String>, body: String, type: String) {

        val usersArray = users.toTypedArray()

        privateChatRepository?.let {
            val map = HashMap<String, Any>()
            map["chat_id"] = chat_id
            map["title"] = title ?: ""
            map["users"] = usersArray
            map["body"] = body
            map["type"] = type

            job = GlobalScope.launch(Dispatchers.IO) {

                val response = privateChatRepository.pushNotifChatPrivate(map)
                withContext(Dispatchers.Main) {
                    handlePushNotifResponse(response)
                }
            }
        }
    }


    // True when the room has no messages and the current user is its admin

    fun checkIfRoomIsEmptyForDelete(infoRoom: PrivateChatRoom): Boolean {
        // Refreshes the auth instance so the signed-in user is read at call time.
        auth = Firebase.auth

        // Judged from the locally loaded lists only: the room counts as empty when neither
        // privateMessages nor privateLastMessages holds a message for it. True only when, in
        // addition, a user is signed in and is the room's admin; being signed out gives false.
        val findFirstMsgIdRoom = privateMessages.value?.indexOfFirst { it.idRoom == infoRoom.id }?.takeIf { it >= 0 }
        val findLastMsgIdRoom = privateLastMessages.value?.indexOfFirst { it.idRoom == infoRoom.id }?.takeIf { it >= 0 }

        if (findFirstMsgIdRoom == null && findLastMsgIdRoom == null) {
            auth.currentUser?.uid?.let { me ->
                if (me == infoRoom.adminUser) {
                    return true
                } else {
                    return false
                }
            }
        } else {
            return false
        }
        return false
    }
}
