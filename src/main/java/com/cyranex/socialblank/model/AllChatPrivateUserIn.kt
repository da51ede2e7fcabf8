/*
 * Wraps a single private chat room id string, read by Gson from privateChatRoomsId.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class AllChatPrivateUserIn(@SerializedName("privateChatRoomsId")
                           var privateChatRoomsId:String
)
