/*
 * When invoked, it opens the notification route, makes allNotif the active tab in MainNav's shared
 * state, and clears push badges of every type.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.BadgeType
import com.cyranex.socialblank.model.NotificationModel

object OpenNotifications : () -> Unit {
    override fun invoke() {
        MainNav.navigate("notification")
        MainNav.notifTabActive = NotificationModel.NotificationType.allNotif
        // pmvm is nullable; when it is null, the badge reset is skipped.
        MainNav.pmvm?.resetPush(BadgeType.all)
    }
}
