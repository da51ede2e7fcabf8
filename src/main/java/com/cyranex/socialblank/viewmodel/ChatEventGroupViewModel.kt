/*
 * Holds the Compose state of the event or group chat that is open and mirrors its Firebase
 * Realtime Database message node into LiveData, together with the name and image of each sender. A
 * screen first calls SetOpenChatEventGroup, then WhenEventGroupViewAppear starts a custom-token
 * sign-in and attaches a listener to the newest 50 messages under the key "type-id". Each new
 * message is appended, and its sender gets a metadata listener once. WhenEventGroupViewDisappear
 * detaches these listeners. Images, videos and audio are uploaded to Firebase Storage under the
 * signed-in uid, then PostMessage writes a pushed record and requests a push notification through
 * the repository.
 */
package com.cyranex.socialblank.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.MetaDataUser
import com.cyranex.socialblank.model.PrivateMessage
import com.cyranex.socialblank.model.PrivateMessageEventOrGroup
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.model.TypeMessagePush
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.repository.ChatEventGroupRepository
import com.cyranex.socialblank.services.FirebaseManager
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.HashMap
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * mContext supplies the stored JWT to AuthFirebaseCustomToken, and the repository serves the self
 * profile and push-notification calls.
 */
@Suppress("NAME_SHADOWING")
class ChatEventGroupViewModel(
    val mContext: Context,
    private val chatEventGroupRepository: ChatEventGroupRepository,
): ViewModel() {
    /**
     * Holds the most recent GlobalScope launch from getSelf or pushNotifPrivate; each launch
     * overwrites the previous reference.
     */
    private var job: Job? = null
    /**
     * Only one message listener reference is held at a time, so
     * RemoveMessagePrivateRoomPathAddMessageListener can detach it; attaching another replaces
     * this reference.
     */
    private var messagePrivateRoomPathAddMessageListener: ChildEventListener? = null

    // Chat Event Group info
    var alreadyOpen: Boolean by mutableStateOf(false)
    /**
     * Compared together with _typeItemOpen in SetOpenChatEventGroup to decide whether the shown
     * messages belong to another item.
     */
    var _idItemOpen: Int? by mutableStateOf(null)

    /**
     * Its string form, joined to the id as "type-id", names the message node of the open item.
     */
    var _typeItemOpen: TypeObjectOpen? by mutableStateOf(null)

    var _roleUserEventGroupOpen: RoleUserEvent? by mutableStateOf(null)

    var openFromPrivateChat: Boolean by mutableStateOf(false)

    /**
     * Sent as the notification title by PostMessage; pushNotifPrivate turns null into an empty
     * string.
     */
    var _nameItemOpen: String? by mutableStateOf(null)

    /**
     * Recipients that PostMessage passes to pushNotifPrivate after a successful write.
     */
    var _userList: List<String> by mutableStateOf(listOf())


    /**
     * Old messages are cleared before another item's fields are set, so the previous item's
     * messages never show under the new one. The detail screens call this on every recomposition:
     * the same item keeps its messages (clearing them there dropped those not yet shown).
     */
    fun SetOpenChatEventGroup(
        idItemOpen: Int,
        typeItemOpen: TypeObjectOpen,
        roleUserEventGroupOpen: RoleUserEvent,
        nameItemOpen: String,
        userList: List<String>
    ) {
        // For example, moving from (12, A) to (12, B) clears the messages because the type
        // differs, while a repeated call with (12, A) keeps them; clearMessage also resets
        // alreadyOpen.
        if (idItemOpen != _idItemOpen || typeItemOpen != _typeItemOpen) clearMessage()
        this._idItemOpen = idItemOpen
        this._typeItemOpen = typeItemOpen
        this._roleUserEventGroupOpen = roleUserEventGroupOpen
        this._nameItemOpen = nameItemOpen
        this._userList = userList
    }


    // MARK: api
    val database: FirebaseDatabase = FirebaseManager.getDatabaseInstance()
    /**
     * Root of all chats; each chat is a child keyed by the type's string form, a dash and the item
     * id.
     */
    private var messageEventGroupPath: DatabaseReference = database.getReference("message-event-group")
    /**
     * One child per user id, each holding id, name and imgProfil as written by PostMetaData and
     * read by MetaDataUserPathObserver.
     */
    private var metaDataUserPath: DatabaseReference = database.getReference("meta-data-user")
    private var auth: FirebaseAuth = Firebase.auth

    /**
     * Messages of the open chat in arrival order; each append assigns a new list so that observers
     * receive a fresh value.
     */
    val messageEventGroup = MutableLiveData<List<PrivateMessageEventOrGroup>>()
    /**
     * Filled by the one-time read in getMessagePrivateRoomArchive; kept apart from the live list.
     */
    val privateMessagesArchive = MutableLiveData<List<PrivateMessage>>()
    /**
     * At most one entry per user id: MetaDataUserPathObserver replaces an existing entry rather
     * than adding a second one.
     */
    var metaUserData: MutableLiveData<List<MetaDataUser>> = MutableLiveData<List<MetaDataUser>>()

    /**
     * Profile of the current user, set on the main thread by getSelf; it stays null if the body
     * has no data.
     */
    var me: User? by mutableStateOf(null)

    /**
     * Sender ids that already have a metadata listener; both the live path and the archive path
     * check it before attaching one, so one sender gets only one listener from them.
     */
    val userMetaAlreadyCheck: MutableList<String> = mutableListOf()
    /**
     * Maps a user id to its value listener so RemoveMetaDataUserPathObserverObserver can detach it
     * later.
     */
    private val metaDataUserPathObserverObserverHandle: MutableMap<String, ValueEventListener> = mutableMapOf()


    /**
     * Signs in to Firebase Auth with the JWT stored in Preferences; without a token nothing
     * happens. The completion listener takes no action, so the steps that follow do not wait for
     * sign-in.
     */
    fun AuthFirebaseCustomToken() {
        val token = Preferences.getJwt(mContext)
        if (token != null) {
            auth.signInWithCustomToken(token).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                } else {
                }
            }
        }
    }


    /**
     * Fetches the own profile on the IO dispatcher; an IOException is logged and ends the
     * coroutine, and an unsuccessful response changes nothing.
     */
    fun getSelf() {
        job = GlobalScope.launch(Dispatchers.IO) {
            val response = try {
                chatEventGroupRepository.getSelf()
            } catch (e: IOException) {
                Log.w("TAG", "failed get self", e)
                return@launch
            }
            // Moves to the main thread before writing me, which is Compose state, and before
            // starting the metadata write.
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    me = responseBody?.data
                    // A successful response without data stops here, so no metadata is written.
                    if (me == null) return@withContext
                    val meImage = me!!.photos
                    // The first photo's url becomes the profile image; with an empty photo list
                    // the metadata is written with an empty image string.
                    if (meImage!!.isNotEmpty()) {
                        PostMetaData(MetaDataUser(
                            me!!.id.toString(),
                            me!!.username.toString(),
                            me!!.photos!![0].url
                        ))
                    } else {
                        PostMetaData(MetaDataUser(
                            me!!.id.toString(),
                            me!!.username.toString(),
                            ""
                        ))
                    }
                }
            }
        }
    }




    // Función para añadir un mensaje a la lista de mensajes
    fun updateMessageEventGroup(newMessage: PrivateMessageEventOrGroup) {
        // Copies the current list, appends and assigns it again; setting the value this way must
        // happen on the main thread, where the Firebase callbacks that call it run.
        val currentVideos = messageEventGroup.value.orEmpty().toMutableList()
        currentVideos.add(newMessage)
        messageEventGroup.value = currentVideos
    }

    // Función para añadir un mensaje al archivo de mensajes
    fun updatePrivateMessageArchive(newMessage: PrivateMessage) {
        // Follows the same copy, append and assign pattern for the archive; any duplicate check is
        // done by the caller.
        val currentVideos = privateMessagesArchive.value.orEmpty().toMutableList()
        currentVideos.add(newMessage)
        privateMessagesArchive.value = currentVideos
    }

    /**
     * Appends without checking ids; MetaDataUserPathObserver calls it only after finding no entry
     * with the same id.
     */
    fun updateMetaUserData(newMetaUserData: MetaDataUser) {
        val currentUserData = metaUserData.value.orEmpty().toMutableList()
        currentUserData.add(newMetaUserData)
        metaUserData.value = currentUserData
    }

    /**
     * Resetting alreadyOpen together with the list marks the chat as not loaded.
     */
    fun clearMessage() {
        alreadyOpen = false
        messageEventGroup.value = listOf()
    }

    /**
     * Called at the start of each archive read so that a second read does not stack onto the first
     * one.
     */
    fun clearPrivateMessageArchive() {
        privateMessagesArchive.value = listOf()
    }


    /**
     * The sign-in is only started, not awaited, before the message listener is attached.
     */
    fun WhenEventGroupViewAppear(idItem: Int, typeItem: TypeObjectOpen) {
        AuthFirebaseCustomToken()
        MessagePrivateRoomPathAddMessage(
            idItem = idItem,
            typeItem = typeItem
        )
    }

    /**
     * A group's newest message in the private chat's story row opens that group, whose chat tab
     * holds this chat.
     */
    fun requestAllEventLastGroup(idGroup: Int, context: Context) {
        MainNav.gvm.getGroup(idGroup, true)
    }

    /**
     * Detaches the message listener first, then every metadata listener of users now in
     * metaUserData.
     */
    fun WhenEventGroupViewDisappear(idItem: Int, typeItem: TypeObjectOpen) {
        // The listener goes, so the next appearance attaches it again.
        alreadyOpen = false
        RemoveMessagePrivateRoomPathAddMessageListener(
            idItem = idItem,
            typeItem = typeItem
        )

        // Ids without a stored handle are skipped by the null check in
        // RemoveMetaDataUserPathObserverObserver.
        metaUserData.value?.forEach {
            RemoveMetaDataUserPathObserverObserver(it.id)
        }
    }

    /**
     * Sets alreadyOpen and attaches a persistent child listener to the chat's node; the reference
     * is stored for later removal.
     */
    fun MessagePrivateRoomPathAddMessage(
        idItem: Int,
        typeItem: TypeObjectOpen
    ) {
        // For a type whose string form is T and an item id of 12, the node is "T-12" under
        // message-event-group.
        val messagePath = messageEventGroupPath.ref.child("$typeItem-$idItem")
        alreadyOpen = true
        // With limitToLast(50), onChildAdded fires first for each of up to 50 newest existing
        // children in key order, then once for each new child.
        messagePrivateRoomPathAddMessageListener = messagePath.limitToLast(50).addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                // The raw snapshot map is turned into JSON with Gson and parsed into the model, so
                // fields map by their JSON names.
                val msgs = snapshot.value as Map<String, Any>?
                val gson = Gson()
                val jsonData = gson.toJson(msgs)
                val myMsg = gson.fromJson(jsonData, PrivateMessageEventOrGroup::class.java)
                // Linear scan for a message that already has this key; the last match wins, and
                // the cost grows with the list length.
                var isInArray: Int? = null
                messageEventGroup.value?.indices?.forEach {
                    if (messageEventGroup.value!![it].id == snapshot.key) {
                        isInArray = it
                    }
                }
                // Only unseen keys are appended, so a listener attached again while the list still
                // holds the messages adds nothing twice.
                if (isInArray == null) {
                    // The key is not part of the stored value, so the id and the chat key are set
                    // from the snapshot and the path.
                    myMsg.id = snapshot.key
                    myMsg.idObjectOpenTypeObject = "$typeItem-$idItem"
                    updateMessageEventGroup(myMsg)
                }
                // The first message from a sender starts that sender's metadata listener; later
                // messages from the same sender do not.
                if(!userMetaAlreadyCheck.contains(myMsg.idUser)) {
                    userMetaAlreadyCheck.add(myMsg.idUser)
                    MetaDataUserPathObserver(myMsg.idUser)
                }

            }

            // Edits, removals, moves and cancellation are ignored, so the list only grows while
            // the listener is attached.
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onChildRemoved(snapshot: DataSnapshot) {
            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onCancelled(error: DatabaseError) {
            }


        })
    }


    /**
     * Builds the same "type-id" reference and detaches the stored listener from it.
     */
    fun RemoveMessagePrivateRoomPathAddMessageListener(idItem: Int, typeItem: TypeObjectOpen) {
        val messagePath = messageEventGroupPath.ref.child("$typeItem-$idItem")
        if (messagePrivateRoomPathAddMessageListener !=  null) {
            messagePath.removeEventListener(messagePrivateRoomPathAddMessageListener!!)
            // Nulling the field makes a second call a no-op.
            messagePrivateRoomPathAddMessageListener = null
        }
    }


    /**
     * Reads the whole chat node once, with no 50-message limit, into privateMessagesArchive.
     */
    fun getMessagePrivateRoomArchive(
        idItem: Int,
        typeItem: TypeObjectOpen
    ) {
        clearPrivateMessageArchive()
        val messagePath = messageEventGroupPath.ref.child("$typeItem-$idItem")
        messagePath.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Children arrive in key order, so pushed messages come oldest first.
                for (elementSnapshot in dataSnapshot.children) {
                    val msgs = elementSnapshot.value as Map<String, Any>?
                    val gson = Gson()
                    val jsonData = gson.toJson(msgs)
                    val myMsg = gson.fromJson(jsonData, PrivateMessage::class.java)
                    // Here the id is set before the duplicate check, and every message gets it
                    // whether or not it is appended.
                    myMsg.id = elementSnapshot.key
                    var isInArray: Int? = null
                    privateMessagesArchive.value?.indices?.forEach {
                        if (privateMessagesArchive.value!![it].id == elementSnapshot.key) {
                            isInArray = it
                        }
                    }
                    if (isInArray == null) {
                        updatePrivateMessageArchive(myMsg)
                    }
                    // Shares userMetaAlreadyCheck with the live listener, so a sender seen on
                    // either path is observed once.
                    if (!userMetaAlreadyCheck.contains(myMsg.idUser)) {
                        userMetaAlreadyCheck.add(myMsg.idUser)
                        MetaDataUserPathObserver(myMsg.idUser)
                    }
                }
            }

            // On a cancelled read the archive stays empty because it was cleared before the read.
            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
    }

    /**
     * Attaches a persistent value listener to one user's metadata; it fires with the current value
     * and again on every change.
     */
    fun MetaDataUserPathObserver(idUser: String) {
        val userDataPath = metaDataUserPath.ref.child(idUser)
        val handle = userDataPath.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Check if the snapshot contains any user data
                val userData = dataSnapshot.value as Map<String, Any>?
                if (!userData.isNullOrEmpty()) {
                    // Convert the dataSnapshot to a MetaDataUser object
                    val gson = GsonBuilder().setLenient().create()
                    // Lenient Gson tolerates loosely formed JSON while turning the snapshot map
                    // into a MetaDataUser.
                    val jsonData = gson.toJson(userData)
                    val userDataModel = gson.fromJson(jsonData, MetaDataUser::class.java)


                    // Check if id is not null and not empty
                    if (!userDataModel.id.isNullOrEmpty()) {
                        // Check if name is not null and not empty
                        if (!userDataModel.name.isNullOrEmpty()) {
                            // Finds the index of an existing entry with the same id, if any.
                            var isInArray: Int? = null
                            metaUserData.value?.indices?.forEach {
                                if (metaUserData.value!![it].id == userDataModel.id) {
                                    isInArray = it
                                }
                            }
                            // An existing user is replaced at the same index, so the order of
                            // metaUserData is kept when a name or image changes.
                            if (isInArray != null) {
                                // Copy the current list to a mutable list
                                var listUsers = metaUserData.value?.toMutableList()
                                val newUserMetaData = MetaDataUser(
                                    userDataModel.id,
                                    userDataModel.name,
                                    userDataModel.imgProfil
                                )
                                // Modify the desired element
                                listUsers?.set(isInArray!!, newUserMetaData)
                                // Assigning the edited copy notifies observers; data without an id
                                // or name is dropped earlier.
                                metaUserData.value = listUsers!!

                            } else {
                                // First data for this id is appended.
                                updateMetaUserData(userDataModel)
                            }
                        }
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
        // Store the listener handle in the map
        metaDataUserPathObserverObserverHandle[idUser] = handle
    }


    /**
     * Detaches and forgets the listener for one id; an unknown id does nothing.
     */
    fun RemoveMetaDataUserPathObserverObserver(idUser: String) {
        val userDataPath = metaDataUserPath.ref.child(idUser)
        val handle = metaDataUserPathObserverObserverHandle[idUser]
        if (handle != null) {
            userDataPath.removeEventListener(handle)
            metaDataUserPathObserverObserverHandle.remove(idUser)
        }
    }



    /**
     * Writes one message under a new pushed key in the chat node, and only when a Firebase user is
     * signed in; otherwise nothing is written and no callback fires.
     */
    fun PostMessage(
        message: String?,
        url: String?,
        urlThb: String?,
        type: String?,
        idObjectOpen: String,
        typeObject: TypeObjectOpen,
        typePush: TypeMessagePush,
    ) {
        val date = Utils.getCurrentEpoch()
        var newPostRef = messageEventGroupPath.ref.child("$typeObject-$idObjectOpen")
        // push() creates a unique key that sorts by creation time, which gives the key order the
        // listeners rely on.
        newPostRef = newPostRef.push()
        if (Firebase.auth.currentUser?.uid != null) {
            newPostRef.setValue(mapOf(
                "date" to date,
                "idUser" to Firebase.auth.currentUser?.uid,
                "message" to message,
                "urlFile" to url,
                "urlThb" to urlThb,
                "typeFile" to type,
            )).addOnSuccessListener {
                // The title and recipients are read from the open-item state at completion time,
                // with an empty body and the push type's string form.
                pushNotifPrivate(
                    idObjectOpen,
                    _nameItemOpen,
                    _userList,
                    "",
                    typePush.toString()
                )
                Log.d(
                    "TAG",
                    "Success send message"
                )
            }.addOnFailureListener { e ->
                Log.w(
                    "TAG",
                    "failed send message",
                    e
                )
            }
        }
    }





    /**
     * Overwrites the user's node with id, name and imgProfil; every MetaDataUserPathObserver
     * attached to that id then receives the new value.
     */
    fun PostMetaData(
        dataUser: MetaDataUser
    ) {
        metaDataUserPath.ref.child(dataUser.id).setValue(mapOf(
            "id" to dataUser.id,
            "name" to dataUser.name,
            "imgProfil" to dataUser.imgProfil
        )).addOnSuccessListener {
            Log.d(
                    "TAG",
                    "Success send dataUser"
            )

        }.addOnFailureListener { e ->
            Log.w(
                    "TAG",
                    "failed send dataUser",
                    e
            )
        }
    }


    /**
     * Dispatches on the type string: "img" and "video" are handled, and any other value calls
     * neither success nor error.
     */
    fun addFileToStorage(
        idItem: Int,
        typeItem: TypeObjectOpen,
        type: String,
        uri: Uri,
        inputStream: InputStream,
        success: () -> Unit,
        error:() -> Unit,
        context: Context,
    ) {
        if (type == "img") {
            addImgToPrivateChat(
                context,
                uri = uri,
                idItem = idItem,
                typeItem = typeItem,
                inputStream = inputStream,
                success = {
                    success()
                },
                error = {
                    error()
                }
            )
        } else if (type == "video") {
            addVideoToPrivateChat(
                idItem,
                typeItem,
                uri,
                {
                    success()
                },
                {
                    error()
                },
                context,
            )
        }
    }


    /**
     * Only runs with a signed-in user, otherwise no callback fires. The full image and its
     * thumbnail share one UUID, so they sit at uid/img/<uuid>.jpeg and uid/thb/<uuid>.jpeg.
     */
    fun addImgToPrivateChat(
        context: Context,
        uri: Uri,
        idItem: Int,
        typeItem: TypeObjectOpen,
        inputStream: InputStream,
        success: () -> Unit,
        error:() -> Unit,
    ) {
        if (Firebase.auth.currentUser?.uid != null) {
            val imgName = UUID.randomUUID().toString()
            val imgPath = Firebase.storage.reference.child(Firebase.auth.currentUser!!.uid).child("img").child("$imgName.jpeg")
            val imgThbPath = Firebase.storage.reference.child(Firebase.auth.currentUser!!.uid).child("thb").child("$imgName.jpeg")

            // Decoding consumes the given stream; the thumbnail below is built again from the uri
            // instead.
            val bitmap = BitmapFactory.decodeStream(inputStream)

            // Compress the bitmap.
            val compressedImage = Utils.resizeImage(bitmap)
            val baos = ByteArrayOutputStream()
            // The image resized by Utils is encoded as JPEG at quality 75 into memory before the
            // upload.
            compressedImage.compress(
                Bitmap.CompressFormat.JPEG,
                75,
                baos
            )

            val img = baos.toByteArray()
            val imgTask = imgPath.putBytes(img)

            // The thumbnail is limited to 300 by 300 at quality 20 and starts uploading at the
            // same time as the full image.
            val imgThb = Utils.resizeAndCompressImage(context, uri, 300, 300, 20)
            val imgThbTask = imgThbPath.putBytes(imgThb)

            // After the full upload completes, its download URL is fetched; the message is posted
            // only once both URLs exist.
            imgTask.continueWithTask { task ->
                if (!task.isSuccessful) {
                    task.exception?.let {
                        error()
                        throw it
                    }
                }
                imgPath.downloadUrl
            }.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val downloadUrl = task.result
                    // The thumbnail task was already started, so chaining on it only waits for it
                    // to finish.
                    imgThbTask.continueWithTask { task2 ->
                        if (!task2.isSuccessful) {
                            task2.exception?.let {
                                error()
                                throw it
                            }
                        }
                        imgThbPath.downloadUrl
                    }.addOnCompleteListener { task2 ->
                        if (task2.isSuccessful) {
                            val downloadUrlThb = task2.result
                            // The image message has no text, carries both URLs and has type "img".
                            PostMessage(
                                null,
                                downloadUrl.toString(),
                                downloadUrlThb.toString(),
                                "img",
                                idItem.toString(),
                                typeItem,
                                TypeMessagePush.picture,
                            )
                            // success runs right after PostMessage starts, before the database
                            // write completes.
                            success()
                        } else {
                            error()
                        }
                    }
                } else {
                    error()
                }
            }
        }
    }






    /**
     * Compresses the video into a cache file, uploads it to uid/video/<uuid>.mp4 and posts a
     * "video" message; with no signed-in user nothing runs.
     */
    fun addVideoToPrivateChat(
        idItem: Int,
        typeItem: TypeObjectOpen,
        uri: Uri,
        success: () -> Unit,
        error:() -> Unit,
        context: Context
    ) {
        if (Firebase.auth.currentUser?.uid != null) {
            val uniqueID = UUID.randomUUID().toString()

            val videoPath = Firebase.storage.reference.child(Firebase.auth.currentUser!!.uid).child("video").child("$uniqueID.mp4")

            val compressedVideoFile = File(context.cacheDir, "compressed_video.mp4")

            // Deletes a leftover file from a previous compression so the compressor writes a new
            // one.
            if (compressedVideoFile.exists()) {
                // Remove a leftover file from a previous compression
                compressedVideoFile.delete()
            }
            val outputPath = compressedVideoFile.absolutePath
                                                   // The upload happens only in the success callback of
                                                   // the compression; the second callback reports
                                                   // failure.
                                                   Utils.compressAndConvertVideo(
                                                       uri,
                                                       context,
                                                       "video/mp4",
                                                       outputPath,
                                                       {
                                                           val task = videoPath.putFile(Uri.fromFile(compressedVideoFile))

                                                           task.continueWithTask { task ->
                                                               if (!task.isSuccessful) {
                                                                   task.exception?.let {
                                                                       error()
                                                                       throw it
                                                                   }
                                                               }
                                                               // Chains the download URL request onto the finished
                                                               // upload.
                                                               return@continueWithTask videoPath.downloadUrl
                                                           }.addOnCompleteListener { task ->
                                                               if (task.isSuccessful) {
                                                                   val downloadUrl = task.result
                                                                   PostMessage(
                                                                       null,
                                                                       downloadUrl.toString(),
                                                                       null,
                                                                       "video",
                                                                       idItem.toString(),
                                                                       typeItem,
                                                                       TypeMessagePush.video,
                                                                   )
                                                                   // The cache file is deleted after a post and also
                                                                   // after a failed upload.
                                                                   compressedVideoFile.delete()
                                                                   success()
                                                               } else {
                                                                   error()
                                                                   compressedVideoFile.delete()
                                                               }
                                                           }

                                                       },
                                                       {
                                                           // A compression failure reports an error and nothing
                                                           // is uploaded.
                                                           error()
                                                       }
                                                   )

        }
    }

    /**
     * Uploads an audio file to uid/audio/<uuid>.m4a and posts an "audio" message; unlike the image
     * and video paths, a missing user calls error.
     */
    fun addAudioToStorage(
        idItem: Int,
        typeItem: TypeObjectOpen,
        file: File,
        success: () -> Unit,
        error:() -> Unit,
    ) {
        if (Firebase.auth.currentUser?.uid != null) {
            val uniqueID = "${UUID.randomUUID()}.m4a"
            val audioPath = Firebase.storage.reference.child(Firebase.auth.currentUser!!.uid).child("audio").child(uniqueID)
            val uploadTask = audioPath.putFile(Uri.fromFile(file))

            // Register observers to listen for when the upload is done or if it fails
            uploadTask.addOnSuccessListener {
                // Audio uploaded successfully, obtain its download URL
                val downloadUrlTask = audioPath.downloadUrl
                // The download URL arrives as a Uri and is turned into a string for the message.
                downloadUrlTask.addOnSuccessListener { task ->
                    val downloadUrl = task.toString()
                    PostMessage(
                        null,
                        downloadUrl.toString(),
                        null,
                        "audio",
                        idItem.toString(),
                        typeItem,
                        TypeMessagePush.audio,
                    )
                    println("Success store audio with URL: $downloadUrl")
                    success()
                }.addOnFailureListener { taskError ->
                    println("Fail to receive audio URL: $taskError")
                    error()
                }
            }.addOnFailureListener { uploadError ->
                println("Error uploading audio file: $uploadError")
                error()
            }

            // Log the upload progress
            uploadTask.addOnProgressListener { taskSnapshot ->
                val progress = taskSnapshot.bytesTransferred * 100.0 / taskSnapshot.totalByteCount
                // The percentage is transferred bytes times 100 divided by the total; for example,
                // 512 of 2048 bytes gives 25.0.
                println("Upload progress: $progress%")
            }
        } else {
            error()
        }
    }


    /**
     * Builds the request body with the recipients as an array and a null title sent as "", then
     * calls the repository on the IO dispatcher; an IOException is logged, and the response is not
     * used further.
     */
    fun pushNotifPrivate(
        chat_id: String,
        title: String?,
        users: List<String>,
        body: String,
        type: String
    ) {
        val arrayStringUser = users.toTypedArray()
        val map = HashMap<String, Any>().apply {
            put("chat_id", chat_id)
            put("title", title ?: "")
            put("users", arrayStringUser)
            put("body", body)
            put("type", type)
        }
        job = GlobalScope.launch(Dispatchers.IO) {
            val response = try {
                chatEventGroupRepository.pushNotifChatPrivate(map)
            } catch (e: IOException) {
                Log.w("TAG", "failed send notification", e)
                return@launch
            }
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                }
            }
        }
    }



    // MARK: openPermission
    var requestCameraPermission: (() -> Unit) -> Unit = {}
    /**
     * Each hook takes a callback; the default lambdas ignore it, so nothing runs until a caller
     * assigns a real handler.
     */
    var requestMediaPicPermission: (() -> Unit) -> Unit = {}
    var requestMediaVideoPermission: (() -> Unit) -> Unit = {}
    var requestMediaAudioPermission: (() -> Unit) -> Unit = {}
    var requestMediaPicOnlyPermission: (() -> Unit) -> Unit = {}


    var waitPicStore: Boolean by mutableStateOf(false)
    /**
     * Compose state for which sheet the chat screen shows; it starts as none.
     */
    var display: DisplaySheetRoom by mutableStateOf(DisplaySheetRoom.none)

}
