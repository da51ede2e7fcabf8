/*
 * Gives Gson the full generic type ArrayList<Friend> for deserializing lists.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.Friend

class FriendMetaDataAddUserListType : TypeToken<ArrayList<Friend>>()
