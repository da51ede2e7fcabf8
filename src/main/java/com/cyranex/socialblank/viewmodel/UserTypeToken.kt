/*
 * Gives Gson the DetailOtherUser type for parsing a single user.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.DetailOtherUser

class UserTypeToken : TypeToken<DetailOtherUser>()
