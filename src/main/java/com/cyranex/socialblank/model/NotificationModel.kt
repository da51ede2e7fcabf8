/*
 * Nests two enums; the NotifTypeUrl constants have a leading underscore in their names.
 */
package com.cyranex.socialblank.model

class NotificationModel {
    enum class NotificationType {
        allNotif,viewNotif,likeNotif,friendNotif,groupNotif,eventNotif, profil
    }
    enum class NotifTypeUrl {
        _like,_profil,_friend,_group,_event,
    }
}
