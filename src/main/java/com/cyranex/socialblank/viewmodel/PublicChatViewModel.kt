/*
 * Runs a public chat room on Firebase Realtime Database, plus a REST repository for the user's own
 * profile and for reports. getSelf loads the profile and writes the user's name and first photo
 * under meta-data-user. AuthFirebaseCustomToken signs in with the stored JWT and sets currentUser,
 * which PostPublicMessage writes as the author id. WhenChatPublicViewAppear subscribes to
 * public-chat-room/<MainNav.selectedLang>; each arriving message is appended to publicMessages and
 * starts an observer on its author's metadata, which upserts into metaUserData.
 * WhenChatPublicViewDisappear detaches the room listener and every author observer, and a language
 * switch through MainNav.refreshPublicChat clears the messages and resubscribes.
 */
package com.cyranex.socialblank.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Density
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
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.MetaDataUser
import com.cyranex.socialblank.model.PublicMessage
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.repository.PublicChatRepository
import com.cyranex.socialblank.services.FirebaseManager
import com.cyranex.socialblank.utils.Constants.StateLoadData
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * mContext is used only to read the JWT from Preferences. When publicChatRepository is null,
 * getSelf and sendReport do nothing.
 */
class PublicChatViewModel(
    @SuppressLint("StaticFieldLeak") val mContext: Context,
    val publicChatRepository: PublicChatRepository? = null
) : ViewModel() {
    //bottom sheet
    @ExperimentalMaterialApi
    var bottomSheetState =
        ModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            density = Density(1f)
        )


    /**
     * Chooses which sheet publicChatBottomSheet asks the UI to show; none means no sheet.
     */
    enum class DisplaySheet {
        none,
        searchUser
    }

    var publicChatBottomSheet: DisplaySheet by mutableStateOf(DisplaySheet.none)

    /**
     * Holds the Firebase uid once sign-in succeeds. Until then it keeps its initial value, and
     * PostPublicMessage writes whatever it holds as idUser.
     */
    var currentUser: String by mutableStateOf("")
    var me: User? by mutableStateOf(null)
    var loading by mutableStateOf(false)
    var friends: JsonArray? by mutableStateOf(null)
    var errorMessage: String? by mutableStateOf(null)
    /**
     * getSelf moves this from isLoading to noData, loadedAll or error.
     */
    var status: StateLoadData by mutableStateOf(StateLoadData.enable)

    private val publicRoomPath: DatabaseReference

    private val metaDataUserPath: DatabaseReference

    private val auth: FirebaseAuth

    /**
     * Only the most recent coroutine from getSelf or sendReport is kept; each launch overwrites
     * it.
     */
    private var job: Job? = null

    /**
     * Each change assigns a new list rather than mutating the old one, so LiveData observers are
     * notified; outside code can read the list but not reassign it.
     */
    var publicMessages = MutableLiveData<List<PublicMessage>>()
        private set

    /**
     * Holds at most one entry per author id, because the observer replaces an entry whose id is
     * already present.
     */
    val metaUserData = MutableLiveData<List<MetaDataUser>>()

    /**
     * At most one room listener is tracked; null means no room is subscribed.
     */
    private var publicRoomChildEventListener: ChildEventListener? = null

    /**
     * Maps an author id to its value listener so that listener can be detached later.
     */
    private val metaDataUserPathObserverObserverHandle =
        mutableMapOf<String, ValueEventListener>()

    init {
        val database = FirebaseManager.getDatabaseInstance()
        publicRoomPath = database.getReference("public-chat-room")
        metaDataUserPath = database.getReference("meta-data-user")
        auth = Firebase.auth
        // MainNav keeps this lambda, and through it this ViewModel, until something else is
        // assigned. It detaches the old language's room, empties the list and subscribes to the
        // new selectedLang.
        MainNav.refreshPublicChat = { oldLang ->
            unsubscribeFromData(oldLang)
            publicMessages.value = listOf()
            MessagePublicRoomPathEventAdded(MainNav.selectedLang)
        }

    }

    /**
     * Loads the signed-in user on the IO dispatcher and applies the result on the main thread. It
     * then publishes the user's metadata so other clients can show their name and picture.
     */
    fun getSelf() {
        if (publicChatRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                loading = true
                status = StateLoadData.isLoading
                Log.d("FILTER", "getself publicchatviewmodel??")
                // Only IOException is caught; onError runs on the main thread and the coroutine
                // ends without changing status.
                val response = try {
                    publicChatRepository.getSelf()
                } catch (e: IOException) {
                    withContext(Dispatchers.Main) { onError("Error : ${e.message} ") }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {

                        me = response.body()?.data
                        // noData covers a null body as well as a body whose data is null.
                        status = if (me == null) {
                            StateLoadData.noData
                        } else {
                            StateLoadData.loadedAll
                        }
                        loading = false

                        if (me == null) return@withContext
                        // With photos [a, b] the metadata gets a's url; with no photos imgProfil
                        // is the empty string.
                        if (me?.photos!!.isNotEmpty()) PostMetaData(
                            MetaDataUser(
                                id = me?.id.toString(),
                                name = me?.username.toString(),
                                imgProfil = me?.photos!![0].url
                            )
                        )
                        else PostMetaData(
                            MetaDataUser(
                                id = me?.id.toString(),
                                name = me?.username.toString(),
                                imgProfil = ""
                            )
                        )

                    } else {
                        status = StateLoadData.error
                        onError("Error : ${response.message()} ")
                    }
                }

            }
        }

    }

    /**
     * Reports the public room of the current language through the app's report endpoint.
     */
    fun sendReport() {
        // Requires me to have been loaded by getSelf, otherwise returns before launching. With
        // selectedLang "fr" the reason is "public-chat-room/fr".
        val id = me?.id ?: return
        if (publicChatRepository != null) {
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = publicChatRepository.sendReportUser(
                    id.toString(),
                    hashMapOf<String, Any>("type" to "content", "reason" to "public-chat-room/${MainNav.selectedLang}")
                )
                withContext(Dispatchers.Main) {
                    // A successful report produces no state change.
                    if (!response.isSuccessful) onError("Error : ${response.message()} ")
                }
            }
        }
    }

    /**
     * Leaves status alone, so callers set it themselves when needed.
     */
    private fun onError(message: String) {
        errorMessage = message
        loading = false
    }

    /**
     * Does nothing without a stored JWT. A failed sign-in leaves currentUser unchanged.
     */
    fun AuthFirebaseCustomToken() {
        val token = Preferences.getJwt(mContext)
        if (token != null) {
            auth.signInWithCustomToken(token)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        if (auth.currentUser?.uid != null) {
                            currentUser = auth.currentUser?.uid!!
                        }
                    }
                }
        }
    }

    /**
     * Sign-in finishes asynchronously, so the room subscription starts without waiting for
     * currentUser to be set.
     */
    fun WhenChatPublicViewAppear() {
        AuthFirebaseCustomToken()
        MessagePublicRoomPathEventAdded(MainNav.selectedLang)

    }

    /**
     * Only the listeners are removed; publicMessages and metaUserData keep their contents.
     */
    fun WhenChatPublicViewDisappear() {
        unsubscribeFromData(MainNav.selectedLang)
        metaUserData.value?.forEach { metaDataUser ->
            RemoveMetaDataUserPathObserverObserver(metaDataUser.id)
        }

    }


     /**
      * Returns the default locale's language code, for example "en"; this is independent of
      * MainNav.selectedLang.
      */
     fun GetCurrentLanguage():String{
        return   java.util.Locale.getDefault().getLanguage()

    }

    /**
     * Copies, appends and reassigns. LiveData's value setter must be called on the main thread.
     */
    fun updatePublicMessages(newPublicMessage: PublicMessage) {
        val currentPublicMessages = publicMessages.value.orEmpty().toMutableList()
        currentPublicMessages.add(newPublicMessage)
        publicMessages.value = currentPublicMessages
    }

    /**
     * Appends without checking for duplicates; MetaDataUserPathObserver checks for an existing id
     * before calling this.
     */
    fun updateMetaUserData(newMetaUserData: MetaDataUser) {
        val currentMetaUserData = metaUserData.value.orEmpty().toMutableList()
        currentMetaUserData.add(newMetaUserData)
        metaUserData.value = currentMetaUserData
    }


    /**
     * push() creates a new unique child key under the current language. The sent message reaches
     * publicMessages only through the room listener's onChildAdded, not from here.
     */
    fun PostPublicMessage(message: String) {
        val date = Utils.getCurrentEpoch()
        val postListRef = publicRoomPath.ref.child(MainNav.selectedLang)
        val newPostRef = postListRef.push()
        newPostRef.setValue(
            mapOf(
                "date" to date,
                "idUser" to currentUser,
                "message" to message
            )
        )?.addOnSuccessListener {
            Log.d("TAG", "Success send message")

        }?.addOnFailureListener { e ->
            Log.w("TAG", "failed send message", e)
        }
    }

    /**
     * setValue replaces the whole node at the user's id, so any field missing from the map is
     * removed.
     */
    fun PostMetaData(dataUser: MetaDataUser) {
        val postListRef =
            metaDataUserPath.ref.child(dataUser.id)
        postListRef.setValue(
            mapOf(
                "id" to dataUser.id,
                "name" to dataUser.name,
                "imgProfil" to dataUser.imgProfil
            )
        ).addOnSuccessListener {
            Log.d("TAG", "Success send dataUser")
        }.addOnFailureListener { e ->
            Log.w("TAG", "failed send dataUser", e)
        }
    }


    /**
     * Subscribes to one language's room. onChildAdded fires once for each existing child, capped
     * at the last 200 by value ordering, and then for each newly added child.
     */
    fun MessagePublicRoomPathEventAdded(langKey: String) {

        val publicRoomPathRef = publicRoomPath.ref.child(langKey)

        // Detaches the previous listener through unsubscribeFromData, using the reference for the
        // language now being subscribed.
        if (publicRoomChildEventListener != null) {
            unsubscribeFromData(langKey)
        }
        publicRoomChildEventListener =
            publicRoomPathRef.orderByValue().limitToLast(200)
                .addChildEventListener(object : ChildEventListener {
                    override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildKey: String?) {
                        // Assumes every child is a map. Gson serialises that map to JSON and back
                        // so its fields land on PublicMessage.
                        val data = dataSnapshot.value as Map<*, *>

                        // Using Gson to parse JSON data to PublicMessage class

                        val gson = Gson()
                        val jsonElement = gson.toJson(data)
                        val newPublicMessage = gson.fromJson(jsonElement, PublicMessage::class.java)

                        // The message id is the push key, which is not among the stored fields.
                        newPublicMessage.id = dataSnapshot.key

                        // Update the list that is being observed
                        if (publicMessages.value.isNullOrEmpty()) {
                            updatePublicMessages(newPublicMessage)
                        } else {
                            // Re-subscribing replays the existing children. For example, if keys
                            // k1 and k2 are already listed and the replay delivers k1, k2 and a
                            // new k3, only k3 is appended.
                            val isObjectExist =
                                publicMessages.value!!.any { it.id == newPublicMessage.id }

                            if (isObjectExist) {
                                // Object with the same ID already exists in the array
                                println("Object with ID ${newPublicMessage.id} already exists")
                            } else {
                                updatePublicMessages(newPublicMessage)
                                // Object is unique and added to the array

                                println("New object added to array: ${newPublicMessage.id}")
                            }
                        }
                        // Called for every message: MetaDataUserPathObserver skips an author
                        // already observed, so only a replay after leaving the room attaches again.
                        MetaDataUserPathObserver(newPublicMessage.idUser)
                    }

                    // Edits, removals, moves and cancellation are ignored, so the local list only
                    // ever grows until it is reset.
                    override fun onChildChanged(
                        dataSnapshot: DataSnapshot,
                        previousChildKey: String?
                    ) {
                    }

                    override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                    }

                    override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildKey: String?) {
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                    }
                })
    }

    /**
     * Removes the listener and clears the field so a later subscribe starts fresh. Any exception
     * is printed and swallowed.
     */
    fun unsubscribeFromData(langKey: String) {
        try {
            val publicRoomPathRef = publicRoomPath.ref.child(langKey)

            publicRoomChildEventListener?.let {
                publicRoomPathRef.removeEventListener(it)
                publicRoomChildEventListener = null
            } ?: run {
                println("publicRoomChildEventListener est null, rien à retirer.")
            }
        } catch (e: Exception) {
            println("Une erreur s'est produite lors de la désinscription des données: ${e.message}")
        }
    }

    /**
     * Keeps one live listener per author, which fires with the current node and again on every
     * change.
     */
    fun MetaDataUserPathObserver(idUser: String) {
        if (metaDataUserPathObserverObserverHandle.containsKey(idUser)) return
        val postListRef =
            metaDataUserPath.ref.child(idUser)

        val listener = postListRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Check if dataSnapshot.value is not null before attempting conversion
                val valueMap = dataSnapshot.value as Map<*, *>?

                if (valueMap != null && valueMap.isNotEmpty()) {
                    // Using Gson to parse JSON data to MetaDataUser class
                    val gson = com.google.gson.GsonBuilder().setLenient().create()
                    // Same JSON round trip as for messages, with a lenient parser.
                    val jsonElement = gson.toJson(valueMap)

                    val data = gson.fromJson(jsonElement, MetaDataUser::class.java)

                    // Find the index if it exists
                    val index = metaUserData.value?.indices?.firstOrNull {
                        metaUserData.value!![it].id == data.id
                    }

                    // For example, if an entry with id u1 sits at index 2, it is replaced there
                    // with the new name and picture; otherwise the user is appended.
                    if (index != null) {
                        // Update the existing object
                        val currentMetaUserData =
                            metaUserData.value.orEmpty().toMutableList()

                        currentMetaUserData[index] =
                            MetaDataUser(
                                data.id,
                                data.name,
                                data.imgProfil
                            )

                        metaUserData.value = currentMetaUserData
                    } else {
                        // Add a new object
                        updateMetaUserData(data)
                    }
                }
            }

            // Listener errors are ignored, and the handle stays stored.
            override fun onCancelled(databaseError: DatabaseError) {
            }
        })

        // Stored under the user id so RemoveMetaDataUserPathObserverObserver can find and detach
        // this listener later. A second call for the same id returns early while an entry is stored.
        metaDataUserPathObserverObserverHandle[idUser] = listener
    }


    /**
     * Detaches the listener and forgets the handle, so a later MetaDataUserPathObserver call for
     * the same id attaches again; an unknown id does nothing.
     */
    fun RemoveMetaDataUserPathObserverObserver(idUser: String) {
        val postListRef =
            metaDataUserPath.ref.child(idUser)

        val listener = metaDataUserPathObserverObserverHandle[idUser]

        if (listener != null) {
            postListRef.removeEventListener(listener)
            metaDataUserPathObserverObserverHandle.remove(idUser)
        }
    }

}
