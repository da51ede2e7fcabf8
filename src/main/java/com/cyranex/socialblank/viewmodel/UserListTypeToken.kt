/*
 * Gson type token that keeps the generic ArrayList<DetailOtherUser> type when deserializing user
 * lists.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.DetailOtherUser
import java.util.ArrayList

class UserListTypeToken  :TypeToken<ArrayList<DetailOtherUser>>(){}
