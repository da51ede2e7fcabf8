/*
 * Keeps a local SQLite store of private chat data: room ids, room details, messages, per-room
 * member lists and user profile data, each in its own table. The helper creates all five tables
 * when the database file is first made, and every later read or write goes through
 * readableDatabase or writableDatabase. Suspend readers run on Dispatchers.IO, turn each row into
 * a model object and return an empty list on any error. Suspend writers also run on
 * Dispatchers.IO, hold the one-permit semaphore while writing and upsert through each table's
 * UNIQUE column. The plain delete methods remove rows by room id on the caller's thread.
 */
package com.cyranex.socialblank.SQLite

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.MetaDataUser
import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.model.PrivateMessage
import com.cyranex.socialblank.model.PrivateRoomUserList
import java.util.concurrent.Semaphore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens the file named by NOM_BASE_DE_DONNEES at VERSION_BASE_DE_DONNEES. The framework calls
 * onCreate only when that file does not exist yet, and calls onUpgrade when the stored version is
 * below 5.
 */
class PrivateChatSQLite(context: Context) : SQLiteOpenHelper(context, NOM_BASE_DE_DONNEES, null, VERSION_BASE_DE_DONNEES) {
    /**
     * One permit, so the five addOrUpdate methods of this instance write one at a time. acquire
     * blocks the IO thread rather than suspending it. The readers and the delete methods do not
     * take it, and because it is public, any other code that acquires it also holds back those
     * writers.
     */
    val semaphore = Semaphore(1)
    companion object {
        private const val NOM_BASE_DE_DONNEES = "private_chat_local"
        // Raising this number makes the framework call onUpgrade, not onCreate, on devices that
        // already hold the file, so tables added to onCreate reach those devices only through
        // onUpgrade.
        private const val VERSION_BASE_DE_DONNEES = 5
    }

    override fun onCreate(db : SQLiteDatabase) {
        // Each create method catches its own errors, so a failure in one table still lets the
        // following tables be created. This outer catch only sees errors raised outside those
        // calls.
        try {
            createTablePrivateIdRoomList(db)
            createTablePrivateInfosRooms(db)
            createTablePrivateMessages(db)
            createTablePrivateRoomListUser(db)
            createTableMetaDataUser(db)
        } catch (e: Exception) {
            Log.e("Database", "Error creating tables", e)
        }
    }

    private fun createTablePrivateIdRoomList(db : SQLiteDatabase) {
        try {
            // private_id_room is UNIQUE, which is the conflict addOrUpdatePrivateIdRoom relies on
            // to replace a row instead of adding a duplicate.
            val req = """
                CREATE TABLE IF NOT EXISTS private_id_room_list (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    private_id_room TEXT NOT NULL UNIQUE
                );
        """.trimIndent()
            db.execSQL(req)
        } catch (e: Exception) {
            Log.e("Database", "Error creating private_id_room_list table", e)
        }
    }

    private fun createTablePrivateInfosRooms(db : SQLiteDatabase) {
        try {
            // id_room is UNIQUE, so writing a room whose id already exists replaces that row.
            // title, picture and note may be NULL and come back as null from
            // getAllPrivateInfosRooms.
            val req = """
                CREATE TABLE IF NOT EXISTS private_infos_rooms (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    id_room TEXT NOT NULL UNIQUE,
                    admin_user TEXT NOT NULL,
                    date TEXT NOT NULL,
                    title TEXT,
                    picture TEXT,
                    note TEXT
                );
        """.trimIndent()
            db.execSQL(req)
        } catch (e: Exception) {
            Log.e("Database", "Error creating private_infos_rooms table", e)
        }
    }

    private fun createTablePrivateMessages(db : SQLiteDatabase) {
        try {
            // Only id_message is UNIQUE, and SQLite treats NULLs as distinct, so each message
            // written with a null id adds a new row. Many rows share one id_room, and
            // deletePrivateMessages removes them together.
            val req = """
                CREATE TABLE IF NOT EXISTS private_messages (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    id_room TEXT NOT NULL,
                    id_message TEXT UNIQUE,
                    id_user TEXT NOT NULL,
                    message TEXT,
                    url_file TEXT,
                    type_file TEXT,
                    date TEXT NOT NULL
                );
        """.trimIndent()
            db.execSQL(req)
        } catch (e: Exception) {
            Log.e("Database", "Error creating private_messages table", e)
        }
    }

    private fun createTablePrivateRoomListUser(db : SQLiteDatabase) {
        try {
            // id_user_list holds the member ids as one JSON array string written by Gson, for
            // example ["u1","u2"], because SQLite has no list column type.
            val req = """
                CREATE TABLE IF NOT EXISTS private_room_list_user (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    id_room TEXT NOT NULL UNIQUE,
                    id_user_list TEXT NOT NULL
                );
        """.trimIndent()
            db.execSQL(req)
        } catch (e: Exception) {
            Log.e("Database", "Error creating private_room_list_user table", e)
        }
    }
    private fun createTableMetaDataUser(db : SQLiteDatabase) {
        try {
            // user_id is the UNIQUE key used for upserts. name is NOT NULL, so a MetaDataUser with
            // a null name fails the insert and nothing is stored.
            val req = """
                CREATE TABLE IF NOT EXISTS meta_data_user (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    user_id TEXT NOT NULL UNIQUE,
                    name TEXT NOT NULL,
                    img_profil TEXT
                );
        """.trimIndent()
            db.execSQL(req)
        } catch (e: Exception) {
            Log.e("Database", "Error creating meta_data_user table", e)
        }
    }

    /**
     * Returns the ids in the order the cursor reads them. Any exception, including a missing
     * column, discards the rows already read and returns an empty list.
     */
    suspend fun getAllPrivateIdRoomList(): List<String> {
        return withContext(Dispatchers.IO) {
            try {
                val userLists = mutableListOf<String>()
                // The helper keeps one shared database open for readableDatabase and
                // writableDatabase, so it is not closed when the block ends.
                readableDatabase.let { db ->
                    val query = "SELECT private_id_room FROM private_id_room_list"
                    val cursor = db.rawQuery(query, null)
                    while (cursor.moveToNext()) {
                        // getColumnIndex returns -1 for an unknown column name, and getString(-1)
                        // throws, which ends in the catch below.
                        val idRoom = cursor.getString(cursor.getColumnIndex("private_id_room"))
                        userLists.add(idRoom)
                    }
                }
                userLists
            } catch (e: Exception) {
                Log.e("Database", "Error getting all private_id_room_list", e)
                emptyList()
            }
        }
    }

    /**
     * Maps every row of private_infos_rooms to a PrivateChatRoom. Nullable columns come back as
     * null strings.
     */
    suspend fun getAllPrivateInfosRooms(): List<PrivateChatRoom> {
        return withContext(Dispatchers.IO) {
            try {
                val rooms = mutableListOf<PrivateChatRoom>()
                readableDatabase.let { db ->
                    val query = "SELECT * FROM private_infos_rooms"
                    val cursor = db.rawQuery(query, null)
                    while (cursor.moveToNext()) {
                        val idRoom = cursor.getString(cursor.getColumnIndex("id_room"))
                        val adminUser = cursor.getString(cursor.getColumnIndex("admin_user"))
                        val date = cursor.getString(cursor.getColumnIndex("date"))
                        val title = cursor.getString(cursor.getColumnIndex("title"))
                        val picture = cursor.getString(cursor.getColumnIndex("picture"))
                        val note = cursor.getString(cursor.getColumnIndex("note"))
                        // Arguments are positional, so their order here must match the
                        // PrivateChatRoom constructor.
                        val room = PrivateChatRoom(idRoom, adminUser, date, title, picture, note)
                        rooms.add(room)
                    }
                }
                rooms
            } catch (e: Exception) {
                Log.e("Database", "Error getting all private_infos_rooms", e)
                emptyList()
            }
        }
    }

    /**
     * The query has no WHERE or ORDER BY, so this returns every stored message of every room.
     * Filtering by room and sorting by date are left to the caller.
     */
    suspend fun getAllPrivateMessages(): List<PrivateMessage> {
        return withContext(Dispatchers.IO) {
            try {
                val messages = mutableListOf<PrivateMessage>()
                readableDatabase.let { db ->
                    val query = "SELECT * FROM private_messages"
                    val cursor = db.rawQuery(query, null)
                    while (cursor.moveToNext()) {
                        val idRoom = cursor.getString(cursor.getColumnIndex("id_room"))
                        val id = cursor.getString(cursor.getColumnIndex("id_message"))
                        val idUser = cursor.getString(cursor.getColumnIndex("id_user"))
                        // The message column is read into messageType and passed as the fifth
                        // argument of PrivateMessage.
                        val messageType = cursor.getString(cursor.getColumnIndex("message"))
                        val urlFile = cursor.getString(cursor.getColumnIndex("url_file"))
                        // url_Thb is not part of the created table; read it only when present
                        val urlThbIndex = cursor.getColumnIndex("url_Thb")
                        val urlThb = if (urlThbIndex >= 0) cursor.getString(urlThbIndex) else null
                        val TypeFile = cursor.getString(cursor.getColumnIndex("type_file"))
                        val date = cursor.getString(cursor.getColumnIndex("date"))
                        // The argument order (room, id, date, user, message, type, url, thumbnail)
                        // differs from the order of the columns read above. It follows the
                        // constructor's parameters and has to stay in step with them.
                        val message = PrivateMessage(idRoom, id, date, idUser, messageType, TypeFile, urlFile, urlThb)
                        messages.add(message)
                    }
                }
                messages
            } catch (e: Exception) {
                Log.e("Database", "Error getting all private_messages", e)
                emptyList()
            }
        }
    }

    /**
     * Rebuilds each room's member list from the JSON string saved by
     * addOrUpdatePrivateRoomListUser.
     */
    suspend fun getAllPrivateRoomListUser(): List<PrivateRoomUserList> {
        return withContext(Dispatchers.IO) {
            try {
                val userLists = mutableListOf<PrivateRoomUserList>()
                readableDatabase.let { db ->
                    val query = "SELECT * FROM private_room_list_user"
                    val cursor = db.rawQuery(query, null)
                    while (cursor.moveToNext()) {
                        val idRoom = cursor.getString(cursor.getColumnIndex("id_room"))
                        val idUserListJson = cursor.getString(cursor.getColumnIndex("id_user_list"))
                        // TypeToken keeps the generic List<String> type, which a plain class
                        // literal would lose to erasure.
                        val type = object : TypeToken<List<String>>() {}.type
                        // For a stored value ["u1","u2"] this yields a two-element list. A
                        // malformed string makes Gson throw, which empties the whole result and
                        // not just this row.
                        val idUserList = Gson().fromJson<List<String>>(idUserListJson, type)
                        val userList = PrivateRoomUserList(idRoom, idUserList)
                        userLists.add(userList)
                    }
                }
                userLists
            } catch (e: Exception) {
                Log.e("Database", "Error getting all private_room_list_user", e)
                emptyList()
            }
        }
    }
    /**
     * Maps each row to MetaDataUser(id, name, imgProfil). img_profil may be NULL and comes back as
     * null.
     */
    suspend fun getAllMetaDataUsers(): List<MetaDataUser> {
        return withContext(Dispatchers.IO) {
            try {
                val metaDataUserList = mutableListOf<MetaDataUser>()
                readableDatabase.let { db ->
                    val query = "SELECT * FROM meta_data_user"
                    val cursor = db.rawQuery(query, null)
                    while (cursor.moveToNext()) {
                        val id = cursor.getString(cursor.getColumnIndex("user_id"))
                        val name = cursor.getString(cursor.getColumnIndex("name"))
                        val imgProfil = cursor.getString(cursor.getColumnIndex("img_profil"))
                        val metaDataUser = MetaDataUser(id, name, imgProfil)
                        metaDataUserList.add(metaDataUser)
                    }
                }
                metaDataUserList
            } catch (e: Exception) {
                Log.e("Database", "Error getting all meta_data_user", e)
                emptyList()
            }
        }
    }

    /**
     * Upserts one room id. A repeated id deletes the old row and inserts a new one, so its
     * autoincrement id changes while the table still holds one row per room id.
     */
    suspend fun addOrUpdatePrivateIdRoom(privateIdRoom: String) {
        withContext(Dispatchers.IO) {
            try {
                // Acquired inside the try, so the finally block releases it after the write ends,
                // whether it succeeds or writableDatabase or the insert throws.
                semaphore.acquire()
                writableDatabase.let { db ->
                    Log.d("Database", "Before insertWithOnConflict")
                    val values = ContentValues().apply {
                        put("private_id_room", privateIdRoom)
                    }
                    // Utilisez insertWithOnConflict avec SQLiteDatabase.CONFLICT_REPLACE pour mettre à jour la ligne si elle existe déjà
                    db.insertWithOnConflict("private_id_room_list", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                    Log.d("Database", "After insertWithOnConflict")
                }
            } catch (e: Exception) {
                Log.e("Database", "Error adding or updating private_id_room_list", e)
            } finally {
                semaphore.release()
            }
        }
    }

    /**
     * Upserts room details keyed by id_room. The whole row is replaced, so a field left null in
     * the model becomes NULL in the table instead of keeping the old value.
     */
    suspend fun addOrUpdatePrivateInfosRoom(privateInfosRoom: PrivateChatRoom) {
        withContext(Dispatchers.IO) {
            try {
                semaphore.acquire()
                writableDatabase.let { db ->
                    val values = ContentValues().apply {
                        put("id_room", privateInfosRoom.id)
                        put("admin_user", privateInfosRoom.adminUser)
                        put("date", privateInfosRoom.date)
                        put("title", privateInfosRoom.title)
                        put("picture", privateInfosRoom.picture)
                        put("note", privateInfosRoom.note)
                    }
                    // Utilisez insertWithOnConflict avec SQLiteDatabase.CONFLICT_REPLACE pour mettre à jour la ligne si elle existe déjà
                    db.insertWithOnConflict("private_infos_rooms", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
            } catch (e: Exception) {
                Log.e("Database", "Error adding or updating private_infos_rooms", e)
            } finally {
                semaphore.release()
            }
        }
    }

    /**
     * Upserts one message keyed by id_message. A message with the same id replaces the earlier row
     * in full, including its id_room.
     */
    suspend fun addOrUpdatePrivateMessage(privateMessage: PrivateMessage) {
        withContext(Dispatchers.IO) {
            try {
                semaphore.acquire()
                writableDatabase.let { db ->
                    val values = ContentValues().apply {
                        put("id_room", privateMessage.idRoom)
                        put("id_message", privateMessage.id)
                        put("id_user", privateMessage.idUser)
                        put("message", privateMessage.message)
                        put("url_file", privateMessage.urlFile)
                        put("type_file", privateMessage.typeFile)
                        put("date", privateMessage.date)
                    }
                    // Utilisez insertWithOnConflict avec SQLiteDatabase.CONFLICT_REPLACE pour mettre à jour la ligne si elle existe déjà
                    db.insertWithOnConflict("private_messages", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
            } catch (e: Exception) {
                Log.e("Database", "Error adding or updating private_messages", e)
            } finally {
                semaphore.release()
            }
        }
    }

    /**
     * Stores the member list as a Gson JSON array. For room r1 with members u1 and u2, the row
     * holds r1 and ["u1","u2"], and writing r1 again replaces the whole list.
     */
    suspend fun addOrUpdatePrivateRoomListUser(privateRoomListUser: PrivateRoomUserList) {
        withContext(Dispatchers.IO) {
            try {
                semaphore.acquire()
                writableDatabase.let { db ->
                    val values = ContentValues().apply {
                        put("id_room", privateRoomListUser.idRoom)
                        put("id_user_list", Gson().toJson(privateRoomListUser.idUserList))
                    }
                    // Utilisez insertWithOnConflict avec SQLiteDatabase.CONFLICT_REPLACE pour mettre à jour la ligne si elle existe déjà
                    db.insertWithOnConflict("private_room_list_user", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
            } catch (e: Exception) {
                Log.e("Database", "Error adding or updating private_room_list_user", e)
            } finally {
                semaphore.release()
            }
        }
    }

    /**
     * Upserts a user's name and profile picture keyed by user_id. Writing the same user_id again
     * replaces the row.
     */
    suspend fun addOrUpdateMetaDataUser(metaDataUser: MetaDataUser) {
        withContext(Dispatchers.IO) {
            try {
                semaphore.acquire()
                writableDatabase.let { db ->
                    val values = ContentValues().apply {
                        put("user_id", metaDataUser.id)
                        put("name", metaDataUser.name)
                        put("img_profil", metaDataUser.imgProfil)
                    }
                    // Utilisez insertWithOnConflict avec SQLiteDatabase.CONFLICT_REPLACE pour mettre à jour la ligne si elle existe déjà
                    db.insertWithOnConflict("meta_data_user", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
            } catch (e: Exception) {
                Log.e("Database", "Error adding or updating meta_data_user", e)
            } finally {
                semaphore.release()
            }
        }
    }

    /**
     * Not a suspend function and not moved to Dispatchers.IO, so the delete runs on the caller's
     * thread, and it does not take the semaphore. A room id with no matching row deletes nothing
     * and raises no error.
     */
    fun deletePrivateIdRoom(idRoom: String) {
        try {
            writableDatabase.let { db ->
                db.delete("private_id_room_list", "private_id_room = ?", arrayOf(idRoom))
            }
        } catch (e: Exception) {
            Log.e("Database", "Error deleting from private_id_room_list", e)
        }
    }

    /**
     * Removes the single details row for the room, since id_room is UNIQUE in private_infos_rooms.
     */
    fun deletePrivateInfosRooms(idRoom: String) {
        try {
            writableDatabase.let { db ->
                db.delete("private_infos_rooms", "id_room = ?", arrayOf(idRoom))
            }
        } catch (e: Exception) {
            Log.e("Database", "Error deleting from private_infos_rooms", e)
        }
    }

    /**
     * Removes every message of the room, because id_room is not unique in private_messages.
     */
    fun deletePrivateMessages(idRoom: String) {
        try {
            writableDatabase.let { db ->
                db.delete("private_messages", "id_room = ?", arrayOf(idRoom))
            }
        } catch (e: Exception) {
            Log.e("Database", "Error deleting from private_messages", e)
        }
    }

    /**
     * Deletes the room's member-list row. The four delete methods are independent, so clearing a
     * room from every table takes a call to each of them.
     */
    fun deletePrivateRoomListUser(idRoom: String) {
        try {
            writableDatabase.let { db ->
                db.delete("private_room_list_user", "id_room = ?", arrayOf(idRoom))
            }
        } catch (e: Exception) {
            Log.e("Database", "Error deleting from private_room_list_user", e)
        }
    }

    /**
     * The body is empty, so moving to a higher version runs no statements and the tables already
     * on the device stay as they are.
     */
    override fun onUpgrade(db : SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
