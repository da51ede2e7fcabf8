package com.cyranex.socialblank.viewmodel

import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.Friend

/**
 * Subclass keeps the ArrayList<Friend> element type readable by Gson at runtime.
 */
class FriendMetaDataAddUserListType: TypeToken<ArrayList<Friend>>()
