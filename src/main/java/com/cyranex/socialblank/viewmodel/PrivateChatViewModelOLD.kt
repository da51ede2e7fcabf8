package com.cyranex.socialblank.viewmodel

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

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
import java.io.InputStream
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrivateChatViewModelOLD(
    val mContext: Context,
    private val privateChatRepository: PrivateChatRepository? = null,
) : ViewModel() {
    val TAG = "PrivateChatViewModel"
    //------------------------ Popup boolean -------------------------
    var settingsOpen = false
    var showNewRoom = false
    var userOpenPrivateChat = false//serve a dire quando clicco su un utente e apro la chat

    var waitPicStore by mutableStateOf(false) // indica se aprire il loading
    var waitPicSettingStore by mutableStateOf(false) // indica se aprire il loading
    var requestCameraPermission: (() -> Unit) -> Unit = {}
    var requestMediaPicPermission: (() -> Unit) -> Unit = {}
    var requestMediaVideoPermission: (() -> Unit) -> Unit = {}
    var requestMediaPicOnlyPermission: (() -> Unit) -> Unit = {}
    var currentUser by mutableStateOf("") // id
    var idNewRoom = ""

    private lateinit var auth: FirebaseAuth
    private var privateListRoomListener: ChildEventListener? = null
    private var reAuthRequested = false
    private val roomListenerRemovals = mutableMapOf<String, MutableList<() -> Unit>>()

    var me by mutableStateOf<User?>(null)
    var messageNotifCount by mutableStateOf(0)
    var incrementNotifCount by mutableStateOf(true)
    var openChatDate by mutableStateOf<Long?>(null)

    suspend fun loadAllDataSQLite() {
    }

    fun setLastMessageRecive() {
        if (privateMessages.value != null && privateMessages.value!!.isNotEmpty()) {
            for (n in privateMessages.value!!) {
                val index =
                    idRoomLastMessageReciveList.value?.indexOfFirst { it.idRoom == n.idRoom }
                        ?.takeIf { it >= 0 }
                if (index==null) {
                    updateIdRoomLastMessageReciveList(IdRoomLastMessageRecive(n.idRoom,
                        Utils.convertDateIosAndroidSortChat((n.date))
                    ))
                } else {
                    val dateTemp = idRoomLastMessageReciveList.value!![index].date
                    val dateMsg = Utils.convertDateIosAndroidSortChat((n.date))
                    if (Utils.compareDates(dateTemp,dateMsg) < 0) {
                        idRoomLastMessageReciveList.value!![index].idRoom = n.idRoom
                        idRoomLastMessageReciveList.value!![index].date = dateMsg
                        idRoomLastMessageReciveList.value =
                            idRoomLastMessageReciveList.value?.filterIndexed { i, _ -> i != index }
                        updateIdRoomLastMessageReciveList(IdRoomLastMessageRecive(n.idRoom,
                            Utils.convertDateIosAndroidSortChat((n.date))
                        ))
                    }
                }
            }
        }
    }

    private fun setEventMessageInfoRoomUserListFromSQLite() {
        if (privateIdRoomList.value != null && privateIdRoomList.value!!.isNotEmpty()) {
            for (e in privateIdRoomList.value!!) {
                updatePrivateIdRoomList(e.toString())
                println("Object with ID $e ADD ****************")
                PrivateChatUserList(e.toString())
                MessagePrivateRoomPathEventAddedLastMessage(e.toString())
                InfoRoomObserver(e.toString())
            }
        }
    }

    fun checkNotifCount() {
        val sharedPreferencesAccount =
            mContext.getSharedPreferences("messageNotifCount", Context.MODE_PRIVATE)
        messageNotifCount =
            sharedPreferencesAccount.getInt("messageNotifCount", 0)
        MainNav.setNotifMessageCount(messageNotifCount)
    }

    fun saveNotifCount() {
        val editorAccount =
            mContext.getSharedPreferences("messageNotifCount", Context.MODE_PRIVATE).edit()
        editorAccount.putInt("messageNotifCount", messageNotifCount).apply()
        Preferences.setAccount(mContext)
        MainNav.setNotifMessageCount(messageNotifCount)
    }

    fun gestureNotifCount(exit: Boolean) {
        incrementNotifCount = exit
        messageNotifCount = 0
        saveNotifCount()
    }

    private lateinit var privateRoomPath: DatabaseReference
    private lateinit var privateRoomUserList: DatabaseReference
    lateinit var  allChatPrivateUserIn: DatabaseReference
    private lateinit var messagePrivateRoomPath: DatabaseReference
    private lateinit var metaDataUserPath: DatabaseReference

    init {
        val database = FirebaseManager.getDatabaseInstance()
        privateRoomPath = database.getReference("private-chat-room")
        privateRoomUserList = database.getReference("private-room-user-list")
        allChatPrivateUserIn = database.getReference("all-chat-private-user-in")
        messagePrivateRoomPath = database.getReference("private-message-room")
        metaDataUserPath = database.getReference("meta-data-user")
    }

    var loading by mutableStateOf(false)
    var friends by mutableStateOf<JsonArray?>(null)
    var errorMessage by mutableStateOf<String?>(null)
    var status by mutableStateOf(Constants.StateLoadData.enable)

    private var job: Job? = null

    private val privateChat = MutableLiveData<List<PrivateChats>>()
    var idChatRoomOpen : String = ""
    val listNewRoom = mutableStateListOf<String>()
    var myListNewRoom: List<String> = listNewRoom
    private val privateIdRoomList = MutableLiveData<List<String>>()
    val privateInfosRooms = MutableLiveData<List<PrivateChatRoom>>()
    val privateMessages = MutableLiveData<List<PrivateMessage>>()
    val privateRoomListUser = MutableLiveData<List<PrivateRoomUserList>>()
    var metaUserData = MutableLiveData<List<MetaDataUser>>()
    val idRoomLastMessageReciveList = MutableLiveData<List<IdRoomLastMessageRecive>>()

    fun getSelf() {
        privateChatRepository?.also {
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                status = Constants.StateLoadData.isLoading
                val response = privateChatRepository.getSelf()
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        me = response.body()
                        loading = false
                    } else {
                        onError("Error : ${response.message()}")
                    }
                }
            }
        }
    }

    fun AuthFirebaseCustomToken() {
        val tempJwt = Preferences.getJwt(mContext)
        auth = Firebase.auth
        if (tempJwt != null) {
            auth.signInWithCustomToken(tempJwt)
                .addOnCompleteListener() { task ->
                    if (task.isSuccessful) {
                        if (auth.currentUser?.uid != null) {
                            // Sign in success, update UI with the signed-in user's information
                            currentUser = auth.currentUser?.uid!!
                        }
                        openChatDate = Utils.getCurrentEpoch()
                        checkNotifCount()
                        ListRoomEventAdded(currentUser)
                    }
                }
        }
    }

    fun getFriends_2() {
        privateChatRepository?.also {
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                status = Constants.StateLoadData.isLoading
                val response = privateChatRepository.getFriends(1, 100)
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        friends = response.body()
                        loading = false
                    } else {
                        onError("Error : ${response.message()}")
                    }
                }
            }
        }
    }

    fun onError(message: String) {
        errorMessage = message
        loading = false
    }

    // -------- NAVIGATION --------
    fun displayRoom() {
        MainNav.navigate.invoke("privateChatRoom")
    }
    fun displayRoomAdmin() {
        MainNav.navigate.invoke("privateChatRoomAdmin")
    }
    // ------  Utility  ------
    fun updateIndexChatRoomOpen(idRoom: String){
        idChatRoomOpen = idRoom
    }

    fun selectFriend(item: String) { if (item !in listNewRoom) listNewRoom.add(item)}

    fun deselectFriend(item: String) { listNewRoom.remove(item) }

    val currentDate = Utils.getCurrentEpoch()

    val privateInfosRoomsAdmin = listOf(
        PrivateChatRoom("1", "1", currentDate.toString(),
            mContext.getString(R.string.admin_message_title_1), null),
        PrivateChatRoom("2", "1", currentDate.toString(),
            mContext.getString(R.string.admin_message_title_2), null),
        PrivateChatRoom("3", "1", currentDate.toString(),
            mContext.getString(R.string.admin_message_title_3), null)
    )

    val privateMessagesAdmin = listOf(
        PrivateMessage("1", "1", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_1), null, null, null),
        PrivateMessage("2", "1", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_2_a), null, null, null),
        PrivateMessage("2", "2", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_2_b), null, null, null),
        PrivateMessage("2", "3", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_2_c), null, null, null),
        PrivateMessage("2", "4", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_2_d), null, null, null),
        PrivateMessage("3", "1", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_3_a), null, null, null),
        PrivateMessage("3", "2", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_3_b), null, null, null),
        PrivateMessage("3", "3", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_3_c), null, null, null),
        PrivateMessage("3", "4", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_3_d), null, null, null),
        PrivateMessage("3", "5", currentDate.toString(), "1",
            mContext.getString(R.string.admin_message_body_3_e), null, null, null)
    )

    // ------  Update Data UI  ------
    fun updateIdRoomLastMessageReciveList(newIdRoomLastMessageRecive: IdRoomLastMessageRecive){
        val currentChatRoomList = idRoomLastMessageReciveList.value?.toMutableList() ?: mutableListOf()
        currentChatRoomList.add(newIdRoomLastMessageRecive)
        idRoomLastMessageReciveList.value = currentChatRoomList
    }

    fun updatePrivateIdRoomList(idRoom: String) {
        val currentPrivateIdRoomList = privateIdRoomList.value?.toMutableList() ?: mutableListOf()
        currentPrivateIdRoomList.add(idRoom)
        privateIdRoomList.value = currentPrivateIdRoomList
    }
    fun updatePrivateInfosRooms(newChatRoomInfo: PrivateChatRoom){
        val currentChatRoomList = privateInfosRooms.value?.toMutableList() ?: mutableListOf()
        currentChatRoomList.add(newChatRoomInfo)
        privateInfosRooms.value = currentChatRoomList
    }
    fun updatePrivateMessages(newMessage: PrivateMessage){
        val currentMessages = privateMessages.value?.toMutableList() ?: mutableListOf()
        currentMessages.add(newMessage)
        privateMessages.value = currentMessages
    }
    fun updatePrivateRoomListUser(newListUser: PrivateRoomUserList){
        val currentListUser = privateRoomListUser.value?.toMutableList() ?: mutableListOf()
        currentListUser.add(newListUser)
        privateRoomListUser.value = currentListUser
    }
    fun updateMetaUserData(newMetaUserData: MetaDataUser){
        val currentMetaUserData = metaUserData.value?.toMutableList() ?: mutableListOf()
        currentMetaUserData.add(newMetaUserData)
        metaUserData.value = currentMetaUserData
    }
    fun getPrivateListUserByRoomId(roomId: String): LiveData<List<PrivateRoomUserList>> {
        val currentListUser = privateRoomListUser.value ?: mutableListOf()
        val listUser = currentListUser.filter{it.idRoom == roomId}
        return MutableLiveData(listUser)
    }

    // ------  FIREBASE EVENT    ------
    fun ListRoomEventAdded(idUser: String) {
        val allUserInRef = allChatPrivateUserIn.ref.child(idUser)
        privateListRoomListener?.let { allUserInRef.removeEventListener(it) }
        privateListRoomListener = allUserInRef.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildKey: String?) {
                val childData = dataSnapshot.value as Map<String, Any>
                val gSon = Gson()
                val allUserIn = gSon.fromJson(gSon.toJson(childData), AllChatPrivateUserIn::class.java)
                if (privateIdRoomList.value != null && privateIdRoomList.value!!.isNotEmpty()) {
                    if (privateIdRoomList.value!!.any { it == allUserIn.privateChatRoomsId }) {
                        println("Object with ID ${allUserIn.privateChatRoomsId} ALREADY ****************")
                    } else {
                        updatePrivateIdRoomList(allUserIn.privateChatRoomsId )
                        println("Object with ID ${allUserIn.privateChatRoomsId} ADD ****************")
                        PrivateChatUserList(allUserIn.privateChatRoomsId )
                        MessagePrivateRoomPathEventAddedLastMessage(allUserIn.privateChatRoomsId )
                        InfoRoomObserver( allUserIn.privateChatRoomsId )
                    }
                } else if (!allUserIn.privateChatRoomsId.isNullOrEmpty()) {
                    updatePrivateIdRoomList(allUserIn.privateChatRoomsId )
                    println("Object with ID ${allUserIn.privateChatRoomsId} ADD ****************")
                    PrivateChatUserList(allUserIn.privateChatRoomsId )
                    MessagePrivateRoomPathEventAddedLastMessage(allUserIn.privateChatRoomsId )
                    InfoRoomObserver( allUserIn.privateChatRoomsId )
                } else if (!reAuthRequested) {
                    reAuthRequested = true
                    AuthFirebaseCustomToken()
                }
            }
            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                val childData = dataSnapshot.value as Map<String, Any>
                val gSon = Gson()
                val allUserIn = gSon.fromJson(gSon.toJson(childData), AllChatPrivateUserIn::class.java)
                println("REMOVE  ${allUserIn.privateChatRoomsId } ****************")
                DeletePersistanteData(allUserIn.privateChatRoomsId)
                if (idChatRoomOpen == allUserIn.privateChatRoomsId ) {
                    if (settingsOpen) {
                        MainNav.goBack.invoke()
                        MainNav.goBack.invoke()
                        settingsOpen = false
                    }
                    else MainNav.goBack.invoke()
                    idChatRoomOpen = ""
                }
            }
            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildKey: String?) {}
            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildKey: String?) {}
            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    fun  unsubscribeListRoomUserId(idUser: String) {
        val allUserIn = allChatPrivateUserIn.ref.child(idUser)
        privateListRoomListener?.let { allUserIn.removeEventListener(it) }
    }

    private fun removeRoomListeners(idRoom: String) {
        roomListenerRemovals.remove(idRoom)?.forEach { it() }
    }

    override fun onCleared() {
        roomListenerRemovals.values.forEach { list -> list.forEach { it() } }
        roomListenerRemovals.clear()
        super.onCleared()
    }

    fun InfoRoomObserver(idRoom: String) {
        val infoPrivate = privateRoomPath.ref.child(idRoom)
        val infoListener = infoPrivate.addValueEventListener(object : ValueEventListener{
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val childInfoData = dataSnapshot.value as Map<*, *>?
                val gSon = GsonBuilder().setLenient().create()
                if (childInfoData != null && childInfoData.isNotEmpty()) {
                    val privateRoom = gSon.fromJson(gSon.toJson(childInfoData), PrivateChatRoom::class.java)//it's a json from firebase but is casted to privateRoom
                    val index = privateInfosRooms.value?.indexOfFirst { it.id == dataSnapshot.key }?.takeIf { it >= 0 }
                    if (index != null) {
                        val currentprivateRoom = privateInfosRooms.value!!.toMutableList()
                        val roomSave = PrivateChatRoom(dataSnapshot.key!!, privateRoom.adminUser, privateRoom.date, privateRoom.title, privateRoom.picture, privateRoom.note)
                        currentprivateRoom[index] = roomSave
                        privateInfosRooms.value = currentprivateRoom
                    }//se non esiste lo aggiungo
                    else if (privateIdRoomList.value!=null && privateIdRoomList.value!!.contains(dataSnapshot.key)) {
                        privateRoom.id = idRoom
                       updatePrivateInfosRooms(privateRoom)
                    }
                }
                else {//value@=null
                    val index = privateRoomListUser.value?.indexOfFirst { it.idRoom == idRoom }?.takeIf { it >= 0 }
                    if (index != null) {
                        val listUserRoom = privateRoomListUser.value!!
                        if (listUserRoom[index].idUserList.first().isNotEmpty()) {
                            RestoreInfoPrivateChatRoomAdmin(idRoom, listUserRoom[index].idUserList.first())
                        }
                    }
                }
            }
            override fun onCancelled(databaseError: DatabaseError) {}
        })
        roomListenerRemovals.getOrPut(idRoom) { mutableListOf() }.add { infoPrivate.removeEventListener(infoListener) }
    }

    fun MessagePrivateRoomPathEventAddedLastMessage(idRoom: String) {
        val messageRoom = messagePrivateRoomPath.ref.child(idRoom)
        val childEventListener = object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildKey: String?) {
                val childPrivateMessage = dataSnapshot.value as Map<*, *>?
                if (!childPrivateMessage.isNullOrEmpty()) {
                    val gSon = GsonBuilder().setLenient().create()
                    var message = gSon.fromJson(gSon.toJson(childPrivateMessage), PrivateMessage::class.java)
                    var tempMsgApi = ""
                    if ((message.typeFile  == "")) {
                        tempMsgApi = removeMsgObjFirebase(message.message)
                    }
                    message = PrivateMessage(
                        idRoom = message.idRoom,
                        idUser = message.idUser,
                        date = message.date,
                        id = if (dataSnapshot.key!=null) message.id.toString() else "",
                        message = tempMsgApi,
                        urlFile = message.urlFile,
                        typeFile = message.typeFile,
                        pin = message.pin
                    )
                    if (privateMessages.value != null){
                        val index = privateMessages.value!!.indexOfFirst { it.idRoom == idRoom }
                        if (index == -1) updatePrivateMessages(message)
                        else {
                            val lastMsgDate = Utils.convertDateToEpoch(message.date)
                            val dateStoredEpoch = Utils.convertDateToEpoch(privateMessages.value!![index].date)
                            if (lastMsgDate!! > dateStoredEpoch!!){
                                val currentPrivateMessages = privateMessages.value!!.toMutableList()
                                currentPrivateMessages[index] = message
                                privateMessages.value = currentPrivateMessages
                            }
                        }
                    }
                    else updatePrivateMessages(message)
                }
                else {
                    Log.w(TAG, "***ALERT**** IT DOESN'T HAVE ANY MSG")
                }
            }
            override fun onCancelled(databaseError: DatabaseError) {
            }
            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildKey: String?) {
            }
            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildKey: String?) {
            }
        }
        messageRoom.addChildEventListener(childEventListener)
        roomListenerRemovals.getOrPut(idRoom) { mutableListOf() }.add { messageRoom.removeEventListener(childEventListener) }
    }

    fun PrivateChatUserList(idRoom: String) {
        val allRoomListUser = privateRoomUserList.ref.child(idRoom)

        val eventListenerRoomListUser = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val roomUserData = dataSnapshot.value as Map<*, *>?
                val gSon = GsonBuilder().setLenient().create()
                if (roomUserData != null && roomUserData.isNotEmpty()) {
                    val listUser = gSon.fromJson(gSon.toJson(roomUserData), PrivateRoomUserList::class.java)
                    for (idUser in listUser.idUserList) {
                        MetaDataUserPathObserver(idUser)
                    }
                    val index = privateRoomListUser.value?.indexOfFirst { it.idRoom == dataSnapshot.key }?.takeIf { it >= 0 }
                    if (index != null) {
                        val currentListUser = privateRoomListUser.value?.toMutableList()
                        val roomListUserSave = PrivateRoomUserList(dataSnapshot.key!!, listUser.idUserList)
                        currentListUser?.set(index, roomListUserSave)
                        privateRoomListUser.value = currentListUser
                    }//se non esiste lo aggiungo
                    else {
                        listUser.idRoom = idRoom
                        updatePrivateRoomListUser(listUser)
                    }
                }
                else {//value@=null ***** REINSERT DATA in ROOM USER LIST AND ALL CHAT PRIVATE USER IN *****
                    println("***************** $idRoom *************")
                    PrivateRoomUserListRestore(idRoom) { idUserList ->
                        if (!idUserList.isNullOrEmpty()) {
                            PostPrivateRoomUserList(idRoom, idUserList)
                        }
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        }
        allRoomListUser.addValueEventListener(eventListenerRoomListUser)
        roomListenerRemovals.getOrPut(idRoom) { mutableListOf() }.add { allRoomListUser.removeEventListener(eventListenerRoomListUser) }
    }

    // ----- RESTORE USER LIST and ROOMS ADDED ----
    fun PrivateRoomUserListRestore(idRoom: String, completion: (List<String>?) -> Unit) {
        val roomsRef = allChatPrivateUserIn.ref
        val listIdMissing = arrayListOf<String>()
        roomsRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapSHot: DataSnapshot) {
                var eI = 0L
                if(snapSHot.childrenCount >=1) {
                    for (child in snapSHot.children) {
                        val userId = child.key!!
                        checkAllRoomUserRestore(userId, idRoom) { exists ->
                            eI++
                            if (exists) {
                                listIdMissing.add(userId)
                                println("!!!!!!!!!!!!!!!!!!! $userId ***************")
                            }
                            if (eI == snapSHot.childrenCount ) {
                                completion(listIdMissing)
                            }
                        }
                    }
                } else completion(null)
            }
            override fun onCancelled(error: DatabaseError) {
                completion(null)
            }
        })
    }

    fun checkAllRoomUserRestore(idUser: String, idRoom: String, completion: (Boolean) -> Unit) {
        val allUserIn = allChatPrivateUserIn.ref.child(idUser)
        allUserIn.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapSHot: DataSnapshot) {
                var isFound = false
                    for (child in snapSHot.children) {
                        val value = child.getValue(AllChatPrivateUserIn::class.java)
                        if (value?.privateChatRoomsId == idRoom) {
                            isFound = true
                        }//se c'è cambia isFound
                    }
                completion(isFound)
            }
            override fun onCancelled(error: DatabaseError) {completion(false)}
        })
    }

    fun MetaDataUserPathObserver(idUser: String) {
        val metaDataUser = metaDataUserPath.ref.child(idUser)
        val eventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val metaUserInfo = dataSnapshot.value as Map<*, *>?
                if (metaUserInfo != null && metaUserInfo.isNotEmpty()) {
                    val gSon = GsonBuilder().setLenient().create()
                    val temp = gSon.fromJson(gSon.toJson(metaUserInfo), MetaDataUser::class.java)
                    if (!temp.id.isNullOrEmpty() && !temp.name.isNullOrEmpty()) {
                        val index =
                            metaUserData.value?.indexOfFirst { it.id == temp.id }?.takeIf { it >= 0 }
                        if (index != null) {
                            val metaDataUserSave = metaUserData.value?.toMutableList()
                            val metaDataUserpush = MetaDataUser(temp.id, temp.name, temp.imgProfil)
                            metaDataUserSave?.set(index, metaDataUserpush)
                            metaUserData.value = metaDataUserSave
                        }//se non esiste lo aggiungo
                        else updateMetaUserData(temp)
                    }
                }
            }
            override fun onCancelled(databaseError: DatabaseError) {}
        }
        metaDataUser.addValueEventListener(eventListener)
    }

    fun AddFriendToRoom(idRoom: String) {
        val privateChatUserList = privateRoomUserList.ref.child(idRoom)
        val checkUserList = privateRoomListUser.value?:emptyList()
        val indexCUL = checkUserList.indexOfFirst { it.idRoom == idRoom }.takeIf { it >= 0 }
        val idList = if (indexCUL!=null && checkUserList[indexCUL].idUserList != null
        ) checkUserList[indexCUL].idUserList else emptyList()
        val newListArray = myListNewRoom.toMutableList()
        newListArray.add(currentUser)
        val idListDiff = (newListArray - idList.toSet()).toSet()
        for (id in idListDiff) {
            PostListRoomForUser(idRoom, id)
        }
        val usersIdList = idListDiff.toMutableList()
        usersIdList.addAll(idList)
        PostPrivateRoomUserList(idRoom, usersIdList)
    }

    fun PostPrivateMessage(message: String?, idRoom: String,
                           url: String?, type: String?,
    chatMessages: List<PrivateMessage>) {
        val date = Utils.getCurrentEpoch()
        val messagePrivateCurrenRoom = messagePrivateRoomPath.ref.child(idRoom)
        messagePrivateCurrenRoom.push().setValue(
            mapOf(
                "date" to date,
                "idUser" to currentUser,
                "message" to message,
                "urlFile" to url,
                "typeFile" to type
            ))
            ?.addOnSuccessListener {
                if (type!=""){
                    val tempPrivateMessages =
                        PrivateMessage(idRoom, currentUser, Utils.getCurrentEpoch().toString(), "",
                            "!#!#!#!#!##!#!#!" + "*!*!*!*!${type}*!!*!*!!*" +
                                    chatMessages.mapIndexed { index, message ->
                                        if (index == chatMessages.size.minus(1)) "${message.message}" else "${message.message}*E!o*O!*"
                                    } + "@#@#@#@#", null, type, null )
                    updatePrivateMessages(tempPrivateMessages)
                }
            }
            ?.addOnFailureListener {
                Log.w("TAG", "failed send message", it)
            }
    }

    fun addFileToStorage(type: String, uri: Uri, idRoom: String, inputStream: InputStream,
     success: () -> Unit, error: () -> Unit, contentResolver: ContentResolver,
                         chatMessages: List<PrivateMessage>
    ){
        if (type == "img"){
            addImgToPrivateChat(uri, idRoom, inputStream, { success() }, { error() }, contentResolver, chatMessages)
        }
        else if (type == "video" ) {
            addVideoToPrivateChat(uri, idRoom, inputStream, { success() }, { error() }, contentResolver, chatMessages)
        }
    }

    fun addImgToPrivateChat(uri: Uri,idRoom: String, inputStream: InputStream,
                        success: () -> Unit, error: () -> Unit ,contentResolver: ContentResolver,
                            chatMessages: List<PrivateMessage>
    ) {
        val key = UUID.randomUUID().toString()
        val storageRef = Firebase.storage.reference.child(currentUser).child("img").child("$key.jpeg")
        val bitmap = BitmapFactory.decodeStream(inputStream)
        val resizedBitmap = Utils.resizeImage(bitmap)

        val baos = ByteArrayOutputStream()
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos)
        storageRef.putBytes(baos.toByteArray()).continueWithTask { task ->
            if (!task.isSuccessful) {
                task.exception?.let {
                    error.invoke()
                    throw it
                }
            }
            storageRef.downloadUrl
        }.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                PostPrivateMessage(null, idRoom, task.result.toString(),
                    "img", chatMessages)
                success.invoke()
            } else {
                error.invoke()
            }
        }
    }

    fun addImgToPrivateChatTODO(uri: Uri,idRoom: String, inputStream: InputStream,
                            success: () -> Unit, error: () -> Unit ,contentResolver: ContentResolver,
                                chatMessages: List<PrivateMessage>
    ) {
        val key = UUID.randomUUID().toString()
        val storageRef = Firebase.storage.reference.child(currentUser).child("img").child("$key.jpeg")
        val compressedImageFile = File(mContext.cacheDir, "compressed_pic.jpeg")
        if (compressedImageFile.exists()) {
            compressedImageFile.delete()
        }
        val outputPath = compressedImageFile.absolutePath
        Utils.compressPicture(uri, mContext, outputPath, {
            val compressedBitmap = BitmapFactory.decodeFile(compressedImageFile.absolutePath)
            val baos = ByteArrayOutputStream()
            compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            storageRef.putBytes(baos.toByteArray()).continueWithTask { task ->
                if (!task.isSuccessful) {
                    task.exception?.let {
                        error.invoke()
                        compressedImageFile.delete()
                        throw it
                    }
                }
                val deleted = compressedImageFile.delete()
                if (!deleted) { compressedImageFile.deleteOnExit() }
                storageRef.downloadUrl
            }.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    PostPrivateMessage(null, idRoom, task.result.toString(), "img", chatMessages)
                    success.invoke()
                } else { error.invoke() }
            }
        }) { error.invoke() }
    }

    fun addVideoToPrivateChat(uri: Uri,idRoom: String, inputStream: InputStream,
                            success: () -> Unit, error: () -> Unit ,contentResolver: ContentResolver,
                                chatMessages: List<PrivateMessage>
    ) {
        val key = UUID.randomUUID().toString()
        val storageRef = Firebase.storage.reference.child(currentUser).child("video").child("$key.mp4")

        val compressedVideoFile = File(mContext.cacheDir, "compressed_video.mp4")
        if (compressedVideoFile.exists()) {
            compressedVideoFile.delete()
        }
        val outputPath = compressedVideoFile.absolutePath

        Utils.compressAndConvertVideo(uri, mContext, "video/mp4", outputPath, {
            val videoBytes = File(compressedVideoFile.absolutePath).readBytes()
            storageRef.putBytes(videoBytes).continueWithTask { task ->
                if (!task.isSuccessful) {
                    task.exception?.let {
                        error.invoke()
                        compressedVideoFile.delete()
                        throw it
                    }
                }
                compressedVideoFile.delete()
                storageRef.downloadUrl
            }.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    PostPrivateMessage(null, idRoom, task.result.toString(), "video",
                        chatMessages)
                    success.invoke()
                } else { error.invoke() }
            }
        }) { error.invoke() }
    }

    // CREATE DATA USER
    fun PostMetaData(dataUser: MetaDataUser) {
        val metaData = metaDataUserPath.ref.child(dataUser.id)
        metaData.setValue(
            mapOf(
                "id" to dataUser.id,
                "name" to dataUser.name,
                "imgProfil" to dataUser.imgProfil
            ))
            ?.addOnSuccessListener { Unit }
            ?.addOnFailureListener {
                Log.w("TAG", "failed send dataUser", it)
            }
    }

    var newRoomOrExistant = true

    fun CheckIfRoomExist() {
        val selectedBabyId = myListNewRoom + currentUser
        var idRoom = ""
        privateRoomListUser.value?.forEach { room ->
            if (room.idUserList.toSet() == selectedBabyId.toSet()) {
                    idRoom = room.idRoom
            }
        }
        if (idRoom == "" ) { // if not exist send to server data
            FriendMetaDataAdd(listNewRoom)
            callNewPrivateChatRoom()
        }
        else {
            showNewRoom = true
            idNewRoom = idRoom
        }
    }

    fun callNewPrivateChatRoom() {
        val tempListNewRoom = myListNewRoom + currentUser
        postNewPrivateRoom { idRoom ->
            if (idRoom.isEmpty()) return@postNewPrivateRoom
            PostPrivateRoomUserList(idRoom, tempListNewRoom)
            PostListRoomForUser(idRoom, currentUser)
            showNewRoom = true
            idNewRoom = idRoom
        }
    }

    fun postNewPrivateRoom(completion: (String) -> Unit) {
        val privatePush = privateRoomPath.push()
        val date = Utils.getCurrentEpoch()
        try {
            privatePush.setValue((mapOf("adminUser" to currentUser, "date" to date)))
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                     completion( privatePush.key ?: "")
                    }
                    else { completion("") }
                }
        } catch (e: Exception) {
            completion("")
        }
    }

    fun AddUserFirstMessage(idRoom: String) {
        val index = privateRoomListUser.value?.indexOfFirst { it.idRoom == idRoom }?.takeIf { it >= 0 }
        if (index != null) {
            val listDataUserListToPush = privateRoomListUser.value!!
            for (user in listDataUserListToPush[index].idUserList) {
                if (user != currentUser) {
                    PostListRoomForUser(idRoom, user)
                }
            }
        }
    }
    fun PostPrivateRoomUserList(idRoom: String, listUser: List<String>) {
        val roomUserList = privateRoomUserList.child(idRoom)
        roomUserList.setValue(
            mapOf("idUserList" to listUser))
            ?.addOnSuccessListener { Unit }
            ?.addOnFailureListener {
                Log.w("TAG", "failed send message", it)
            }
    }
    // send id room to the user's room list
    fun PostListRoomForUser(idRoom: String, idUser: String) {
        val allUserInIdRoomPush = allChatPrivateUserIn.ref.child(idUser).push()
        allUserInIdRoomPush.setValue(mapOf("privateChatRoomsId" to idRoom))
            .addOnSuccessListener { Unit }
            .addOnFailureListener {
                Log.w("TAG", "failed send id room to list", it) }
    }

    //send dataUser new baby
    fun FriendMetaDataAdd(listUser: List<String>) {
        val gson = Gson()
        val tipo = object : TypeToken< ArrayList<Friend?>? >() {}.type
        val storedFriends: ArrayList<Friend> = if (friends!=null) gson.fromJson(friends, tipo) else ArrayList<Friend>()
        for (friend in storedFriends) {
            if (!metaUserData.value.isNullOrEmpty()) {
                val alreadyAdded = metaUserData.value!!.any{ it.id == friend.id.toString() }
                if (!alreadyAdded) {
                    if (listUser.contains(friend.id.toString())) {
                        PostMetaData(MetaDataUser(
                            friend.id.toString(),
                            friend.username,
                            friend.primaryPhoto
                        ))
                    }
                }
            }
            else {
                if (listUser.contains(friend.id.toString())) {
                    PostMetaData(MetaDataUser(
                        friend.id.toString(),
                        friend.username,
                        friend.primaryPhoto
                        ))
                }
            }
        }
    }

    fun DeletePersistanteData(idRoom: String) {
        removeRoomListeners(idRoom)
        // position of idRoom in privateIdRoomList
        var index = privateIdRoomList.value?.indexOfFirst { it == idRoom }?.takeIf { it >= 0 }
        if (index != null) {
            privateIdRoomList.value = privateIdRoomList.value?.filterIndexed { i, _ -> i != index }
            println("$$$$$$$$$$$$$$$$$$ ${privateIdRoomList.value?.size} $$$$$$$$$$$$$$$")
        }

        index = privateInfosRooms.value?.indexOfFirst { it.id == idRoom }?.takeIf { it >= 0 }
        if (index != null) {
            privateInfosRooms.value = privateInfosRooms.value?.filterIndexed { i, _ -> i != index }
        }

        privateMessages.value?.forEach { ph ->
            index = privateMessages.value?.indexOfFirst { it.idRoom == idRoom }?.takeIf { it >= 0 }
            if (index != null) {
                privateMessages.value = privateMessages.value?.filterIndexed { i, _ -> i != index }
            }
        }

        index = privateRoomListUser.value?.indexOfFirst { it.idRoom == idRoom }?.takeIf { it >= 0 }
        if (index != null) {
            privateRoomListUser.value = privateRoomListUser.value?.filterIndexed { i, _ -> i != index }
        }

        index = idRoomLastMessageReciveList.value?.indexOfFirst { it.idRoom == idRoom }?.takeIf { it >= 0 }
        if (index != null) {
            idRoomLastMessageReciveList.value = idRoomLastMessageReciveList.value?.filterIndexed { i, _ -> i != index }
        }
    }
    fun deleteOneUserFromPrvRoom(idRoom: String, idUser: String) {
        //ricezione in alllchat per l'utente
        deleteRoomInAllChatPrivateUserIn(idUser, idRoom)
        val checkUserList = privateRoomListUser.value
        val index = checkUserList?.indexOfFirst { it.idRoom == idRoom }?.takeIf { it >= 0 }
        if (index != null) {
            val idListUser = privateRoomListUser.value
            if (idListUser != null) {
                val usersIdList = idListUser[index].idUserList.filter {
                    it != idUser
                }
                //ricezione setValue in UserList room
                PostPrivateRoomUserList(idRoom, usersIdList)
            }
        }
    }

    fun deletePrivateChatRoom(idRoom: String) {
        if (idRoom != "") {
            val checkUserList = privateRoomListUser.value
            val index = checkUserList?.indexOfFirst { it.idRoom == idRoom }?.takeIf { it >= 0 }
            if (index != null) {
                val idList = privateRoomListUser.value
                if (idList != null) {
                    for (user in idList[index].idUserList) {
                        deleteRoomInAllChatPrivateUserIn(user, idRoom)
                    }
                }
            }
            val privateRoomRef = privateRoomPath.ref.child(idRoom)
            privateRoomRef.removeValue()
                .addOnSuccessListener {
                    Unit }
                .addOnFailureListener {
                    Log.w("TAG", "failed deleting item", it)
                }
            deleteListUserForRoom(idRoom)
            deleteMsgForRoom(idRoom)
        }
    }

    fun leaveRoom(idRoom: String, idMe: String) {
        if (idRoom != "") {
            val checkUserList = privateRoomListUser.value
            val index = checkUserList?.indexOfFirst { it.idRoom == idRoom }?.takeIf { it >= 0 }
            if (index != null) {
                val idList = privateRoomListUser.value
                if (idList!![index].idUserList.size <= 2) {
                    for (user in privateRoomListUser.value!![index].idUserList) {
                        deleteRoomInAllChatPrivateUserIn(user, idRoom)
                    }
                    val privateRoomRef = privateRoomPath.ref.child(idRoom)
                    privateRoomRef.removeValue()
                        .addOnSuccessListener {
                            Unit }
                        .addOnFailureListener {
                            Log.w("TAG", "failed deleting item", it) }
                    deleteListUserForRoom(idRoom)
                    deleteMsgForRoom(idRoom)
                }
                else {
                    //ricezione in alllchat per l'utente
                    deleteRoomInAllChatPrivateUserIn(idMe, idRoom)
                    val checkUserListe = privateRoomListUser.value
                    val temp = checkUserListe?.indexOfFirst { it.idRoom == idRoom }?.takeIf { it >= 0 }
                    if (temp != null) {
                        val idListUser = privateRoomListUser.value
                        if (idListUser != null) {
                            val usersIdList = idListUser[temp].idUserList.filter { it != idMe }
                            //ricezione setValue in UserList room
                            PostPrivateRoomUserList(idRoom, usersIdList)
                        }
                    }
                }
            }
        }
    }

    //for delete, leave room, remove user in room
    fun deleteRoomInAllChatPrivateUserIn(idUser: String, idRoom: String) {
        if (idRoom != "" && idUser != "") {
            val userInRef = allChatPrivateUserIn.ref.child(idUser)
            userInRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    for (keyChild in dataSnapshot.children) {
                        val userRoomId = keyChild.getValue(AllChatPrivateUserIn::class.java)
                        if (userRoomId?.privateChatRoomsId == idRoom) {
                            allChatPrivateUserIn.ref.child(idUser).child(keyChild.key?:"").removeValue()
                                .addOnSuccessListener {
                                    Unit }
                                .addOnFailureListener {
                                    Log.w("TAG", "failed deleting item", it)
                                }
                        }
                    }
                }
                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }
    }
    fun deleteListUserForRoom(idRoom: String) {
        if (idRoom != "") {
            val roomUserRef = privateRoomUserList.ref.child(idRoom)
            roomUserRef.removeValue()
                .addOnSuccessListener {
                    Unit }
                .addOnFailureListener {
                    Log.w("TAG", "failed deleting item", it)
                }
        }
    }
    fun deleteMsgForRoom(idRoom: String) {
        if (idRoom != "") {
            val messageRoomRef = messagePrivateRoomPath.ref.child(idRoom)
            messageRoomRef.removeValue()
                .addOnSuccessListener {
                    Unit }
                .addOnFailureListener {
                    Log.w("TAG", "failed deleting item", it)
                }
        }
    }
    // __________________ SETTING ______________
    fun UpdateInfoPrivateChatRoomAdmin(
        idRoom: String,
        newAdmin: String
    ) {
        val privateRoomRef = privateRoomPath.child(idRoom)
        val date = Utils.getCurrentEpoch()
        val objPrivates = privateInfosRooms.value
        val index = objPrivates?.indexOfFirst { it.id == idRoom }?.takeIf { it >= 0 }
            if (index != null) {
                privateRoomRef.setValue(
                    mapOf(
                        "adminUser" to newAdmin,
                        "date" to date,
                        "title" to privateInfosRooms.value!![index].title,
                        "picture" to privateInfosRooms.value!![index].picture,
                        "note" to privateInfosRooms.value!![index].note
                    ))
                    .addOnSuccessListener {
                        Unit
                    }
                    .addOnFailureListener {
                        Log.w("TAG", "failed send change admin", it)
                    }
            }
    }

    fun UpdateInfoPrivateChatRoomTitle(
        idRoom: String,
        newTitle: String,
        newNote: String,
    ) {
        val privateRoomRef = privateRoomPath.child(idRoom)
        val date = Utils.getCurrentEpoch()
        val objPrivates = privateInfosRooms.value
        val index = objPrivates?.indexOfFirst { it.id == idRoom }?.takeIf { it >= 0 }
        if (index != null) {
            privateRoomRef.setValue(
                mapOf(
                    "date" to date,
                    "title" to newTitle.ifEmpty { null },
                    "adminUser" to privateInfosRooms.value!![index].adminUser,
                    "picture" to privateInfosRooms.value!![index].picture,
                    "note" to newNote.ifEmpty { null },
                ))
                .addOnSuccessListener {
                    Unit
                }
                .addOnFailureListener {
                    Log.w("TAG", "failed send change admin", it)
                }
        }
    }

    fun addImgToSettingPic(idRoom: String, inputStream: InputStream,
                           success: () -> Unit, error: () -> Unit) {
        waitPicSettingStore = true
        val key = UUID.randomUUID().toString()
        val storageRef = Firebase.storage.reference.child("Pic_Room").child(currentUser).child("img").child("$key.jpeg")
        val bitmap = BitmapFactory.decodeStream(inputStream)
        val resizedBitmap = Utils.resizeImage(bitmap)
        val baos = ByteArrayOutputStream()
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos)
        storageRef.putBytes(baos.toByteArray()).continueWithTask { task ->
            if (!task.isSuccessful) {
                task.exception?.let {
                    error.invoke()
                    waitPicSettingStore = false
                    throw it
                }
            }
            storageRef.downloadUrl
        }.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val url = task.result.toString()
                UpdateInfoPrivateChatRoomPic(idRoom, url)
                success.invoke()
            } else {
                waitPicSettingStore = false
                error.invoke()
            } }
    }

    fun UpdateInfoPrivateChatRoomPic(idRoom: String, img: String) {
        val privateRoomRef = privateRoomPath.child(idRoom)
        val date = Utils.getCurrentEpoch()
        val objPrivates = privateInfosRooms.value
        val index = objPrivates?.indexOfFirst { it.id == idRoom }?.takeIf { it >= 0 }
        if (index != null) {
            privateRoomRef.setValue(
                mapOf(
                    "date" to date,
                    "title" to privateInfosRooms.value!![index].title,
                    "adminUser" to privateInfosRooms.value!![index].adminUser,
                    "picture" to img,
                    "note" to privateInfosRooms.value!![index].note,
                ))?.addOnSuccessListener {
                    waitPicSettingStore = false
                    Log.d("TAG", "Success send change admin")
                }
                ?.addOnFailureListener {
                    waitPicSettingStore = false
                    Log.w("TAG", "failed send change admin", it)
                }
        }
    }

    fun RestoreInfoPrivateChatRoomAdmin(idRoom: String, newAdmin: String) {
        val privateRoomRef = privateRoomPath.child(idRoom)
        val date = Utils.getCurrentEpoch()
        privateRoomRef.setValue(mapOf("date" to date, "adminUser" to newAdmin, ))
            ?.addOnSuccessListener { }
            ?.addOnFailureListener {
                Log.w("TAG", "failed send change admin", it)
        }
    }

    fun sendReport(
        userId: String,
        idRoom: String,
        success: (() -> Unit)? = null,
        error: (() -> Unit)? = null
    ) {
        privateChatRepository?.also{
            val body: HashMap<String, Any> = HashMap()
            body["type"] = "content"
            body["reason"] = idRoom
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                val response = privateChatRepository.sendReportUser(userId, body)
                withContext(Dispatchers.Main) {
                    loading = false
                    if (response.isSuccessful) {
                        success?.invoke()
                    } else {
                        error?.invoke()
                    }
                }
            }
        }
    }

    fun pushNotifPrivate(
        chat_id: String, title: String?,
        users: List<String>, body: String,
        type: String
    ){
        val arrayUsers = users.toTypedArray()
        privateChatRepository?.also{
            val data: HashMap<String, Any> = HashMap()
            data["chat_id"] = chat_id
            data["title"] = title?:""
            data["users"] = arrayUsers
            data["body"] = body
            data["type"] = type
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = privateChatRepository.pushNotifChatPrivate(data)
                withContext(Dispatchers.Main) {
                    if (!response.isSuccessful) {
                        onError("Error : ${response.message()}")
                    }
                }
            }
        }
    }
}
