/*
 * Bundles a chat id with nullable room info, a message list and a user id list.
 */
package com.cyranex.socialblank.model

class PrivateChats(
    var id : String,
    var infoRoom : PrivateChatRoom?,
    var messages : List<PrivateMessage>?,
    var idUserList : List<String>?,
)
